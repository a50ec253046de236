package gov.va.med.hds.cd.m;

/**
 *  ICallRequestCache is an interface that states the 
 * requirements for using a RPC caching utility. At its 
 * simplest you could think of it as a Java Map.
 */
public interface ICallRequestCache {

	/**
	 * Element names for the XML form of the cache. As interface fields they are implicitly public,
	 * static and final.
	 */
	static final String CALL_CACHE_ROOT_ELEMENT_NAME =
		"callRequestCache";
	static final String CALLS_ELEMENT_NAME =
		"calls";
	/**
	 * Element names for the cached user information fields. Readers and writers must use these
	 * exact names.
	 */
	static final String USERINFO_ELEMENT_NAME = "userInfo";	
	static final String DIVISIONIEN_ELEMENT_NAME = "divisionIEN";
	static final String DIVISIONSTATIONNAME_ELEMENT_NAME = "divisionStationName";
	static final String DIVISIONSTATIONNUMBER_ELEMENT_NAME = "divisionStationNumber";	
	static final String DTIME_ELEMENT_NAME = "dTime";
	static final String DUZ_ELEMENT_NAME = "duz";
	static final String NEWPERSON01_ELEMENT_NAME = "newPerson01";	
	static final String FIRSTNAME_ELEMENT_NAME = "firstName";	
	static final String LASTNAME_ELEMENT_NAME = "lastName";
	static final String MIDDLENAME_ELEMENT_NAME = "middleName";	
	static final String PREFIX_ELEMENT_NAME = "prefix";
	static final String SUFFIX_ELEMENT_NAME = "suffix";	
	static final String TITLE_ELEMENT_NAME = "title";
	static final String SSNLAST4_ELEMENT_NAME = "SSNLast4";	
	static final String LANGUAGE_ELEMENT_NAME = "language";
	static final String SERVICESECTION_ELEMENT_NAME = "serviceSection";
	static final String STANDARDCONCATENATED_ELEMENT_NAME = "standardConcatenated";	
	
	/**
	 * A quick check if the cache contains the current request for
	 * the current user.
	 *
	 * @param callRequest The reference to the CallRequest being 
	 * looked up.
	 * @return boolean Returns true if the CallRequest is found; otherwise 
	 * return false.
	 */
	public boolean contains(ICallRequest callRequest);
	
	/**
	 * Return the RPC call result from this cache.
	 * @param request	the CallRequest
	 * @return result	the RPC result
	 */
	public TimedResult getResult(ICallRequest request);
	
	/**
	 * Adds the <CallRequest, TimedResult> to the cache.
	 *
	 * @param callRequest This is the CallRequest object. 
	 * @param result This is the TimedResult object wrapping the
	 * result string which is a VistA M RPC result.
	 * @exception gov.va.med.hds.cd.m.CallRequestCacheException This is thrown if
	 * the CallRequest is null when it should never ever be.
	 */	
	public void add(
		ICallRequest callRequest, TimedResult result) 
		throws CallRequestCacheException;
	

	
	/**
	 * Returns the user information held by the cache. This interface declares no method for
	 * storing it, so implementations decide how it is filled.
	 */
	public IMumpsUserInfo retrieveUserInfo(); 

	
}
