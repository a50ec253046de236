package gov.va.med.hds.util.m;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.dao.UtilDaoException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Date;

/**
 * Reads the M server's date and time through the RPC under the key SERVER DATE of the plugin that declares this
 * DAO. The server answers with a FileMan date and time.
 */
public class MServerDateDAO implements IServerDateDAO
{
	private static final String SERVER_DATE_RPC_KEY = "SERVER DATE";

	private IMumps mumps;

	/**
	 * Connects to M with the descriptor of the plugin that declared this DAO (its option context and RPC keys).
	 */
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
		String propertyName, Object data) throws Exception
	{
		mumps = ((IMumpsFactory)runtime.getPluginInstance("gov.va.med.hds.cd.m")).create(
			config.getDeclaringExtension().getDeclaringPluginDescriptor());
	}

	/** {@inheritDoc} */
	public Date getDate() throws UtilDaoException
	{
		try
		{
			return StringUtil.fmDateToDate(mumps.callRPC(SERVER_DATE_RPC_KEY));
		}
		catch (MumpsException e)
		{
			throw new UtilDaoException(e);
		}
		catch (IllegalArgumentException e)
		{
			throw new UtilDaoException(e);
		}
	}
}
