/*
 * Declares the configuration seen by applications: registration of parameter, ready and change
 * listeners; read access to the parameter tree, the root and values by key; and writes of
 * parameters and categories.
 */
package gov.va.med.hds.cd.config;

public interface IConfiguration {

	public void addParameterChangeListener(
			IParameterChangeListener listener);

	public void removeParameterChangeListener(
			IParameterChangeListener listener);

	public void addConfigurationReadyListener(
			IConfigurationReadyListener listener);

	public void removeConfigurationReadyListener(
			IConfigurationReadyListener listener);
	
	public void addConfigurationChangeListener(IConfigurationChangeListener iConfigListener);
	
	public void removeConfigurationChangeListener(IConfigurationChangeListener iConfigListener);
	
	public IParameterTree getParameterTree();

    public IParameterCategory getParameterRoot();

	public String getParameterValue(String key);

    /**
     * Unlike getParameterValue, this declares NonExistentParameterException.
     */
    public IParameter getParameter(String key)
	    throws NonExistentParameterException;

    public void putParameter(String key, String value)
    	throws NonExistentParameterException, ConfigurationException;
	
	public void putParameter(IParameter parameter)
    		throws ConfigurationException;
	
	public IParameterCategory getCategoryForParameter(String key);
	
	/**
	 * Takes the listener interface's Class and returns the count for that kind of listener.
	 */
	public int getListenerCount(Class listenerInterface);

	public void updateParameterCategory(IParameterCategory category)
			throws ConfigDAOException;
	
	/**
	 * Takes the parent first, the reverse of IConfigDAO.insertParameterCategory, which takes the
	 * category first.
	 */
	public void insertParameterCategory(IParameterCategory parent,
			IParameterCategory category)
			throws ConfigDAOException;
}
