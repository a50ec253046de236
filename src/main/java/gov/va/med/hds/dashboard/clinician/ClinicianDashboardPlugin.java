/*
 * Connects the clinician dashboard to the runtime: startup resolves the current user from the
 * security subject, loads the item-type definition for the dashboard.clinician module, captures
 * the desktop, and asks the permissions DAO about every permission named by every item entry,
 * caching each answer. The item-type getters all delegate to that definition, hasPermission reads
 * the cached answers, and the component getters search the active perspective of the desktop.
 * Every getter relies on fields set in startup, so startup must complete before any of them is
 * called.
 */
package gov.va.med.hds.dashboard.clinician;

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

public class ClinicianDashboardPlugin implements IDashboardPlugin
{
    private IDesktop desktop;
    private IRuntimeContext runtime;
    private IPluginDescriptor plugin;
    private IDashboardDefinition dashDef;
    private Object provider = null;
    /**
     * Maps each permission string to the answer from isValidKey and is filled once in startup;
     * Hashtable rejects null keys and values, so a null permission or answer makes the put in
     * startup throw.
     */
    private Map userPermissions = Collections.synchronizedMap(new Hashtable());
    
    public static final String PLUGIN_ID = "gov.va.med.hds.dashboard.clinician";
    public static final String PLUGIN_MODULE = "dashboard.clinician";
    public static final String PATIENT_LIST_VISUAL_COMPONENT = "dashboard.clinician.patientlist";
    public static final String DETAIL_PANE_VISUAL_COMPONENT = "dashboard.clinician.detailpane";
    
    
    
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception
    {
        this.runtime = runtime;
        this.plugin = plugin;
        
        ISecurity security = (ISecurity) runtime.getPluginInstance(
                "gov.va.med.hds.cd.security");
        // Whatever ResolveUserId returns for the subject is kept as it is and handed out by
        // getUser.
        provider = ResolveUserId.resolveUser(security.getSubject());
        
        // get access to DAO registry
        IDaoRegistry registry = (IDaoRegistry) runtime.getPluginInstance(
                "gov.va.med.hds.cd.daoregistry");
        
        
        // Must be assigned before the permission loop below, which iterates this definition
        // through getItemTypes.
        dashDef = ((IDashboardItemTypes) 
                runtime.getPluginInstance("gov.va.med.hds.dashboard.items"))
                .getDashboardDefinition(PLUGIN_MODULE);
        
        desktop = PrismUtilities.getDesktop(runtime);
        
        // get the Dashboard Permissions DAO and create the permissions map
        IDashboardPermissionsDAO permissionDAO = (IDashboardPermissionsDAO) 
        		registry.getDAO(IDashboardPermissionsDAO.class.getName());
        // Throwing here ends startup before any permission is cached, so hasPermission then
        // answers false for every key.
        if (null == permissionDAO) throw new Exception("Unable to create IDashboardPermissionsDAO");
            
        for (Iterator iterator = getItemTypes(); iterator.hasNext(); ) {
            IDashboardEntry entry = (IDashboardEntry) iterator.next();
            List permissions = entry.getItemEntry().getPermissions();
            for (Iterator iter = permissions.iterator(); iter.hasNext(); ) {
                String permission = (String) iter.next(); 
                // A permission listed by several entries is queried again and its earlier answer
                // is overwritten.
                userPermissions.put(permission, permissionDAO.isValidKey(permission));
            }
        }
    }
    
    
    public void shutdown() throws Exception
    {
    }
    
    
    public JComponent getPatientListComponent()
    {
        return getComponent(PATIENT_LIST_VISUAL_COMPONENT);
    }   
    
    
    
    public JComponent getDetailPaneComponent()
    {
        return getComponent(DETAIL_PANE_VISUAL_COMPONENT);
    }   
    
    
    
    public Object getUser()
    {
        return provider;
    }
    
    
    
	public int getItemTypeCount()
	{
		return dashDef.size();
	}
    
    
    
	public int getHeaderCount()
	{
        int headerCount = 0;
        
		// Only entries with a non-null label count as headers; for example, four entries of which
		// two have labels give 2.
		for (Iterator iter = getItemTypes(); iter.hasNext();) 
			if (null != ((IDashboardEntry) iter.next()).getLabel()) headerCount++;
        
        return headerCount;
	}
    
    
    
    public Iterator getItemTypes()
    {
        return dashDef.iterator();
    }
    
    
    
	public IDashboardEntry getDashboardItemDefinition(String type)
	{
		return dashDef.getDefinition(type);
	}
    
    
    
    public IDesktop getDesktop()
    {
        return desktop;
    }
    
    
    
    public String getModuleID()
    {
        return PLUGIN_MODULE;
    }
    
    
    
    public String getPluginID()
    {
        return PLUGIN_ID;
    }
    
    
    
    
	public boolean hasPermission(String permission)
	{
		Boolean value = (Boolean) userPermissions.get(permission);
		// A permission never seen in startup has no entry and is reported as not granted.
		if (null != value) return value.booleanValue();
		return false;
	}
    
    
    
    /**
     * Returns the Swing component of the first visual component in the active perspective whose
     * descriptor ID matches, or null when none matches; components in other perspectives or
     * windows are not searched.
     */
    protected JComponent getComponent(String componentID)
    {
        IPerspectiveReference perspective = 
            desktop.getActiveWindow().getActivePerspective();
        
        IVisualComponentReference[] components = 
            perspective.getVisualComponents();
        
        for (int i = 0; i < components.length; i++)
            if (componentID.equals(components[i].getDescriptor().getId()))
                return components[i].getVisualComponent().getComponent();
        
        return null;
    }
}
