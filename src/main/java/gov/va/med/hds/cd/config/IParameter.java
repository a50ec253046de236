package gov.va.med.hds.cd.config;

/**
 * gov.va.med.hds.cd.config.IParameter.java
 *
 */
public interface IParameter {

	/**
     * Returns the M global reference for the parameter.
	 * 
	 * @return the M global reference for the parameter
	 */
	public String getKey();

    /**
     * Returns the display name of the parameter.
     * 
     * @return the display name of the parameter.
     */
    public String getName();
    
    /**
     * Returns the id of the associated parameter definition.
     * 
     * @return The parameter definition id.
     */
    public long getId();
    
    /**
     * Returns the parameter's value.
     * 
     * @return the parameter value
     */
    public String getValue();

    /**
     * Returns the parameter's full name.
     * 
     * @return the parameter full name
     */
    public String getFullName();
    
    /**
     * Returns the parameter association entity name.
     * 
     * @return the parameter association entity name
     */
    public String getEntity();
    
    /**
	 * Sets the M global reference for the parameter.
	 */
	public void setKey(String key);

    /**
     * Sets the display name for the parameter.
     * 
     * @param name The parameter name.
     */
    public void setName(String name);
    
    /**
     * Sets the id of the associated parameter definition.
     */
    public void setId(long id);

    /**
     * Sets the parameter's association entity.
     * 
     * @param entity The entity to which the parameter is associated.
     */
    public void setEntity(String entity);
    
    /**
     * Returns the parameter's instance value.
     * 
     * @return The instance value.
     */
    public String getInstance();
    
	/**
	 * Sets the parameter value. 
	 * 
	 * @param value The parameter value.
	 */
	public void setValue(String value);

	/**
	 * Sets the parameter full name.
	 * 
	 * @param fullName The parameter full name.
	 */
	public void setFullName(String fullName);
    
    /**
     * Sets the instance value for the parameter.
     * 
     * @param instance The instance value of the parameter.
     */
    public void setInstance(String instance);
    
    /**
     * Returns if the value supports multiple instances.
     * 
     * @return true if the parameter supports multiple instances
     */
    public boolean isMultiValued();
    
    /**
     * Returns if the value supports word processing.
     * 
     * @return true if the parameter supports word processing
     */
    public boolean isWordProcessing();
    
    /**
     * Sets the multi-valued support for the parameter.
     * 
     * @param multiValued Flag indicated support for multi-valued
     * instances.
     */
    public void setMultiValued(boolean multiValued);
    
    /**
     * Sets the word processing support for the parameter.
     * 
     * @param wordProcessing Flag indicated support for 
     * word processing.
     */
    public void setWordProcessing(boolean wordProcessing);
    
    /**
     * Returns the default value for the parameter.
     * 
     * @return String The default value.
     */
    public String getDefaultValue();
    
    /**
     * Sets the default value for the parameter.
     * 
     * @param defaultValue The default value of the parameter.
     */
    public void setDefaultValue(String defaultValue);
    
    /**
     * Returns the initial value for the parameter.
     * 
     * @return String The initial value of the parameter.
     */
    public String getInitialValue();

    /**
     * Sets the initial value for the parameter.
     * 
     * @param initialValue The initial value of the parameter.
     */
    public void setInitialValue(String initialValue);
    
    /**
     * Returns the entity/IEN string.
     * 
     * @return The external entity name/IEN.
     */
    public String getExtEntity();
    
    /**
     * Sets the entity/IEN string.
     * 
     * @param extEntity The external entity name/IEN.
     */
    public void setExtEntity(String extEntity);
    
    /**
     * Persists the parameter.
     * 
     * @throws ConfigurationException
     */
    public void persist() throws ConfigurationException;
    
    /**
     * Returns the parameter category.
     * 
     * @return The category.
     */
    public IParameterCategory getCategory();
    
    /**
     * Sets the parameter category.
     * 
     * @param category The category.
     */
    public void setCategory(IParameterCategory category);
    
}
