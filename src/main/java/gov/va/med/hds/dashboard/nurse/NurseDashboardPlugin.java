package gov.va.med.hds.dashboard.nurse;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.ResolveUserId;
import gov.va.med.hds.dashboard.dao.IDashboardPermissionsDAO;
import gov.va.med.hds.dashboard.items.IDashboardDefinition;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * <p>The implementation of IDashboardPlugin for the Dashboard Nurse
 * context.
 */
public class NurseDashboardPlugin implements IDashboardPlugin {


	private IDesktop desktop;
	private IRuntimeContext runtime;
	private IPluginDescriptor plugin;
	private IDashboardDefinition dashDef;
	private Object provider = null;
	/**
	 * Maps each permission key to the result of isValidKey for the current user and is filled once
	 * during startup. Hashtable rejects null keys, so a null permission name makes startup throw.
	 */
	private Map userPermissions = Collections.synchronizedMap(new Hashtable());

	public static final String PLUGIN_ID = "gov.va.med.hds.dashboard.nurse";
	public static final String PLUGIN_MODULE = "dashboard.nurse";
	public static final String PATIENT_LIST_VISUAL_COMPONENT = "dashboard.patientlist";
	public static final String DETAIL_PANE_VISUAL_COMPONENT = "dashboard.detailpane";


	/**
	 * Called to start the plugin.
	 * 
	 * @param runtime
	 *            the plugin runtime context
	 * @param plugin
	 *            the plugin descriptor
	 * 
	 * @exception Exception
	 *                if any error occurs starting the plugin
	 */
	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
		throws Exception {
		this.runtime = runtime;
        this.plugin = plugin;
        ISecurity security =
            (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
        this.provider = ResolveUserId.resolveUser(security.getSubject());
        IDaoRegistry registry =
            (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        // dashDef must be assigned before getItemTypes is called below, because that method
        // iterates it.
        this.dashDef =
                ((IDashboardItemTypes)runtime
                    .getPluginInstance("gov.va.med.hds.dashboard.items"))
                    .getDashboardDefinition("dashboard.nurse");
        this.desktop = PrismUtilities.getDesktop(runtime);
        IDashboardPermissionsDAO permissionDAO =
            (IDashboardPermissionsDAO) registry.getDAO(
                IDashboardPermissionsDAO.class.getName());
        // Without the DAO no permissions can be checked, so startup fails.
        if (null == permissionDAO) {
            throw new Exception("Unable to create IDashboardPermissionsDAO");
        }

        // find permissions that exist for the current user
        // Map valid user permissions vs. plugin required
        Iterator iterator = getItemTypes();
        // Permissions are checked only here. A key declared by several item types is checked again
        // each time and the last result is kept, and later changes to the user's keys are not seen
        // until startup runs again.
        while(iterator.hasNext()){
        	IDashboardEntry entry = (IDashboardEntry)iterator.next();
        	List permissions = entry.getItemEntry().getPermissions();
        	Iterator iter = permissions.iterator();
        	while (iter.hasNext()){
        		String permission = (String)iter.next();
                userPermissions.put(
                		permission,
                		permissionDAO.isValidKey(permission));
        	}
	}

	}

	/**
	 * Called to stop the plugin.
	 * 
	 * @exception Exception
	 *                if any error occurs stopping the plugin
	 */
	public void shutdown() throws Exception {
		// nothing
	}

	/**
	 * Returns the patient list JComponent
	 */
	public JComponent getPatientListComponent(){
		return getComponent(PATIENT_LIST_VISUAL_COMPONENT);
	}

	/**
	 * Returns the detail pane JComponent
	 */
	public JComponent getDetailPaneComponent(){
		return getComponent(DETAIL_PANE_VISUAL_COMPONENT);
	}
	/**
	 * Returns the current user using the ResolveUserId object
	 */
	public Object getUser() {
		return provider;
	}

	public int getItemTypeCount() {
		return dashDef.size();
	}

	public int getHeaderCount() {
		// Counts only entries that have a label; for example, five entries with three labels give
		// 3.
		int headerCount = 0;
		Iterator iter = getItemTypes();
		while (iter.hasNext()) {
			IDashboardEntry entry = (IDashboardEntry)iter.next();
			if(null != entry.getLabel()){
				headerCount++;
			}
		}
		return headerCount;
	}
	
	public Iterator getItemTypes() {
		return dashDef.iterator();
	}

	public IDashboardEntry getDashboardItemDefinition(String type) {
		return dashDef.getDefinition(type);
	}


	/**
	 * Returns the desktop. Allows plugins access to the
	 * application platform APIs.
	 * 
	 * @return IDesktop the application desktop
	 */
	public IDesktop getDesktop() {
		return this.desktop;
	}

	public String getModuleID() {
		return PLUGIN_MODULE;
	}

	public String getPluginID() {
		return PLUGIN_ID;
	}
	public boolean hasPermission(String s) {
		// A key that no item type declared is absent from the map and is treated as not granted.
		Boolean b = (Boolean) userPermissions.get(s);
		if (null != b) {
			return b.booleanValue();
		}
		return false;
	}

	/**
	 * Retrieves a JComponent from one of the visual component references.
	 */
	protected JComponent getComponent(String componentID) {
		// Matches components by descriptor ID in the active perspective and returns null when none
		// matches. The cast requires the match to be a JComponent.
		IPerspectiveReference perspective =
			this.desktop.getActiveWindow().getActivePerspective();
		IVisualComponentReference[] components =
			perspective.getVisualComponents();
		for (int i = 0; i < components.length; i++) {
			if (componentID.equals(
				components[i].getDescriptor().getId())) {
				return (JComponent) components[i]
					.getVisualComponent()
					.getComponent();
			}
		}
		return null;
	}

}
