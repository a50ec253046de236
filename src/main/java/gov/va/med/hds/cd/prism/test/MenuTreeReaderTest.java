/*
 * Builds a plugin registry holding one prism plugin whose main-menu extension carries nine menu,
 * menu item, slot and separator configuration elements, then runs it through MenuTreeReader
 * together with a two-action registry and checks the resulting tree by path. setUp fills the
 * registry before the test method runs, and the test attaches a log handler that fails on any
 * published record, so any logging by the reader during the build becomes a test failure. Element
 * paths are relative ("file", "help/helpSlot1") while lookups use absolute ones, and the menu
 * declared with a context is only found when that context is passed.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.prism.IMenuConstants;
import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.action.IActionConstants;
import gov.va.med.hds.cd.prism.action.internal.ActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.menu.internal.InvalidMenuPathException;
import gov.va.med.hds.cd.prism.menu.internal.MenuNode;
import gov.va.med.hds.cd.prism.menu.internal.MenuTree;
import gov.va.med.hds.cd.prism.menu.internal.MenuTreeNode;
import gov.va.med.hds.cd.prism.menu.internal.MenuTreeReader;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;
import gov.va.med.hds.cd.runtime.internal.RuntimeDescriptor;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.spectrum.LookAndFeelMenu;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Unit test for the MenuTreeReader, verifies menu registry is constructed
 * properly from the plugin registry and action registry.
 */
public class MenuTreeReaderTest extends TestCase implements IPrismConstants, IMenuConstants, IActionConstants {
    /**
     * Shared by setUp and the test method; JUnit 3 builds a fresh test instance for each test
     * method, so every run starts from a newly constructed registry.
     */
    private PluginRegistry pluginRegistry = new PluginRegistry(null);

    public MenuTreeReaderTest(String name) {
        super(name);
    }

    /**
     * Establish test data
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // The menu elements are created first because they are handed to addExtension while the
        // descriptor is built.
        pluginRegistry.add(createPrismDescriptor(createMenuConfigurationElements()));
    }

    /**
     * Builds an "action" element whose id doubles as its name, with the class attribute holding
     * c's fully qualified name; the test uses it with MockAction, which has a no-arg constructor.
     */
    private ActionDescriptor createActionDescriptor(String id, Class c) {
        ConfigurationElement element = new ConfigurationElement("action");
        element.addAttribute("class", c.getName());
        element.addAttribute("id", id);
        element.addAttribute("name", id);

        ActionDescriptor a = new ActionDescriptor(element);

        return a;
    }

    // create a plugin descriptor for prism
    private PluginDescriptor createPrismDescriptor(ConfigurationElement configElements[]) throws Exception {
        // Passes the test's class loader together with MockPrism's class name, so the plugin
        // resolves its classes from the test classpath.
        PluginDescriptor prism = new PluginDescriptor(null, getClass().getClassLoader(),
                "gov.va.med.hds.cd.prism", "Prism", new Version("0.1"),
                MockPrism.class.getName());

        prism.addPrerequisite("gov.va.med.hds.cd.runtime", RuntimeDescriptor.VERSION);
        prism.addExtensionPoint("mainMenu", "Menu");
        // The extension id is the plugin id plus ".mainMenu", the extension point declared on the
        // line above, which is how the menu elements attach to that point.
        prism.addExtension("gov.va.med.hds.cd.prism.mainMenu", configElements);

        return prism;
    }

    /**
     * Creates a list of configuration elements to use as the main menu of the application
     * @return the menu configuration elements
     */
    private ConfigurationElement[] createMenuConfigurationElements() {
        // Each parent comes earlier in the array than the entries placed under it; for example
        // result[6] targets "help/helpSlot1", which depends on result[1] and result[3].
        ConfigurationElement result[] = new ConfigurationElement[9];
        result[0] = new ConfigurationElement("menu");
        result[0].addAttribute("id", "file");
        result[0].addAttribute("name", "File");
        result[0].addAttribute("mnemonic", "F");
        result[0].addAttribute("path", "/");

        result[1] = new ConfigurationElement("menu");
        result[1].addAttribute("id", "help");
        result[1].addAttribute("name", "Help");
        result[1].addAttribute("path", "/");

        // A menuItem carries no id; the test finds it under its action id as "/file/exit".
        result[2] = new ConfigurationElement("menuItem");
        result[2].addAttribute("action", "exit");
        result[2].addAttribute("path", "file");

        result[3] = new ConfigurationElement("slot");
        result[3].addAttribute("id", "helpSlot1");
        result[3].addAttribute("path", "help");

        result[4] = new ConfigurationElement("separator");
        result[4].addAttribute("id", "separator1");
        result[4].addAttribute("path", "help");

        result[5] = new ConfigurationElement("menuItem");
        result[5].addAttribute("action", "about");
        result[5].addAttribute("path", "help");

        // The same "about" action is placed a second time inside the slot, and the test expects
        // both "/help/about" and "/help/helpSlot1/about".
        result[6] = new ConfigurationElement("menuItem");
        result[6].addAttribute("action", "about");
        result[6].addAttribute("path", "help/helpSlot1");

        result[7] = new ConfigurationElement("menu");
        result[7].addAttribute("id", "lnf");
        result[7].addAttribute("class", LookAndFeelMenu.class.getName());
        result[7].addAttribute("path", "/");

        result[8] = new ConfigurationElement("menu");
        result[8].addAttribute("id", "actionId");
        result[8].addAttribute("name", "Action");
        result[8].addAttribute("path", "/");
        // The context attribute scopes this menu to a perspective id; the test expects lookup to
        // succeed only when "aTestPerspectiveId" is passed.
        result[8].addAttribute("context", "aTestPerspectiveId");

        return result;
    }

    // tests the creation of a menu registry
    public void testCreateMenuRegistry() {
        MockRuntime runtime = new MockRuntime();
        // Any record the reader logs reaches TestHandler, which fails the test, so warnings during
        // the build are treated as errors.
        runtime.getLogger(MenuTreeReader.class).addHandler(new TestHandler());
        ActionRegistry actions = new ActionRegistry();
        actions.put(createActionDescriptor("exit", MockAction.class));
        actions.put(createActionDescriptor("about", MockAction.class));

        MenuTreeReader reader = new MenuTreeReader(runtime);
        MenuTree mainTree = reader.readMenuTree(pluginRegistry, actions);

        // assert menu registry has the nodes that are expected
        try {
            MenuTreeNode node = mainTree.getNode("/file");
            assertNotNull(node);
            assertTrue(node instanceof MenuNode);
            // The mnemonic attribute "F" is expected back as a Character holding 'F'.
            assertEquals('F', ((MenuNode) node).getMnemonic().charValue());
            assertNotNull(mainTree.getNode("/file/exit"));
            assertNotNull(mainTree.getNode("/help"));
            assertNotNull(mainTree.getNode("/help/helpSlot1"));
            assertNotNull(mainTree.getNode("/help/separator1"));
            assertNotNull(mainTree.getNode("/help/about"));
            assertNotNull(mainTree.getNode("/help/helpSlot1/about"));
            assertNotNull(mainTree.getNode("/lnf"));
            assertNotNull(mainTree.getNode("/actionId", "aTestPerspectiveId"));
        } catch (InvalidMenuPathException e) {
            fail(e.toString());
        }

        // Without the context, getNode must throw; reaching fail means the context-scoped menu was
        // visible outside its context.
        try {
            assertNull(mainTree.getNode("/actionId"));
            fail("expected InvalidMenuPathException");
        } catch (InvalidMenuPathException e) {
            // expected exception
        }
    }

    /**
     * publish turns the message of every record into an assertion failure; flush and close have
     * nothing to release.
     */
    public class TestHandler implements IHandler {
        public void publish(ILogRecord record) {
            Assert.fail(record.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    }
}
