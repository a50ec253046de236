/*
 * Checks how ApplicationLauncher starts an application plugin. setUp builds three mock plugin
 * specs with manifests and class loaders, and names this class as one spec's application class. It
 * also fills a TestStartupInfo with arguments, a splash screen and settings. Because this class is
 * itself the IApplication, run records the arguments, config tree, plugin sources and splash it
 * receives in static fields, which the tests then inspect. The config tests compare the saved text
 * of the passed config tree against expected strings, one of them built from a template by
 * replacing placeholders.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Settings;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.loader.test.TestSharedClassLoader;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.update.ApplicationLauncher;
import gov.va.med.hds.cd.mum.update.IApplicationLauncher;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.utils.IIgnoreApplication;

import java.io.StringWriter;
import java.net.URL;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * Test case for ApplicationLauncher.
 */
public class ApplicationLauncherTest extends TestCase implements IApplication,
    IIgnoreApplication, IMUMTestConstants, IUpdateConstants
{
  /**
   * Static so that values recorded by run are visible to the test method whichever instance of
   * this class receives the call; setUp clears them because they would otherwise carry over from
   * one test to the next.
   */
  private static String[] passedArgs;
  private static ITreeData passedConfigXML;
  private static ISplashScreen passedSplash;
  private static IPluginSource[] passedPlugins;

  private ListMap specs;
  private TestStartupInfo info;
  private String[] args;
  private IApplicationLauncher launcher;
  private MockPluginSpec startupSpec;
  private MockPluginSpec appSpec;
  private MockPluginSpec otherSpec;
  private TestUtils utils;
  
  /**
   * Test launching an ApplicationLauncher.run.
   */
  public void testLaunch() throws Throwable
  {
    assertNull(passedArgs);
    assertNull(passedPlugins);
    assertNull(passedSplash);
    // No config URL is given, so only the arguments, plugin sources and splash are checked here.
    launcher.launchApplication(null, specs, info, startupSpec);
    assertEquals(args, passedArgs);
    assertNotNull(passedPlugins);
    // The plugin sources come back in the order the specs were added in setUp: startup,
    // application, other. Each keeps its spec's class loader and the manifest assigned to it.
    assertEquals(3, passedPlugins.length);
    assertEquals(startupSpec.getClassLoader(), passedPlugins[0].getClassLoader());
    assertEquals("one.two.three.four.five", passedPlugins[0].getManifest()
        .getAttribute(passedPlugins[0].getManifest().getRootID(), "id"));
    assertNotNull(passedSplash);
    assertEquals(appSpec.getClassLoader(), passedPlugins[1].getClassLoader());
    assertEquals("gov.va.med.hds.cd.mum.testing.some.plugin", passedPlugins[1].getManifest()
        .getAttribute(passedPlugins[1].getManifest().getRootID(), "id"));
    assertEquals(otherSpec.getClassLoader(), passedPlugins[2].getClassLoader());
    assertEquals("my.plugin", passedPlugins[2].getManifest().getAttribute(
        passedPlugins[2].getManifest().getRootID(), "id"));
  }
  
  /**
   * Test incorporating a sent configXML.
   */
  public void testConfigXML() throws Throwable
  {
    launcher.launchApplication(utils.getConfigURL(TestUtils.CONFIG1), specs, info, startupSpec);
    // The settings are still empty from setUp here, so CONFIG1 alone yields a settings root with
    // no children or attributes.
    assertEmptySettings(passedConfigXML);
    ILoadableTreeData xml = TreeDataFactory.newSimpleXMLTreeData();
    URL url = utils.getConfigURL(TestUtils.CONFIG2);
    xml.load(url);
    // CONFIG2 is loaded into the startup settings as well as passed by URL, and together they give
    // the merged output in mergedXML.
    info.setSettings(new Settings(xml));
    launcher.launchApplication(url, specs, info, startupSpec);
    StringWriter writer = new StringWriter();
    ((ISavableTreeData) passedConfigXML).save(writer);
    String result = writer.toString();
    assertEquals(result, mergedXML, result);
  }
  
  public void testJUnitNotFound() throws Throwable
  {
    try
    {
      // An argument named test asks for a JUnit run; with no JUnit plugin among the specs, the
      // launcher is expected to refuse with this message.
      info.setArgs(new String[]{"-test=whatever"});
      launcher.launchApplication(utils.getConfigURL(TestUtils.CONFIG1), specs, info, startupSpec);
    }
    catch (IllegalArgumentException iae)
    {
      assertEquals("The JUnit plugin was not found.", iae.getMessage());
    }
  }
  
  public void testCommandLineParamMapping() throws Throwable
  {
    assertCommandLineParameters(null, null);
    String[] args = new String[9];
    String[] values = new String[9];
    Arrays.fill(args, null);
    Arrays.fill(values, null);
    assertCommandLineParameters(args, values);
    // The name matches the clparam five regardless of case, and five is declared on both node5 and
    // test3, so one argument fills values[5] and values[7].
    args[0] = "-FiVe=12345";
    values[5] = values[7] = "12345";
    assertCommandLineParameters(args, values);
    // The test node lists testing, t and TST as its names; -T matches t without regard to case,
    // while the value keeps its own case.
    args[1] = "-T=teSTing";
    values[0] = "teSTing";
    assertCommandLineParameters(args, values);
    args[1] = "-t=testing one more timE";
    values[0] = "testing one more timE";
    assertCommandLineParameters(args, values);
    args[1] = "-testing=testing again";
    values[0] = "testing again";
    args[2] = "-node2=whatever";
    values[2] = "whatever";
    assertCommandLineParameters(args, values);
    args[3] = "-harry=monkey";
    values[6] = "monkey";
    assertCommandLineParameters(args, values);
    // An empty value after = sets the grandchild text to an empty string instead of leaving the
    // default george.
    args[4] = "-fred=";
    values[3] = "";
    assertCommandLineParameters(args, values);
    // node1 is empty in the file, so its slot holds the closing markup: with a value it becomes
    // >smile</node1>, without one it stays />.
    args[5] = "-node1=smile";
    values[1] = ">smile</node1>";
    args[6] = "-four=greetings";
    values[4] = ">greetings</node4>";
    // Dropping -node2 brings back its default some value.
    args[2] = null;
    values[2] = null;
    assertCommandLineParameters(args, values);
    // ta1 and zxt are both names for the testAttrib attribute on child, so parameters can set
    // attribute values too, including text with spaces.
    args[8] = "-ta1=whatever";
    values[8] = "whatever";
    assertCommandLineParameters(args, values);
    values[8] = "ZYAHSADFASD fhdj fhjk fhsdja";
    args[8] = "-zxt=" + values[8];
    assertCommandLineParameters(args, values);
  }

  /**
   * Constructor for ApplicationLauncherTest.
   */
  public ApplicationLauncherTest()
  {
    super("");
  }

  /**
   * Constructor for ApplicationLauncherTest.
   */
  public ApplicationLauncherTest(String arg0)
  {
    super(arg0);
  }
  
  @Override
  protected void setUp() throws Exception
  {
    super.setUp();
    utils = new TestUtils(this);
    launcher = new ApplicationLauncher();
    args = new String[]{"something"};
    specs = new ListMap();
    info = new TestStartupInfo();
    startupSpec = new MockPluginSpec(20);
    appSpec = new MockPluginSpec(15);
    otherSpec = new MockPluginSpec(4);
    // Insertion order fixes the index i used below and the plugin order that testLaunch expects.
    specs.add(startupSpec.getID(), startupSpec);
    specs.add(appSpec.getID(), appSpec);
    specs.add(otherSpec.getID(), otherSpec);
    
    // set one as an app
    appSpec.setAppClass(this.getClass().getName());
    for (int i = 0; i < specs.size(); i++)
    {
      MockPluginSpec spec = (MockPluginSpec) specs.get(i); 
      spec.setClassLoader(new TestSharedClassLoader(this.getClass().getClassLoader()));
      // Index i picks manifest(i+1).xml, so the startup, app and other specs get manifest1.xml,
      // manifest2.xml and manifest3.xml.
      spec.setManifestURL(utils.getManifestURL(i));
    }
    info.setArgs(args);
    info.setLoader(startupSpec.getClassLoader());
    info.setSplashScreen(new DummySplashScreen());
    info.setSettings(new Settings(null));
    passedArgs = null;
    passedConfigXML = null;
    passedPlugins = null;
    passedSplash = null;
  }
  
  @Override
  protected void tearDown() throws Exception
  {
    super.tearDown();
  }
  
  /**
   * Records the values passed by the launcher.
   */
  public void run(String[] args, ITreeData configXML, IPluginSource[] plugins, ISplashScreen splash)
  {
    passedArgs = args;
    passedConfigXML = configXML;
    passedPlugins = plugins;
    passedSplash = splash;
  }
  
  /**
   * An empty splash screen is enough for testLaunch to check that a splash is handed on to run.
   */
  private static class DummySplashScreen implements ISplashScreen
  {
    public void close() {}
  }
  
  /**
   * Test the mapping between the command line parameters and the config data.
   * @param args The command line arguments.
   * @param commands The command line values to put into a document. Assumed to 
   * be in the sequence: testing, node1, node2, fred, four, five, harry, five, ta1.
   */
  private void assertCommandLineParameters(String[] args, String[] commands) 
    throws Throwable
  {
    info.setArgs(args);
    // The settings are rebuilt from CLPARAM on every call, so arguments from an earlier call
    // cannot carry into this one.
    ILoadableTreeData xml = TreeDataFactory.newSimpleXMLTreeData();
    URL url = utils.getConfigURL(TestUtils.CLPARAM);
    xml.load(url);
    info.setSettings(new Settings(xml));
    launcher.launchApplication(utils.getConfigURL(TestUtils.CLPARAM), specs, info, startupSpec);
    assertNotNull(passedConfigXML);
    int len = 0;
    StringBuffer buf = new StringBuffer(paramXML);
    if (commands != null)
      len = commands.length;
    // we're doing a search and replace on the xml template to match the input
    for (int i = 0; i < paramVars.length; i++)
    {
      // A null commands array, or one shorter than paramVars, falls back to paramDefaults for the
      // missing slots; for example, null gives bbb, />, some value and so on.
      String value;
      // if there is no command or there is but it is null then use the default value
      if (i >= len || commands[i] == null)
        value = paramDefaults[i];
      else
        value = commands[i];
      // replace the variable text with the value
      int idx = buf.indexOf(paramVars[i]);
      // Each placeholder appears once in the template, so the first match found by indexOf is the
      // one replaced.
      buf.delete(idx, idx + paramVars[i].length());
      buf.insert(idx, value);
    }
    StringWriter writer = new StringWriter();
    ((ISavableTreeData) passedConfigXML).save(writer);
    assertEquals(buf.toString(), writer.toString());
  }
  
  /**
   * This is the expected save output, with CRLF line breaks and two-space indents. The apostrophe
   * is written as &apos;.
   */
  private String mergedXML = 
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"+
    "<settings>\r\n"+
    "  <whatever setting=\"WHATEVER\">Hello</whatever>\r\n"+
    "  <merged c=\"d\">\r\n"+
    "    <testing e=\"f\">\r\n"+
    "      <zzz setting=\"nested\">InTernaL</zzz>\r\n"+
    "    </testing>\r\n"+
    "    <something setting=\"ug\">else</something>\r\n"+
    "    <smile setting=\"smile, you&apos;re on candid camera\">G r e e t i n g s</smile>\r\n"+
    "  </merged>\r\n"+
    "  <d2>smile</d2>\r\n"+
    "</settings>";
  
  /**
   * Placeholder i in paramXML takes commands[i] when that is given, otherwise paramDefaults[i].
   */
  private String[] paramVars = 
    { "%1%", "%2%", "%3%", "%4%", "%5%", "%6%", "%7%", "%8%", "%9%" };
  
  private String[] paramDefaults = 
    { "bbb", "/>", "some value", "george", ">44444</node4>",
      "12345", "beetle", "55555", "test attribute setting value"};
  
  /**
   * %2% and %5% stand where node1 and node4 close their start tags, so one slot can hold either />
   * for an empty element or >text</node> for one with content.
   */
  private String paramXML = 
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + 
    "<settings>\r\n" + 
    "  <test clparam=\"testing,t,TST\">%1%</test>\r\n" +
    "  <test2>\r\n" + 
    "    <node1 clparam=\"noDe1\"%2%\r\n" +
    "    <node2 clparam=\"node2\">%3%</node2>\r\n" + 
    "    <node3>\r\n" + 
    "      <child testAttrib=\"%9%\" testAttrib-clparam=\"zxt,ta1\" testAttrib-setting=\"ta2\">\r\n" + 
    "        <grandchild clparam=\"fred\">%4%</grandchild>\r\n" + 
    "      </child>\r\n" + 
    "    </node3>\r\n" + 
    "    <node4 clparam=\"four\" setting=\"four\"%5%\r\n" +
    "    <node5 clparam=\"five\" setting=\"five\">%6%</node5>\r\n" + 
    "    <node6>\r\n" + 
    "      <child>\r\n" + 
    "        <grandchild clparam=\"harry\" setting=\"six\">%7%</grandchild>\r\n" + 
    "      </child>\r\n" + 
    "    </node6>\r\n" + 
    "  </test2>\r\n" + 
    "  <test3 clparam=\"five\">%8%</test3>\r\n" + 
    "</settings>";
  
  /**
   * Assert an encoded XML document is a settings document with no plugin
   * ID nodes and no attributes.
   * @param xml An encoded XML document representing a settings document.
   */
  private void assertEmptySettings(ITreeData xml)
  {
    assertNotNull(xml);
    assertTrue(xml.hasRoot());
    int root = xml.getRootID();
    assertEquals(0, xml.getChildCount(root));
    assertEquals(0, xml.getAttributeCount(root));
  }
}
