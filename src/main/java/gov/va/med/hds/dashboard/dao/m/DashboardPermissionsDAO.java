/*
 * Checks permission keys of the form "prefix:name" for the logged-in user. setInitializationData
 * must run first, because it resolves the user and creates the logger and the M connection used by
 * isValidKey. "M" keys go to the HASKEY RPC, "A" keys pass without a call, and any other prefix is
 * refused.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.dashboard.ResolveUserId;
import gov.va.med.hds.dashboard.dao.IDashboardPermissionsDAO;

import java.util.Collections;
import java.util.List;

/**
 * DAO for determining if the logged in user has a valid
 * permission key. "M:" keys are checked against M, "A:" keys always pass.
 *
 */
public class DashboardPermissionsDAO implements IDashboardPermissionsDAO {
	private IRuntimeContext runtime;
 	private ILogger logger;
    private IMumps mumps;
	private Object provider;

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception {
		this.runtime = runtime;
		ISecurity security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		provider = ResolveUserId.resolveUser(security.getSubject());
        logger = runtime.getLogger(getClass());
		IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor(
				"gov.va.med.hds.dashboard.common.core");
		mumps = ((IMumpsFactory) runtime
				.getPluginInstance("gov.va.med.hds.cd.m")).create(desc);
	}

	public boolean isValidKey(String key) {
		// For example, "M:SOMEKEY" splits into prefix "M" and key name "SOMEKEY".
		String[] permission = key.split(":");
		if ("M".equals(permission[0])) {
			List params = Collections.singletonList(permission[1]);
			try {
				String answer = mumps.callRPC("HASKEY", params);
				// Only the exact reply "1" grants the key, so surrounding whitespace would count
				// as a refusal.
				return "1".equals(answer);
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(),e);
				// A failed RPC is logged and treated as no permission.
				return false;
			}
		}
		if ("A".equals(permission[0])) {
			return true;
		}
		// Any prefix other than "M" or "A" is refused.
		return false;
	}
}
