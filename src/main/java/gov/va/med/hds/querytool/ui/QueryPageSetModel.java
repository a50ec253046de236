package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.wizard.AbstractPageSetModel;
import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class subdivides the query into separate pages for display on a wizard
 * form: pages of check boxes for selecting the contraints that will be used by
 * the query, one page that handles the selection of the output columns, and
 * a final page for naming the report.
 * 
 * The tag pages are created by a panel factory.  Each of the tag pages groups
 * a related set of tag checkboxes, which are kept in step with the
 * constraints of the current query.
 * 
 * This class provides a view panel of the current query on the tag pages.
 * 
 */

public class QueryPageSetModel extends AbstractPageSetModel implements
        ActionListener, IQueryPageSetModel {

    private static final String columnPageTitle = "Create Custom Report - Field Selection";
    private static final String finalPageTitle = "Create Custom Report - Report Name";
    
    /**
     * Holds the same QueryMultiPage once per custom panel set, then the column page, then the
     * final page. With 3 panel sets, indexes 0-2 are the multipage, 3 the column page, 4 the final
     * page, and size() is 5.
     */
    private List queryPages = new ArrayList();
    private List customQueryPages;
    private int currentPage = -1;
    
    private QueryMultiPage queryMultiPage = new QueryMultiPage();
    
    private QueryColumnPage queryColumnPage=
        new QueryColumnPage(columnPageTitle);
    
    /** Number of custom created pages. */
    private int customPageCount;
    
    /**
     *  The query associated with this page set.
     */
    private IQuery query;
    
    /**
     * This flag is set to true while the program is registering buttons
     * against the model. Prevents events from being sent for buttons that
     * are being activated because of a change in a different button.
     */
    private boolean settingUpButtons = false;
    
    /**
     * Flag indicates whether buttons have been formally linked to 
     * model. Prevents duplicate linking that might occur because of 
     * reinitialization of data model.
     */
    private boolean buttonsConnected = false;
    
    /**
     * This List struct is a reusable object for getting the set of selected
     * tag buttons that result when a new query has finished being loaded.  The
     * List gets populated and then the set of selected components gets 
     * compared to those currently selected.  Those in the set get selected
     * and those not in the set get unselected.
     */
    private List setTags = new LinkedList();
    
    
    
    /**
     * Factory that creates the panels containing the buttons.
     */
    private QueryPanelFactory panelFactory = new QueryPanelFactory();
    
    /**
     * The runtime associated with this page set.
     */
    private IRuntimeContext runtime;
    
    private QueryColumnPageManager queryColumnPageManager =
            new QueryColumnPageManager();
    
    private QueryFinalPage queryFinalPage = new QueryFinalPage();
    
    
    /**
     * Listens for changes to the query's constraints and updates the tag
     * buttons as needed.
     */
    private PropertyChangeListener tagChangeListener = new PropertyChangeListener() {
        
        public void propertyChange(PropertyChangeEvent e) {
            // clearAll resyncs every button; addConstraint expects an IValue as the new value;
            // clearConstraint expects a List of String tags as the old value.
            if (e.getPropertyName().equals("parm.clearAll"))
            {
                initQueryButtonSelection(query);
            }
            else if (e.getPropertyName().equals("parm.addConstraint"))
            {
                IValue value = (IValue) e.getNewValue();
                parmAdd(value.getID());
            } 
            else if (e.getPropertyName().equals("parm.clearConstraint"))
            {
                parmClear(e.getOldValue());
            }
            
        }
        
    };

    
    

	/**
	 * Creates the Query Page Set.
     * @throws QueryDAOException 
	 */
	public QueryPageSetModel() throws QueryDAOException {
		super();
		init();
	}

	/**
	 * Initializes the page set. This creates and adds the various pages making
	 * up the editing set.
	 * 
	 * @throws QueryDAOException
	 */
	private void init() throws QueryDAOException {
		this.customQueryPages = panelFactory.getPanels();
        this.customPageCount = customQueryPages.size();
		for (int i = 0; i < this.customQueryPages.size(); i++) {
			QueryPanelItems e = (QueryPanelItems) this.customQueryPages
                    .get(i);
			this.queryMultiPage.addPanelSet(e);
            // Tag page numbers therefore equal panel set numbers inside the multipage.
            this.queryPages.add(queryMultiPage);
		}
        this.queryPages.add(queryColumnPage);
        
        this.queryFinalPage.setTitle(finalPageTitle);
        this.queryPages.add(queryFinalPage);
	}

	/**
	 * Returns the numbers of pages in this set.
	 */
	public int size() {
		return queryPages.size();
	}

	/**
	 * Returns the page number of the current page. The page number is 0-based.
	 * 
	 * @return  the 0-based number of the current page, or -1 if there is no
     *         current page.
	 */
	public int getCurrentPageNum() {
		return currentPage;
	}

	/**
     * Returns the page that is currrently displayed by this page set.
	 * 
	 * @return the page that is the current page, or null if there is no
	 *         current page.
	 */
	public IWizardPage getCurrentPage() {
		IWizardPage result = null;
        
		if (currentPage > -1 && currentPage < queryPages.size()) {
			result = (IWizardPage) queryPages.get(currentPage);
			// Besides returning the page, this switches the multipage to the matching panel set.
			if (currentPage < customPageCount) {
				queryMultiPage.setPanelSet(currentPage);
			}
		}

		return result;
	}

	/**
	 * Navigates to the previous page within this page set.
	 */
	public void getPrevRequest() {
		getPrev();
		firePageReady();
	}

	/**
	 * Steps back, skipping tag pages whose dependencies are not met, and never goes below page 0.
	 * Landing on the column or final page stops without a dependency check.
	 */
	private void getPrev() {
		if (!isFirstPage()) {
			do {
				if (currentPage <= 0)
					return;
				currentPage--;
				if (currentPage > -1 && currentPage < customPageCount) {
					queryMultiPage.setPanelSet(currentPage);
				} else {
					return;
				}
			} while (!queryMultiPage.isDependencyOkay());
		}
	}

	/**
	 * Navigates to the next page within this page set.
	 */
	public void getNextRequest() {
		getNext();
		firePageReady();
	}

	private void getNext() {
		// From no page, the first page is entered without any validation or dependency check.
		if (currentPage < 0) {
			currentPage = 0;
		} else {
			IWizardPage page = getCurrentPage();
			// Checks to see if current page
			// meets the requirements of continuing.
			if (page != null && page.isOkToGoNext()) {
				do {
					// currentPage can reach queryPages.size(), one past the last page, where
					// getCurrentPage returns null and isComplete becomes true.
					if (currentPage >= queryPages.size())
						return;
					currentPage++;
					if (currentPage > -1 && currentPage < customPageCount) {
						queryMultiPage.setPanelSet(currentPage);
					} else {
						return;
					}
				} while (!queryMultiPage.isDependencyOkay());
			}
		}
	}

	/**
	 * Event handler called when the user presses the finish button.
	 */
	public void getFinishRequest() {
		// Keeps advancing until getNext leaves the same page number in place, or until no current
		// page remains.
		IWizardPage currentPage = getCurrentPage();
		IWizardPage nextPage = null;
		int pageNum = this.currentPage;
		while (currentPage != null) {
			getNext();
			nextPage = getCurrentPage();
			if (this.currentPage == pageNum)
				break;
			currentPage = nextPage;
			pageNum = this.currentPage;
		}
		firePageReady();
	}

	/**
	 * Returns true if this page set is currently displaying the first page.
	 * Otherwise returns false;
	 */
	public boolean isFirstPage() {
        return (currentPage == 0);
	}

	/**
	 * Returns true if this page set is currently displaying the last page.
	 * Otherwise returns false;
	 */
	public boolean isLastPage() {
        return (currentPage == queryPages.size() - 1);
	}

	/**
	 * Resets the page set. This method leaves the page set on the first page in
	 * the set.
	 */
	public void reset() {
		// Setting -1 first lets getNextRequest land on page 0 and fire the page ready event.
		currentPage = -1;
		getNextRequest();
	}

	/**
	 * Connects this page set to the model it will use as a
	 * source, and activates the pages so that they can show and register changes in
	 * the model data. 
     * @throws QueryDAOException 
	 */
	public void setModel(IQueryTool qt) throws QueryDAOException {
	    // The tag listener is detached from the previous query before it is replaced.
	    if (this.query != null) {
	        this.query.removePropertyChangeListener(tagChangeListener);
	    }
        query = qt.getCurrentQuery();
        queryFinalPage.setQueryCollection(qt.getQueryCollection());
        
		// Needs at least one custom panel set. When this throws, the query field and the final
		// page's collection have already been replaced.
		if (customPageCount >= 1 && queryColumnPage != null) {
            queryMultiPage.setModel(query);
			connectButtonsToModel();
            
            // Don't need to interpret check events while resetting.
            settingUpButtons = true;
			initQueryButtonSelection(query);
            queryColumnPageManager.setAvailableColumnsModel(
                    qt.getAvailableColumnsModel());
            queryColumnPageManager.setQueryModel(query);
            queryColumnPageManager.setPageModel(queryColumnPage);
            settingUpButtons = false;
            
            // Start process for detecting changes in tags.
            query.addPropertyChangeListener(tagChangeListener);
            queryFinalPage.setDisplayName(query.getDisplayName());
            queryFinalPage.setSaveSelected(true);
            queryFinalPage.setIsNewQuery(query.isNullQueryID());
            
		} else {
			throw new RuntimeException("Wizard panels not initialized; cannot"
					+ " set up query edit pages.");
		}
	}

    /**
     * Detaches only this page set's listener; the multipage keeps its query.
     */
    public void clearModel() {
        queryColumnPageManager.clearModels();
        if (this.query != null) {
            this.query.removePropertyChangeListener(tagChangeListener);
            this.query = null;
        }
    }

    /**
	 * Sets the buttons of the form to agree with the set of tags active in the
     * model.
	 */
	private void initQueryButtonSelection(IQuery query) {
		
        // Creates a List of all tags whose components should be checked...
        setTags.clear();
        query.getConstraints().getSetTags(setTags);
                
        // Checks each button whose tag is contained in the setTags list;
        // unchecks the rest.  
        for (Iterator i = panelFactory.getButtons().iterator(); i.hasNext();) {
            ITagComponent e = (ITagComponent) i.next();
			// Every button is cleared, then set if its tag appears, so all buttons end up matching
			// the query. contains uses equals, so the match is case-sensitive.
			e.setSelected(false);
            if (setTags.contains(e.getTag())) {
                e.setSelected(true);
            }
		}
        // Runs after all selections are set, so the check groups see the final state.
        panelFactory.initializeCheckGroups();
	}
    
    /**
     * Connects all the buttons in the Query Page factory to this page set,
     * which then passes their changes on to the current model.
     *
     */
    private void connectButtonsToModel() {
        // The factory's buttons are linked once only, so repeated setModel calls do not add
        // duplicate listeners. The flag stays false when there are no buttons.
        if (buttonsConnected) {
            return;
        }
        
        for (Iterator i = panelFactory.getButtons().iterator(); i.hasNext();) {
            ITagComponent e = (ITagComponent) i.next();
            e.addActionListener(this);
            buttonsConnected = true;
        }
    }

    /**
     * This method responds to button presses by changing the current query
     * data model as needed. 
     */
    public void actionPerformed(ActionEvent e) {
        if (settingUpButtons) {
            return;
        }
        
        ITagComponent button = (ITagComponent) e.getSource();
        
        // Buttons with a null or empty tag change only on screen; the query is not touched.
        if (button.getTag() != null && 
            button.getTag().length() > 0) {
            
            if (button.isSelected()) {
                query.getConstraints().setTag(button.getTag());
            } else {
                query.getConstraints().clearTag(button.getTag());
            }
        }
    }

    /**
     * Called when a constraint has been added to the model; selects the
     * matching checkbox, if any.
     */
    private void parmAdd(Object itemTag) {
        if (settingUpButtons) {
            return;
        }
        // Constraint IDs without a button are ignored, and a button is only set when its state
        // differs.
        if (panelFactory.getButtonMap().containsKey(itemTag)) {
            ITagComponent item = (ITagComponent) panelFactory.getButtonMap().get(itemTag);
            if (!item.isSelected()) {
                item.setSelected(true);
            }
        }
        
    }
    
    /**
     * This method is called when a model event is received to the effect that
     * a constraint has been cleared. It changes the appropriate checkboxes 
     * on the associated panels.
     * 
     * @param tags
     */
    private void parmClear(Object tags) {
        if (settingUpButtons) {
            return;
        }
        List tagList = (List) tags;
        // A null or empty tag list changes nothing.
        if (tagList != null && tagList.size() > 0) {
            for (Iterator i = tagList.iterator(); i.hasNext();) {
                String tag = (String) i.next();
                if (panelFactory.getButtonMap().containsKey(tag)) {
                    ITagComponent item = (ITagComponent) panelFactory.getButtonMap().get(tag);
                    if (item.isSelected()) {
                        item.setSelected(false);
                    }
                }
                
            }
        }
    }
    
    /**
     * Sets the runtime associated with this page set.
     */
    public void setRuntime(IRuntimeContext runtime){
        this.runtime = runtime;
    }

    /**
     * Moves the wizard page to a point where the panel with the indicated
     * page index is active. This moves it forward only if it is safe to do
     * so.
     * 
     * @param pageNum The index of the page to show.
     */
    public void goToPageRequest(int pageNum) {
        // Going forward stops at the target, at the last page, or once a page reached does not
        // allow moving on.
        if (currentPage < pageNum) {
            do {
                if (currentPage >= pageNum || currentPage >= queryPages.size()-1) {
                    break;
                }
                getNext();
            } while (getCurrentPage().isOkToGoNext());
        } else if (currentPage > pageNum) {
            // getPrev may skip several pages per call, and the loop never goes below page 0.
            while (currentPage > pageNum && currentPage >  0) {
                getPrev();
            }
        }
        
        firePageReady();
    }
    
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.ui.IQueryPageSetModel#isSaveSelected()
     */
    public boolean isSaveSelected() {
        return queryFinalPage.isSaveSelected();
    }
    
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.ui.IQueryPageSetModel#getDisplayName()
     */
    public  String getDisplayName(){
        return queryFinalPage.getDisplayName();
    }
    
    
    /**
     * Returns true when there is no current page left to show.
     */
    public boolean isComplete() {
        // True both before the first page (-1) and after stepping past the last page.
        return (getCurrentPage() == null);      
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.ui.IQueryPageSetModel#getHTMLPanel()
     */
    public IQueryHTMLPanel getHTMLPanel() {
        return queryMultiPage.getHTMLPanel();
    }
    
}
