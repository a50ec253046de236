/*
 * Maps a query detail ID to a DAO: it scans the configuration elements of the detailDaoMaps
 * extension point, takes the interface name from the element whose id matches, and asks the DAO
 * registry plugin for the DAO registered under that name.
 */
package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IDetailDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * The factory that knows how to map an ID to a query detail
 * value and class name then to create a concrete instance
 * of that class.
 * 
 */
public class DetailDAOFactory {
    
    public static IDetailDAO getDetailDAO(
	    IRuntimeContext runtime, Object daoID)
    throws QueryDAOException {
	IDetailDAO detailDAO = null;
	IPluginRegistry pluginRegistry = runtime.getPluginRegistry();
	IConfigurationElement[] extensions =
	    pluginRegistry.getConfigurationElementsFor(
	    "gov.va.med.hds.querytool.detailDaoMaps");
	String key;
        String interfaceName;
	for (int i = 0; i < extensions.length; i++) {
	    key = extensions[i].getAttribute("id");
	    // Matching uses String.equals, so daoID must be a String with the same text; the loop does
	    // not stop at a match, so if several elements share the id, the last one wins.
	    if (key != null && key.equals(daoID)) {
		interfaceName = extensions[i].getAttribute("interface");
		if (null == interfaceName || interfaceName.length() <= 0) {
		    throw new QueryDAOException(
			"Interface not found: " + interfaceName);		    
		}
		try {
		IDaoRegistry daoRegistry = (IDaoRegistry)
			runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		detailDAO =
		    (IDetailDAO) daoRegistry.getDAO(interfaceName);
		} catch (Exception e) {
		    throw new QueryDAOException(
			"Interface not found: " + interfaceName);
		}
	    }
	}
	// Still null if no element's id matched daoID.
	return detailDAO;
    }
}
