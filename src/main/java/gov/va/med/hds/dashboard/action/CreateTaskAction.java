/*
 * Opens a task-creation window for the patient behind the selected cell of the dashboard patient
 * table. The action is enabled only while such a patient can be found. When told of a selection
 * change, it queues run on the Swing event thread to recompute that. The patient is found by
 * snapping the selected column back to the first column of that patient's column group.
 */
package gov.va.med.hds.dashboard.action;

import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window;
import gov.va.med.hds.dashboard.DashTableEvent;
import gov.va.med.hds.dashboard.IDashPatients;
import gov.va.med.hds.dashboard.IDashTableListener;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.items.IDashboardPatient;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class CreateTaskAction
	extends AbstractDashboardAction
	implements IDashTableListener, Runnable
{
	private static final Integer DEFAULT_MNEMONIC = new Integer('C');

	public CreateTaskAction()
	{
		putValue(MNEMONIC_KEY,DEFAULT_MNEMONIC);
	}

	protected boolean shouldEnable(IDashboardPlugin dashboardPlugin)
		throws Exception
	{
		maybeRegisterForPatientChanges(dashboardPlugin);
		if (getCurrentPatient(dashboardPlugin) != null)
		{
			return true;
		}
		return false;
	}

	protected void actionPerformed(
		ActionEvent e,
		IDashboardPlugin dashboardPlugin
	) throws Exception
	{
		System.out.println("PS | class: " + this.getClass() + " method: actionPerformed()");

		IDashboardPatient patient = getCurrentPatient(dashboardPlugin);
		if (patient != null)
		{
			Object patientID=patient.getPatientId();
			// A patient with no id gets no task and no message.
			if(patientID==null) {
				// no patient id, so there is nothing to create a task for
				return;
			}
			String patientName;
			patientName=patient.getPatientName();

			StringBuffer taskURL = new StringBuffer();
			taskURL.append("cdtp:///gov/va/med/hds/task/Display?editTaskID=new&patientID=");
			// The id is URL-encoded as UTF-8 so reserved characters in it don't break the query
			// string.
			taskURL.append(URLEncoder.encode(patientID.toString(),"UTF-8"));
			System.out.println("PS | url.toString(): " + taskURL.toString());
			URL u = new URL(taskURL.toString());
				/*
				 * get reference to current dash pane visual component
				 */
			DHTMLPane dashPane = getDashPane();
			Window.openWindow(runtime,dashPane,u,"Create Task for "+patientName,600.0,200.0,true);
		}else{
			// Reached when there is no table, no selection, or no patient object at the computed
			// cell.
			JOptionPane.showMessageDialog(null, "You must first select a patient row.", "Invalid Action", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private boolean registeredForPatientChanges = false;

	private final void maybeRegisterForPatientChanges(IDashboardPlugin plugin)
	{
		if (registeredForPatientChanges)
		{
			return;
		}
		
		registeredForPatientChanges = true;
	}
	
	/*
	 * re-evaluate whether this action is enabled
	 */
	public void run() {
		reenable();
	}

	/*
	 * return the IDashboardPatient that is shown in the same column group as the
	 * selected row/column
	 */
	public IDashboardPatient getCurrentPatient(IDashboardPlugin plugin)
	{
		JTable patientListTable = getPatientList();        
		
		if (patientListTable == null)
		{
			return null;
		}
		// Either index is -1 when nothing is selected.
		int row=patientListTable.getSelectedRow();
		int col=patientListTable.getSelectedColumn();
		if (row < 0 || col < 0)
		{
			return null;
		}
		
		// The table itself must implement IDashPatients; the count is the width of one patient's
		// column group.
		int realcols=((IDashPatients)((JTable)patientListTable)).getNumDataCols();
		
		// Integer division snaps to the group start: with 3 data columns per patient, selected
		// column 7 gives (7/3)*3 = 6.
		int patCol=(col/realcols)*realcols;

		IDashboardPatient patient = (IDashboardPatient)patientListTable.getValueAt(row,patCol);


		return patient;
	}
	
	
	/**
	 * Content changes are ignored; only selection changes trigger re-evaluation.
	 */
	public void tableChanged(DashTableEvent e) {}
	public void valueChanged(DashTableEvent e)
	{
			/*
			 * re-evaluate on the event dispatch thread once this event has been processed
			 */
		SwingUtilities.invokeLater(this);
	}


}
