/*
 * Keeps one scriptlet registry per runtime context, filled at creation from the configuration
 * elements declared for the scriptlet extension point. Each element supplies an ID, an optional
 * class name that defaults to the ID, and the class loader of the plugin that declares it.
 */
package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RuntimeScriptletRegistry extends Registry {
   private static Map REGISTRIES = Collections.synchronizedMap(new HashMap());
   /** The plugin runtime */
   private IRuntimeContext runtime;

   /**
   * Returns scriptlets registered in the registry, configured through extensions
   * registered in the given plugin context.
   */
   public static RuntimeScriptletRegistry getRegistry(IRuntimeContext runtime) {
      // Registries are keyed by the context object, so repeated calls with the same context return
      // the same registry, and its extensions are not read again.
      RuntimeScriptletRegistry result = (RuntimeScriptletRegistry)REGISTRIES.get(runtime);
      if (result == null) {
         result = new RuntimeScriptletRegistry(runtime);
         REGISTRIES.put(runtime, result);
      }
      return result;
   }

   private RuntimeScriptletRegistry(IRuntimeContext runtime) {
      this.runtime = runtime;
      init();
   }

   private void init() {
      IPluginRegistry pluginRegistry = runtime.getPluginRegistry();

      IConfigurationElement[] classes =
         pluginRegistry.getConfigurationElementsFor(IScriptlet.SCRIPTLET_EXTENSION_POINT_ID);
      for (int i = 0; i < classes.length; i++) {
         String id = classes[i].getAttribute(IScriptlet.ID_NAME_ATTRIBUTE);
         String className = classes[i].getAttribute(IScriptlet.CLASS_NAME_ATTRIBUTE);
         if (className == null || className.length() == 0)
            className = id;
         ClassLoader classLoader = classes[i].getDeclaringExtension().getDeclaringPluginDescriptor().
            getPluginClassLoader();
         // An ID already bound to a different class name is skipped, so the first declaration wins
         // and the remaining elements still load.
         try {
            super.registerScriptlet(id, className, classLoader);
         }
         catch (Exception e) {
         }
      }

   }
}
