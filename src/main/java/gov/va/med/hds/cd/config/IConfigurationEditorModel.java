package gov.va.med.hds.cd.config;

/**
 * Interface definition for the configuration editor.
 */
public interface IConfigurationEditorModel {

    /**
     * Returns the reference to the parameter tree.
     * @return the IParameterTree reference.
     */
    public IParameterTree getParameterTree();

    /**
     * Returns the reference to the parameter definition data provider.
     * @return the IParameterDefinitionDataProvider reference.
     **/
    public IParameterDefinitionDataProvider getDataProvider();
}
