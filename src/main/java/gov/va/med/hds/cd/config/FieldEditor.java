package gov.va.med.hds.cd.config;

import gov.va.med.hds.util.mumps.StringUtil;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Abstract base class for field editors.
 */
public abstract class FieldEditor extends JPanel implements IFieldEditor {
    
    protected IPreferencePanel preferencePanel;
	protected JLabel label = new JLabel();
	protected JComponent field;	
	protected String errorText = "Invalid entry...";
	protected IParameterCategory parameterCategory;
	protected IParameter parameter;
    protected boolean dirty = false;
	
	/**
	 * Constructor.
	 * 
	 * @param field The JComponent field component for entry.
	 */
	public FieldEditor(JComponent field){
		// Subclasses pass the component they later cast and lay out.
		this.field = field;
	}
	
    /**
     * Sets the category.
     * 
     * @param category Tne category for the field.
     */
    public void setCategory(IParameterCategory category) {
        this.parameterCategory = category;
    }
    
    public IParameterCategory getCategory() {
        return parameterCategory;
    }
    
    /**
     * Sets the preference panel.
     * 
     * @param preferencePanel The preference panel.
     */
    public void setPreferencePanel(IPreferencePanel preferencePanel) {
        this.preferencePanel = preferencePanel;
    }
	
	/**
	 * Gets the field.
	 * 
	 * @return JComponent Field component.
	 */
	public JComponent getField() {
		return field;
	}
	
	/**
	 * Gets the label.
	 * 
	 * @return JLabel The label component.
	 */
	public JLabel getLabel() {
		return label;
	}
	
	/**
	 * Sets the field.
	 * 
	 * @param field The field component.
	 */
	public void setField(JComponent field) {
		// Only replaces the reference. A component already added to a panel stays there.
		this.field = field;
	}

	/**
	 * Sets the label.
	 * 
	 * @param label The label component.
	 */
	public void setLabel(JLabel label) {
		this.label = label;
	}

	/**
	 * Gets the parameter.
	 * 
	 * @return IParameter The parameter bean.
	 */
	public IParameter getParameter() {
		return this.parameter;
	}
	
	/**
	 * Sets the parameter.
	 * 
	 * @param parameter The parameter bean.
	 */
	public void setParameter(IParameter parameter) {
		this.parameter = parameter;
	}
	
    /**
     * Apply the changes to the database through the configurator interface.
     * 
     * @throws ConfigurationException
     */
    public abstract void doApply() throws ConfigurationException;	

	/**
	 * Sets the editor to contain the default value.
	 */
	public abstract void loadDefault();
	
	/**
	 * Shows the error message in the UI if the error message field is valid.
	 */
	protected void showErrorMessage(){
		// Without a preference panel, no error is shown.
		if (preferencePanel != null){
			preferencePanel.showErrorMessage(errorText);
		}
	}
	
	/**
	 * Hides the error message in the UI if the error message field is valid.
	 */
	protected void hideErrorMessage(){
		if (preferencePanel != null){
			preferencePanel.hideErrorMessage();
		}
	}
	
	/**
	 * Returns the dirty state.
	 * 
	 * @return boolean The dirty state.
	 */
	protected boolean isDirty() {
		// Package-visible so FieldEditorList can collect the dirty editors.
		return dirty;
	}
	
	/**
	 * Sets the dirty state.
	 * 
	 * @param isDirty The dirty state.
	 */
	public void setDirty(boolean isDirty) {
		// This runs for true and false alike. If piece 2 of piece 2 of the key, split first on '^'
		// and then on ';', is not "VA(200,", the whole second '^' piece is replaced by ";VA(200,".
		if (parameter != null){
			String pKey = parameter.getKey();
			if (!"VA(200,".equals(StringUtil.piece(StringUtil.piece(pKey, '^',2), ';',2))){
				pKey = StringUtil.setPiece(pKey, '^', 2, ";VA(200,");
			}
			parameter.setKey(pKey);
		}
		// The flag is set even when no parameter is bound.
		this.dirty = isDirty;
	}

	/**
	 * Sets the editor to contain the initial value.
	 */
	public abstract void loadInitialValue();

}
