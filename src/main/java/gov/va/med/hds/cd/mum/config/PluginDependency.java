package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IDependentPlugin;
import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.VersionMatch;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that represents a plugin dependency.
 */
public class PluginDependency {

  /**
   * Returns the shared PluginDependency instance for the given values,
   * creating it if it doesn't exist yet.
   *
   * @param id The ID of the plugin satsifying the dependency.  Can not be null
   * @param condition The version match condition
   * @param export true if the dependency is exported
   */
  public static PluginDependency getDependency(PluginID id, String condition, boolean export) {
    // The ID is required because it goes into the key and is compared in satisifiedBy().
    if (id == null) {throw new NullPointerException();}

    if (buffer == null) {buffer = new StringBuffer();}
    VersionMatch match = VersionMatch.getVersionMatch(condition);

    // construct the key
    buffer.setLength(0);
    // The key has the form id + ".*." + match + ".*." + "EXPORT" or "", so the same ID and
    // condition with a different export flag give two separate objects.
    buffer.append(id);
    buffer.append(delim);
    buffer.append(match.toString());
    buffer.append(delim);
    buffer.append(exportValue(export));
    String key = buffer.substring(0,buffer.length());

    // get the object if it exists
    PluginDependency dependency = (PluginDependency) map.get(key);

    // create a new entry if it doesn't exist yet
    if (dependency == null) {
      // Instances are interned in a static map that is never cleared, so every caller asking for
      // the same values shares one plugins list and one data value.
      dependency = new PluginDependency(id,match,export,key);
      map.put(key,dependency);
    }//end if dependency not found

    return dependency;
  }//end getDependency()

  private static String exportValue(boolean b) {return b ? "EXPORT":"";}

  private static Map map = new HashMap();
  private PluginID id;
  private VersionMatch condition;
  private SimpleList plugins;
  private boolean export;
  private String key;
  private static final String delim = ".*.";
  private static StringBuffer buffer;

  private Object data;

  /** Creates a new instance of PluginDependency */
  private PluginDependency(PluginID id, VersionMatch condition, boolean export, String key) {
    this.id        = id;
    this.condition = condition;
    this.export    = export;
    this.key       = key;
    plugins        = new SimpleList();
  }//end constructor

  /** Returns the dependent plugin ID */
  public PluginID getPluginID() {return id;}

  /** Returns the comparison (equal, less, less than or equal, etc) types */
  public VersionMatch getMatchCondition() {return condition;}

  /**
   * Returns true if the specified plugin ID satisfies the requirements for this dependency
   *
   * @param pluginID The plugin ID that is being tested to see if it satisfies this dependency
   * @return boolean value indicating if this plugin and version satisfies this dependency
   */
  public boolean satisifiedBy(PluginID pluginID) {
    // Only the ID part is compared for equality; the versions are then tested by the condition,
    // with the candidate's version first and the required version second.
    if (pluginID.getID().equals(id.getID())) {
      return condition.matches(pluginID.getVersion(),id.getVersion());
    }//end if plugin ID matches
    else {return false;}
  }//end satsifiedBy()

  /** Returns the list of plugins that satisfy this dependency */
  public SimpleList getPlugins() {return plugins;}

  /** Adds a plugin satisfiying this dependency to the list */
  public void addPlugin(IDependentPlugin plugin) {
    plugins.add(plugin);
  }//end addPlugin

  /** Method returns true if this dependency is to be exported to other plugins */
  public boolean export() {return export;}

  /** Returns the hashmap key for this plugin dependency */
  public String getKey() {return key;}

  public Object getData() {return data;}

  public void setData(Object val) {data = val;}

}//end class PluginDependency
