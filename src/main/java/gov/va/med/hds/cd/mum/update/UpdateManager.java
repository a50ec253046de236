/*
 * Runs one plugin update pass at startup. init builds a fresh config reader, plugin locator and
 * updater and empties the two shared ListMaps. queryPlugins then fills target with the specs from
 * the configuration file and current with the plugins installed under destFile.
 * verifyCorrectStartup stops the launch if the installed startup plugin differs from its spec.
 * updatePlugins then installs whatever differs, and the reader's settings are handed to the
 * startup info. Each step depends on state set by the one before, so the order in update must stay
 * as it is.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.UpdateAuthorizationFailureException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Implements IUpdateManager.
 */
public class UpdateManager implements IUpdateManager, IUpdateConstants, IBootConstants {
/**
  private variables
*/
  private IConfigReader reader;
  private IPluginLocator locator;
  private IPluginUpdater updater;
  private ListMap       current;
  private ListMap       target;
  private URL           rootURL;
  private File          destFile;
  
  private URL           configFileURL;
  
/**
  protected constructor to force use of the pattern and not allow indpendent creation.
*/
  protected UpdateManager() {
  }

/**
  Interface Method Implementation
  @see IUpdateManager#update
*/
  public void update(IStartupInfo info)
    throws  FileNotFoundException,
            InvalidPluginDirectoryException, 
            UpdateException, 
            InvalidConfigurationException,
            UpdateAuthorizationFailureException
  {
    // init has to run first because it creates reader, locator and updater, which every later step
    // dereferences.
    init();
    queryPlugins(info);
    // This check runs after both maps are filled but before anything is downloaded, so a
    // mismatched startup plugin stops the launch with nothing changed.
    verifyCorrectStartup(info);
    updatePlugins(info);
    info.setSettings(reader.getSettings());
  }

  private void verifyCorrectStartup(IStartupInfo info) 
    throws InvalidConfigurationException,
           UpdateAuthorizationFailureException
  {
    // check that the current spec matches what we're about to start
    // if it doesn't, then we assume failure of the last update and attempt
    // one more update.
    if (!currentMatchesNeededStartup()) {
      // Before aborting, an empty force.update file is created in the startup directory; if it
      // cannot be written, the failure is raised as an authorization failure instead.
      File file = new File(info.getStartupDirectory(), "force.update");
      try {
        file.createNewFile();
      } catch (IOException e) {
        throw new UpdateAuthorizationFailureException(IMUMConstants.WRITE_FAILURE_ERROR, e);
      } 
      if (info.getSplashScreen() != null) {
        // The splash screen is closed before the modal error dialog is shown.
        info.getSplashScreen().close();
      }
      JOptionPane.
        showMessageDialog(null, 
          "System updates require you to restart the HealtheVet Application", 
          "Internal Error", 
          JOptionPane.ERROR_MESSAGE);
      throw new SilentAbortException();
    }
  }
  
  /**
   * Finds the installed plugin with the startup spec's ID and directory. It matches only when the
   * file counts are equal and every installed file has a spec file with the same name, CRC and
   * size. Example: with two files each, if the first matches but the second's name is not in the
   * spec, the result is false.
   */
  private boolean currentMatchesNeededStartup() 
    throws InvalidConfigurationException
  {
    boolean result = false;
    boolean found  = false;
    IExistingPlugin c = null;
    IPluginSpec need = getStartupSpec();
    List equalSpecs = current.get(need.getID());
    for (int i = 0; i < equalSpecs.size(); i++) {
      c = (IExistingPlugin) equalSpecs.get(i);
      if (!c.getDirectory().equals(need.getDirectory())) {
        continue;
      } else {
        result = (c.getFileCount() == need.getFileCount());
        if (result) {
          for (int j = 0; j < c.getFileCount(); j++) {
            // The result is reset for each installed file, so a file with no same-named spec entry
            // leaves it false and ends the outer loop.
            result = false;
            ExistingFileEntry cFile = c.getFile(j);
            for (int k = 0; k < need.getFileCount(); k++) {
              SpecFileEntry nFile = need.getFile(k);
              if (!cFile.getFile().getName().equals(nFile.getFileName())) {
                continue;
              } else {
                result = (cFile.getCRC() == nFile.getCRC());
                if (result) {
                  // crc matched, so check size
                  result = cFile.getSize() == nFile.getSize();
                }
                break;
              }
            }
            if (!result) {
              break;
            } 
          }
        }
        // found only means a plugin with the same directory exists; differing files give false,
        // not an exception.
        found = true;
        break;
      }
    }
    if (!found) {
      throw new InvalidConfigurationException(
        "Unexpected Startup Failure - directory: " + need.getDirectory().toString()
        + " - version: " + need.getVersion().toString());
    }
    return result;
  }
  
  public URL getConfigFileURL(IStartupInfo info)
    throws InvalidConfigurationException 
  {
    // The URL is computed once and cached, so later calls return it even with different info until
    // resetConfigURL clears it.
    if (configFileURL == null) {
      String file = getConfigFileName(info);
      try {
        configFileURL = MUMUtils.newURL(file);
      } catch (MalformedURLException e) {
        throw new InvalidConfigurationException("Invalid Configuration File Specified", e);
      }
    }
    return configFileURL;    
  }
  
  private String getConfigFileName(IStartupInfo info) 
    throws InvalidConfigurationException
  {
    // This is the first argument that does not start with "-". For args {"-debug", "cfg.xml"} it
    // is "cfg.xml".
    String retval = getConfigFromArgs(info);
    if (retval == null) {
      throw new InvalidConfigurationException("No Configuration File Specified");
    }    
    return retval;
  }
  
  public ListMap getSpecs() {
    return target;
  }
  
  public ListMap getCurrentPlugins() {
    return current;
  }
  
  public IPluginSpec getStartupSpec() {
    return reader.getStartupPlugin();
  }
/**
  methods used within the update process.
*/
  private void queryPlugins(IStartupInfo info) 
    throws  InvalidConfigurationException, 
            FileNotFoundException, 
            InvalidPluginDirectoryException 
  {
    URL url = getConfigFileURL(info);
    assignRootURL(url);
    assignDestFile(info);
    // readConfiguration fills target, which findRequiredPlugins and updatePlugins then read.
    reader.readConfiguration(url, target);
    updateSplash(info, reader);
    // Dependencies are resolved only after the whole configuration is loaded, so a spec can refer
    // to one listed later.
    findRequiredPlugins(target);
    // Installed plugins are scanned from the local plugins directory set by assignDestFile.
    locator.locatePlugins(destFile, current);
  }

  private void updateSplash(IStartupInfo info, IConfigReader reader) {
    if (info.getSplashScreen() != null 
     && info.getSplashScreen() instanceof IStatusNotifier) 
    {
      String version = null;
      // The version shown comes from the root element's "desktop" child's "version" attribute.
      // Negative IDs mean the node is absent, and the text then falls back to "Unknown".
      int root = reader.getSettings().data().getRootID();
      if (root >= 0) {
        int desk = reader.getSettings().data().findChildID(root, "desktop");
        if (desk >= 0) {
          version = reader.getSettings().data().getAttribute(desk, "version");
        }
      }
      if (version == null) {
        version = "Unknown";
      }
      ((IStatusNotifier) info.getSplashScreen()).setVersion("Version: " + version);
    }
  }

/**
  this method will assign in each plugin spec specified in the config
  all referenced plugin specs which it depends on. If any of the dependent
  plugins are missing, then the update will fail.
*/
  public void findRequiredPlugins(ListMap target) 
    throws InvalidConfigurationException
  {
    for (int i = 0; i < target.size(); i++) {
      IPluginSpec spec = (IPluginSpec) target.get(i);
      List keys = spec.requiredPlugins().getKeys();
      for (int j = 0; j < keys.size(); j++) {
        String key = (String) keys.get(j);
        // Each key is a required plugin's directory name, and the ID is the text before its first
        // underscore. For "core_1.2" it looks up ID "core" and needs a spec whose directory is
        // exactly "core_1.2". A key with no underscore makes substring throw
        // StringIndexOutOfBoundsException.
        String id = key.substring(0, key.indexOf("_"));
        List plugins = target.get(id);
        if (plugins.size() < 1) {
          throw new InvalidConfigurationException("Prerequisite plugins not found in configuration");
        } else {
          boolean found = false;
          for (int k = 0; k < plugins.size(); k++) {
            IPluginSpec check = (IPluginSpec)plugins.get(k);
            if (key.equals(check.getDirectory())) {
              // The matching spec is stored under the key, so the dependency points at the actual
              // spec object in target.
              spec.requiredPlugins().update(key, check);
              found = true;
              break;
            }
          }
          if (!found) {
            throw new InvalidConfigurationException("Prerequisite plugins not found in configuration");
          }
        }
      }
    }
  }

  private String getConfigFromArgs(IStartupInfo info) {
    String x = null;
    if (info.getArgs() != null) {
      for (int i = 0; i < info.getArgs().length; i++) {
        if (!info.getArgs()[i].startsWith("-")) {
          return info.getArgs()[i];
        }
      }
    }
    return x;
  }
  
  private void assignRootURL(URL config) 
    throws InvalidConfigurationException 
  {
    // The plugins folder sits beside the config file. Any "!" entry suffix is dropped, then the
    // last path segment is cut off. For example, a URL ending in dist/config.xml becomes one
    // ending in dist/plugins/.
    StringBuffer url = new StringBuffer(config.toString());
    int idx = url.indexOf("!");
    if (idx >= 0) {
      url.setLength(idx);
    }
    idx = url.lastIndexOf("/");
    if (idx >= 0) {
      url.setLength(idx);
    }
    // The slash is added only when missing so the path never gets a doubled separator.
    if (url.charAt(url.length()-1) != '/') url.append('/');
    url.append("plugins");
    url.append('/');
    try {
      rootURL = MUMUtils.newURL(url.toString());
    } catch (MalformedURLException e) {
      throw new InvalidConfigurationException(e);
    }
  }
  
  private void assignDestFile(IStartupInfo info) {
    // destFile is the plugins directory under the local root directory, always ending in a
    // separator.
    StringBuffer buf = new StringBuffer(info.getRootDirectory().getPath());
    if (buf.charAt(buf.length()-1) != File.separatorChar) {
      buf.append(File.separatorChar);
    }
    buf.append("plugins");
    buf.append(File.separatorChar);
    destFile = new File(buf.toString());    
  }
  
  private void beginUpdate(IStartupInfo info, String message, long length) 
    throws UpdateException 
  {
    try {
      // An UnauthorizedUpdateException is shown as a fatal "Update Aborted" dialog and then turned
      // into a SilentAbortException.
      updater.beginUpdate(info.getRootDirectory(), message, getNotifier(info), length);
    } catch (UnauthorizedUpdateException e) {
      IUpdateNotifier notifier = UpdateManagerFactory.newUpdateNotifier();
      notifier.fatalErrorMessage(e.getMessage());
      throw new SilentAbortException(e);
    }
  }
  
  /**
   * Only files flagged for update count, so the total matches the bytes actually transferred and
   * is passed to beginUpdate as the progress length.
   */
  private long getSizeOfUpdate(IPluginSpec spec) {
    long size = 0;
    for (int i = 0; i < spec.getFileCount(); i++) {
      if (spec.getFile(i).getUpdate()) {
        size = size + (spec.getFile(i).getSize());
      }
    }
    return size;
  }
  
  /**
   * This returns null when there is no splash screen or it cannot report status.
   */
  private IStatusNotifier getNotifier(IStartupInfo info) {
    IStatusNotifier notifier = null;
    if (info.getSplashScreen() != null 
     && info.getSplashScreen() instanceof IStatusNotifier)
    {
      notifier = (IStatusNotifier) info.getSplashScreen();
    }
    return notifier;
  }
  
  private void updatePlugins(IStartupInfo info) 
    throws InvalidConfigurationException, 
           UpdateException, 
           UpdateAuthorizationFailureException
  {
    long size = 0;
    boolean needUpdate = false;
    ArrayList<IPluginSpec> updateList = new ArrayList<IPluginSpec>();
    List equalSpecs;
    IPluginSpec spec;
    IExistingPlugin plugin;
    for (int i = 0; i < target.size(); i++) {
      spec = (IPluginSpec) target.get(i);
      needUpdate = true;
      boolean found = false;
      equalSpecs = current.get(spec.getID());
      for (int j = 0; j < equalSpecs.size(); j++) {
        plugin = (IExistingPlugin) equalSpecs.get(j);
        // samePlugin picks the installed copy to compare against. assignNeededUpdates marks the
        // changed files, and the spec is skipped only when none are marked.
        if (spec.samePlugin(plugin)) {
          spec.assignNeededUpdates(plugin);
          needUpdate = spec.hasUpdates();
          found = true;
          break;
        }
      }
      if (!found) {
        // With no installed counterpart, needed updates are assigned against null and needUpdate
        // stays true, so the plugin is installed.
        spec.assignNeededUpdates(null);
      }
      
      if (needUpdate) {
        size = size + getSizeOfUpdate(spec);
        updateList.add(spec);
      }
    }
    // beginUpdate is called only when at least one spec needs work.
    if (updateList.size() > 0) {
      beginUpdate(info, "Updating Plug-ins...", size);
      int i = 0;
      try {
        for (i = 0; i < updateList.size(); i++) {
          updater.update(rootURL, destFile, (IPluginSpec) updateList.get(i));
        }
      } finally {
        // endUpdate sits in finally, so it runs even when a plugin update throws partway through
        // the list.
        updater.endUpdate(getNotifier(info));
      }
    }
  }
  
  public void resetConfigURL() {
    // The next getConfigFileURL call will read the arguments again.
    configFileURL = null;
  }
  
  /**
   * A new reader, locator and updater are created on every update call, while the two ListMaps are
   * reused.
   */
  private void init() {
    reader  = ConfigReaderFactory.newConfigReader();    
    locator = PluginClassFactory.newPluginLocator(true);
    updater = PluginClassFactory.newPluginUpdater();
    // DON'T create a new listmap, because there will be references floating around!
    // use clear and maintain the same instance...
    if (current == null) {
      current = new ListMap();
    } else {
      current.clear();
    }
    if (target == null) {
      target = new ListMap();
    }
    else {
      target.clear();
    }
  }
}
