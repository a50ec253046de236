package gov.va.med.hds.querytool.m;

import java.util.Collection;

/**
 * Defines a common interface for calls that will return a list of items.
 *
 */
public interface IMBufferListCall {
	String getCallName();				// RPC name via remote application
	void clearParms();					// initialize parms
	void setStartParm(String start);	// parms vary; allow for provision for any
	void setDirectionParm(int length);	// parms vary; allow for provision for any
	Collection getParms();				// Pre-formatted parms to pass to DB call
	String getValue(String line);		// get value (description) from last line read
	String getKey(String line);			// get key (ID) from last line read
	int getExpectedCallSize();			// number of lines per chunk
	/**
	 * Takes any object; each implementation decides how it becomes a call parameter.
	 */
	void setFilterParm(Object o);
}
