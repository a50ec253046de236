/*
 * A context module running as a plug-in, set up with the application name and passcode from the
 * shared constants. startup only stores the runtime and descriptor. Chart launchers load lazily on
 * the first hyperlink browse, and context mappers come from contextMapper extensions. getCcowHref
 * builds a scriptlet link that carries the patient value as a DFN. Both lazy loading and
 * initContextMappers need startup to have stored runtimeContext first.
 */
package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.ICCowDesktopCoreConstants;
import gov.va.med.hds.cd.ccow.IContextMapper;
import gov.va.med.hds.cd.ccow.internal.ContextModule;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import java.awt.Component;
import java.util.LinkedList;

public class DesktopContextModule
   extends ContextModule
   implements IPlugin
{
   private IRuntimeContext runtimeContext;
   private IPluginDescriptor pluginDescriptor;
   /**
    * Becomes true only after init has run with a non-null runtime.
    */
   private boolean launchersLoaded = false;

   public DesktopContextModule()
   {
      super(ICCowDesktopCoreConstants.APP_NAME, ICCowDesktopCoreConstants.APP_PASSCODE);
   }

   public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
   {
      runtimeContext = runtime;
      pluginDescriptor = plugin;
   }

   @Override
   public String browseCCOWHyperlink(Object hyperlink, Component parent)
   {
      // Launchers are loaded from the registry once, before the first hyperlink is handled. Until
      // startup has run, runtimeContext is null and init registers nothing.
      if (!launchersLoaded) {
         DesktopChartLauncher.init(runtimeContext);
         // When runtimeContext is still null the flag stays false, so the next call tries loading
         // again.
         launchersLoaded = runtimeContext != null;
      }
      return super.browseCCOWHyperlink(hyperlink, parent);
   }

   protected void initContextMappers()
   {
      // A fresh list replaces any earlier mappers on each call.
      contextMappers = new LinkedList();
      // runtimeContext must already be set by startup, or this call throws.
      IPluginRegistry pluginRegistry = runtimeContext.getPluginRegistry();
      IConfigurationElement[] extensions
         = pluginRegistry.getConfigurationElementsFor(
              "gov.va.med.hds.cd.ccow.contextMapper"
           );
      ILogger log = runtimeContext.getLogger(DesktopContextModule.class);
      // A null extension array leaves the mapper list empty.
      if (extensions == null) return;
      for (int i = 0; i < extensions.length; i++)
      {
         try
         {
            IContextMapper m
               = (IContextMapper)
                     extensions[i].createExecutableExtension("className");
            contextMappers.add(m);
         }
         catch (Exception e)
         {
            // Only Exceptions are caught here, so a failing mapper is logged and skipped while
            // Errors still propagate.
            String className = extensions[i].getAttribute("className");
            log.error("Could not create context mapper class " + className);
         }
      }
   }

   public String getCcowHref(Object patient)
   {
     // The patient value is concatenated through its string form; for patient 123 the link ends
     // with DFN=123')".
     return "scriptlet:gov.va.med.hds.cd.ccow.ui.Hyperlink.openCCOWHyperlink('Patient.id.MRN.DFN=" + patient + "')";
   }

}
