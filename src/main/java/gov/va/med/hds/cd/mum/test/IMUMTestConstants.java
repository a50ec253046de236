/*
 * Constants for the MUM tests, gathered in one interface that extends three constant interfaces,
 * so a test that implements it sees all their names unqualified. Each mj* value is a row index
 * into MOCKJAR_DATA, and each mi* value is a column index within a row. The int arrays pick sets
 * of rows for building a startup jar, an application jar, a good configuration and an existing
 * configuration. CONFIG_XML holds the expected TestConfiguration.xml line by line, with its crc
 * attribute built from CONFIG_XML_CRC. The last three strings hold a command-line prefix and the
 * pieces used to detect Windows.
 */
package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IPluginConstants;

/**
 * Constants used by all tests in the MUM testing.
 *
 */
public interface IMUMTestConstants extends IMUMConstants, IBootConstants,
		IPluginConstants
{
	// jar file array indexes into MOCKJAR_DATA array
	public final static int mjEditor1 = 0;
	/**
	 * Row 1 of MOCKJAR_DATA (NoteEditor_2.0.0). It appears only in ALL_PLUGINS and in none of the
	 * startup, application, good or existing sets.
	 */
	public final static int mjEditor2 = 1;
	/**
	 * Row 2 is VendorNoteEditor_0.0.1, not NoteEditor_3.0.0, so the numeric suffix does not follow
	 * the version. Its published entry names mumtest.mum.AnotherTestStartup, and it belongs to
	 * STARTUP_PACKAGES and EXISTING_CONFIG.
	 */
	public final static int mjEditor3 = 2;
	/**
	 * Row 3 is NoteEditor_3.0.0, the only editor in GOOD_CONFIG. Its requirements "NoteCore_2" and
	 * "MyLib_2" show up in CONFIG_XML as NoteCore_2.0.0 and MyLib_2.0.0.
	 */
	public final static int mjEditor4 = 3;

	/**
	 * Row 4 is NoteCore_2.0.0, the higher Note Core version despite the suffix 1. In CONFIG_XML it
	 * is the startup plugin (run boot.jar) and carries the application class
	 * mumtest.mum.TestApplication.
	 */
	public final static int mjNoteCore1 = 4;
	/**
	 * Row 5 is NoteCore_1.0.0. It is in APPLICATION_PACKAGES and EXISTING_CONFIG but not
	 * GOOD_CONFIG, so CONFIG_XML lists only one Note Core.
	 */
	public final static int mjNoteCore2 = 5;

	/**
	 * Row 6 is Templates_2.0.0. Its requirement "TemplateCore_1" appears in CONFIG_XML as
	 * TemplateCore_1.2.0.
	 */
	public final static int mjTemplates1 = 6;
	/**
	 * Row 7 is TemplateCore_1.2.0. Its required-plugin and published lists are empty, and its
	 * CONFIG_XML entry has no requires or publish elements.
	 */
	public final static int mjTemplatesCore = 7;

	/**
	 * Row 8 is TemplateFields_1.0.0, used only in APPLICATION_PACKAGES and ALL_PLUGINS.
	 */
	public final static int mjTemplateFields1 = 8;
	/**
	 * Row 9 is TemplateFields_1.5.0. Its pattern "tiu.templates.*" appears in CONFIG_XML as
	 * tiu.templates.DummyClass, next to the explicitly named tiu.templates.fields.DummyClass.
	 */
	public final static int mjTemplateFields2 = 9;

	/**
	 * Row 10 has directory PCE_1.0.0. Its requirement "MyLib_0.75" comes out as MyLib_2.0.0 in
	 * CONFIG_XML, even though MyLib_1.0.0 is configured as well.
	 */
	public final static int mjEncounters = 10;
	/**
	 * Row 11 is PCEForms_1.0.0. Its second column is the lower-case "pceForms_1.0.0", and that
	 * exact text is the source attribute in CONFIG_XML.
	 */
	public final static int mjEncounterForms = 11;

	/**
	 * Row 12 is InpatientMedOrders_1.0.0. It asks for "OrdersCore_1", yet CONFIG_XML requires
	 * OrdersCore_2.0.0, the only Orders Core in the set.
	 */
	public final static int mjInMedOrders = 12;
	/**
	 * Row 13 is OutpatientMedOrders_1.0.0. It has the same requirement shape as row 12, with
	 * package orders.outpatient.
	 */
	public final static int mjOutMedOrders = 13;
	/**
	 * Row 14 is the directory OrdersCore_2.0.0. It has no requirements and publishes
	 * orders.DummyClass.
	 */
	public final static int mjMedCore = 14;
	/**
	 * Row 15 is ReminderCore_1.0.0. Its published "*" stays a literal "*" in CONFIG_XML, unlike
	 * the package patterns of other rows.
	 */
	public final static int mjRemCore = 15;
	/**
	 * Row 16 is RemDialogs_2.0.0, used in EXISTING_CONFIG but not GOOD_CONFIG.
	 */
	public final static int mjRemDialogs1 = 16;
	/**
	 * Row 17 is RemDialogs_1.0.0, the GOOD_CONFIG dialogs plugin. In CONFIG_XML its five
	 * requirements become configured directories written in name order: InpatientMedOrders_1.0.0,
	 * OrdersCore_2.0.0, OutpatientMedOrders_1.0.0, PCE_1.0.0 and ReminderCore_1.0.0.
	 */
	public final static int mjRemDialogs2 = 17;

	/**
	 * Row 18 is MyLib_1.0.0, with packages util.one and util.two. It is in both GOOD_CONFIG and
	 * EXISTING_CONFIG.
	 */
	public final static int mjLib1 = 18;
	/**
	 * Row 19 is MyLib_2.0.0, which adds util.three. NoteEditor_3.0.0 lists util.three among its
	 * required packages.
	 */
	public final static int mjLib2 = 19;

	/**
	 * Row 20 is Runtime_1.0.0, the last row, so MOCKJAR_DATA must keep 21 rows for every mj index
	 * to resolve. It is the only row whose additional-class list is filled.
	 */
	public final static int mjRuntime = 20;

	// list of packageList indexes to use to generate startup jar
	public final static int[] STARTUP_PACKAGES = { mjEditor1, mjNoteCore1,
			mjEditor3 };

	// list of packageList indexes to use to generate application jar
	public final static int[] APPLICATION_PACKAGES = { mjTemplateFields1,
			mjNoteCore1, mjNoteCore2 };

	// list of packageList indexes to use to generate config file
	public final static int[] GOOD_CONFIG = { mjInMedOrders, mjLib1,
			mjLib2, mjNoteCore1, mjEditor4, mjMedCore, mjOutMedOrders,
			mjEncounters, mjEncounterForms, mjRemDialogs2, mjRemCore,
			mjRuntime, mjTemplatesCore, mjTemplateFields2, mjTemplates1 };

	// index of packageList to use to generate config file extension point
	public final static int[] EXISTING_CONFIG = { mjEditor3, mjNoteCore2,
			mjLib1, mjEncounters, mjEncounterForms, mjRemCore,
			mjRemDialogs1, mjRuntime };

	// all plugin jars
	public final static int[] ALL_PLUGINS = { mjEditor1, mjEditor2, mjEditor3,
			mjEditor4, mjNoteCore1, mjNoteCore2, mjTemplates1, mjTemplatesCore,
			mjTemplateFields1, mjTemplateFields2, mjEncounters,
			mjEncounterForms, mjInMedOrders, mjOutMedOrders, mjMedCore,
			mjRemCore, mjRemDialogs1, mjRemDialogs2, mjLib1, mjLib2,
			mjRuntime };

	// List of prerequisite plugins for each package
	public final static int[][] GOOD_CONFIG_PREREQUISITE_PLUGINS = {
			{ mjNoteCore1, mjLib2 }, { mjRuntime }, {}, {}, { mjTemplatesCore },
			{}, { mjTemplatesCore, mjRuntime }, { mjEncounters, mjLib2 },
			{ mjLib2 }, { mjLib2 }, { mjRemCore, mjOutMedOrders,
					mjInMedOrders, mjEncounters, mjMedCore }, { mjMedCore },
			{ mjMedCore }, {}, {} };

	// indexes to mock jar data for plugin building
	public final static int miDir = 0;
	/**
	 * Column 1 is the value written as the source attribute of plugins that carry one in
	 * CONFIG_XML. For example, row 4 gives NoteCore1 for directory NoteCore_2.0.0.
	 */
	public final static int miGoldDir = 1;
	/**
	 * Column 2 is the module name. MyLib and Runtime rows hold an empty string here, and their
	 * CONFIG_XML entries carry no module attribute.
	 */
	public final static int miModule = 2;
	/**
	 * Column 3 holds required plugins as name_version strings such as "Runtime_1" or
	 * "ReminderCore_0.5". CONFIG_XML shows each one as a full configured directory name; for
	 * instance, "Runtime_0" in row 4 becomes Runtime_1.0.0.
	 */
	public final static int miRequiredPlugins = 3;
	/**
	 * Column 4 lists the packages a mock plugin holds. They match the package elements under each
	 * jar file in CONFIG_XML; for instance, row 12's orders.inpatient appears under
	 * tempjar_InpatientMedOrders.jar.
	 */
	public final static int miPackages = 4;
	/**
	 * Column 5 lists required packages. Each row's list contains its own packages and may add
	 * others, as in row 0 with tiu.notes.internal and something.not.found.
	 */
	public final static int miRequiredPackages = 5;
	/**
	 * Column 6 holds publish entries, either exact class names, package patterns ending in ".*",
	 * or a lone "*". In CONFIG_XML the ".*" patterns appear as concrete classes, while "*" stays
	 * literal.
	 */
	public final static int miPublishedStatements = 6;
	/**
	 * Column 7 lists extra class names. It is empty in every row except Runtime's, whose list
	 * names Startup, IApplication and the tree-data utilities.
	 */
	public final static int miAdditionalClasses = 7;

	// data for building mock plugin (not actual jars)
	public final static Object[][] MOCKJAR_DATA = { { "NoteEditor_1.0.0",
			"NoteEditor1", "MoreNotes", 
			new String[] { "Runtime_1", "NoteCore_1", "NoteTest_0.7534" },
			new String[] { "tiu.notes.editor" }, new String[] { "tiu.notes.editor",
					"tiu.notes.internal", "something.not.found" },
			new String[] { "*" }, new String[] {} },

			{ "NoteEditor_2.0.0", "NoteEditor2", "Notes", new String[] {
					"NoteCore_1", "NoteOther_1.3" },
					new String[] { "tiu.notes", "tiu.notes.editor" },
					new String[] { "tiu.notes", "tiu.notes.editor",
							"tiu.notes.internal" }, new String[] {},
					new String[] {} },

			{ "VendorNoteEditor_0.0.1", "VendorNoteEditor1", "", new String[] {
					"NoteCore_1", "Runtime_0.5" }, new String[] {
					"vendor.notes", "vendor.notes.editor", "vendor.notes.utils" },
					new String[] { "vendor.notes", "vendor.notes.editor",
							"tiu.notes.internal" }, new String[] { "mumtest.mum.AnotherTestStartup" },
					new String[] {} },

			{ "NoteEditor_3.0.0", "NoteEditor3", "Notes", new String[] {
					"NoteCore_2", "MyLib_2" }, new String[] { "tiu.notes.editor" },
					new String[] { "tiu.notes.editor", "tiu.notes.internal",
							"util.three" }, new String[] {}, new String[] {} },

			{ "NoteCore_2.0.0", "NoteCore1", "Notes", new String[] {
					"Runtime_0" }, new String[] { "tiu.notes",
					"tiu.notes.internal" }, new String[] { "tiu.notes",
					"tiu.notes.internal" }, new String[] { "mumtest.mum.*", "mumtest.mum.TestApplication" },
					new String[] {} },

			{ "NoteCore_1.0.0", "NoteCore2", "Notes", new String[] {
					"MyLib_1", "Runtime_0.9.99" }, new String[] { "tiu.notes",
					"tiu.notes.internal", "tiu.notes.utilities" }, new String[] {
					"tiu.notes", "tiu.notes.internal", "util.two" },
					new String[] { "tiu.notes.internal.*" }, new String[] {} },

			{ "Templates_2.0.0", "Templates2", "Templates", new String[] {
					"TemplateCore_1" }, new String[] { "tiu.templates",
					"tiu.templates.internal" }, new String[] { "tiu.templates",
					"tiu.templates.internal" }, new String[] {}, new String[] {} },

			{ "TemplateCore_1.2.0", "TemplatesCore1", "Templates",
					new String[] {}, new String[] { "tiu.templates",
							"tiu.templates.core", "tiu.templates.internal" },
					new String[] { "tiu.templates", "tiu.templates.core",
							"tiu.templates.internal" }, new String[] {},
					new String[] {} },

			{ "TemplateFields_1.0.0", "TemplateFields1", "Templates",
					new String[] { "TemplateCore_1", "Runtime_1" }, new String[] {
							"tiu.templates", "tiu.templates.fields",
							"tiu.templates.fields.internal" }, new String[] {
							"tiu.templates", "tiu.templates.fields",
							"tiu.templates.fields.internal", "tiu.templates.core" },
					new String[] {}, new String[] {} },

			{ "TemplateFields_1.5.0", "TemplateFields2", "Templates",
					new String[] { "TemplateCore_1" }, new String[] {
							"tiu.templates", "tiu.templates.fields",
							"tiu.templates.fields.internal" }, new String[] {
							"tiu.templates", "tiu.templates.fields",
							"tiu.templates.fields.internal", "tiu.templates.internal" },
					new String[] { "tiu.templates.*", "tiu.templates.fields.DummyClass" },
					new String[] {} },

			{ "PCE_1.0.0", "PCE_1.0.0", "PCE",
					new String[] { "MyLib_0.75" },
					new String[] { "pce", "pce.internal" }, new String[] { "pce",
							"pce.internal", "util.two" }, new String[] { "pce.DummyClass" },
					new String[] {} },

			{ "PCEForms_1.0.0", "pceForms_1.0.0", "PCE", new String[] { "PCE_0",
					"MyLib_0.5" }, new String[] { "pce", "pce.forms" }, new String[] {
					"pce", "pce.forms", "util.one" }, new String[] {}, new String[] {} },

			{ "InpatientMedOrders_1.0.0", "Inpatient1", "Orders",
					new String[] { "OrdersCore_1" }, new String[] { "orders.inpatient" },
					new String[] { "orders.inpatient" }, new String[] {}, new String[] {} },

			{ "OutpatientMedOrders_1.0.0", "Outpatient1", "Orders",
					new String[] { "OrdersCore_1" }, new String[] { "orders.outpatient" }, 
					new String[] { "orders.outpatient" }, new String[] {}, new String[] {} },

			{ "OrdersCore_2.0.0", "Orders", "Orders", new String[] {}, new String[] { 
					"orders", "orders.internal", "orders.meds" }, 
					new String[] { "orders", "orders.internal", "orders.meds" }, 
					new String[] { "orders.DummyClass" }, new String[] {} },

			{ "ReminderCore_1.0.0", "RemCore", "Reminders", new String[] {
					"MyLib_1" }, new String[] { "reminders", "reminders.internal" },
					new String[] { "reminders", "reminders.internal", "util.one" },
					new String[] { "*" }, new String[] {} },

			{ "RemDialogs_2.0.0", "RemDlgs1", "Reminders", new String[] {
					"ReminderCore_1", "PCE_0" }, new String[] { "reminders.dialogs" },
					new String[] { "reminders.dialogs","pce" }, new String[] {},
					new String[] {} },

			{ "RemDialogs_1.0.0", "RemDlgs2", "Reminders", new String[] {
					"ReminderCore_0.5", "OutpatientMedOrders_0.5", "InpatientMedOrders_0.998", "PCE_0.5", "OrdersCore_2" }, 
					new String[] { "reminders.dialogs" },
					new String[] { "reminders.dialogs", "pce", "orders" }, 
					new String[] {}, new String[] {} },

			{ "MyLib_1.0.0", "Lib1", "", new String[] {},
					new String[] { "util.one", "util.two" }, new String[] {
							"util.one", "util.two" }, new String[] { "*" }, new String[] {} },

			{ "MyLib_2.0.0", "Lib2", "", new String[] {},
					new String[] { "util.one", "util.two", "util.three" }, new String[] {
							"util.one", "util.two", "util.three" }, new String[] { "*" }, new String[] {} },

			{ "Runtime_1.0.0", "Runtime1", "",
					new String[] {},
					new String[] { "gov.va.med.hds.cd.mum.update", "mum.common",
							"gov.va.med.hds.cd.mum" },
					new String[] { "gov.va.med.hds.cd.mum.update", "mum.common",
							"gov.va.med.hds.cd.mum" },
					new String[] { "gov.va.med.hds.cd.mum.*", "gov.va.med.hds.cd.mum.utils.*",
							"gov.va.med.hds.cd.mum.update.*" },
					new String[] { "gov.va.med.hds.cd.mum.update.Startup",
							"gov.va.med.hds.cd.mum.IApplication",
							"gov.va.med.hds.cd.mum.utils.TreeDataFactory",
							"gov.va.med.hds.cd.mum.utils.ITreeData",
							"gov.va.med.hds.cd.mum.utils.TreeDataException",
							"gov.va.med.hds.cd.mum.utils.ISavableTreeData",
							"gov.va.med.hds.cd.mum.utils.TreeDataFactory" } } };

	// command line
	public final static String TEST_CONFIG_FILE = "TestConfiguration.xml";

	// TestConfiguration.xml
	public final static long CONFIG_XML_CRC = 693752509;
	/**
	 * Expected configuration document, one string per line. It has a startup block, a settings
	 * block, then one plugin element per GOOD_CONFIG row in ascending directory-name order
	 * (InpatientMedOrders first, Templates_2.0.0 last). Requires and publish entries within each
	 * plugin are sorted too. Each plugin lists manifest.xml plus a jar named tempjar_ followed by
	 * the directory text before the underscore. Reordering rows or changing MOCKJAR_DATA means
	 * this text and CONFIG_XML_CRC must change together.
	 */
	public final static String[] CONFIG_XML = { 
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
			"<configuration crc=\"" + Long.toString(CONFIG_XML_CRC) + "\">", 
			"  <startup plugin=\"NoteCore_2.0.0\" run=\"boot.jar\" source=\"NoteCore1\">",
			"    <files>",
			"      <file>manifest.xml</file>",
			"      <file>boot.jar</file>",
			"      <file>mum.jar</file>", 
			"    </files>", "  </startup>",
			"  <settings>",
			"    <testSetting1>one</testSetting1>",
			"    <testSetting2 setting=\"two\">two</testSetting2>",
			"    <testSetting3 setting=\"three\"/>",
			"  </settings>",
			"  <plugin name=\"Inpatient Med Orders\" directory=\"InpatientMedOrders_1.0.0\" module=\"Orders\" source=\"Inpatient1\">",
			"    <file filename=\"manifest.xml\" crc=\"2141284005\" size=\"325\"/>",
			"    <file filename=\"tempjar_InpatientMedOrders.jar\" crc=\"2766407334\" size=\"242\">",
			"      <package>orders.inpatient</package>", 
			"    </file>",
			"    <requires plugin=\"OrdersCore_2.0.0\"/>", 
			"  </plugin>",	
			"  <plugin name=\"My Lib\" directory=\"MyLib_1.0.0\" source=\"Lib1\">",
			"    <file filename=\"manifest.xml\" crc=\"1429690339\" size=\"238\"/>",
			"    <file filename=\"tempjar_MyLib.jar\" crc=\"3855682574\" size=\"407\">",
			"      <package>util.one</package>",
			"      <package>util.two</package>", 
			"    </file>",
			"    <publish class=\"*\"/>", 
			"  </plugin>",
			"  <plugin name=\"My Lib\" directory=\"MyLib_2.0.0\" source=\"Lib2\">",
			"    <file filename=\"manifest.xml\" crc=\"1438865380\" size=\"238\"/>",
			"    <file filename=\"tempjar_MyLib.jar\" crc=\"731583020\" size=\"606\">",
			"      <package>util.one</package>",
			"      <package>util.two</package>",
			"      <package>util.three</package>", 
			"    </file>",
			"    <publish class=\"*\"/>", 
			"  </plugin>",
			"  <plugin name=\"Note Core\" directory=\"NoteCore_2.0.0\" module=\"Notes\" source=\"NoteCore1\">",
			"    <application class=\"mumtest.mum.TestApplication\"/>",
			"    <file filename=\"manifest.xml\" crc=\"2956433602\" size=\"431\"/>",
			"    <file filename=\"boot.jar\" crc=\"0\" size=\"0\"/>",
			"    <file filename=\"mum.jar\" crc=\"329521987\" size=\"2164\">",
			"      <package>tiu.notes</package>",
			"      <package>tiu.notes.internal</package>",
			"      <package>mumtest.mum</package>", 
			"    </file>",
			"    <requires plugin=\"Runtime_1.0.0\"/>",
			"    <publish class=\"mumtest.mum.TestApplication\"/>",
			"    <publish class=\"mumtest.mum.TestStartup\"/>", 
			"  </plugin>",
			"  <plugin name=\"Note Editor\" directory=\"NoteEditor_3.0.0\" module=\"Notes\" source=\"NoteEditor3\">",
			"    <file filename=\"manifest.xml\" crc=\"1340765402\" size=\"341\"/>",
			"    <file filename=\"tempjar_NoteEditor.jar\" crc=\"3403876271\" size=\"274\">",
			"      <package>tiu.notes.editor</package>", 
			"    </file>",
			"    <requires plugin=\"MyLib_2.0.0\"/>",
			"    <requires plugin=\"NoteCore_2.0.0\"/>", 
			"  </plugin>",
			"  <plugin name=\"Orders Core\" directory=\"OrdersCore_2.0.0\" module=\"Orders\" source=\"Orders\">",
			"    <file filename=\"manifest.xml\" crc=\"1163353978\" size=\"285\"/>",
			"    <file filename=\"tempjar_OrdersCore.jar\" crc=\"386273718\" size=\"632\">",
			"      <package>orders</package>",
			"      <package>orders.internal</package>",
			"      <package>orders.meds</package>", 
			"    </file>",
			"    <publish class=\"orders.DummyClass\"/>",
			"  </plugin>",
			"  <plugin name=\"Outpatient Med Orders\" directory=\"OutpatientMedOrders_1.0.0\" module=\"Orders\" source=\"Outpatient1\">",
			"    <file filename=\"manifest.xml\" crc=\"1615030051\" size=\"328\"/>",
			"    <file filename=\"tempjar_OutpatientMedOrders.jar\" crc=\"2897020622\" size=\"245\">",
			"      <package>orders.outpatient</package>", 
			"    </file>", 
			"    <requires plugin=\"OrdersCore_2.0.0\"/>",
			"  </plugin>",
			"  <plugin name=\"PCE\" directory=\"PCE_1.0.0\">",
			"    <file filename=\"manifest.xml\" crc=\"693991820\" size=\"343\"/>",
			"    <file filename=\"tempjar_PCE.jar\" crc=\"2744322793\" size=\"426\">",
			"      <package>pce</package>",
			"      <package>pce.internal</package>",
			"    </file>",
			"    <requires plugin=\"MyLib_2.0.0\"/>",
			"    <publish class=\"pce.DummyClass\"/>",
			"  </plugin>",
			"  <plugin name=\"PCE Forms\" directory=\"PCEForms_1.0.0\" module=\"PCE\" source=\"pceForms_1.0.0\">",
			"    <file filename=\"manifest.xml\" crc=\"3742397585\" size=\"330\"/>",
			"    <file filename=\"tempjar_PCEForms.jar\" crc=\"2222459563\" size=\"413\">",
			"      <package>pce</package>",
			"      <package>pce.forms</package>", 
			"    </file>",
			"    <requires plugin=\"MyLib_2.0.0\"/>", 
			"    <requires plugin=\"PCE_1.0.0\"/>", 
			"  </plugin>",
			"  <plugin name=\"Rem Dialogs\" directory=\"RemDialogs_1.0.0\" module=\"Reminders\" source=\"RemDlgs2\">",
			"    <file filename=\"manifest.xml\" crc=\"2670178149\" size=\"521\"/>",
			"    <file filename=\"tempjar_RemDialogs.jar\" crc=\"2622949022\" size=\"264\">",
			"      <package>reminders.dialogs</package>", 
			"    </file>",
			"    <requires plugin=\"InpatientMedOrders_1.0.0\"/>",
			"    <requires plugin=\"OrdersCore_2.0.0\"/>",
			"    <requires plugin=\"OutpatientMedOrders_1.0.0\"/>",
			"    <requires plugin=\"PCE_1.0.0\"/>",
			"    <requires plugin=\"ReminderCore_1.0.0\"/>", 
			"  </plugin>",
			"  <plugin name=\"Reminder Core\" directory=\"ReminderCore_1.0.0\" module=\"Reminders\" source=\"RemCore\">",
			"    <file filename=\"manifest.xml\" crc=\"4155603745\" size=\"361\"/>",
			"    <file filename=\"tempjar_ReminderCore.jar\" crc=\"4187687909\" size=\"462\">",
			"      <package>reminders</package>",
			"      <package>reminders.internal</package>", 
			"    </file>",
			"    <requires plugin=\"MyLib_2.0.0\"/>", 
			"    <publish class=\"*\"/>",
			"  </plugin>",
			"  <plugin name=\"Runtime\" directory=\"Runtime_1.0.0\" source=\"Runtime1\">",
			"    <file filename=\"manifest.xml\" crc=\"473336326\" size=\"374\"/>",
			"    <file filename=\"tempjar_Runtime.jar\" crc=\"851538084\" size=\"2340\">",
			"      <package>gov.va.med.hds.cd.mum.update</package>", 
			"      <package>mum.common</package>", 
			"      <package>gov.va.med.hds.cd.mum</package>", 
			"      <package>gov.va.med.hds.cd.mum.utils</package>", 
			"    </file>", 
			"    <publish class=\"gov.va.med.hds.cd.mum.DummyClass\"/>",
			"    <publish class=\"gov.va.med.hds.cd.mum.IApplication\"/>",
			"    <publish class=\"gov.va.med.hds.cd.mum.update.DummyClass\"/>",
			"    <publish class=\"gov.va.med.hds.cd.mum.update.Startup\"/>",
			"    <publish class=\"gov.va.med.hds.cd.mum.utils.ISavableTreeData\"/>",
			"    <publish class=\"gov.va.med.hds.cd.mum.utils.ITreeData\"/>",
			"    <publish class=\"gov.va.med.hds.cd.mum.utils.TreeDataException\"/>",
			"    <publish class=\"gov.va.med.hds.cd.mum.utils.TreeDataFactory\"/>", 
			"  </plugin>",
			"  <plugin name=\"Template Core\" directory=\"TemplateCore_1.2.0\" module=\"Templates\" source=\"TemplatesCore1\">",
			"    <file filename=\"manifest.xml\" crc=\"3780003692\" size=\"221\"/>", 
			"    <file filename=\"tempjar_TemplateCore.jar\" crc=\"1093277248\" size=\"697\">",
			"      <package>tiu.templates</package>",
			"      <package>tiu.templates.core</package>",
			"      <package>tiu.templates.internal</package>", 
			"    </file>", 
			"  </plugin>",
			"  <plugin name=\"Template Fields\" directory=\"TemplateFields_1.5.0\" module=\"Templates\" source=\"TemplateFields2\">",
			"    <file filename=\"manifest.xml\" crc=\"1422495857\" size=\"444\"/>", 
			"    <file filename=\"tempjar_TemplateFields.jar\" crc=\"369825762\" size=\"733\">",
			"      <package>tiu.templates</package>", 
			"      <package>tiu.templates.fields</package>", 
			"      <package>tiu.templates.fields.internal</package>", 
			"    </file>",
			"    <requires plugin=\"TemplateCore_1.2.0\"/>", 
			"    <publish class=\"tiu.templates.DummyClass\"/>", 
			"    <publish class=\"tiu.templates.fields.DummyClass\"/>", 
			"  </plugin>",
			"  <plugin name=\"Templates\" directory=\"Templates_2.0.0\" source=\"Templates2\">",
			"    <file filename=\"manifest.xml\" crc=\"2255184617\" size=\"301\"/>",
			"    <file filename=\"tempjar_Templates.jar\" crc=\"3218869893\" size=\"473\">",
			"      <package>tiu.templates</package>", 
			"      <package>tiu.templates.internal</package>", 
			"    </file>", 
			"    <requires plugin=\"TemplateCore_1.2.0\"/>", 
			"  </plugin>", 
			"</configuration>" };
	/**
	 * Prefix of a command-line argument. The remaining text after it presumably names a file such
	 * as TEST_CONFIG_FILE.
	 */
	public static final String TESTFILE_COMMAND_TAG = "-testfile=";
	/**
	 * Key of the standard Java system property that reports the operating system name.
	 */
	public static final String OS_NAME_PROPERTY = "os.name";
	/**
	 * Leading text of the os.name value on Windows, so a prefix match identifies Windows
	 * regardless of the version that follows.
	 */
	public static final String WINDOWS_OS_PREFIX = "Windows";

}
