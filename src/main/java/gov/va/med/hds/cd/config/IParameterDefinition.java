package gov.va.med.hds.cd.config;

import java.util.List;

/**
 * 
 * gov.va.med.hds.cd.config.IParameterDefinition.java
 *
 */
public interface IParameterDefinition {

	/**
	 * Returns the parameter description.
	 * 
	 * @return the parameter description.
	 */
	public String getDescription();

	/**
	 * Returns the display text.
	 * 
	 * @return the display text.
	 */
	public String getDisplayText();

	/**
	 * Returns the list of entity attributes for the
     * parameter definition.
	 * 
	 * @return the list of entity attributes.
	 */
	public List getEntities();

	/**
	 * Returns the parameter definition full name.
	 * 
	 * @return the full name.
	 */
	public String getFullName();
	
	/**
	 * Returns the parameter definition's id.
	 * @return the id.
	 */
	public long getId();

	/**
	 * Returns the instance value domain. 
	 * 
	 * @return the instance value domain.
	 */
	public String getInstanceDomain();

	/**
	 *  Returns the instance help.
	 * 
	 * @return the instance help.
	 */
	public String getInstanceHelp();

	/**
	 * Returns the instance screen code.
	 * 
	 * @return the instance screen code.
	 */
	public String getInstanceScreenCode();

	/**
	 * Returns the instance term.
	 * 
	 * @return the instance term.
	 */
	public String getInstanceTerm();

	/**
	 * Returns the instance data type.
	 * 
	 * @return the instance data type.
	 */
	public String getInstanceType();

	/**
	 * Returns the instance validation code
	 * 
	 * @return the instance validation code.
	 */
	public String getInstanceValidationCode();

	/**
     * Returns the multiple instance flag.
	 * 
	 * @return boolean The flag indicating the parameter definition
     * has multiple instances.
	 */
	public boolean isMultiValued();

	/**
	 * Returns the prohibit editing flag.
	 * 
	 * @return boolean The flag indicating the parameter definition
     * prohibits editing.
	 */
	public boolean isProhibitEditing();

	/**
	 * Returns the value domain.
	 * 
	 * @return String The value domain.
	 */
	public String getValueDomain();

	/**
	 * Returns the value help.
	 * 
	 * @return String The value help.
	 */
	public String getValueHelp();

	/**
	 * Returns the value screen code.
	 * 
	 * @return String The value screen code.
	 */
	public String getValueScreenCode();

	/**
	 * Returns the value term.
	 * 
	 * @return String The value term.
	 */
	public String getValueTerm();

	/**
	 * Returns the value type.
	 * 
	 * @return String The value type.
	 */
	public String getValueType();

	/**
	 * Returns the value validation code.
	 * 
	 * @return String The value validation code.
	 */
	public String getValueValidationCode();

	/**
	 * Sets the description for the parameter definition.
	 * 
	 * @param description The parameter description.
	 */
	public void setDescription(String description);

	/**
	 * Sets the display text for the parameter definition.
	 * 
	 * @param displayText The display text.
	 */
	public void setDisplayText(String displayText);

	/**
	 * Sets the list of entity attributes for the parameter definition.
	 * 
	 * @param entities The parameter definition's entity attribute collection.
	 */
	public void setEntities(List entities);
	
	/**
	 * Adds an entity attribute to the parameter definition.
	 * 
	 * @param entity An entity attribute.
	 */
	public void addEntity(IEntity entity);

    /**
     * Removes an entity attribute to the parameter definition by index.
     * 
     * @param index The index.
     */
    public void removeEntity(int index);
    
    /**
     * Removes an entity attribute to the parameter definition.
     * 
     * @param entity An entity attribute.
     */
    public void removeEntity(IEntity entity);

	/**
	 * Sets the full name for the parameter definition.
	 * 
	 * @param fullName The parameter's fully-qualified name.
	 */
	public void setFullName(String fullName);
	
	/**
	 * Sets the id for the parameter definition.
	 * 
	 * @param id The parameter's id.
	 */
	public void setId(long id);

	/**
	 * Sets the instance domain.
	 * 
	 * @param instanceDomain The instance domain.
	 */
	public void setInstanceDomain(String instanceDomain);

	/**
	 * Sets the instance help.
	 * 
	 * @param instanceHelp The instance help.
	 */
	public void setInstanceHelp(String instanceHelp);

	/**
	 * Sets the instance screen code.
	 * 
	 * @param instanceScreenCode The instance screen code.
	 */
	public void setInstanceScreenCode(String instanceScreenCode);

	/**
	 * Sets the instance term.
	 * 
	 * @param instanceTerm The instance term.
	 */
	public void setInstanceTerm(String instanceTerm);

	/**
	 * Sets the instance data type.
	 * 
	 * @param instanceType The instance data type.
	 */
	public void setInstanceType(String instanceType);

	/**
	 * Sets the instance validation code.
	 *  
	 * @param instanceValidationCode The instance validation code.
	 */
	public void setInstanceValidationCode(String instanceValidationCode);

	/**
	 * Set the flag indicating whether the parameter definition has 
     *  multiple instances.
	 * 
	 * @param multiValued The flag indicating multiple instances.
	 */
	public void setMultiValued(boolean multiValued);

	/**
	 * Sets the flag indicating whether the parameter definition 
     *  supports editing.
	 * 
	 * @param prohibitEditing The flag indicating whether editing
     * is supported.
	 */
	public void setProhibitEditing(boolean prohibitEditing);

	/**
	 * Sets the value domain for the parameter definition.
	 * 
	 * @param valueDomain The value domain.
	 */
	public void setValueDomain(String valueDomain);

	/**
	 * Sets the value help for the parameter definition.
	 * 
	 * @param valueHelp The value help.
	 */
	public void setValueHelp(String valueHelp);
	
	/**
	 * Sets the value screen code for the parameter definition.
	 * 
	 * @param valueScreenCode The value screen code.
	 */
	public void setValueScreenCode(String valueScreenCode);
	
	/**
	 * Sets the value term for the parameter definition.
	 * 
	 * @param valueTerm The value term.
	 */
	public void setValueTerm(String valueTerm);
	
	/**
	 * Sets the value type for the parameter definition.
	 * 
	 * @param valueType The value type.
	 */
	public void setValueType(String valueType);

	/**
	 * Sets the value validation code for the parameter definition.
	 * 
	 * @param valueValidationCode The value validation code.
	 */	
	public void setValueValidationCode(String valueValidationCode);
    
    /**
     * Has no matching setter in this interface.
     */
    public List getKeyWords();
    
}
