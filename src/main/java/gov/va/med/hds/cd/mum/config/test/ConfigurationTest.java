/*
 * Drives Configuration validation and XML output against plugin sets taken either from the mock
 * jar table or from manifest files under the testdata directory. Each test calls init, which
 * registers a locator, resets a new plugin manager and wraps it in a fresh Configuration. Tests
 * then edit config's plugin map, call validate or buildXML, and inspect the ErrorManager. getError
 * and getNextError share the error and lastIndex fields, so a test reads the matched Error right
 * after calling them. The class is itself the locator for manifest lists, and tearDown clears the
 * registered locator after every test.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.ConfigPluginFactory;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.config.Configuration;
import gov.va.med.hds.cd.mum.config.Error;
import gov.va.med.hds.cd.mum.config.ErrorManager;
import gov.va.med.hds.cd.mum.config.IConfigPlugin;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.IPluginManager;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;
import gov.va.med.hds.cd.mum.config.PluginManagerFactory;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;

import junit.framework.TestCase;

/**
 * Implements IConfigPluginLocator so init can register this instance and have
 * createDistributionPlugins supply plugins built from manifests. IMUMTestConstants supplies
 * MOCKJAR_DATA and the package index arrays used by reconfig.
 */
public class ConfigurationTest extends TestCase implements IConfigPluginLocator, IMUMTestConstants
{

  //---------------------------------------------------------------------------
  //indexes into cycleManifestList
  private static final int cycleManifest1 = 0;
  /**
   * Index N-1 here selects cycleManifestN.xml, so cycleManifest12 is 11 and resolves through
   * getPlugin to manifests/cycleManifest12.xml.
   */
  private static final int cycleManifest2 = 1;
  private static final int cycleManifest3 = 2;
  private static final int cycleManifest4 = 3;
  private static final int cycleManifest5 = 4;
  private static final int cycleManifest6 = 5;
  private static final int cycleManifest7 = 6;
  private static final int cycleManifest8 = 7;
  private static final int cycleManifest9 = 8;
  private static final int cycleManifest10 = 9;
  private static final int cycleManifest11 = 10;
  private static final int cycleManifest12 = 11;
  private static final int cycleManifest13 = 12;

  /**
   * Joined with a number and .xml, so cmRoot + 7 + ".xml" gives manifests/cycleManifest7.xml.
   * getURL looks that path up under the testdata prefix, and getPlugin matches it by suffix.
   */
  private static final String cmRoot = "manifests/cycleManifest";

  /**
   * With an empty configuration, validate reports exactly two errors: a missing startup plugin and
   * a missing application plugin, neither carrying plugin or found lists. Adding mock entries 0
   * and 8 is expected to clear both.
   */
  public void testMissing() throws Exception
  {
    init();

    //setup
    config.clear();

    //test
    config.validate();

    //verify
    assertError(Error.MISSING_STARTUP_PLUGIN);
    assertError(Error.MISSING_APPLICATION_PLUGIN);

    //verify no extra errors
    assertEquals(2, config.errors().getErrors().size());

    //verify the errors
    getError(Error.MISSING_STARTUP_PLUGIN);
    // getError left the first matching Error in the error field; missing-plugin errors are
    // expected to carry null plugin and found lists.
    assertNull(error.getPluginList());
    assertNull(error.getFoundList());

    getError(Error.MISSING_APPLICATION_PLUGIN);
    assertNull(error.getPluginList());
    assertNull(error.getFoundList());

    //test
    addPlugin(plgn1);
    // Entry 8 is added beside entry 0 before validating again; the test expects the pair to
    // satisfy both the startup and the application requirement.
    addPlugin(8);
    config.validate();

    //verify
    assertNoError(Error.MISSING_STARTUP_PLUGIN);
    assertNoError(Error.MISSING_APPLICATION_PLUGIN);
  }

  /**
   * reconfig fills the configuration with every plugin listed in STARTUP_PACKAGES, then with
   * APPLICATION_PACKAGES, validating each time. Each set must raise only its own multiple-plugin
   * error, whose plugin list names exactly three plugins and whose found list is null.
   */
  public void testDuplicates() throws Exception
  {
    init();

    //setup
    config.clear();

    //test
    assertNoError(Error.MULTIPLE_STARTUP_PLUGINS);
    assertNoError(Error.MULTIPLE_APPLICATION_PLUGINS);
    reconfig(STARTUP_PACKAGES);

    //verify
    assertError(Error.MULTIPLE_STARTUP_PLUGINS);
    assertNoError(Error.MULTIPLE_APPLICATION_PLUGINS);

    //verify error values
    getError(Error.MULTIPLE_STARTUP_PLUGINS);
    assertEquals(3, error.getPluginList().size());
    assertNull(error.getFoundList());
    assertNotNull(error);
    // Each package index is resolved again through getPlugin, which returns the manager's
    // instance, so contains matches the same objects reconfig placed in the map.
    for (int i = 0; i < STARTUP_PACKAGES.length; i++)
    {
      assertTrue(error.getPluginList().contains(getPlugin(STARTUP_PACKAGES[i])));
    }

    //setup
    reconfig(APPLICATION_PACKAGES);

    //verify
    assertNoError(Error.MULTIPLE_STARTUP_PLUGINS);
    // Switching to the application set must drop the startup error, since reconfig rebuilds the
    // map from scratch before validating.
    assertError(Error.MULTIPLE_APPLICATION_PLUGINS);

    //verify error values
    getError(Error.MULTIPLE_APPLICATION_PLUGINS);
    assertEquals(3, error.getPluginList().size());
    assertNull(error.getFoundList());
    assertNotNull(error);
    for (int i = 0; i < APPLICATION_PACKAGES.length; i++)
    {
      assertTrue(error.getPluginList().contains(getPlugin(APPLICATION_PACKAGES[i])));
    }
  }

  /**
   * Entry 3 alone is missing plugins that the manager does hold, and validate reports this as an
   * unresolved dependency. testRequiredDependencyLists shows entry 3 needs 4 and 19, and entry 4
   * in turn needs 20.
   */
  public void testUnresolvedPlugins() throws Exception
  {
    init();

    //setup
    config.clear();
    assertNoError(Error.UNRESOLVED_DEPENDENT_PLUGIN);
    IConfigPlugin plugin = addPlugin(plgn4);

    //test and verify
    config.validate();
    assertError(Error.UNRESOLVED_DEPENDENT_PLUGIN);

    //verify error details
    getError(Error.UNRESOLVED_DEPENDENT_PLUGIN);
    assertNotNull(error);
    // Exactly one found entry is expected for this error, with the depending plugin in the plugin
    // list.
    assertEquals(1, error.getFoundList().size());
    assertTrue(error.getPluginList().contains(plugin));

    //fix and verify
    addPlugin(5);
    config.validate();
    assertError(Error.UNRESOLVED_DEPENDENT_PLUGIN);
    //fix
    addPlugin(4);
    addPlugin(20);
    addPlugin(19);
    config.validate();

    //verify
    assertNoError(Error.UNRESOLVED_DEPENDENT_PLUGIN);
  }

  /**
   * Contrasts unavailable with unresolved: entry 3 alone raises no unavailable error because its
   * missing dependencies exist in the manager. Entry 0 alone, or entry 1 alone, raises one with
   * that plugin listed and no found list.
   */
  public void testUnavailablePlugins() throws Exception
  {
    init();

    config.clear();
    assertNoError(Error.UNAVAILABLE_DEPENDENT_PLUGIN);

    addPlugin(plgn4);
    config.validate();
    assertNoError(Error.UNAVAILABLE_DEPENDENT_PLUGIN);

    IConfigPlugin plugin1 = addPlugin(plgn1);
    config.validate();
    assertError(Error.UNAVAILABLE_DEPENDENT_PLUGIN);

    //verify error details
    getError(Error.UNAVAILABLE_DEPENDENT_PLUGIN);
    assertNotNull(error);
    assertNull(error.getFoundList());
    assertTrue(error.getPluginList().contains(plugin1));

    // clear drops entries 3 and 0, so the second case checks entry 1 on its own.
    config.clear();
    assertNoError(Error.UNAVAILABLE_DEPENDENT_PLUGIN);

    plugin1 = addPlugin(plgn2);
    config.validate();
    assertError(Error.UNAVAILABLE_DEPENDENT_PLUGIN);

    //verify error details
    getError(Error.UNAVAILABLE_DEPENDENT_PLUGIN);
    assertNotNull(error);
    assertNull(error.getFoundList());
    assertTrue(error.getPluginList().contains(plugin1));
  }

  /**
   * Entry 3 alone leaves two class dependencies without a provider in the configuration:
   * tiu.notes.internal, provided by entry 4, and util.three, provided by entry 19. Adding both
   * plugins clears the errors.
   */
  public void testUnresolvedClasses() throws Exception
  {
    init();

    //setup
    config.clear();
    assertNoError(Error.UNRESOLVED_DEPENDENT_CLASS);

    //setup
    IConfigPlugin plugin = addPlugin(plgn4);
    // Looked up now but not added, so they can be compared against each error's found list.
    IConfigPlugin plugin1 = getPlugin(4);
    IConfigPlugin plugin2 = getPlugin(19);

    //test and verify
    config.validate();
    assertError(Error.UNRESOLVED_DEPENDENT_CLASS);

    //verify error details (2 errors)
    int count = 0;
    boolean ok = false;
    //note that we can't say getError and getNextError like we usually do because that assumes index-based lookups
    for (int i = 0; i < config.errors().getErrors().size(); i++)
    {
      //look up the class dependency problems
      error = (Error) config.errors().getErrors().get(i);
      if (error.getErrorType() == Error.UNRESOLVED_DEPENDENT_CLASS)
      {
        count++;
        assertTrue(error.getPluginList().contains(plugin));
        // The message names the missing class, which tells the two errors apart; the found list
        // then holds the plugin that has it.
        if (error.getMessage().indexOf("tiu.notes.internal") >= 0)
        {
          ok = true;
          assertTrue(error.getFoundList().contains(plugin1));
        }
        else if (error.getMessage().indexOf("util.three") >= 0)
        {
          ok = true;
          assertTrue(error.getFoundList().contains(plugin2));
        }
      }
    }
    // ok turns true when either message matches, so this guards only against neither class
    // appearing; the count check below requires both errors to exist.
    if (!ok)
    {
      outputErrors();
      fail("didn't find expected classes");
    }
    assertEquals(2, count);

    //fix
    addPlugin(4);
    addPlugin(19);
    config.validate();

    //verify fixed
    assertNoError(Error.UNRESOLVED_DEPENDENT_CLASS);
  }

  /**
   * Starts from the full manager configuration built by init rather than a cleared one, then makes
   * entry 4 declare a class that entries 12 and 19 depend on. testRequiredDependencyLists shows 12
   * requires only 14 and 19 requires nothing, so neither reaches entry 4.
   */
  public void testUnreachableClasses() throws Exception
  {
    init();

    assertNoError(Error.UNREACHABLE_DEPENDENT_CLASS);

    //find/modify plugins
    IConfigPlugin plugin1 = getPlugin(4);
    IConfigPlugin plugin2 = getPlugin(12);
    IConfigPlugin plugin3 = getPlugin(19);
    String cls = "unreachable.test.Class";
    // These edits change the manager's plugin objects in place, and validate is expected to see
    // them without any reload.
    plugin1.getClasses().add(cls);
    plugin2.getClassDependencies().add(cls);
    plugin3.getClassDependencies().add(cls);

    //cause error
    config.validate();
    assertError(Error.UNREACHABLE_DEPENDENT_CLASS);

    //validate error
    getError(Error.UNREACHABLE_DEPENDENT_CLASS);
    assertNotNull(error);
    assertTrue(error.getMessage().indexOf(cls) >= 0);
    // The two dependents form the plugin list, the single declarer forms the found list, and the
    // message names the class.
    assertEquals(2, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(plugin2));
    assertTrue(error.getPluginList().contains(plugin3));
    assertEquals(1, error.getFoundList().size());
    assertTrue(error.getFoundList().contains(plugin1));
  }

  /**
   * Entry 0 alone yields an unavailable-class error naming entry 0, with a null found list.
   */
  public void testUnavailableClasses() throws Exception
  {
    init();

    //setup
    config.clear();
    assertNoError(Error.UNAVAILABLE_DEPENDENT_CLASS);

    //setup
    IConfigPlugin plugin = addPlugin(plgn1);

    //test and verify
    config.validate();
    assertError(Error.UNAVAILABLE_DEPENDENT_CLASS);

    //verify exception details
    getError(Error.UNAVAILABLE_DEPENDENT_CLASS);
    assertNotNull(error);
    assertNull(error.getFoundList());
    assertTrue(error.getPluginList().contains(plugin));
  }

  /**
   * With entries 0 and 4 together, entry 4 supplies a class that entry 0 depends on but does not
   * publish it. The error therefore lists entry 0 as the dependent and entry 4 in the found list.
   */
  public void testUnpublishedClasses() throws Exception
  {
    init();

    //setup
    config.clear();
    assertNoError(Error.UNPUBLISHED_DEPENDENT_CLASS);

    //setup
    IConfigPlugin plugin = addPlugin(plgn1);
    IConfigPlugin plugin1 = addPlugin(4);

    //test and verify
    config.validate();
    assertError(Error.UNPUBLISHED_DEPENDENT_CLASS);

    //verify error details
    getError(Error.UNPUBLISHED_DEPENDENT_CLASS);
    assertNotNull(error);
    assertTrue(error.getPluginList().contains(plugin));
    assertTrue(error.getFoundList().contains(plugin1));
  }

  /**
   * The configuration built by init holds 21 plugins and already reports errors without a validate
   * call. The GOOD_CONFIG and EXISTING_CONFIG subsets must each validate with none.
   */
  public void testCompleteConfiguration() throws Exception
  {
    init();

    assertEquals(21, config.getPlugins().size());
    assertHasErrors();

    //setup - the "well formed" configuration
    reconfig(GOOD_CONFIG);
    assertNoErrors();
    //setup - the existing configuration
    reconfig(EXISTING_CONFIG);
    assertNoErrors();
  }

  /**
   * Removes entry 15, which testRequiredDependencyLists shows entry 17 requires, from a valid
   * GOOD_CONFIG. buildXML is then called without validating first, so the exception must come from
   * buildXML's own check. A null output stream is enough to reach that check, and the call
   * succeeds once entry 15 is back.
   */
  public void testXMLFailure() throws Exception
  {
    init();

    //setup
    reconfig(GOOD_CONFIG);

    //test
    IConfigPlugin plugin = getPlugin(15);
    // remove takes both key and value, matching the ID-keyed add used by addPlugin.
    config.getPlugins().remove(plugin.getID(), plugin);
    try
    {
      config.buildXML(null, null, null, false);
      fail("Should have thrown InvalidConfigurationException");
    }
    //verify exception
    catch (InvalidConfigurationException e)
    {
      //pass
    }

    //re-add the plugin, verify no error
    addPlugin(15);
    config.buildXML(null, null, null, false);
  }

  /**
   * The written bytes must equal goodConfigXML exactly, CRLF line endings included. Running
   * ChecksumCalculator over those same bytes must give back crcValue, the number already written
   * into the crc attribute.
   */
  public void testXMLBuild() throws Exception
  {
    init();

    //setup
    reconfig(GOOD_CONFIG);
    ByteArrayOutputStream data = new ByteArrayOutputStream();

    //test
    config.buildXML(data, null, null, false);

    //verify
    String buffer = data.toString();
    // toString decodes with the platform default charset; the expected text is plain ASCII, so the
    // comparison does not hinge on that charset.
    assertEquals(goodConfigXML, buffer);

    //calculate and verify new CRC
    ChecksumCalculator crc = new ChecksumCalculator();
    // The checksum reads a fresh stream over the output bytes, so it sees exactly the text
    // compared above.
    ByteArrayInputStream stream = new ByteArrayInputStream(data.toByteArray());
    crc.calcConfigFile(stream);
    assertEquals(crcValue, crc.getValue());
  }

  /**
   * Same as testXMLBuild, but settings.xml from the test resources is passed as the second
   * buildXML argument. The expected output gains settingsXML between the startup element and the
   * plugins, and carries its own checksum, settingsCrcValue.
   */
  public void testSettingsXMLBuild() throws Exception
  {
	init();
	//setup
	reconfig(GOOD_CONFIG);
	ByteArrayOutputStream data = new ByteArrayOutputStream();
    // The class loader returns null when the resource is missing; the assertNotNull turns that
    // into a clear failure before openConnection would throw.
    URL settings = this.getClass().getClassLoader().getResource("gov/va/med/hds/cd/mum/config/testdata/settings.xml");
    assertNotNull(settings);
	
	//test
	config.buildXML(data, settings.openConnection().getInputStream(), null, false);
	
	//verify
	String buffer = data.toString();
	assertEquals(goodConfigXMLWithSettings, buffer);
	
	
	//calculate and verify new CRC
	ChecksumCalculator crc = new ChecksumCalculator();
	ByteArrayInputStream stream = new ByteArrayInputStream(data.toByteArray());
	crc.calcConfigFile(stream);
	assertEquals(settingsCrcValue, crc.getValue());
  }
  
  /**
   * Sets MockConfigPlugin's static no-startup-jar flag, then resets the manager and builds a new
   * Configuration, so the plugins are rebuilt while the flag is on. The config from init was made
   * before the flag changed.
   */
  public void testMissingStartupJar() throws Exception
  {
    init();

    MockConfigPlugin.setNoStartupJar(true);
    try
    {
      mgr.reset();

      config = new Configuration(mgr);

      //setup
      reconfig(GOOD_CONFIG);
    }
    finally
    {
      // The flag is static, so leaving it set would carry into whichever test runs next.
      MockConfigPlugin.setNoStartupJar(false);
    }

    //verify
    assertError(Error.STARTUP_PLUGIN_MISSING_BOOT_JAR);
  }

  /**
   * After GOOD_CONFIG validates, each plugin's requiredPlugins map holds the plugin objects it
   * depends on. containsValue compares against the instances getPlugin returns from the manager,
   * and the size checks rule out any extra entries.
   */
  public void testRequiredDependencyLists() throws Exception
  {
    init();

    reconfig(GOOD_CONFIG);

    // plgn4 is index 3 into MOCKJAR_DATA here because init was called without a manifest list.
    IConfigPlugin pEditor4 = getPlugin(plgn4);
    IConfigPlugin pNoteCore1 = getPlugin(4);
    IConfigPlugin pLib1 = getPlugin(18);
    IConfigPlugin pLib2 = getPlugin(19);
    IConfigPlugin pTemplates1 = getPlugin(6);
    IConfigPlugin pTemplatesCore = getPlugin(7);
    IConfigPlugin pTemplateFields2 = getPlugin(9);
    IConfigPlugin pEncounterForms = getPlugin(11);
    IConfigPlugin pEncounters = getPlugin(10);
    IConfigPlugin pRemCore = getPlugin(15);
    IConfigPlugin pRemDialogs2 = getPlugin(17);
    IConfigPlugin pInMedOrders = getPlugin(12);
    IConfigPlugin pOutMedOrders = getPlugin(13);
    IConfigPlugin pMedCore = getPlugin(14);
    IConfigPlugin pRuntime = getPlugin(20);

    //plugin dependencies are specified on what we think is the right version
    assertEquals(2, pEditor4.requiredPlugins().size());
    assertTrue(pEditor4.requiredPlugins().containsValue(pNoteCore1));
    assertTrue(pEditor4.requiredPlugins().containsValue(pLib2));

    assertEquals(1, pNoteCore1.requiredPlugins().size());
    assertTrue(pNoteCore1.requiredPlugins().containsValue(pRuntime));

    assertEquals(0, pLib1.requiredPlugins().size());
    assertEquals(0, pLib2.requiredPlugins().size());

    assertEquals(1, pTemplates1.requiredPlugins().size());
    assertTrue(pTemplates1.requiredPlugins().containsValue(pTemplatesCore));

    assertEquals(0, pTemplatesCore.requiredPlugins().size());

    assertEquals(1, pTemplateFields2.requiredPlugins().size());
    assertTrue(pTemplateFields2.requiredPlugins().containsValue(pTemplatesCore));

    assertEquals(2, pEncounterForms.requiredPlugins().size());
    assertTrue(pEncounterForms.requiredPlugins().containsValue(pEncounters));
    assertTrue(pEncounterForms.requiredPlugins().containsValue(pLib2));
    assertEquals(1, pEncounters.requiredPlugins().size());
    assertTrue(pEncounters.requiredPlugins().containsValue(pLib2));

    assertEquals(1, pRemCore.requiredPlugins().size());
    assertTrue(pRemCore.requiredPlugins().containsValue(pLib2));
    // Entry 17 requires five plugins, the largest set here: 15, 13, 12, 10 and 14.
    assertEquals(5, pRemDialogs2.requiredPlugins().size());
    assertTrue(pRemDialogs2.requiredPlugins().containsValue(pRemCore));
    assertTrue(pRemDialogs2.requiredPlugins().containsValue(pOutMedOrders));
    assertTrue(pRemDialogs2.requiredPlugins().containsValue(pInMedOrders));
    assertTrue(pRemDialogs2.requiredPlugins().containsValue(pEncounters));
    assertTrue(pRemDialogs2.requiredPlugins().containsValue(pMedCore));

    assertEquals(1, pInMedOrders.requiredPlugins().size());
    assertTrue(pInMedOrders.requiredPlugins().containsValue(pMedCore));
    assertEquals(1, pOutMedOrders.requiredPlugins().size());
    assertTrue(pOutMedOrders.requiredPlugins().containsValue(pMedCore));
    assertEquals(0, pMedCore.requiredPlugins().size());
    assertEquals(0, pRuntime.requiredPlugins().size());

  }

  //---------------------------------------------------------------------------
  public void testCyclicDependendies() throws Exception
  {
    // Manifest mode: getPlugin now matches manifest paths from cycleManifestList instead of
    // MOCKJAR_DATA, and indexes such as cycleManifest1 select entries of that array.
    init(cycleManifestList);

    //setup
    config.clear();
    assertNoError(Error.CYCLIC_DEPENDENCY);

    //test, setup errors:  A -> B -> A
    IConfigPlugin plugin = addPlugin(cycleManifest1);
    IConfigPlugin plugin1 = addPlugin(cycleManifest2);
    config.validate();

    //verify A -> B -> A
    assertError(Error.CYCLIC_DEPENDENCY);
    //verify error values
    getError(Error.CYCLIC_DEPENDENCY);
    assertNotNull(error);
    assertEquals(2, error.getPluginList().size());
    assertNull(error.getFoundList());
    // The order is asserted with ==, so both the identity and the position of each plugin in the
    // cycle list matter.
    assertTrue(error.getPluginList().get(0) == plugin);
    assertTrue(error.getPluginList().get(1) == plugin1);

    //setup
    config.clear();
    assertNoError(Error.CYCLIC_DEPENDENCY);

    //test, setup errors:  A -> B -> C -> D -> A
    plugin = addPlugin(cycleManifest3);
    plugin1 = addPlugin(cycleManifest4);
    IConfigPlugin plugin2 = addPlugin(cycleManifest5);
    IConfigPlugin plugin3 = addPlugin(cycleManifest6);
    config.validate();

    //verify error condition
    assertError(Error.CYCLIC_DEPENDENCY);

    //verify error values
    getError(Error.CYCLIC_DEPENDENCY);
    assertNotNull(error);
    assertEquals(4, error.getPluginList().size());
    assertNull(error.getFoundList());
    // The expected order is manifests 3, 4, 6, 5, not the order they were added (3, 4, 5, 6), so
    // the list is not built from insertion order.
    assertTrue(error.getPluginList().get(0) == plugin);
    assertTrue(error.getPluginList().get(1) == plugin1);
    assertTrue(error.getPluginList().get(2) == plugin3);
    assertTrue(error.getPluginList().get(3) == plugin2);

    //setup
    config.clear();
    assertNoError(Error.CYCLIC_DEPENDENCY);

    //test, setup errors:  C -> D -> C,    F -> G -> F
    addPlugin(cycleManifest11);
    addPlugin(cycleManifest10);
    IConfigPlugin pluginC = addPlugin(cycleManifest12);
    IConfigPlugin pluginD = addPlugin(cycleManifest13);
    //
    addPlugin(cycleManifest9);
    IConfigPlugin pluginF = addPlugin(cycleManifest7);
    IConfigPlugin pluginG = addPlugin(cycleManifest8);
    config.validate();

    //verify error condition
    assertError(Error.CYCLIC_DEPENDENCY);

    //verify error values
    //first cycle is in config
    getError(Error.CYCLIC_DEPENDENCY);
    assertNotNull(error);
    // contains is used here, so only the membership of each two-plugin cycle is fixed, not its
    // order.
    assertEquals(2, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(pluginC));
    assertTrue(error.getPluginList().contains(pluginD));
    //second cycle is found in dependency list
    getNextError(Error.CYCLIC_DEPENDENCY);
    assertEquals(2, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(pluginF));
    assertTrue(error.getPluginList().contains(pluginG));
  }

  //---------------------------------------------------------------------------
  public void testExportedDependencies() throws Exception
  {
    // No validate call precedes the first check, so this relies on the errors already recorded
    // when init built the Configuration.
    init(exportManifestList);

    assertNoError(Error.MULTI_VERSION_DEPENDENCY);

    IConfigPlugin plugin1 = getPlugin(exportManifest1);
    IConfigPlugin plugin2 = getPlugin(exportManifest2);
    IConfigPlugin plugin3 = getPlugin(exportManifest3);
    IConfigPlugin plugin4 = getPlugin(exportManifest4);
    IConfigPlugin plugin5 = getPlugin(exportManifest5);

    assertEquals(0, plugin3.requiredPlugins().size());
    assertEquals(1, plugin2.requiredPlugins().size());
    assertTrue(plugin2.requiredPlugins().containsValue(plugin3));

    // Plugin 1 declares one plugin dependency yet requires two. requiredPlugins also holds plugin
    // 3, which plugin 2 itself requires, so the required set reaches past the declared list.
    assertEquals(1, plugin1.getPluginDependencies().size());
    assertEquals(2, plugin1.requiredPlugins().size());
    assertTrue(plugin1.requiredPlugins().containsValue(plugin2));
    assertTrue(plugin1.requiredPlugins().containsValue(plugin3));

    // The counts grow along the chain: 0 for plugin 3, 1 for plugin 2, 2 for plugin 1, 3 for
    // plugin 4 and 4 for plugin 5, each set holding all plugins before it in that order.
    assertEquals(3, plugin4.requiredPlugins().size());
    assertTrue(plugin4.requiredPlugins().containsValue(plugin1));
    assertTrue(plugin4.requiredPlugins().containsValue(plugin2));
    assertTrue(plugin4.requiredPlugins().containsValue(plugin3));

    assertEquals(4, plugin5.requiredPlugins().size());
    assertTrue(plugin5.requiredPlugins().containsValue(plugin1));
    assertTrue(plugin5.requiredPlugins().containsValue(plugin2));
    assertTrue(plugin5.requiredPlugins().containsValue(plugin3));
    assertTrue(plugin5.requiredPlugins().containsValue(plugin4));
  }

  //---------------------------------------------------------------------------
  public void testMultiVersionDependency() throws Exception
  {
    // With b17 present, both a and c require it. Once b17 is removed and validate runs, a
    // multi-version dependency error lists the remaining versions b1 and b2 and names only a in
    // its found list.
    init(multiVersionDependency);

    //find plugins
    IConfigPlugin a = getPlugin(multiA);
    IConfigPlugin c = getPlugin(multiC);
    IConfigPlugin b1 = getPlugin(multiB1);
    IConfigPlugin b2 = getPlugin(multiB2);
    IConfigPlugin b17 = getPlugin(multiB17);

    //verify no error
    assertNoError(Error.MULTI_VERSION_DEPENDENCY);
    assertTrue(a.requiredPlugins().containsValue(b17));
    assertTrue(c.requiredPlugins().containsValue(b17));

    //test
    config.getPlugins().remove(b17.getID(), b17);
    config.validate();

    //verify error
    assertError(Error.MULTI_VERSION_DEPENDENCY);
    getError(Error.MULTI_VERSION_DEPENDENCY);
    assertNotNull(error);
    assertEquals(2, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(b1));
    assertTrue(error.getPluginList().contains(b2));
    assertEquals(1, error.getFoundList().size());
    assertTrue(error.getFoundList().contains(a));
  }

  //---------------------------------------------------------------------------
  public void testExportMapping() throws Exception
  {
    // abcList paths carry their directory, such as plugins/b/manifest.xml, so getPlugin's suffix
    // match tells the three manifest.xml files apart.
    init(abcList);
    IConfigPlugin a = getPlugin(pluginA);
    IConfigPlugin b = getPlugin(pluginB);
    IConfigPlugin c = getPlugin(pluginC);

    assertTrue(a.requiredPlugins().containsValue(b));
    assertTrue(a.requiredPlugins().containsValue(c));

    //unfortunately, 2 errors are expected (because there are no boot.jar plugins)
    if (config.errors().getErrors().size() != 2)
    {
      // When the count is not two, this fails unless there are no errors at all, printing the list
      // first; a count of zero would then fail at the assertNotNull checks below.
      assertNoErrors();
    }
    //one error is because no boot.jar plugins
    getError(Error.MISSING_APPLICATION_PLUGIN);
    assertNotNull(error);
    getError(Error.MISSING_STARTUP_PLUGIN);
    assertNotNull(error);
  }

  //---------------------------------------------------------------------------
  public void testExtensionPointErrors() throws Exception
  {
    // pluginA to pluginC double as indexes 0 to 2 into epList, and getPlugin(3) takes the fourth
    // manifest.
    init(epList);
    IConfigPlugin ep1 = getPlugin(pluginA);
    IConfigPlugin ep2 = getPlugin(pluginB);
    IConfigPlugin ep3 = getPlugin(pluginC);
    IConfigPlugin ep4 = getPlugin(3);

    //verify errors - UNAVAILABLE_EXTENSION_POINT and UNREACHABLE_EXTENSION_POINT
    assertError(Error.UNAVAILABLE_EXTENSION_POINT);
    // Errors are read straight after init with no validate call. The order within each type is
    // fixed, since getError and getNextError walk the list in sequence.
    assertError(Error.UNREACHABLE_EXTENSION_POINT);
    //there's no unresolved problem
    assertNoError(Error.UNRESOLVED_EXTENSION_POINT);

    //verify UNAVAILABLE error
    getError(Error.UNAVAILABLE_EXTENSION_POINT);
    //this is the contrary NDP
    assertNotNull(error);
    assertEquals(2, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(ep2));
    assertTrue(error.getPluginList().contains(ep3));
    // The message names the extension point concerned, which is how the two unavailable errors are
    // told apart.
    assertTrue(error.getMessage().indexOf("a.b.c.ep1.eee") >= 0);
    //verify UNAVAILABLE error
    getNextError(Error.UNAVAILABLE_EXTENSION_POINT);
    //this is the unmatched NDP
    assertNotNull(error);
    assertEquals(2, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(ep3));
    assertTrue(error.getPluginList().contains(ep4));
    assertTrue(error.getMessage().indexOf("r.s.t.uvw.xyz") >= 0);
    //there are no more UNAVAILABLE errors
    getNextError(Error.UNAVAILABLE_EXTENSION_POINT);
    // getNextError sets error to null when no further match follows lastIndex, which these
    // assertNull checks rely on.
    assertNull(error);

    //verify UNREACHABLE errors
    getError(Error.UNREACHABLE_EXTENSION_POINT);
    //this is the unmatched NDP
    assertNotNull(error);
    assertTrue(error.getMessage().indexOf("a.b.c.ep1.aaa") >= 0);
    assertEquals(1, error.getFoundList().size());
    assertEquals(ep1, error.getFoundList().get(0));
    assertEquals(1, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(ep4));
    //verify the second UNREACHABLE error
    getNextError(Error.UNREACHABLE_EXTENSION_POINT);
    assertNotNull(error);
    assertTrue(error.getMessage().indexOf("d.e.f.ep2.ddd") >= 0);
    assertEquals(1, error.getFoundList().size());
    assertEquals(ep2, error.getFoundList().get(0));
    assertEquals(1, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(ep4));
    //there are no more UNREACHABLE errors
    getNextError(Error.UNREACHABLE_EXTENSION_POINT);
    assertNull(error);

    //test and fix our extension point problems
    //note that it's not realistic to remove the xp, leaving the ndp behind, but this tests the next error
    config.getPlugins().remove(ep1.getID(), ep1);
    config.validate();

    //verify UNRESOLVED error
    assertError(Error.UNRESOLVED_EXTENSION_POINT);
    getError(Error.UNRESOLVED_EXTENSION_POINT);
    //this is our previously mentioned strange side-effect
    assertNotNull(error);
    assertEquals(1, error.getFoundList().size());
    assertEquals(ep1, error.getFoundList().get(0));
    assertEquals(3, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(ep2));
    assertTrue(error.getPluginList().contains(ep3));
    assertTrue(error.getPluginList().contains(ep4));
  }

  //---------------------------------------------------------------------------
  public void testMultiVersionNotLibrary() throws Exception
  {
    // mveList holds four manifests that pair up as 1 with 2 and 3 with 4, each pair raising one
    // multi-version-has-extensions error. getPlugin is called with literal indexes 0 to 3.
    init(mveList);

    //verify MULTI_VERSION_HAS_EXTENSIONS errors
    assertError(Error.MULTI_VERSION_HAS_EXTENSIONS);
    IConfigPlugin ep1 = getPlugin(0);
    IConfigPlugin ep2 = getPlugin(1);
    IConfigPlugin ep3 = getPlugin(2);
    IConfigPlugin ep4 = getPlugin(3);

    //verify MULTI_VERSION_HAS_EXTENSION error
    getError(Error.MULTI_VERSION_HAS_EXTENSIONS);
    assertNotNull(error);
    assertEquals(2, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(ep1));
    assertTrue(error.getPluginList().contains(ep2));
    //verify MULTI_VERSION_HAS_EXTENSION error
    getNextError(Error.MULTI_VERSION_HAS_EXTENSIONS);
    assertNotNull(error);
    assertEquals(2, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(ep3));
    assertTrue(error.getPluginList().contains(ep4));
    //there are no more MULTI_VERSION_HAS_EXTENSION errors
    getNextError(Error.MULTI_VERSION_HAS_EXTENSIONS);
    assertNull(error);

  }

  //---------------------------------------------------------------------------
  public void test() throws Exception
  {
    // Runs in manifest mode with deList, so plgn1 to plgn4 select declaredError1.xml to
    // declaredError4.xml. The test steps through the declared-class errors one at a time:
    // unavailable, unresolved, unreachable, then unpublished. Between validations it changes ep4
    // or the map, until none remains.
    init(deList);

    IConfigPlugin ep1 = getPlugin(plgn1);
    IConfigPlugin ep2 = getPlugin(plgn2);
    IConfigPlugin ep3 = getPlugin(plgn3);
    IConfigPlugin ep4 = getPlugin(plgn4);

    //clear out and setup config
    config.getPlugins().clear();
    // The map is rebuilt from only ep1 and ep2, so ep3 and ep4 exist in the manager but not in the
    // configuration.
    config.getPlugins().add(ep1.getID(), ep1);
    config.getPlugins().add(ep2.getID(), ep2);

    //test and assertError
    config.validate();
    assertError(Error.UNAVAILABLE_DECLARED_CLASS);

    //verify error details
    getError(Error.UNAVAILABLE_DECLARED_CLASS);
    assertNotNull(error);
    assertEquals(1, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(ep1));

    //verify "no errors"
    assertNoError(Error.UNPUBLISHED_DECLARED_CLASS);
    assertNoError(Error.UNREACHABLE_DECLARED_CLASS);
    assertNoError(Error.UNRESOLVED_DECLARED_CLASS);

    //fix the problem
    ep4.getClasses().add("a.b.c.MyClass");
    // The manager reloads its plugin information after ep4 gains the class and before validating;
    // the later edit to ep4's published list is validated without such a reload.
    mgr.loadPluginInformation();
    config.validate();

    //verify no errors
    assertNoError(Error.UNAVAILABLE_DECLARED_CLASS);
    //this error does result from this fix
    assertError(Error.UNRESOLVED_DECLARED_CLASS);
    //verify error details
    getError(Error.UNRESOLVED_DECLARED_CLASS);
    assertNotNull(error);
    assertEquals(1, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(ep1));
    //these are those who request it
    assertEquals(1, error.getFoundList().size());
    assertTrue(error.getFoundList().contains(ep4));

    //fix the problem
    config.getPlugins().add(ep4.getID(), ep4);
    config.validate();

    //verify no errors
    assertNoError(Error.UNAVAILABLE_DECLARED_CLASS);
    assertNoError(Error.UNRESOLVED_DECLARED_CLASS);
    //this error does result from this fix
    assertError(Error.UNREACHABLE_DECLARED_CLASS);
    //verify exception details
    error = null;
    getError(Error.UNREACHABLE_DECLARED_CLASS);
    assertNotNull(error);
    assertEquals(1, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(ep1));
    //these are those who request it
    assertEquals(1, error.getFoundList().size());
    assertTrue(error.getFoundList().contains(ep4));

    //BREAK THE PROBLEM
    config.getPlugins().remove(ep1.getID(), ep1);
    // Swapping ep1 for ep3 removes the plugin behind the earlier errors and brings in one that,
    // together with ep4, raises the unpublished case instead.
    config.getPlugins().add(ep3.getID(), ep3);
    config.validate();

    //verify no "previous" errors
    assertNoError(Error.UNREACHABLE_DECLARED_CLASS);
    assertNoError(Error.UNRESOLVED_DECLARED_CLASS);
    assertNoError(Error.UNAVAILABLE_DECLARED_CLASS);
    //this error does result from this fix
    assertError(Error.UNPUBLISHED_DECLARED_CLASS);
    //verify error details
    error = null;
    getError(Error.UNPUBLISHED_DECLARED_CLASS);
    assertNotNull(error);
    assertEquals(1, error.getPluginList().size());
    assertTrue(error.getPluginList().contains(ep3));
    //these are those who request it
    assertEquals(1, error.getFoundList().size());
    assertTrue(error.getFoundList().contains(ep4));

    //fix the problem, verify no errors
    ep4.getPublished().add("a.b.c.MyClass");
    // Publishing the same class name from ep4 is expected to clear the last declared-class error.
    config.validate();

    //verify no errors
    assertNoError(Error.UNREACHABLE_DECLARED_CLASS);
    assertNoError(Error.UNRESOLVED_DECLARED_CLASS);
    assertNoError(Error.UNAVAILABLE_DECLARED_CLASS);
    assertNoError(Error.UNPUBLISHED_DECLARED_CLASS);
  }

  //---------------------------------------------------------------------------

  //used with manifests/cycleManifest<N>.xml

  private static final String[] cycleManifestList =
  {
      cmRoot + 1 + ".xml",
      cmRoot + 2 + ".xml",
      cmRoot + 3 + ".xml",
      cmRoot + 4 + ".xml",
      cmRoot + 5 + ".xml",
      cmRoot + 6 + ".xml",
      cmRoot + 7 + ".xml",
      cmRoot + 8 + ".xml",
      cmRoot + 9 + ".xml",
      cmRoot + 10 + ".xml",
      cmRoot + 11 + ".xml",
      cmRoot + 12 + ".xml",
      cmRoot + 13 + ".xml",
  };

  //---------------------------------------------------------------------------
  //indexes into exportManifestList
  private static final int exportManifest1 = 0;
  private static final int exportManifest2 = 1;
  private static final int exportManifest3 = 2;
  private static final int exportManifest4 = 3;
  private static final int exportManifest5 = 4;

  //used with manifests/exportManifest<N>.xml
  private static final String emRoot = "manifests/exportManifest";

  private static final String[] exportManifestList =
  {
      emRoot + 1 + ".xml",
      emRoot + 2 + ".xml",
      emRoot + 3 + ".xml",
      emRoot + 4 + ".xml",
      emRoot + 5 + ".xml"
  };

  //---------------------------------------------------------------------------
  //indexes into multiVersionDependency
  private static final int multiA = 0;
  private static final int multiC = 1;
  private static final int multiB1 = 2;
  private static final int multiB2 = 3;
  private static final int multiB17 = 4;

  //used with manifests/multiVersionDependency<N>.xml
  private static final String mvRoot = "manifests/multiVersionDependency";

  //used with a list of specific plug-ins
  private static final String[] multiVersionDependency =
  {
      mvRoot + 1 + ".xml",
      mvRoot + 2 + ".xml",
      mvRoot + 3 + ".xml",
      mvRoot + 4 + ".xml",
      mvRoot + 5 + ".xml"
  };

  //---------------------------------------------------------------------------

  //used with a list specific plug-ins
  private static final String root = "gov/va/med/hds/cd/mum/config/testdata/";
  private static final String[] abcList =
  {
      "plugins/a/manifest.xml",
      "plugins/b/manifest.xml",
      "plugins/c/manifest.xml"
  };

  private static final int pluginA = 0;
  private static final int pluginB = 1;
  private static final int pluginC = 2;

  //---------------------------------------------------------------------------
  //used with a list specific plug-ins
  private static final String epRoot = "manifests/extensionPoint";
  private static final String[] epList =
  {
      epRoot + 1 + ".xml",
      epRoot + 2 + ".xml",
      epRoot + 3 + ".xml",
      epRoot + 4 + ".xml"
  };

  //---------------------------------------------------------------------------
  //used with a list specific manifests
  private static final String mveRoot = "manifests/multiVersionExtension";
  private static final String[] mveList =
  {
      mveRoot + 1 + ".xml",
      mveRoot + 2 + ".xml",
      mveRoot + 3 + ".xml",
      mveRoot + 4 + ".xml"
  };

  //---------------------------------------------------------------------------
  //used with a list specific manifests
  private static final String deRoot = "manifests/declaredError";
  private static final String[] deList =
  {
      deRoot + 1 + ".xml",
      deRoot + 2 + ".xml",
      deRoot + 3 + ".xml",
      deRoot + 4 + ".xml"
  };

  /**
   * Shared indexes: into MOCKJAR_DATA when init was called without a list, and into deList in
   * test(). In mock mode, addPlugin(plgn4) is entry 3.
   */
  private static final int plgn1 = 0;
  private static final int plgn2 = 1;
  private static final int plgn3 = 2;
  private static final int plgn4 = 3;

  //---------------------------------------------------------------------------
  Configuration config;
  ArrayList list;
  /**
   * Rebuilt by every init and by testMissingStartupJar; getPlugin searches its plugin list, not
   * the configuration's map.
   */
  IPluginManager mgr;
  /**
   * Null keeps getPlugin on MOCKJAR_DATA directory lookups. init sets it to switch getPlugin and
   * createDistributionPlugins to manifest paths.
   */
  private String[] manifestList;

  /**
   * Holds the last Error matched by getError or getNextError, or null after a miss; tests read it
   * right after the lookup.
   */
  private Error error;
  //---------------------------------------------------------------------------

  public ConfigurationTest(String arg0)
  {
    // JUnit 3 uses this name to choose the test method to run.
    super(arg0);
  }

  //---------------------------------------------------------------------------

  @Override
  protected void setUp() throws Exception
  {
    super.setUp();
    // Static reset on PluginID before each test, ahead of any plugin that init builds.
    PluginID.reset();
    list = new ArrayList();
  }

  /**
   * Unregisters whichever locator init assigned, a MockPluginLocator or this instance, so the
   * static factory does not hand it to the next test.
   */
  @Override
  protected void tearDown() throws Exception
  {
    super.tearDown();
    ConfigPluginLocatorFactory.assignConfigPluginLocator(null);
  }


  //---------------------------------------------------------------------------
  protected void init() throws PluginLocatorException
  {
    // Mock mode: a null list makes the other overload register a MockPluginLocator.
    init(null);
  }

  /**
   * Registers the locator first, then creates and resets a new manager and wraps it in a new
   * Configuration. Each call therefore discards the manager, configuration and errors of any
   * earlier call. With a list, this instance is the locator, and the list is kept for getPlugin
   * and createDistributionPlugins.
   */
  protected void init(String[] manifestList) throws PluginLocatorException
  {
    if (manifestList == null)
    {
      ConfigPluginLocatorFactory.assignConfigPluginLocator(new MockPluginLocator());
      manifestList = null;
    }
    else
    {
      this.manifestList = manifestList;
      ConfigPluginLocatorFactory.assignConfigPluginLocator(this);
    }

    //set up the plugin manager and configuration
    mgr = PluginManagerFactory.newPluginManager();
    mgr.reset();
    config = new Configuration(mgr);
  }

  /**
   * Clears the map, adds each index as resolved by getPlugin in the current mode, then validates
   * once. reconfig(GOOD_CONFIG) thus replaces whatever set the test built earlier, and an empty
   * array validates an empty configuration.
   */
  private void reconfig(int[] newConfig) throws Exception
  {
    config.getPlugins().clear();

    for (int i = 0; i < newConfig.length; i++)
    {
      addPlugin(newConfig[i]);
    }
    config.validate();
  }

  /**
   * Resolves the index with getPlugin, which throws if nothing matches, then keys the plugin by
   * its ID in config's map. The instance is returned so tests can compare error lists against it.
   */
  private IConfigPlugin addPlugin(int index) throws Exception
  {
    IConfigPlugin plugin = getPlugin(index);
    config.getPlugins().add(plugin.getID(), plugin);
    return plugin;
  }

  /**
   * Scans the manager's plugins in order and returns the first match. In mock mode, the index
   * picks column 0 of a MOCKJAR_DATA row, which must equal a plugin's directory. In manifest mode
   * it picks a path that must end the first file's URL path. For example, index 2 of
   * cycleManifestList matches a path ending in manifests/cycleManifest3.xml. A miss throws an
   * Exception naming the value sought.
   */
  private IConfigPlugin getPlugin(int index) throws Exception
  {
    String name;
    if (manifestList == null)
    {
      name = (String)MOCKJAR_DATA[index][0];
      for (int i = 0; i < mgr.getPlugins().size(); i++)
      {
        IConfigPlugin plugin = (IConfigPlugin)mgr.getPlugins().get(i);
        if (plugin.getDirectory().equals(name))
        {
          return plugin;
        }
      }
    }
    else
    {
      name = manifestList[index];
      //match the filename of the manifest in the jar
      for (int i = 0; i < mgr.getPlugins().size(); i++)
      {
        IConfigPlugin plugin = (IConfigPlugin)mgr.getPlugins().get(i);
        // The first file of a manifest-built plugin is expected to be its manifest, whose URL
        // getURL built under the testdata prefix.
        if (plugin.getFile(0).getURL().getFile().endsWith(name))
        {
          return plugin;
        }
      }
    }
    throw new Exception("plugin " + name + " not found");
  }

  /**
   * Prefixes the testdata package path and asks the class loader, which yields null when no
   * resource exists under that name.
   */
  private URL getURL(String manifestFileName)
  {
    return this.getClass().getClassLoader().getResource("gov/va/med/hds/cd/mum/config/testdata/" + manifestFileName);
  }

  //---------------------------------------------------------------------------
  private int lastIndex = 0;

  /**
   * Resumes just after the previous match from either lookup, so repeated calls walk one type's
   * errors in list order. With matches at positions 2 and 5, getError sets lastIndex to 3,
   * getNextError finds 5 and sets 6, and the next call finds none and sets error to null.
   */
  private void getNextError(Error.ErrorType code)
  {
    getError(code, lastIndex);
  }

  /**
   * Always starts from position 0, so it finds the first error of the type and moves lastIndex
   * just past it.
   */
  private void getError(Error.ErrorType code)
  {
    getError(code, 0);
  }

  /**
   * Sets error to the first Error of the given type at or after start, and lastIndex to the
   * position after it. With no match, error becomes null and lastIndex keeps its old value. Types
   * are compared with ==, so the same constant instances must be used.
   */
  private void getError(Error.ErrorType code, int start)
  {
    for (int i = start; i < config.errors().getErrors().size(); i++)
    {
      Error temp = (Error)config.errors().getErrors().get(i);
      if (temp.getErrorType() == code)
      {
        error = temp;
        lastIndex = i + 1;
        return;
      }
    }
    error = null;
  }

  private void assertHasErrors()
  {
    assertHasErrors(true);
  }

  /**
   * Public static forms let other tests apply the same checks to any ErrorManager.
   */
  public static void assertHasErrors(ErrorManager mgr)
  {
    assertHasErrors(mgr, true);
  }

  private void assertNoErrors()
  {
    assertHasErrors(false);
  }

  public static void assertNoErrors(ErrorManager mgr)
  {
    assertHasErrors(mgr, false);
  }

  private void assertHasErrors(boolean hasErrors)
  {
    assertHasErrors(config.errors(), hasErrors);
  }

  /**
   * On a mismatch, every error is printed through outputErrors before assertEquals fails. When
   * errors exist but none were expected, the manager's own printErrors writes them to standard
   * output as well, so that case prints the list twice.
   */
  public static void assertHasErrors(ErrorManager mgr, boolean hasErrors)
  {
    if (hasErrors != mgr.hasErrors())
    {
      outputErrors(mgr);
    }
    if (!hasErrors && mgr.hasErrors())
    {
      mgr.printErrors(System.out);
    }
    assertEquals(hasErrors, mgr.hasErrors());
  }

  private void assertNoError(Error.ErrorType code)
  {
    assertError(false, code);
  }

  private void assertError(Error.ErrorType code)
  {
    assertError(true, code);
  }

  /**
   * Asks the error manager whether any error of this type exists, and prints all errors on a
   * mismatch before asserting.
   */
  private void assertError(boolean hasError, Error.ErrorType code)
  {
    boolean reallyHasError = config.errors().hasError(code);
    if (hasError != reallyHasError)
    {
      outputErrors();
    }
    assertEquals(hasError, reallyHasError);
  }

  private void outputErrors()
  {
    outputErrors(config.errors());
  }

  /**
   * Writes each error's toString on its own line to standard output; an empty manager prints
   * nothing.
   */
  public static void outputErrors(ErrorManager mgr)
  {
    for (int i = 0; i < mgr.getErrors().size(); i++)
    {
      Error error = (Error)mgr.getErrors().get(i);
      System.out.println(error.toString());
    }
  }

  //---------------------------------------------------------------------------
  //TODO - change crcValue when the mock data changes
  private long crcValue = 2673664136L;
  
  /**
   * Expected checksum of the output that includes the settings block. It is spliced into
   * goodConfigXMLWithSettings, so both change together when the expected XML changes.
   */
  private long settingsCrcValue = 2054235276L;

  //---------------------------------------------------------------------------
  //These are parts of the expected XML

  private String initialXML =
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<configuration crc=\"";

  /**
   * Starts by closing the crc attribute that initialXML opens, so the checksum digits sit between
   * the two strings. Every line ends in CRLF, which buildXML's output must match.
   */
  private String startupXML =
    "\">\r\n" +
    "  <startup plugin=\"NoteCore_2.0.0\" run=\"boot.jar\" source=\"NoteCore1\">\r\n" +
    "    <files>\r\n" +
    "      <file>manifest.xml</file>\r\n" +
    "      <file>boot.jar</file>\r\n" +
    "      <file>mum.jar</file>\r\n" +
    "    </files>\r\n" +
    "  </startup>\r\n";

   
  ///  <settings>
  ///    <testing/>
  ///    <testing/>
  ///    <one>
  ///      <two>
  ///        <three/>
  ///      </two>
  ///    </one>
  ///  </settings>
   private String settingsXML =
		    "  <settings>\r\n" +
		    "    <testing/>\r\n" +
		    "    <testing/>\r\n" +
		    "    <one>\r\n" +
		    "      <two>\r\n" +
		    "        <three/>\r\n" +
		    "      </two>\r\n" +
		    "    </one>\r\n" +
		    "  </settings>\r\n";

  //plugins
  private String finalXML =
    //<plugin name="Inpatient Med Orders" directory="InpatientMedOrders_1.0.0" module="Orders" source="Inpatient1">
    //  <file filename="manifest.xml" crc="0" size="0"/>
    //  <file filename="inpatientmedorders.jar" crc="0" size="0">
    //    <package>orders.inpatient</package>
    //  </file>
    //  <requires plugin="OrdersCore_2.0.0"/>
    //</plugin>
    "  <plugin name=\"Inpatient Med Orders\" directory=\"InpatientMedOrders_1.0.0\" module=\"Orders\" source=\"Inpatient1\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"inpatientmedorders.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>orders.inpatient</package>\r\n"+
    "    </file>\r\n"+
    "    <requires plugin=\"OrdersCore_2.0.0\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="My Lib" directory="MyLib_1.0.0" source="Lib1">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="mylib.jar" crc="0" size="0">
  //    <package>util.one</package>
  //    <package>util.two</package>
  //  </file>
  //  <publish class="*"/>
  //</plugin>
    "  <plugin name=\"My Lib\" directory=\"MyLib_1.0.0\" source=\"Lib1\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"mylib.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>util.one</package>\r\n"+
    "      <package>util.two</package>\r\n"+
    "    </file>\r\n"+
    "    <publish class=\"*\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="My Lib" directory="MyLib_2.0.0" source="Lib2">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="mylib.jar" crc="0" size="0">
  //    <package>util.one</package>
  //    <package>util.two</package>
  //    <package>util.three</package>
  //  </file>
  //  <publish class="*"/>
  //</plugin>
    "  <plugin name=\"My Lib\" directory=\"MyLib_2.0.0\" source=\"Lib2\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"mylib.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>util.one</package>\r\n"+
    "      <package>util.two</package>\r\n"+
    "      <package>util.three</package>\r\n"+
    "    </file>\r\n"+
    "    <publish class=\"*\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="Note Core" directory="NoteCore_2.0.0" module="Notes" source="NoteCore1">
  //  <application class="mumtest.Application"/>
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="boot.jar" crc="0" size="0"/>
  //  <file filename="mum.jar" crc="0" size="0">
  //    <package>tiu.notes</package>
  //    <package>tiu.notes.internal</package>
  //  </file>
  //  <requires plugin="Runtime_1.0.0"/>
  //  <publish class="mumtest.mum.TestStartup"/>
  //  <publish class="mumtest.mum.TestApplication"/>
  //</plugin>
    "  <plugin name=\"Note Core\" directory=\"NoteCore_2.0.0\" module=\"Notes\" source=\"NoteCore1\">\r\n"+
    "    <application class=\"mumtest.Application\"/>\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"boot.jar\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"mum.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>tiu.notes</package>\r\n"+
    "      <package>tiu.notes.internal</package>\r\n"+
    "    </file>\r\n"+
    "    <requires plugin=\"Runtime_1.0.0\"/>\r\n"+
    "    <publish class=\"mumtest.mum.TestStartup\"/>\r\n"+
    "    <publish class=\"mumtest.mum.TestApplication\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="Note Editor" directory="NoteEditor_3.0.0" module="Notes" source="NoteEditor3">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="noteeditor.jar" crc="0" size="0">
  //    <package>tiu.notes.editor</package>
  //  </file>
  //  <requires plugin="MyLib_2.0.0"/>
  //  <requires plugin="NoteCore_2.0.0"/>
  //</plugin>
    "  <plugin name=\"Note Editor\" directory=\"NoteEditor_3.0.0\" module=\"Notes\" source=\"NoteEditor3\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"noteeditor.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>tiu.notes.editor</package>\r\n"+
    "    </file>\r\n"+
    "    <requires plugin=\"MyLib_2.0.0\"/>\r\n"+
    "    <requires plugin=\"NoteCore_2.0.0\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="Orders Core" directory="OrdersCore_2.0.0" module="Orders" source="Orders">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="orderscore.jar" crc="0" size="0">
  //    <package>orders</package>
  //    <package>orders.internal</package>
  //    <package>orders.meds</package>
  //  </file>
  //  <publish class="orders.DummyClass"/>
  //</plugin>
    "  <plugin name=\"Orders Core\" directory=\"OrdersCore_2.0.0\" module=\"Orders\" source=\"Orders\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"orderscore.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>orders</package>\r\n"+
    "      <package>orders.internal</package>\r\n"+
    "      <package>orders.meds</package>\r\n"+
    "    </file>\r\n"+
    "    <publish class=\"orders.DummyClass\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="Outpatient Med Orders" directory="OutpatientMedOrders_1.0.0" module="Orders" source="Outpatient1">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="outpatientmedorders.jar" crc="0" size="0">
  //    <package>orders.outpatient</package>
  //  </file>
  //  <requires plugin="OrdersCore_2.0.0"/>
  //</plugin>
    "  <plugin name=\"Outpatient Med Orders\" directory=\"OutpatientMedOrders_1.0.0\" module=\"Orders\" source=\"Outpatient1\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"outpatientmedorders.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>orders.outpatient</package>\r\n"+
    "    </file>\r\n"+
    "    <requires plugin=\"OrdersCore_2.0.0\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="PCE" directory="PCE_1.0.0">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="pce.jar" crc="0" size="0">
  //    <package>pce</package>
  //    <package>pce.internal</package>
  //  </file>
  //  <requires plugin="MyLib_2.0.0"/>
  //  <publish class="pce.DummyClass"/>
  //</plugin>
    "  <plugin name=\"PCE\" directory=\"PCE_1.0.0\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"pce.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>pce</package>\r\n"+
    "      <package>pce.internal</package>\r\n"+
    "    </file>\r\n"+
    "    <requires plugin=\"MyLib_2.0.0\"/>\r\n"+
    "    <publish class=\"pce.DummyClass\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="PCE Forms" directory="PCEForms_1.0.0" module="PCE" source="pceForms_1.0.0">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="pceforms.jar" crc="0" size="0">
  //    <package>pce</package>
  //    <package>pce.forms</package>
  //  </file>
  //  <requires plugin="MyLib_2.0.0"/>
  //  <requires plugin="PCE_1.0.0"/>
  //</plugin>
    "  <plugin name=\"PCE Forms\" directory=\"PCEForms_1.0.0\" module=\"PCE\" source=\"pceForms_1.0.0\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"pceforms.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>pce</package>\r\n"+
    "      <package>pce.forms</package>\r\n"+
    "    </file>\r\n"+
    "    <requires plugin=\"MyLib_2.0.0\"/>\r\n"+
    "    <requires plugin=\"PCE_1.0.0\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="Rem Dialogs" directory="RemDialogs_1.0.0" module="Reminders" source="RemDlgs2">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="remdialogs.jar" crc="0" size="0">
  //    <package>reminders.dialogs</package>
  //  </file>
  //  <requires plugin="InpatientMedOrders_1.0.0"/>
  //  <requires plugin="OrdersCore_2.0.0"/>
  //  <requires plugin="OutpatientMedOrders_1.0.0"/>
  //  <requires plugin="PCE_1.0.0"/>
  //  <requires plugin="ReminderCore_1.0.0"/>
  //</plugin>
    "  <plugin name=\"Rem Dialogs\" directory=\"RemDialogs_1.0.0\" module=\"Reminders\" source=\"RemDlgs2\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"remdialogs.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>reminders.dialogs</package>\r\n"+
    "    </file>\r\n"+
    "    <requires plugin=\"InpatientMedOrders_1.0.0\"/>\r\n"+
    "    <requires plugin=\"OrdersCore_2.0.0\"/>\r\n"+
    "    <requires plugin=\"OutpatientMedOrders_1.0.0\"/>\r\n"+
    "    <requires plugin=\"PCE_1.0.0\"/>\r\n"+
    "    <requires plugin=\"ReminderCore_1.0.0\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="Reminder Core" directory="ReminderCore_1.0.0" module="Reminders" source="RemCore">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="remindercore.jar" crc="0" size="0">
  //    <package>reminders</package>
  //    <package>reminders.internal</package>
  //  </file>
  //  <requires plugin="MyLib_2.0.0"/>
  //  <publish class="*"/>
  //</plugin>
    "  <plugin name=\"Reminder Core\" directory=\"ReminderCore_1.0.0\" module=\"Reminders\" source=\"RemCore\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"remindercore.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>reminders</package>\r\n"+
    "      <package>reminders.internal</package>\r\n"+
    "    </file>\r\n"+
    "    <requires plugin=\"MyLib_2.0.0\"/>\r\n"+
    "    <publish class=\"*\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="Runtime" directory="Runtime_1.0.0" source="Runtime1">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="runtime.jar" crc="0" size="0">
  //    <package>gov.va.med.hds.cd.mum.update</package>
  //    <package>mum.common</package>
  //    <package>gov.va.med.hds.cd.mum</package>
  //  </file>
  //  <publish class="gov.va.med.hds.cd.mum.update.DummyClass"/>
  //  <publish class="gov.va.med.hds.cd.mum.DummyClass"/>
  //</plugin>
    "  <plugin name=\"Runtime\" directory=\"Runtime_1.0.0\" source=\"Runtime1\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"runtime.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>gov.va.med.hds.cd.mum.update</package>\r\n"+
    "      <package>mum.common</package>\r\n"+
    "      <package>gov.va.med.hds.cd.mum</package>\r\n"+
    "    </file>\r\n"+
    "    <publish class=\"gov.va.med.hds.cd.mum.update.DummyClass\"/>\r\n"+
    "    <publish class=\"gov.va.med.hds.cd.mum.DummyClass\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="Template Core" directory="TemplateCore_1.2.0" module="Templates" source="TemplatesCore1">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="templatecore.jar" crc="0" size="0">
  //    <package>tiu.templates</package>
  //    <package>tiu.templates.core</package>
  //    <package>tiu.templates.internal</package>
  //  </file>
  //</plugin>
    "  <plugin name=\"Template Core\" directory=\"TemplateCore_1.2.0\" module=\"Templates\" source=\"TemplatesCore1\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"templatecore.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>tiu.templates</package>\r\n"+
    "      <package>tiu.templates.core</package>\r\n"+
    "      <package>tiu.templates.internal</package>\r\n"+
    "    </file>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="Template Fields" directory="TemplateFields_1.5.0" module="Templates" source="TemplateFields2">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="templatefields.jar" crc="0" size="0">
  //    <package>tiu.templates</package>
  //    <package>tiu.templates.fields</package>
  //    <package>tiu.templates.fields.internal</package>
  //  </file>
  //  <requires plugin="TemplateCore_1.2.0"/>
  //  <publish class="tiu.templates.DummyClass"/>
  //  <publish class="tiu.templates.fields.DummyClass"/>
  //</plugin>
    "  <plugin name=\"Template Fields\" directory=\"TemplateFields_1.5.0\" module=\"Templates\" source=\"TemplateFields2\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"templatefields.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>tiu.templates</package>\r\n"+
    "      <package>tiu.templates.fields</package>\r\n"+
    "      <package>tiu.templates.fields.internal</package>\r\n"+
    "    </file>\r\n"+
    "    <requires plugin=\"TemplateCore_1.2.0\"/>\r\n"+
    "    <publish class=\"tiu.templates.DummyClass\"/>\r\n"+
    "    <publish class=\"tiu.templates.fields.DummyClass\"/>\r\n"+
    "  </plugin>\r\n"+
  //<plugin name="Templates" directory="Templates_2.0.0" source="Templates2">
  //  <file filename="manifest.xml" crc="0" size="0"/>
  //  <file filename="templates.jar" crc="0" size="0">
  //    <package>tiu.templates</package>
  //    <package>tiu.templates.internal</package>
  //  </file>
  //  <requires plugin="TemplateCore_1.2.0"/>
  //</plugin>
    "  <plugin name=\"Templates\" directory=\"Templates_2.0.0\" source=\"Templates2\">\r\n"+
    "    <file filename=\"manifest.xml\" crc=\"0\" size=\"0\"/>\r\n"+
    "    <file filename=\"templates.jar\" crc=\"0\" size=\"0\">\r\n"+
    "      <package>tiu.templates</package>\r\n"+
    "      <package>tiu.templates.internal</package>\r\n"+
    "    </file>\r\n"+
    "    <requires plugin=\"TemplateCore_1.2.0\"/>\r\n"+
    "  </plugin>\r\n"+
  //</configuration>
    "</configuration>";

  /**
   * Built as header, crc digits, startup element, then the plugin elements. The plugins appear
   * sorted by name, with My Lib 1.0.0 before 2.0.0, and the closing configuration tag has no
   * trailing line break. Changing crcValue changes both this text and the checksum assertion.
   */
  private String goodConfigXML =
    initialXML + Long.toString(crcValue) + startupXML + finalXML;
  
  /**
   * Same layout with settingsXML inserted after the startup element and settingsCrcValue in the
   * crc attribute.
   */
  private String goodConfigXMLWithSettings =
	    initialXML + Long.toString(settingsCrcValue) + startupXML + settingsXML + finalXML;

  //---------------------------------------------------------------------------
  @Override
  public void createDistributionPlugins(ListMap list) throws PluginLocatorException
  {
    //create the plugin as if it were in the distribution directory
    URL manifestURL;
    // Called through the locator interface after init registered this instance. It reads the
    // manifestList field, so it needs init to have received a non-null list. It builds one plugin
    // per manifest path in list order.
    IConfigPlugin plugin;
    for (int i = 0; i < manifestList.length; i++)
    {
      manifestURL = getURL(manifestList[i]);
      try
      {
        // A null first argument is passed with the manifest URL. Any InvalidPluginException is
        // rethrown wrapped as a PluginLocatorException, stopping at the first bad manifest.
        plugin = ConfigPluginFactory.newConfigPlugin(null, manifestURL);
      }
      catch (InvalidPluginException e)
      {
        throw new PluginLocatorException(e);
      }
      // Keyed by plugin ID, the same key addPlugin uses for config's map.
      list.add(plugin.getID(), plugin);
    }
  }
  //---------------------------------------------------------------------------
}
