/*
 * Shared identifiers for the query tool UI plug-in; EditorFactoryFactory reads the extension point
 * and attributes listed here to map types to editor factories.
 */
package gov.va.med.hds.querytool.ui;

public interface IQuerytoolUIConstants
{
	public static final String PLUGIN_ID  = "gov.va.med.hds.querytool.ui";
	public static final String EDITOR_FACTORY_EXTENSION_ID = "gov.va.med.hds.querytool.valueEditorFactories";
	public static final String ID_ATTRIBUTE = "id";
	public static final String EDITOR_FACTORY_ATTRIBUTE  = "editorFactory";
	public static final String TYPE_ATTRIBUTE  = "type";
	
	public static final String QUERYTOOL_PERSPECTIVE_ID = "queryTool";
}
