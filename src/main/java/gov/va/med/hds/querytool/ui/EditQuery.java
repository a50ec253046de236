/*
 * Hosts a wizard that edits the query tool's current query. At construction the wizard shows a
 * wait page model. initialize() puts the wait model back and starts a background thread. That
 * thread builds the query page set model once, loads it from the query tool, swaps it into the
 * wizard, and jumps to any page requested through setWizardPage. Wizard events and HTML link
 * selections are turned into query action events for the actions found in setQueryModel, so
 * setQueryModel and setRuntime must run before initialize().
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.linkpanel.ISelectionEventListener;
import gov.va.med.hds.cd.spectrum.wizard.IWizard;
import gov.va.med.hds.cd.spectrum.wizard.Wizard;
import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryActionEvent;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Panel hosting the wizard that is used to edit a report.
 */
public class EditQuery extends JPanel implements IQueryPage
	{
	private static final String ROOT_HELPID = "gov.va.med.hds.querytool.EditingaReport";
	
	/**
	 * Integer.MAX_VALUE, so as a page index it lies past any real page.
	 */
	public static int LAST_PAGE = Integer.MAX_VALUE;

	private IWizard wizard = new Wizard();

	/**
	* The framework logger.
	*/
	private ILogger logger;
	
	/**
	* The framework runtime.
	*/
	private IRuntimeContext runtime;
	
	/**
	 * Built on the first successful querySetBuild and reused by later builds; until then it is
	 * null, and so is getQueryWizardModel().
	 */
	private IQueryPageSetModel queryPageSetModel;

	private IQuery currentQuery;
	
	private IQueryTool queryTool;

	private WaitPageSetModel waitPageSetModel;

	/**
	 * -1 means no page was requested; querySetBuild sets it back to -1 after using it.
	 */
	private int initialPage = -1;

	/**
	 * These four actions are looked up by name in setQueryModel, and every use checks them for
	 * null first.
	 */
	private Action editCancelAction;

	private Action editCompleteSaveAction;

	private Action editCompleteNoSaveAction;

	private Action parmSelectAction;

	private ActionListener wizardListener = new ActionListener()
		{
		public void actionPerformed(ActionEvent ae)
			{
			switch (ae.getID())
				{
				// Cancel path: sends event 11 to the cancel action, then clears the model so the
				// next edit starts from a fresh state.
				case 1:
					if (editCancelAction != null)
						editCancelAction.actionPerformed(new QueryActionEvent(this, 11));
					queryPageSetModel.clearModel();
					break;

				case 4:
					// Completion is handled only when the model has no current page; other ID 4
					// events do nothing.
					if (queryPageSetModel.getCurrentPage() == null)
					{
					// The model's save choice picks event 14 for the save action or event 15 for
					// the no-save action; both carry the display name as the new value.
					if (queryPageSetModel.isSaveSelected())
						{
						if (editCompleteSaveAction != null)
							{
							IQueryActionEvent event = new QueryActionEvent(this, 14);
							event.setNewValue(queryPageSetModel.getDisplayName());
							editCompleteSaveAction.actionPerformed((ActionEvent)event);
							}
						}
						else
						{
						IQueryActionEvent event = new QueryActionEvent(this, 15);
						event.setNewValue(queryPageSetModel.getDisplayName());
						if (editCompleteNoSaveAction != null)
							editCompleteNoSaveAction.actionPerformed((ActionEvent)event);
						}
						queryPageSetModel.clearModel();
					}
					break;

				default:
					break;
				}
			}
		};

	private ICombinedQueryCollection queryCollection;

	private ISelectionEventListener htmlSelectionListener = new ISelectionEventListener()
					{
						public void itemSelected(ActionEvent actionEvent)
						{
							// Only action command "0" is handled. Listeners get event 18 with the
							// link's source, and the parameter action gets event 18 carrying that
							// source as its new value.
							if (actionEvent.getActionCommand().equals("0"))
							{
								fireEvent(new QueryActionEvent(actionEvent.getSource(), 18));
								if (parmSelectAction != null)
								{
									IQueryActionEvent event = new QueryActionEvent(this, 18);
									event.setNewValue(actionEvent.getSource());
									parmSelectAction.actionPerformed((ActionEvent)event);
								}
							}
						}
					};
	
	public EditQuery()
		{
		super();
		init();
		}

	
		  
	private void init()
		{
		setLayout(new BorderLayout());
		add((Component)wizard, BorderLayout.CENTER);
		wizard.addActionListener(wizardListener);
		// Kept in a field so initialize() can show the same wait model again on each run.
		wizard.setModel(waitPageSetModel = new WaitPageSetModel());
		
		addHelpIds();
		}

	public void addQueryActionListener(IQueryAction l)
		{
		listenerList.add(IQueryAction.class, l);
		}

	public void removeQueryActionListener(IQueryAction l)
		{
		listenerList.remove(IQueryAction.class, l);
		}
		
	private void fireEvent(IQueryActionEvent event)
		{
		if (listenerList.getListenerCount(IQueryAction.class) > 0)
			{
			IQueryAction[] listeners = (IQueryAction[])listenerList.getListeners(IQueryAction.class);
			for (int i = 0; i < listeners.length; i++)
				listeners[i].actionPerformed((ActionEvent)event);
			}
		}

	/**
	 * No query model is set here, so the frame shows only the wait model.
	 */
	public static final void main(String[] args)
		{
		JFrame frame = new JFrame("EditQuery");
		EditQuery editQuery = new EditQuery();
		frame.getContentPane().add(editQuery);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.show();
		}

	public void setRuntime(IRuntimeContext newRuntime)
		{
		runtime = newRuntime;
		// The logger made here is the one querySetBuild uses to report build errors.
		logger = runtime.getLogger(this.getClass());
		}

	public boolean isInitialized()
		{
		return (runtime != null);
		}

	public void initialize()
		{
		currentQuery = queryTool.getCurrentQuery();
		// The wait page is shown again before the background build replaces it.
		wizard.setModel(waitPageSetModel);
		wizard.reset();
		// Build the edit page set in the background while the wait page is shown.
		Thread runQuerySetBuild = new Thread(new Runnable()
											{
											public void run()
												{
												querySetBuild();
												}
											}, "Querytool setup edit");
		// Returns at once; the model swap happens later on this new thread, not on the caller's.
		runQuerySetBuild.start();
		}

	public void setQueryCollection(ICombinedQueryCollection queryCollection)
		{
		this.queryCollection = queryCollection;
		}
		
	/**
	 * Synchronized, so overlapping initialize() calls run their builds one at a time and only one
	 * model is created.
	 */
	private synchronized void querySetBuild()
		{
		if (queryPageSetModel == null)
			{
			try
				{
				queryPageSetModel = new QueryPageSetModel();
				}
			catch (QueryDAOException ex)
				{
				// On failure the model stays null and the wizard stays on the wait page, so the
				// next build tries again.
				logger.error("Error creating the query edit wizard page set.", ex);
				return;
				}
				queryPageSetModel.setRuntime(runtime);
			queryPageSetModel.getHTMLPanel().addSelectionEventListener(htmlSelectionListener);
			}
		try
			{
			// Reloaded from the query tool on every build; if this fails, the wizard is left on
			// the wait page.
			queryPageSetModel.setModel(queryTool);
			}
		catch (QueryDAOException e)
			{
			logger.error("Error setting up the query edit wizard.", e);
			return;
			}
		wizard.setModel(queryPageSetModel);
		wizard.reset();
		// Waits until the wizard has finished the reset before any page change.
		while (wizard.isProcessingRequest())
			{}
		// For example, setWizardPage(2) before initialize() makes the build go to page 2 and then
		// set initialPage to -1, so later builds do not jump again.
		if (initialPage > -1)
			{
			wizard.goToPage(initialPage);
			while (wizard.isProcessingRequest())
				{}
			initialPage = -1;
			}
		}

	/**
	 * Read only by the next querySetBuild.
	 */
	public void setWizardPage(int page)
		{
		initialPage = page;
		}
		
	public IQueryPageSetModel getQueryWizardModel()
		{
		return queryPageSetModel;
		}

	public void setQueryModel(IQueryTool queryTool)
		{
		this.queryTool = queryTool;
		// The query collection and the current query are taken from the same tool.
		setQueryCollection(queryTool.getQueryCollection());
		currentQuery = queryTool.getCurrentQuery();
		editCancelAction = queryTool.getQueryAction("edit.cancel");
		editCompleteSaveAction = queryTool.getQueryAction("edit.complete.save");
		editCompleteNoSaveAction = queryTool.getQueryAction("edit.complete.nosave");
		parmSelectAction = queryTool.getQueryAction("Edit Parameter...");
		}

	private void addHelpIds()
	  {
	  putClientProperty("HelpID",ROOT_HELPID);
	  }

	public void unInitialize()
	  {
	  }
	}
