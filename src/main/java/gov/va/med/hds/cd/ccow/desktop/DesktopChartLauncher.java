/*
 * Builds chart launchers from the extensions registered under the chartLauncher extension point.
 * Each extension is instantiated through its className attribute, and the resulting array goes to
 * the inherited addLaunchers. An extension that fails is logged and skipped, so the others still
 * load. DesktopContextModule calls init once the runtime is known.
 */
package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.IChartLauncher;
import gov.va.med.hds.cd.ccow.internal.ChartLauncher;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import java.util.LinkedList;

class DesktopChartLauncher extends ChartLauncher
{
   static void init(IRuntimeContext runtime)
   {
      // A null runtime registers nothing; DesktopContextModule depends on this when it calls init
      // before startup.
      if (runtime == null) return;
      IPluginRegistry pluginRegistry = runtime.getPluginRegistry();
      IConfigurationElement[] extensions
         = pluginRegistry.getConfigurationElementsFor(
              "gov.va.med.hds.cd.ccow.chartLauncher"
           );
      ILogger log = runtime.getLogger(DesktopChartLauncher.class);
      LinkedList launchers = new LinkedList();
      for (int i=0; i < extensions.length; i++)
      {
         try
         {
            launchers.add(
               (IChartLauncher)extensions[i].createExecutableExtension("className")
            );
         }
         catch(Throwable t)
         {
            // Throwable is caught, so class-loading errors and cast failures are also logged and
            // skipped instead of stopping the loop.
            String className = extensions[i].getAttribute("className");
            log.error("Could not create chart launcher class " + className);
         }
      }
      // The array holds only the extensions that were created, in registry order.
      IChartLauncher[] result = new IChartLauncher[launchers.size()];
      result = (IChartLauncher[])launchers.toArray(result);
      addLaunchers(result);
   }
}
