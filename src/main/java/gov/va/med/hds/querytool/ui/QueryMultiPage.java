package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.linkpanel.ISelectionEventListener;
import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;
import gov.va.med.hds.querytool.IQuery;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * This class contains the panels that are used to fill out the query.
 * Includes a scrollable area for selecting filter tags, and a text pane
 * below it that shows the constraint equations that apply to
 * the query in translated text form.
 */

public class QueryMultiPage extends JPanel implements IWizardPage{

    private JPanel specPanel = new JPanel();

    private JScrollPane scrollPane = new JScrollPane();

    private ScrollableJPanel multiPanel = new ScrollableJPanel();
    
    private JSplitPane contentSplit = new JSplitPane();

    private CardLayout cardLayout = new CardLayout();

    private List pageList = new ArrayList();

    /**
     * -1 means no panel set is selected and the blank card with id "-1" is shown.
     */
    private int currentPage = -1;

    private IQuery query;
    
    private String errorMessage = "No errors.";

    /**
     * Section of page containing the HTML translation of the current query.
     * Appears below the filter area of the page.
     */
    private IQueryHTMLPanel queryHTMLPanel = new QueryHTMLPanel();

    /**
     * The constructor.
     */
    public QueryMultiPage(){
        init();
    }

    /**
     * Sets up the initial content.
     */
    private void init() {
        specPanel.setLayout(new BorderLayout());

        specPanel.add(new JLabel(
                "Click the underlined text to further specify the values " +
                "to be used by the report."), BorderLayout.NORTH);

        specPanel.add((JComponent) queryHTMLPanel, 
                BorderLayout.CENTER);
        ((JComponent) queryHTMLPanel).putClientProperty("HelpID", "gov.va.med.hds.querytool.asfcr");
        setLayout(new BorderLayout());

        // Filter panel.
        multiPanel.setLayout(cardLayout);

        // Splitter panel with filter panel in top side and specification
        // panel in bottom side.
        contentSplit.setBorder(null);
        contentSplit.setOneTouchExpandable(true);
        contentSplit.setDividerSize(10);
        contentSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // In a vertical split the "left" component is the top and "right" the bottom, so the tag
        // scroll area sits above the query text panel.
        contentSplit.add(specPanel, "right");
        contentSplit.add(scrollPane, "left");

        add(contentSplit, BorderLayout.CENTER);

        // Adds empty panel.  This is displayed if for some reason no
        // button panel should be shown.
        String id = Integer.toString(-1);

        JPanel blankPanel = new JPanel();
        multiPanel.add(blankPanel, id);
        cardLayout.addLayoutComponent(blankPanel, id);

    }

    /**
     * @see gov.va.med.hds.cd.spectrum.wizard.IWizardPage#getErrorMessage()
     */
    public String getErrorMessage(){
        return errorMessage;
    }

    /**
     * @see gov.va.med.hds.cd.spectrum.wizard.IWizardPage#isFinishAllowed()
     */
    public boolean isFinishAllowed(){
        return false;
    }

    /**
     * @see gov.va.med.hds.cd.spectrum.wizard.IWizardPage#isOkToGoNext()
     */
    public boolean isOkToGoNext(){
        // With no panel set selected there is nothing to check, so moving on is allowed.
        if (currentPage > -1){
            // Short-circuit order: when the sync check fails, the requirements are not evaluated
            // and its error message is the one kept.
            return isQuerySyncedWithButtons() && arePageRequirementsMet();
        }
        return true;
    }

    /**
     * Checks to see if all the requied tags have been selected, and if so
     * returns true.
     * 
     * The list of requirements is stored as a List of lists in the
     * IQueryPanelItems object. Any component in an individual List (sublist)
     * can be considered an alternative to any of the others in the sublist.
     * On the otherhand, the different sublists are considered additives,
     * with each separate requirement being necessary.
     * 
     * Only the tags themselves are checked, since the parameter values, if any,
     * can be flagged for further input separately in the tree.
     * 
     */
    private boolean arePageRequirementsMet() {
        // Builds a message such as "A\n  - or -\nB\n       AND\nC\n" for requirements [[A, B],
        // [C]], using each component's text.
        StringBuffer requirementsString = new StringBuffer();
        // This is the list of lists -- one element for each requirement.
        List requirementsList = 
                ((IQueryPanelItems) pageList.get(currentPage)).getRequirements();
        
        // This is the list of all the tags represented on the panel.
        List components = 
                ((IQueryPanelItems) pageList.get(currentPage)).getTagComponents();
        
        // This gets augmented each time a sublist is found for which none of
        // its required tags is selected for this query.
        int missingRequirementsCount = 0;
        
        // Iterate thru the main requirement list...
        for (Iterator i = requirementsList.iterator(); i.hasNext();) {
            if (requirementsString.length() > 0) {
                requirementsString.append("       AND\n");
            }
            
            // matches counts the selected tags of the sublist; if none
            // of them has been selected, increment the
            // missingRequirementsCount.
            int matches = 0;

            // "requirements" is an individual List; each item in it
            // represents a single possible reason requirement satisfaction.
            List requirements = (List) i.next();
            
            // Begin building a message for display when one of the
            // individual lists fails to have at least one qualifying
            // component selected.
            StringBuffer sublistString = new StringBuffer();
            
            for (Iterator j = requirements.iterator(); j.hasNext();) {
                if (sublistString.length() > 0) {
                    sublistString.append("  - or -\n");
                }
                
                String requirement = (String) j.next();
                
                // Find the component with the required tag.
                ITagComponent component = getComponent(components, requirement);
                
                // Add the comp tag to the display message.
                if (component != null) {
                    sublistString.append(component.getText() + "\n");
                    if (component.isSelected()) {
                        matches++;
                    }
                }
            }
            
            requirementsString.append(sublistString);
            
            if (matches < 1) {
                missingRequirementsCount++;
            }
        }
        
        if (missingRequirementsCount > 0) {
            errorMessage = 
                    "One of the required selections needs to be made to continue:\n" +
                    requirementsString.toString();
            return false;
        } else {
            // Cleared on success so an earlier failure message is not shown again.
            errorMessage = "";
            return true;
        }
    }

    
    /**
     * Returns the component whose tag matches the requirement, ignoring
     * case, or null if there is none.
     */
    private ITagComponent getComponent(List components, String requirement) {
        for (Iterator i = components.iterator(); i.hasNext();) {
            ITagComponent component = (ITagComponent) i.next();
            // The first component whose tag matches wins; every component must have a non-null
            // tag.
            if (component.getTag().equalsIgnoreCase(requirement)) {
                return component;
            }
        }
        return null;
    }

    /**
     * Checks to see if all the buttons that have a "true" status 
     * correspond to a variable that is set. If so, returns true. If the
     * variable is not set, returns false and the list of variables that
     * failed is reported.
     */
    private boolean isQuerySyncedWithButtons() {
        boolean okay = true;
        
        // With no components the check passes and errorMessage is left as it was.
        List components = ((IQueryPanelItems) pageList.get(currentPage)).getTagComponents();
        if (components != null && components.size() > 0) {
            // errorMessage doubles as the accumulator for the failing component texts, so it is
            // reset first.
            errorMessage = "";
            for (int i = 0; i < components.size(); i++) {
                ITagComponent item = (ITagComponent) components.get(i);
                // Selected buttons with an empty tag are not checked against the query.
                if (item.isSelected() && item.getTag().length() > 0) {
                    // Requires setModel to have been called; every selected tag must have a
                    // criterion in the query's constraints.
                    if (query.getConstraints().getCriterion(item.getTag()) == null) {
                        errorMessage += item.getText() + "\n";
                    }
                }
                
            }
            if (errorMessage.length() > 0) {
                okay = false;
                errorMessage = "The following parameters have not been updated to the database:\n" +
                errorMessage;
            }
        }
        
        return okay;
    }

    /**
     * Adds a button panel to the card panel.
     */
    public void addPanelSet(IQueryPanelItems e) {
        pageList.add(e);
        // Card ids are the list index as text, e.g. the third panel set gets "2", matching the
        // page number given to setPanelSet.
        String id = Integer.toString(pageList.size()-1);

        multiPanel.add(e.getPanel(), id);
        scrollPane.setViewportView(multiPanel);
        // Reapplied on every add; places the divider 350 pixels from the top.
        contentSplit.setDividerLocation(350);
        cardLayout.addLayoutComponent(e.getPanel(), id);

    }

    /**
     * Displays the indicated panel set.
     * 
     * @param pageNumber  the 0-based number of the panel set to display.
     */
    public void setPanelSet(int pageNumber) {
        // Any page number outside the list, including negatives, selects the blank card instead of
        // failing.
        if(pageNumber >= 0 && pageNumber <= pageList.size()-1){
           currentPage = pageNumber;
        }else{
           currentPage = -1;
        }       
        
        cardLayout.show(multiPanel, Integer.toString(currentPage));
    }

    /**
     * Returns the title for the current panel set as a String.
     */
    public String getTitle() {
        if (currentPage > -1) {
            return ((IQueryPanelItems) pageList.get(currentPage)).getTitle();
        } else {
            return "";
        }
    }

    /**
     * Connects the pages in this multipage container to a query model.
     */
    public void setModel(IQuery query) {
        this.query = query;
        queryHTMLPanel.setQueryModel(query);
    }
    
    public IQueryHTMLPanel getHTMLPanel() {
        return queryHTMLPanel;
    }
    
    
    /**
     * Checks to see if the parameters listed in the spec for this page
     * have been set in the current query. If yes returns true; if no
     * returns false.
     */
    public boolean isDependencyOkay() {
        // Needs a selected panel set; with currentPage at -1 the list lookup throws. A null or
        // empty dependency list passes, otherwise every dependency must have a criterion.
        List deps = ((IQueryPanelItems) pageList.get(currentPage)).getDependencies();
        if (deps != null && deps.size() > 0) {
            boolean result = true;
            for (int i = 0; i < deps.size(); i++) {
                Object item = deps.get(i);
                if (query.getConstraints().getCriterion(item) == null) {
                    result = false;
                    break;
                }
            }
            return result;
        } else {
            return true;
        }
    }
    
    /**
     * Adds a listener for parameter events to the currently active 
     * parameter model.
     */
    public void addParameterSelectionListener(ISelectionEventListener listener) {
        queryHTMLPanel.addSelectionEventListener(listener);
    }
  
    /**
     * Removes a listener for parameter events from the currently active
     * parameter model, if any.
     */
    public void removeParameterSelectionListener(ISelectionEventListener listener) {
        queryHTMLPanel.removeSelectionEventListener(listener);
    }

}
