/*
 * Integration tests for ParameterCategory that run against a live configuration rather than
 * hand-built fixtures. setUp parses a registry resource, loads settings, logs in through the
 * security plugin, fetches the configuration for the prism plugin id and keeps its parameter root
 * in pCat. Each test either reads fixed values from that root (name, id, full name, parameter
 * keys) or builds throwaway child categories and parameters, attaches them to the root, and checks
 * the resulting tree and parameter map. Every test runs between the login in setUp and the logout
 * in tearDown.
 */
package gov.va.med.hds.cd.config.itest;

import gov.va.med.hds.cd.config.ConfigDAOException;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.internal.Parameter;
import gov.va.med.hds.cd.config.internal.ParameterCategory;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

import java.util.List;
import java.util.Map;

/**
 * Extends RuntimeTestCase, which supplies the getRuntime() and parseRegistryResource() calls used
 * in setUp; the four fields below are filled before each test and cleared after it.
 */
public class ParameterCategoryTest extends RuntimeTestCase {
    private IConfigurator configurator;
    private IConfiguration configuration;
    /**
     * Kept as a field so tearDown can log out the same security instance that setUp logged in.
     */
    private ISecurity securityModule;
    /**
     * Root category of the configuration; most tests hang new children off it, and several
     * absolute assertions (child count 2, index 1, path length 3) hold only if it starts with no
     * child categories.
     */
    private IParameterCategory pCat;

    /**
     * Takes the test method name in the JUnit 3 style and passes it straight to the base class.
     */
    public ParameterCategoryTest(String name) throws Exception {
        super(name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        // Base setup runs first, before anything here calls getRuntime().
        super.setUp();
        // The registry and the settings are loaded into the runtime ahead of the plugin lookups
        // that follow.
        parseRegistryResource("registry.xml");
        // The settings file is read as a resource next to this class; getResourceAsStream gives
        // null if it is not on the classpath.
        getRuntime().readSettings(this.getClass().getResourceAsStream("VistalinkSettings.xml"));
        securityModule = (ISecurity) getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
        // Login comes before the configuration is requested, so the fetch below runs inside the
        // logged-in session.
        securityModule.login();
        configurator = (IConfigurator) getRuntime().getPluginInstance("gov.va.med.hds.cd.config");
        // The configuration is fetched by the prism plugin id; testGetConfiguration and
        // testGetPluginId expect that same id back.
        configuration = configurator.getConfiguration("gov.va.med.hds.cd.prism", 5000);

        // Get the parameter root category
        pCat = configuration.getParameterRoot();

    }

    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    protected void tearDown() throws Exception {
        // Clean up
        pCat = null;
        // Dropping these references means nothing from this test carries into the next one; setUp
        // looks everything up again.
        configuration = null;
        configurator = null;

        // Logout uses the instance from setUp and must run before that field is nulled on the next
        // line.
        securityModule.logout();
        securityModule = null;

        // Base teardown runs last, after logout, mirroring setUp where it ran first.
        super.tearDown();
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.addParameter(IParameter)'
     */
    public void testAddParameterIParameter() {
        // Create a parameter and add it to the parameter category
        int paramcnt = pCat.parameters().size();
        // The count is taken before the add, so the test checks growth by exactly one instead of
        // an absolute size.
        IParameter param = new Parameter("Test addParameterIParameter", configuration, pCat);
        // The single-argument addParameter has no separate key argument, so the key is set on the
        // parameter itself first.
        param.setKey("Test addParameterIParameter^User^^1");
        pCat.addParameter(param);
        assertEquals(paramcnt + 1, pCat.parameters().size());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.addParameter(String, IParameter)'
     */
    public void testAddParameterStringIParameter() {
        // Create a parameter and add it to the parameter category
        int paramcnt = pCat.parameters().size();
        IParameter param = new Parameter("Test addParameterStringIParameter", configuration, pCat);
        // Create a key
        String key = "Test addParameterStringIParameter^User^^1";

        // In this form the key is passed alongside the parameter and is never set on it
        // beforehand.
        pCat.addParameter(key, param);
        assertEquals(paramcnt + 1, pCat.parameters().size());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.children()'
     */
    public void testChildren() {
        // Get the current count of child parameter categories
        int kidSize = pCat.children().size();

        // Create two test categories, and insert them
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        // Insert without an index adds the category under the root; two inserts should raise the
        // child count by two.
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        pCat.insert(testCat1);

        // Get and assert that there are two more children than before
        List kids = pCat.children();
        // A relative count keeps this test independent of how many children the root already had.
        assertEquals(kidSize + 2, kids.size());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.compareTo(Object)'
     */
    public void testCompareTo() {
        // Create root category for comparison
        IParameterCategory pCat1 = new ParameterCategory(pCat);
        // pCat1 is built from the root through the constructor taking a category, then renamed so
        // its name differs from the root's "Desktop".
        pCat1.setName("Test Category");
        // The assertion only rules out a result of 1; zero or any other value passes.
        assertFalse(1 == ((ParameterCategory) pCat).compareTo(pCat1));
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getAllowsChildren()'
     */
    public void testGetAllowsChildren() {
        // This sets the leaf flag on the root fetched in setUp; getAllowsChildren is expected to
        // turn false as a result.
        pCat.setLeaf(true);
        assertFalse(((ParameterCategory) pCat).getAllowsChildren());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getChild(String)'
     */
    public void testGetChild() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        // getChild looks up by this full name, while the assertion checks the short name given to
        // the constructor: "XHD TEST CATEGORY" should resolve to "Test Category".
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        pCat.insert(testCat1);

        assertEquals("Test Category", pCat.getChild("XHD TEST CATEGORY").getName());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getChildAt(int)'
     */
    public void testGetChildAt() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        pCat.insert(testCat1);

        // Children are expected in insert order, so on a root with no earlier children index 0 is
        // "Test Category" and index 1 is "Test Category 1".
        assertEquals("Test Category 1", pCat.getChildAt(1).getName());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getChildCount()'
     */
    public void testGetChildCount() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        pCat.insert(testCat1);

        // The absolute count of 2 assumes the root had no children when the test started.
        assertEquals(2, pCat.getChildCount());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getConfiguration()'
     */
    public void testGetConfiguration() {
        // The configuration's toString is expected to equal the plugin id passed to
        // getConfiguration in setUp.
        assertEquals("gov.va.med.hds.cd.prism", pCat.getConfiguration().toString());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getFullName()'
     */
    public void testGetFullName() {
        // Full name of the root as stored in the loaded configuration data.
        assertEquals("XHD PRISM PARAMETERS", pCat.getFullName());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getId()'
     */
    public void testGetId() {
        // The root's id comes from the loaded data; testGetParentId expects the same 4 as a new
        // child's parent id.
        assertEquals(4L, pCat.getId());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getIndex(TreeNode)'
     */
    public void testGetIndex() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        pCat.insert(testCat1);

        // getIndex gives a position among the root's children; testCat1 was inserted second, so 1
        // is expected.
        assertEquals(1, pCat.getIndex(testCat1));
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getName()'
     */
    public void testGetName() {
        // Short name of the root from the loaded data; testToString and testGetTransferData expect
        // the same "Desktop".
        assertEquals("Desktop", pCat.getName());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getParent()'
     */
    public void testGetParent() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        pCat.insert(testCat1);

        // Insert is expected to set the child's parent reference back to the root.
        assertEquals(pCat, testCat1.getParent());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getParentId()'
     */
    public void testGetParentId() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        pCat.insert(testCat1);

        // A freshly inserted child is expected to report the root's id, 4, as its parent id even
        // though persist was never called.
        assertEquals(4L, testCat1.getParentId());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getPath()'
     */
    public void testGetPath() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        // Unlike the earlier tests, testCat1 goes under testCat instead of the root, giving a
        // two-level chain.
        testCat.insert(testCat1);

        // A path of length 3 counts root, testCat and testCat1, so it holds only while the root
        // has no parent of its own.
        assertEquals(3, testCat1.getPath().length);

    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getPluginId()'
     */
    public void testGetPluginId() {
        // The root is expected to carry the same plugin id that setUp used to fetch the
        // configuration.
        assertEquals("gov.va.med.hds.cd.prism", pCat.getPluginId());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getPreferencePage()'
     */
    public void testGetPreferencePage() {
        // Name of the preference page linked to the root in the loaded data.
        assertEquals("prismPreferencePage", pCat.getPreferencePage());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getTransferData(DataFlavor)'
     */
    public void testGetTransferData() {
        try {
            // Asking for the category flavor is expected to return an object whose toString is the
            // root's name; any exception, such as an unsupported flavor, becomes a failure
            // carrying its message.
            assertEquals("Desktop", (
                    (ParameterCategory) pCat).getTransferData(IParameterCategory.CATEGORY_FLAVOR).toString());
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getTransferDataFlavors()'
     */
    public void testGetTransferDataFlavors() {
        // The first supported flavor is expected to carry the display name "Parameter Category".
        assertEquals("Parameter Category", (
                (ParameterCategory) pCat).getTransferDataFlavors()[0].getHumanPresentableName());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.insert(IParameterCategory)'
     */
    public void testInsertIParameterCategory() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        testCat.insert(testCat1);

        // Each level counts only its direct children: the root holds testCat, and testCat1 counts
        // toward testCat, not the root.
        assertEquals(1, pCat.getChildCount());
        assertEquals(1, testCat.getChildCount());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.insert(IParameterCategory, int)'
     */
    public void testInsertIParameterCategoryint() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat, 0);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        // The second insert targets index 1, right after the category placed at index 0.
        pCat.insert(testCat1, 1);

        assertEquals(2, pCat.getChildCount());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.isDataFlavorSupported(DataFlavor)'
     */
    public void testIsDataFlavorSupported() {
        // The flavor that getTransferData accepts in testGetTransferData should also be reported
        // as supported here.
        assertTrue((
                (ParameterCategory) pCat).isDataFlavorSupported(IParameterCategory.CATEGORY_FLAVOR));
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.isLeaf()'
     */
    public void testIsLeaf() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        // testCat1 is flagged a leaf before it is inserted; testCat, which then holds a child, is
        // expected to report false.
        testCat1.setLeaf(true);
        testCat.insert(testCat1);

        assertEquals(false, testCat.isLeaf());
        assertEquals(true, testCat1.isLeaf());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.isMarkedForRemoval()'
     */
    public void testIsMarkedForRemoval() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        testCat1.setLeaf(true);
        testCat.insert(testCat1);
        // Mark the child for removal; only the child
        // category should show marked for removal
        testCat1.setMarkedForRemoval(true);

        assertFalse(testCat.isMarkedForRemoval());
        assertTrue(testCat1.isMarkedForRemoval());

    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.isPackageRoot()'
     */
    public void testIsPackageRoot() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        testCat1.setLeaf(true);
        testCat.insert(testCat1);
        testCat1.setMarkedForRemoval(true);

        // Only the root obtained from the configuration is expected to be a package root; a
        // category inserted beneath it is not.
        assertFalse(testCat.isPackageRoot());
        assertTrue(pCat.isPackageRoot());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.isPersistent()'
     */
    public void testIsPersistent() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        testCat1.setLeaf(true);
        testCat.insert(testCat1);
        // Mark the child for removal
        testCat1.setMarkedForRemoval(true);

        // testCat was never persisted, so it reports false, while the root loaded from the
        // configuration reports true.
        assertFalse(testCat.isPersistent());
        assertTrue(pCat.isPersistent());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.markToRemove(int)'
     */
    public void testMarkToRemoveint() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        testCat1.setLeaf(true);
        testCat.insert(testCat1);
        // Index 0 is testCat's only child, testCat1, whose removal flag this call is expected to
        // set.
        testCat.markToRemove(0);

        assertTrue(testCat1.isMarkedForRemoval());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.markToRemove(IParameterCategory)'
     */
    public void testMarkToRemoveIParameterCategory() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        testCat1.setLeaf(true);
        testCat.insert(testCat1);
        // Same expected effect as the index form, but the child is passed by reference.
        testCat.markToRemove(testCat1);

        assertTrue(testCat1.isMarkedForRemoval());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.parameters()'
     */
    public void testParameters() {
        Map parameters = pCat.parameters();
        // Parameters are keyed by a caret-delimited key string; if this key is absent from the
        // loaded data, countdown is null and the next line throws NullPointerException.
        IParameter countdown = (IParameter) parameters
                .get("Countdown Seconds upon Timeout^110;DIC(9.4,^30^1");

        assertEquals("ORWOR TIMEOUT COUNTDOWN", countdown.getFullName());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getParameter(String)'
     */
    public void testGetParameter() {
        // The cast calls getParameter on the concrete class; lookup is by the full key, and the
        // short name of the result is checked.
        assertEquals("ADA Section 508 Notice Acknowledged", (
                (ParameterCategory) pCat).getParameter(
                "ADA Section 508 Notice Acknowledged^123456789065;VA(200,^344^1")
                .getName());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.getParameterValue(String)'
     */
    public void testGetParameterValue() {
        String pval = (
                (ParameterCategory) pCat).getParameterValue(
                "ADA Section 508 Notice Acknowledged^123456789065;VA(200,^344^1");
        // The stored value can change between runs (testPutParameterStringString writes "false"),
        // so either boolean string is accepted; a null value would throw here instead of failing
        // the assertion.
        assertTrue(pval.equals("true") || pval.equals("false"));
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.parametersAsArrayList()'
     */
    public void testParametersAsArrayList() {
        // Expects the list order to put the ADA 508 parameter first; an empty list would throw
        // IndexOutOfBoundsException on get(0).
        List parameters = pCat.parametersAsArrayList();
        IParameter ada508 = (IParameter) parameters.get(0);
        assertEquals("XHD PRISM ADA S508 NOTICE", ada508.getFullName());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.persist()'
     */
    public void testPersist() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        // Both new categories take the root's plugin id before the tree is persisted.
        testCat.setPluginId(pCat.getPluginId());
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        testCat1.setPluginId(pCat.getPluginId());
        testCat1.setLeaf(true);
        testCat.insert(testCat1);
        try {
            // Persisting the root is expected to make the root and testCat persistent but leave
            // the leaf testCat1 non-persistent, as the three assertions below spell out.
            pCat.persist();
            assertTrue(pCat.isPersistent());
            assertTrue(testCat.isPersistent());
            assertFalse(testCat1.isPersistent());
        } catch (ConfigDAOException e) {
            fail("ConfigDAOException caught: " + e.getMessage());
        }

        // Second phase: after testCat is flagged for removal, persist on it must finish without a
        // ConfigDAOException; its outcome is not otherwise checked.
        testCat.setMarkedForRemoval(true);
        try {
            testCat.persist();
        } catch (ConfigDAOException e1) {
            fail("ConfDAOException caught: " + e1.getMessage());
        }
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.putParameter(IParameter)'
     */
    public void testPutParameterIParameter() {
        // The parameter is built against the root; putParameter below stores it under the key set
        // a few lines on.
        IParameter p = new Parameter("Test Parameter", configuration, pCat);
        p.setFullName("XHD TEST PARAMETER");
        p.setDefaultValue("Here's another fine mess you've gotten me into, Ollie!");
        p.setKey("Test Parameter^USER^^1");
        // getParameter with the same key is expected to return an object carrying this default
        // value.
        pCat.putParameter(p);

        assertEquals("Here's another fine mess you've gotten me into, Ollie!", pCat
                .getParameter("Test Parameter^USER^^1")
                .getDefaultValue());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.putParameter(String, String)'
     */
    public void testPutParameterStringString() {
        // Get the parameter
        IParameter p = pCat.getParameter("ADA Section 508 Notice Acknowledged^123456789065;VA(200,^344^1");
        // Update the value
        pCat.putParameter(p.getKey(), "false");
        // Check it
        assertEquals("false", pCat.getParameter(p.getKey()).getValue());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.remove(int)'
     */
    public void testRemoveint() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        testCat.setPluginId(pCat.getPluginId());
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        testCat1.setPluginId(pCat.getPluginId());
        testCat1.setLeaf(true);
        // testCat1 is now testCat's only child, so remove(0) below refers to it.
        testCat.insert(testCat1);

        // Check the child count of the parent category
        assertEquals(1, testCat.getChildCount());

        // Remove one child
        testCat.remove(0);

        // Check the child count
        assertEquals(0, testCat.getChildCount());

    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.remove(IParameterCategory)'
     */
    public void testRemoveIParameterCategory() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        testCat.setPluginId(pCat.getPluginId());
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        testCat1.setPluginId(pCat.getPluginId());
        testCat1.setLeaf(true);
        // Removal here is by reference instead of by index; the child count should drop from 1 to
        // 0.
        testCat.insert(testCat1);

        // Check the child count of the parent category
        assertEquals(1, testCat.getChildCount());

        // Remove one child
        testCat.remove(testCat1);

        // Check the child count
        assertEquals(0, testCat.getChildCount());

    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.removeFromParent()'
     */
    public void testRemoveFromParent() {
        IParameterCategory testCat = new ParameterCategory("Test Category", configuration);
        testCat.setFullName("XHD TEST CATEGORY");
        testCat.setPluginId(pCat.getPluginId());
        pCat.insert(testCat);
        IParameterCategory testCat1 = new ParameterCategory("Test Category 1", configuration);
        testCat1.setFullName("XHD TEST CATEGORY 1");
        testCat1.setPluginId(pCat.getPluginId());
        testCat1.setLeaf(true);
        // The root's expected count of 1 assumes it started with no children; testCat1 sits under
        // testCat and does not add to it.
        testCat.insert(testCat1);

        // Check the child count of the parent category; root
        assertEquals(1, pCat.getChildCount());

        // Remove the category from the parent
        testCat.removeFromParent();
        // Check the child count of the parent
        assertEquals(0, pCat.getChildCount());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.removeParameter(String)'
     */
    public void testRemoveParameter() {
        IParameter p = new Parameter("Test Parameter", configuration, pCat);
        p.setFullName("XHD TEST PARAMETER");
        p.setDefaultValue("Here's another fine mess you've gotten me into, Ollie!");
        p.setKey("Test Parameter^USER^^1");
        pCat.putParameter(p);

        assertEquals("Here's another fine mess you've gotten me into, Ollie!", pCat
                .getParameter("Test Parameter^USER^^1")
                .getDefaultValue());
        // Remove the parameter
        pCat.removeParameter("Test Parameter^USER^^1");
        // After removeParameter, getParameter is expected to return null for that key instead of
        // throwing.
        assertNull(pCat.getParameter("Test Parameter^USER^^1"));
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.toString()'
     */
    public void testToString() {
        // toString is expected to give the short name, the same value getName returns in
        // testGetName.
        assertEquals("Desktop", pCat.toString());
    }

    /*
     * Test method for 'gov.va.med.hds.cd.config.internal.ParameterCategory.updateParameter(String, String,
     * String)'
     */
    public void testUpdateParameter() {
        IParameter p = new Parameter("Test Parameter", configuration, pCat);
        p.setFullName("XHD TEST PARAMETER");
        p.setDefaultValue("Here's another fine mess you've gotten me into, Ollie!");
        p.setKey("Test Parameter^USER^^1");
        pCat.putParameter(p);

        assertEquals("Here's another fine mess you've gotten me into, Ollie!", pCat
                .getParameter("Test Parameter^USER^^1")
                .getDefaultValue());

        // Arguments are the old key, the new key and the new value: the entry should move from the
        // key ending in 1 to the one ending in 2 and take the third argument as its value.
        pCat.updateParameter("Test Parameter^USER^^1", "Test Parameter^USER^^2", "Here's another fine mess");

        // The old key must no longer resolve, which shows the entry was moved and not copied.
        assertNull(pCat
                .getParameter("Test Parameter^USER^^1"));

        // The check reads getValue, while the earlier assertion read getDefaultValue, so this
        // confirms the third argument went into the value.
        assertEquals("Here's another fine mess", pCat
                .getParameter("Test Parameter^USER^^2")
                .getValue());
    }

}
