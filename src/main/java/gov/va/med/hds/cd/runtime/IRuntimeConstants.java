/*
 * Identity of the runtime plugin and the ids of the two extension points it declares, along with
 * the element and attribute names read from plugin configuration.
 */
package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.boot.IPluginConstants;

public interface IRuntimeConstants extends IPluginConstants {
    
    String PLUGIN_ID    = "gov.va.med.hds.cd.runtime";
    /**
     * Interface fields are implicitly static, so this Version object is built once, when the
     * interface is initialized.
     */
    Version VERSION     = new Version("1.0");
    String PROVIDER_NAME = "CPRS ReEngineering";
    
    String MAIN_PLUGIN_EXTENSION_POINT_ID = "mainPlugin";
    String MAIN_PLUGIN_EXTENSION_POINT_NAME = "Main Plugin";
    /**
     * Joins PLUGIN_ID and the simple id with a dot, giving "gov.va.med.hds.cd.runtime.mainPlugin".
     */
    String UNIQUE_MAIN_PLUGIN_EXTENSION_POINT_ID = PLUGIN_ID + '.' + MAIN_PLUGIN_EXTENSION_POINT_ID;

    String HANDLER_PLUGIN_EXTENSION_POINT_ID = "urlHandlers";
    String HANDLER_PLUGIN_EXTENSION_POINT_NAME = "URL Stream Handler";
    /**
     * Built the same way, giving "gov.va.med.hds.cd.runtime.urlHandlers".
     */
    String UNIQUE_HANDLER_PLUGIN_EXTENSION_POINT_ID = PLUGIN_ID + '.' + HANDLER_PLUGIN_EXTENSION_POINT_ID;

    String LIBRARY_ELEMENT = "library";
    String PROVIDER_ATTRIBUTE = "provider-name";
    String SCHEMA_ATTRIBUTE = "schema";
}
