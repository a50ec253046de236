package gov.va.med.hds.cd.config;

/**
 * All field editors must implement this interface.
 * 
 * @see gov.va.med.hds.cd.config.FieldEditor
 *
 */
public interface IFieldEditor {

    /**
     * Sets the category to which the editor is bound. This may be used
     * later to generate the list of changed preference fields for notification
     * to components which may need refreshing.  
     * 
     * @param category The category to which the field editor is bound.
     */
	public void setCategory(IParameterCategory category);
	
    /**
	 * Gets the category to which the field editor is bound.
	 * 
	 * @return category to which the field editor is bound.
	 */
	public IParameterCategory getCategory();
    
    /**
	 * Sets the parameter for the field editor.
	 * 
	 * @param parameter Tne parameter.
	 */
	public void setParameter(IParameter parameter);
	
	/**
	 * Gets the parameter for the field editor.
	 * 
	 * @return IParameter The parameter.
	 */
	public IParameter getParameter();

	/**
	 * Sets the field editor to display the default parameter value.
	 *
	 */
	public void loadDefault();
    
    /**
     * Sets the field editor to display the previous parameter value as
     * it was when the dialog was first opened.
     *
     */
    public void loadInitialValue();
	
	/**
	 * Saves the new parameter value.
	 * @throws ConfigurationException
	 */
	public void doApply() throws ConfigurationException;
	
}
