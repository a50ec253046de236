package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Map;
import java.util.TreeMap;

/**
 * An M DAO that that requests reference data from the M server.
 */
public abstract class MAbstractReferenceDAO 
	extends AbstractMDAO 
	implements INameValuePairDAO  {
		
	/**
	 * Gets the m call string.
	 */
	public abstract String getCallName();
	
	/**
	 * Call to backend database to get key/value pairs based on given flags
	 * in map.
	 * 
	 * @return A populated {@value java.util.TreeMap} with all values found; values
	 * are sorted according on <code>toString</code> via 
	 * compare results.
	 */
	public TreeMap get(Map param) throws QueryDataDAOException
	{
		// A new tree per call, while the caller's param is cleared and refilled.
		TreeMap tree = new TreeMap();
		String resultText = null;
		
		try {
			resultText = (String) mumps.callRPC(getCallName());			
		} catch (Exception e) {
			throw new QueryDataDAOException("Call to '" + getCallName() + "' failed:",
						e);
		}		
		
		// A null or empty reply leaves param unchanged and returns an empty tree.
		if (resultText != null && resultText.length() > 0) 
		{						   
			BufferedReader reader = new BufferedReader(new StringReader(resultText));
			
			param.clear();
			
			String line = null;
			
			try {
				
				while ((line = reader.readLine()) != null) {

					String key = getKey(line).toString();
					String value = getValue(line).toString();					
					
					// A repeated key keeps the last value read.
					param.put(key, value);	
					
					// Value, then 0, then key: "12^Apple" is stored under "Apple012". Entries sort
					// by display text, and the ID keeps equal texts apart.
					tree.put(
						value + 0 + key, // to make it unique
						new Entry(key, value));				
				}
			} catch (Exception ioe) {
				throw new QueryDataDAOException("Data error from database.", ioe);
			}
		}
		
		return tree;
	}
	
    public Object getKey(Object item) throws QueryDataDAOException
    {
        return StringUtil.piece(item.toString(), '^', 1);
    }
    
    public Object getValue(Object item) throws QueryDataDAOException
    {
        return StringUtil.piece(item.toString(), '^', 2);
    }
}
