package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A common In/Output business model for most return types which are
 * name value pairs.  
 * <p>
 * For example, a string list(2) "A^Apple" "B^Bee" will be translated
 * into java IDataPairs and stored in a returned TreeMap.
 */
public abstract class MAbstractNameValueDAO 
	extends AbstractMDAO 
	implements INameValuePairDAO {
	
	/**
	 * The rpc key to use to turn a HDS id into M numeric text.
	 */
	private final static String ID2EXT_RPC_KEY = "ID2EXT";
    
	/**
	 * The absctract 'get file number' string which should return the result.
	 */
	protected abstract String getFileNumString();

	/**
	 * A field rather than a local, so entries from earlier get calls stay in each returned tree.
	 */
	private java.util.TreeMap tree = new java.util.TreeMap();
	
	public Object getKey(Object item) throws QueryDataDAOException
	{
		return StringUtil.piece(item.toString(), '^', 1);
	}
	
	public Object getValue(Object item) throws QueryDataDAOException
	{
		return StringUtil.piece(item.toString(), '^', 2);	
	}

	/**
	 * Call to backend database to get key/value pairs based on given flags
	 * in map.
	 * @return
	 * A populated {@value java.util.TreeMap} with all values found; values
	 * are sorted according on <code>toString</code> via 
	 * sort comparison results.
	 */
	public TreeMap get(Map param) throws QueryDataDAOException {
    	
		String resultText = null;

		// An empty param map makes no call and returns the tree as it stands.
		if (param.size() > 0) 
		{			
		    List parms = new LinkedList();    		
			parms.add(getFileNumString());
			// The RPC gets the file number and the set of requested IDs. param is then cleared and
			// refilled with the IDs the server returned.
			parms.add(param.keySet());			
			
			try {			    		
				resultText = (String) mumps.callRPC(ID2EXT_RPC_KEY, parms);
			} catch (Exception reconException) {
				throw new QueryDataDAOException(reconException);
			}
			
			BufferedReader reader = new BufferedReader(new StringReader(resultText));

			String line = null;
			param.clear();
			
			/*
			Example lines:
				^ALL COLONOSCOPY REPORTS FOR THIS PATIENT
				128^ADVANCE DIRECTIVE 
				129^ADVANCE DIRECTIVE - IN CHART
				17^BONE MINERAL DENSITY 
				400086^CAROTIDS ULTRASOUND
				4^CARDIAC CATHETERIZATIONS 
			 */

			try {		
				while ((line = reader.readLine()) != null) {
					String value = getValue(line).toString();
					String key = getKey(line).toString();

					// Don't include lines without both a key and a value.
					if (value.length() > 0 && key.length() > 0) {
						param.put(key, value);			    
						// Tree keys join value and key, so entries sort by display text and equal
						// texts with different IDs stay apart: "Apple" with ID 12 is stored under
						// "Apple12".
						tree.put(value + key, new Entry(key, value));
					}
				}
			} catch (Exception ioe) {
				throw new QueryDataDAOException("Invalid database data.", ioe);
			}
		}
		
		return tree;
	}
}
