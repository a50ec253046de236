package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.prism.DesktopCloseVetoException;
import gov.va.med.hds.cd.prism.DesktopEvent;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.clinicaldata.ui.PatientLine;
import gov.va.med.hds.dashboard.DashTableEvent;
import gov.va.med.hds.dashboard.IDashPatients;
import gov.va.med.hds.dashboard.IDashTableListener;
import gov.va.med.hds.dashboard.ItemDAOUpdater;
import gov.va.med.hds.dashboard.items.DashItemChangeEvent;
import gov.va.med.hds.dashboard.items.IDashItemChangeListener;
import gov.va.med.hds.dashboard.items.IDashboardDefinition;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.task.data.ITask;

import java.awt.Component;
import java.awt.Cursor;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Displays a DHTML rendering
 * of the selected items in an associated <code>DashboardTable</code>
 * 
 */
public class DashboardDetailPane
	extends DHTMLPane
	implements IDashTableListener, IPerspectiveListener, IDesktopListener, IDashItemChangeListener
{
	/** The id of the associated perspective */
    private String perspectiveID = "";
    
    /** The reference to the runtime context */
    private IRuntimeContext runtime;
    
    /** The logger */
    private ILogger logger = null;
    
    /** Defines the items displayed in the dashboard */
    private IDashboardDefinition dashboardDefinition = null;
    
    /**
     * The row and column of the cell whose detail is shown, or -1 when nothing is shown.
     * valueChanged compares against these so repeated events for the same cell do not reload the
     * page.
     */
    private int lastRow = -1;
    private int lastCol = -1;
    
    private ItemDAOUpdater itemUpdater;
    
	
	/**
	 * Constructs an instance of this class with the
	 * specified <code>IRuntimeContext</code> reference.
	 * 
	 * @param	runtime		The reference to the runtime context
	 * @param	dashboardID	The id of the dashboard definition to use
	 */
	public DashboardDetailPane(IRuntimeContext runtime, String dashboardID)
	{
		// call the parent constructor
		super(runtime);
		
		// save a reference to the runtime context and listen to the desktop
		this.runtime = runtime;
		// Registered so dirty items are saved from desktopClosing.
		PrismUtilities.getDesktop(runtime).addDesktopListener(this);
		
		// get the logger
		logger = runtime.getLogger(getClass());
		
		itemUpdater = new ItemDAOUpdater();
		
		// If the plugin lookup or cast fails, dashboardDefinition stays null and updateDirtyItems
		// does nothing.
		try
		{
		    dashboardDefinition =
		    	((IDashboardItemTypes)
		    			runtime.getPluginInstance("gov.va.med.hds.dashboard.items"))
		    	.getDashboardDefinition(dashboardID);
		}
		catch (Exception ex)
		{
			logger.error(ex.getLocalizedMessage(), ex);
		}
	}
	
	////////////////////////////////////////////////////////////
	// IDashTableListener implementors
	////////////////////////////////////////////////////////////
	@Override
	public void valueChanged(DashTableEvent e)
	{
		// Only a move to a different cell starts a detail update.
		if ( lastRow != ((JTable)e.getSource()).getSelectedRow()
				|| lastCol !=( (JTable)e.getSource()).getSelectedColumn())
		{
			lastRow = ((JTable)e.getSource()).getSelectedRow();
			lastCol = ((JTable)e.getSource()).getSelectedColumn();
			
			// Reads the selection again when run, so it uses the table's state at that moment, not
			// at the time the event fired.
			class NewSelection implements Runnable
			{
				private DashTableEvent e;

				/**
				 * Creates an instance and save the parameter
				 */
				public NewSelection(DashTableEvent e)
				{
					this.e = e;
				}
				
				/**
				 * Runnable implementor
				 * 
				 * @see java.lang.Runnable#run()
				 */
				@Override
				public void run()
				{
					JTable source = (JTable)e.getSource();
					int col = source.getSelectedColumn();
					int row = source.getSelectedRow();
					Object value = source.getValueAt(row, col);
					if (value == null)
					{
						clearDetail();
					}
					else
					{
						// get the number of data columns from the table
						int headersLength = ((IDashPatients)source).getNumDataCols();
						// Each patient occupies a group of headersLength columns, and the patient
						// object sits in the group's first column. For example, with 5 data
						// columns and column 12 selected, beginCol is 10 and the detail index is
						// 12 % 5 = 2.
						int beginCol = (col / headersLength) * headersLength;
						// retrieve the patient from the first column of the selected column group
						IDashboardPatient patient =
							(IDashboardPatient)source.getValueAt(source.getSelectedRow(), beginCol);
						String url = "";
						try
						{
							// get the detail URL for the selected cell
							url =(String)patient.visualizeDetail(col % headersLength, 1);
							
							// update the patient header
							Component parent = getParent();
							// The patient header is only replaced when this pane sits in a scroll
							// pane's viewport.
							if (parent instanceof JViewport)
							{
								((JScrollPane)parent.getParent()).setColumnHeaderView(
										(Component)patient.visualizePatient(4));
							}
							
							if (url != null)
							{
								// set the cursor to wait
								Cursor oldCursor = showCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								
								try
								{
									setPage(url);
								}
								finally
								{
									// restore the cursor
									showCursor(oldCursor);
								}
								
								// Record flags are checked once per patient, after the detail page
								// has loaded.
								if (!patient.isPRFChecked())
								{
									patient.checkPatientRecordFlags();
								}	
	
								// Edits made on the previous detail page are persisted after each
								// new page is shown.
								updateDirtyItems();
							}
							else
							{
								clearDetail();
							}
						}
						catch (IOException ex)
						{
							logger.error(ex.getLocalizedMessage(), ex);
						}
					}
				}
			}
			
			// use swing's thread to update the ui
			SwingUtilities.invokeLater(new NewSelection(e));
		}
		
	}
	
	public void tableChanged(DashTableEvent e)
	{
		// Clears only when both the row and the column differ from the cell last shown.
		if ( lastRow != e.getRow() && lastCol != e.getColumn() )
			clearDetail();
	}
	
	public void clearDetail()
	{
		// update the patient header
		Component parent = getParent();
		if (parent instanceof JViewport)
		{
			((JScrollPane)parent.getParent()).setColumnHeaderView(PatientLine.emptyPatientLine());
		}
		
		// set page to blank page.
		setBlankPage();
		
		// Resetting to -1 makes the next selection count as a change, even of the same cell.
		lastRow = -1;
		lastCol = -1;
	}
	
	/**
	 * Setter for the perspectiveID instance variable.
	 * 
	 * @param	perspectiveID		The perspectiveID to set
	 */
	public void setReferencePerspective(String perspectiveID)
	{
	    this.perspectiveID = perspectiveID;
	}
	
	////////////////////////////////////////////////////////////
	// IPerspectiveListener implementors
	////////////////////////////////////////////////////////////
	/**
	 * This method refreshes the page when it becomes active.
	 * 
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveActivated(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveActivated(PerspectiveEvent e)
	{
        // check if this is the associated perspective
        if ( e.getPerspective().getDescriptor().getId().equals(perspectiveID) )
        {
            // get the current URL
            URL currentURL = getPage();
            
            // check if the URL exists
            if ( currentURL != null )
            {
                // Reloads only when a page has already been loaded. On an IOException the old
                // content stays and the error is logged.
                try
                {
                    // refresh the page
                    reload();
                }
                catch (IOException ioe)
                {
                    logger.error(ioe.getLocalizedMessage(), ioe);
                }
            }
        }
        else
        {
        	// another perspective was activated, persist any dirty items
        	updateDirtyItems();
        }
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosed(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveClosed(PerspectiveEvent e)
	{
		updateDirtyItems();
	}
	
	// empty method stubs
	public void perspectiveOpened(PerspectiveEvent e) {}

	////////////////////////////////////////////////////////////
	// Private methods
	////////////////////////////////////////////////////////////
	
	private void updateDirtyItems()
	{
		// Without a dashboard definition there are no items to save.
		if (dashboardDefinition!=null)
		try 
		{
			itemUpdater.updateDirtyItems(dashboardDefinition.iterator(), false);
		}
		catch (Exception ex)
		{
			logger.error(ex.getLocalizedMessage(), ex);
		}
	}

	////////////////////////////////////////////////////////////
	// IDesktopListener implementors
	////////////////////////////////////////////////////////////
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.IDesktopListener#desktopClosing(gov.va.med.hds.cd.prism.DesktopEvent)
	 */
	public void desktopClosing(DesktopEvent e)
			throws DesktopCloseVetoException
	{
		// updateDirtyItems logs every exception instead of throwing, so this listener never vetoes
		// the desktop close.
		updateDirtyItems();
	}
		
	// empty method stubs
	public void desktopClosed(DesktopEvent e) 	{}	
	public void desktopOpening(DesktopEvent e)	{}	

	////////////////////////////////////////////////////////////
	// IDashItemChangeListener implementors
	////////////////////////////////////////////////////////////
	/**
	 * Handles <code>DashItemChangeEvent</code>s by updating the
	 * DHTML page displayed by this component.
	 */
	public void itemUpdated(DashItemChangeEvent e)
	{
		// Only event type 0 is handled; all other types are ignored.
		if ( e.getEventType() == 0)
		{
			IDashboardItemTypes dit = null;

			// get a reference to the known dashboard item types
			try 
			{
		    	dit = (IDashboardItemTypes)
				runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
			}
			catch (Exception ex)
			{
				logger.error(ex.getLocalizedMessage(), ex);
			}
			
			if (dit != null)
			{
				// get DAO type entry
				IItemEntry ie = dit.getItemType(
						(String)(e.getItemType()));
			
				if (ie != null)
				{
					String typeQuery = "";
					String typeURL = ie.getURL();
					
					// The greedy first group splits at the last '?'. For example, "a/b?x=[&id=]"
					// yields path "a/b" and query "x=[&id=]". A URL without '?' is left whole with
					// an empty query.
					Pattern p = Pattern.compile("^(.+)\\?(.*)$");
					Matcher m=p.matcher(typeURL.subSequence(0, typeURL.length()));
					
					if (m.matches())
					{
						typeQuery = m.group(2);
						typeURL = m.group(1);
					}
					
					String currentURL = getPage() == null ? null : getPage().getPath();
					
					// The page is only rewritten when the item type's path ends with the path
					// currently shown.
					if (currentURL != null && typeURL.endsWith(currentURL))
					{
						p = Pattern.compile("^.*\\[(.+)\\].*$");
						m=p.matcher(typeQuery.subSequence(0, typeQuery.length()));
						// Without bracketed text in the type query, the page is left unchanged.
						if (m.matches())
						try
						{
							// The ':' is encoded, so task ID 42 becomes "TSK%3A42".
							String itemID = URLEncoder.encode("TSK:"
									+((ITask)(e.getSource())).getID(), "UTF-8");

							// get the text between the brackets
							typeQuery = m.group(1);

							// append the bracketed text and the item ID
							// to the old query
							String query = getPage().getQuery()+typeQuery +itemID;
							
							// now re-create the url
							setPage(typeURL+"?"+query);
						}
						catch (IOException ex)
						{
							logger.error(ex.getLocalizedMessage(), ex);
						}
					}
				}
			}
		}
	}


	//Empty method stubs
	public void perspectiveClosing(PerspectiveEvent e) {}
	public void perspectiveOpening(PerspectiveEvent e) {}

	/**
	 * Returns the previous cursor so the caller can restore it. Returns null when the pane has no
	 * root pane yet.
	 */
	private Cursor showCursor(Cursor c)
	{
		JRootPane root = SwingUtilities.getRootPane(this);
		if ( root != null )
        {
            Cursor previousCursor = root.getCursor();
            root.setCursor(c);
            return previousCursor;
        }
		else
			return null;
	}
}
