package gov.va.med.hds.util.m;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.dao.ISiteDAO;
import gov.va.med.hds.util.dao.UtilDaoException;
import gov.va.med.hds.util.mumps.StringUtil;

/**
 * Reads the site of the signed-on user through the RPC under the key SITE INFO of the plugin that declares this
 * DAO. The server answers <code>station number^division name^integration site name</code>; it is asked once.
 */
public class MSiteDAO implements ISiteDAO
{
	private static final String SITE_INFO_RPC_KEY = "SITE INFO";

	private IMumps mumps;
	private String siteInfo;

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
	public String getPrimaryStationID() throws UtilDaoException
	{
		return getPiece(1);
	}

	/** {@inheritDoc} */
	public String getDivisionName() throws UtilDaoException
	{
		return getPiece(2);
	}

	/** {@inheritDoc} */
	public String getIntegrationName() throws UtilDaoException
	{
		return getPiece(3);
	}

	private synchronized String getPiece(int n) throws UtilDaoException
	{
		if (siteInfo == null)
		{
			try
			{
				siteInfo = mumps.callRPC(SITE_INFO_RPC_KEY);
			}
			catch (MumpsException e)
			{
				throw new UtilDaoException(e);
			}
			if (siteInfo == null)
			{
				throw new UtilDaoException("The server gave no site information");
			}
		}
		return StringUtil.piece(siteInfo, '^', n);
	}
}
