package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.task.data.INameListDAO;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This implementation of INameListDAO uses the ID2EXT remote procedure in the 
 * underlying M database.
 */
public class MNameListDAO implements INameListDAO 
{
	private static final String ID2EXT_RPC_KEY = "ID2EXT";
	/**
	 * Sent as the first RPC parameter, ahead of the IDs to translate.
	 */
	private static final String FILE_NUM = "200";
	protected IRuntimeContext runtime;
	protected IMumps mumps;
	
	/**
	 * Sets up the M connection used by this DAO.
	 * @exception Exception If an error creating the data access object occurs.
    */
	public void setInitializationData(
		IRuntimeContext runtime, IConfigurationElement config, 
		String propertyName, Object data) throws Exception 
	{
		this.runtime = runtime;
		IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.task");
		this.mumps = ((IMumpsFactory)runtime.getPluginInstance("gov.va.med.hds.cd.m")).create(desc);
	}

	private String getKey(Object text) 
	{
		// Each returned line has the form ID^name; this takes the first '^' piece and getValue the
		// second.
		return StringUtil.piece(text.toString(), '^', 1);
	}
	
	private String getValue(Object text) 
	{
		return StringUtil.piece(text.toString(), '^', 2);
	}
	
	/**
	 * Returns human-readable names for a set of file 200 IDs.
	 * @param items A Map object, whose keys are the string representations of 
	 * the IDs for which readable names are requested.
	 * On output, the map holds one entry per returned line, where the value
	 * is the human readable name for the ID in the key.
	 * @exception TaskDataAccessException If the underlying M data store contains
	 * invalid data, or communication with the underlying data store throws an
	 * exception.
	 */
	public void get(Map items) throws TaskDataAccessException
	{
		// An empty map returns without an RPC call and is left unchanged.
		if (items.size() > 0)
		{
			String result = null;
			List parms = new LinkedList();
			parms.add(FILE_NUM);
			// Passed as the live key-set view; the call finishes before items.clear() below
			// empties it.
			parms.add(items.keySet());
			
			try 
			{
				result = mumps.callRPC(ID2EXT_RPC_KEY, parms);
			} 
			catch (Exception e) 
			{
				throw new TaskDataAccessException(e);
			}
			
			BufferedReader reader = new BufferedReader(new StringReader(result));
			// Cleared only after a successful call, so an RPC failure leaves the input keys in
			// place; IDs with no returned line end up absent.
			items.clear();
			String line = null;
			try 
			{
				while ((line = reader.readLine()) != null) 
				{
					String value = this.getValue(line);
					String key = this.getKey(line);
					// Lines missing either piece are dropped rather than stored with an empty key
					// or name.
					if (value.length() > 0 && key.length() > 0)
					{
						// If an ID appears on more than one line, the later name wins.
						items.put(key, value);
					}
				}
			}
			catch (Exception e)
			{
				throw new TaskDataAccessException("Invalid database data.",  e);
			}
		}
	}
}
