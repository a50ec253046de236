/*
 * Starts an external chart program pointed at the M server. setInitializationData reads the server
 * name and port from the M plug-in, lets a chartApplication setting override the port, and
 * collects the readable executables listed in the settings. launchChart must come after
 * initialization, because it depends on all three fields being set. It tries the executables in
 * their listed order and stops at the first one that starts.
 */
package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.IChartLauncher;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

public class DefaultChartLauncher
   implements IChartLauncher, IExecutableExtension
{
   public static final String SETTINGS_ROOT_ELEMENT_NAME = "chartApplication";
   public static final String SETTINGS_PORT_ELEMENT_NAME = "port";
   public static final String SETTINGS_EXE_PATH_ELEMENT_NAME = "exePath";

   private IRuntimeContext runtime;
   /**
    * Stays null when initialization stops early for lack of a server name, which makes launchChart
    * return false.
    */
   private File[] executables;
   private String serverName = null;
   /**
    * -1 means no port is known; launchChart will not launch in that case.
    */
   private int port = -1;

   public void setInitializationData(
      IRuntimeContext runtime, IConfigurationElement config,
      String propertyName, Object data
   ) throws Exception
   {
      this.runtime = runtime;
      try {
         IMumpsFactory mPlugin
            = (IMumpsFactory)runtime.getPluginInstance(
                 "gov.va.med.hds.cd.m");
         serverName = mPlugin.getServerName();
         port = mPlugin.getServerPort();
      }
      catch (PluginStartupException e) {
         // A missing or failing M plug-in leaves serverName null, which ends initialization before
         // any executables are gathered.
         serverName = null;
      }
      catch (PluginNotFoundException e) {
         serverName = null;
      }
      if (serverName == null) return;
      LinkedList executablePaths = new LinkedList();
      IConfigurationElement[] settings = runtime.getSettings();
      for (int i=0; i < settings.length; i++)
      {
         // Every chartApplication element is parsed. Paths accumulate in order, and each later
         // port element overwrites the one before.
         if (settings[i].getName().equals(SETTINGS_ROOT_ELEMENT_NAME))
         {
            parseSetting(settings[i], executablePaths);
         }
      }
      executables = new File[executablePaths.size()];
      executables = (File[])executablePaths.toArray(executables);
   }

   private void parseSetting(
      IConfigurationElement rootElem, LinkedList executablePaths
   )
   {
      parsePortSetting(rootElem);
      parsePathSettings(rootElem, executablePaths);
   }

   private void parsePathSettings(
      IConfigurationElement rootElem, LinkedList executablePaths
   )
   {
      IConfigurationElement[] exes
         = rootElem.getChildren(SETTINGS_EXE_PATH_ELEMENT_NAME);
      for (int i=0; i < exes.length; i++)
      {
         File f = new File(exes[i].getValue());
         // Paths are checked when the settings are read, not at launch time; a path that is
         // missing or unreadable is simply dropped.
         if (f.exists() && f.canRead())
         {
            executablePaths.add(f);
         }
      }
      return;
   }

   private void parsePortSetting(IConfigurationElement rootElem)
   {
      IConfigurationElement[] ports
         = rootElem.getChildren(SETTINGS_PORT_ELEMENT_NAME);
      // With no port child, the port from the M plug-in is kept.
      if (ports.length == 0) return;
      try {
         // Only the first port child counts. A non-numeric value such as "abc" is ignored and the
         // previous port is kept.
         port = Integer.parseInt(ports[0].getValue());
      }
      catch (NumberFormatException nfe) {}
      return;
   }

   public boolean launchChart()
   {
      if (serverName == null
         || port == -1
         || executables == null)
      {
         return false;
      }
      Runtime r = Runtime.getRuntime();
      for (int i=0; i < executables.length; i++)
      {
         try
         {
            File exe = executables[i];
            File dir = exe.getParentFile();
            // For server "srv" and port 9200, the arguments are the exe path, "s=srv", "p=9200"
            // and "ccow=force".
            String[] cmdLine = new String[] {
               exe.getPath(),
               "s=" + serverName,
               "p=" + port,
               "ccow=force"
            };
            // A null environment makes the child inherit this process's environment. The working
            // directory is the folder that holds the executable.
            Process p = r.exec(cmdLine, null, dir);
            try {
               // The launcher never reads or writes the child's streams, so it closes them right
               // away.
               p.getOutputStream().close();
               p.getInputStream().close();
               p.getErrorStream().close();
            }
            catch (IOException ioe) { /* The chart has started; nothing to retry */ }
            return true;
         }
         catch (Exception e) { /* Failed. Try the next executable */ }
      }
      // Reached when every executable fails or none was configured.
      return false;
   }
}
