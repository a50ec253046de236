/*
 * Builds a vertical split pane that looks up the nurse dashboard plugin, puts its patient list
 * component on top and its detail pane below, and listens to the patient list's table model. When
 * that model reports that all its data changed, the pane later moves its divider to fit the list.
 * setInitializationData must run first, because it stores the descriptor that perspectiveActivated
 * reads and it wires the table listener. If the plugin can't be found or fails to start, the error
 * is logged and the pane stays empty.
 */
package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.dashboard.IDashboardPlugin;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class NurseDashPane extends JSplitPane implements IVisualComponent, TableModelListener,
																IPerspectiveListener {
	private static final String HELP_INTRO_ID = "gov.va.med.hds.nursing.dashboard.intro";

	private final String CONTAINER_PLUG_ID = "gov.va.med.hds.dashboard.nurse";
	private IVisualComponentDescriptor descriptor;
	private IDesktop desktop;

	/** Creates the pane with the patient list above the detail pane. */
	public NurseDashPane() {

		setOrientation(JSplitPane.VERTICAL_SPLIT);
	}

	/**
	 * Stores the descriptor and desktop, then fills both halves from the plugin.
	 */
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception {
		descriptor = (IVisualComponentDescriptor)data;
		desktop = PrismUtilities.getDesktop(runtime);


		try {
			IDashboardPlugin myContainer = (IDashboardPlugin)desktop.getRuntime().
											getPluginInstance(CONTAINER_PLUG_ID);
		    setTopComponent(myContainer.getPatientListComponent());
		    setBottomComponent(myContainer.getDetailPaneComponent());
			// A negative location makes the split pane place the divider by the top component's
			// preferred size.
			setDividerLocation(-1);

			// The top component may be the table itself or a scroll pane
			// around it.

			Component c = getTopComponent();
			// Any other kind of top component leaves table null, so no listener is attached.
			JTable table = (c instanceof JScrollPane) ?
								(JTable)((JScrollPane)c).getViewport().getView() :
							(c instanceof JTable) ?
								(JTable)c : null;
			if (null != table) {
				TableModel model = table.getModel();
				// Removing before adding keeps a single registration if initialization runs more
				// than once.
				model.removeTableModelListener(this);
				model.addTableModelListener(this);
			}
			addHelpIds();

		} catch (PluginNotFoundException notFound) {
			desktop.getRuntime().getLogger(this.getClass()).error(notFound.getLocalizedMessage(),
					notFound);
		} catch (PluginStartupException startupFailure) {
			desktop.getRuntime().getLogger(this.getClass()).error(startupFailure.getLocalizedMessage(),
					startupFailure);
		}
	}

	private void addHelpIds() {
		this.putClientProperty("HelpID", HELP_INTRO_ID);
	}

	public IVisualComponentDescriptor getDescriptor() {
		return descriptor;
	}

	public JComponent getComponent() {
		return this;
	}

	public void tableChanged(TableModelEvent e) {
		// Column -1 with last row Integer.MAX_VALUE is the event a table model sends when all of
		// its data changed. Row inserts, deletes and updates don't match and are ignored.
		if (-1 == e.getColumn() && Integer.MAX_VALUE == e.getLastRow()) {
			/*
			 * The patient list just refreshed, we need to adjust the divider
		     * location to give more space to the patient list (if the number
		     * of patients is small). The table size changes after we get
		     * notification, so we need to asynchronously fix it once the
		     * table size is changed.
		     */
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Component c = getTopComponent();
					if (c instanceof JScrollPane) {
						// The list gets at most a third of the pane's height.
						final int height = getHeight() / 3;
						JScrollPane scrollPane = (JScrollPane)getTopComponent();
						JTable table;
						// If the top scroll pane doesn't hold a table, the table is read from the
						// bottom scroll pane instead.
						if (scrollPane.getViewport().getView() instanceof JTable)
							table = (JTable)scrollPane.getViewport().getView();
						else
							table = (JTable)((JScrollPane)getBottomComponent()).getViewport().getView();
						int rowCount = table.getRowCount();
						// The header height is used as the row height, with one extra row for the
						// header itself and 2 pixels of margin. For example, with a 20-pixel
						// header, 5 rows and a 600-pixel pane: 20 * 6 + 2 = 122, which is below
						// 200, so the divider goes to 122. With 20 rows the result is 422, so it
						// is capped at 200.
						setDividerLocation(Math.min(height
								,table.getTableHeader().getHeight() * (rowCount + 1) + 2));
					}
				}
			});
		}
	}

    public void perspectiveActivated(PerspectiveEvent e) {
        // Compares this component's descriptor id with the activated perspective's id, so it needs
        // the descriptor set by setInitializationData.
        if (!descriptor.getId().equals(
        	e.getPerspective().getDescriptor().getId()))
        {
            return;
        }
    }

    public void perspectiveClosed(PerspectiveEvent e) {
	}

	public void perspectiveOpened(PerspectiveEvent e) {
	}

	public void perspectiveClosing(PerspectiveEvent e) {
	}

	public void perspectiveOpening(PerspectiveEvent e) {
	}

}
