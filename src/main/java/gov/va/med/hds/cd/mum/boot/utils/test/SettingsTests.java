/*
 * Loads a small XML configuration into a Settings object before each test and checks three
 * behaviours. Saving the data writes back the <settings> subtree alone. Command-line arguments of
 * the form -name=value set the nodes whose clparam attribute lists that name. "name = value" lines
 * read from a Reader set the nodes whose setting attribute matches the name. setUp rebuilds the
 * settings and a fresh StringWriter for each test, so values merged in one test never reach
 * another. Nodes are found by walking child names down from the root of settings.data().
 */
package gov.va.med.hds.cd.mum.boot.utils.test;

import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.Settings;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import junit.framework.TestCase;

/**
 * Tests the Settings class.
 */
public class SettingsTests extends TestCase implements IMUMTestConstants
{
    /**
     * Rebuilt from config1 in setUp before each test; testRawSettings also replaces it with an
     * instance built from null.
     */
    private Settings settings;
    /**
     * Collects the text written by save, which is then compared as a string with settingsXML.
     */
    private Writer writer;
    
    /**
     * Tests the plain old settings.  First make sure they didn't get modified.
     *
     * @throws TreeDataException
     * @throws IOException
     */
    public void testRawSettings() throws TreeDataException, IOException
    {
        ((ISavableTreeData)settings.data()).save(writer);
        // The expected text leaves out the configuration wrapper, startup and plugin elements,
        // indents the settings children two spaces less, and keeps the &apos; entity, so any
        // change in formatting or escaping breaks this assertion.
        assertEquals(settingsXML, writer.toString());
        
        // without data an empty settings root is created
        settings = new Settings(null);
        // The root is checked by name, child count and attribute count, so any default content
        // added to a new Settings would fail here.
        int root = settings.data().getRootID();
        assertEquals("settings", settings.data().getName(root));
        assertEquals(0, settings.data().getChildCount(root));
        assertEquals(0, settings.data().getAttributeCount(root));        
    }
    
    /**
     * Tests to merge the settings with the command line parameters.
     */
    public void testMergeArgs()
    {
        // The root of settings.data() is the <settings> element itself, so "one" is its direct
        // child.
        int root = settings.data().getRootID();
        int node1 = settings.data().findChildID(root, "one");
        int node2 = settings.data().findChildID(node1, "two");
        
        // no value set yet
        assertNull(settings.data().getValue(node2));
        
        // match regardless of case
        settings.mergeWithCommandLineParameters(new String[] { "-TeSt=  ccccc  " });
        // Node two's clparam list "test,a,b" contains "test", which matches "-TeSt=" regardless of
        // case. Unlike the Reader merge, the value after '=' keeps its surrounding spaces.
        assertEquals("  ccccc  ", settings.data().getValue(node2));
        
        // try a match
        settings.mergeWithCommandLineParameters(new String[] { "-a=aaaaa" });
        // "a" is another name in the same clparam list, so it overwrites node two's previous
        // value.
        assertEquals("aaaaa", settings.data().getValue(node2));
        
        // try another match
        settings.mergeWithCommandLineParameters(new String[] { "-B=bbbbb" });
        // The third name, matched case-insensitively as "-B", overwrites the value again, so the
        // last merge wins.
        assertEquals("bbbbb", settings.data().getValue(node2));
        
        // now a super deep and wide set!
        int node4 = settings.data().findChildID(node1, "four");
        int node5 = settings.data().findChildID(node4, "five");
        int node6 = settings.data().findChildID(node5, "six");
        int node7 = settings.data().findChildID(node5, "seven");
        int node8 = settings.data().findChildID(node5, "eight");
        
        // Before any merge, the leaf values come straight from the element text in config1.
        assertEquals("66666", settings.data().getValue(node6));
        assertEquals("77777", settings.data().getValue(node7));
        assertEquals("88888", settings.data().getValue(node8));    
        
        // now set some!
        settings.mergeWithCommandLineParameters(new String[] {
            "-asdfg=whatever", "-whatever=google", "-ARRGG=AAARRRRGGGG"
        });
        // "-asdfg" matches no clparam and is ignored; "-whatever" hits six's clparam "Whatever";
        // "-ARRGG" hits eight's "arrgg". Seven has no clparam and keeps 77777, and node two keeps
        // its earlier value.
        assertEquals("google", settings.data().getValue(node6));
        assertEquals("77777", settings.data().getValue(node7));
        assertEquals("AAARRRRGGGG", settings.data().getValue(node8));
        assertEquals("bbbbb", settings.data().getValue(node2));
    }
    
    /**
     * Tests to merge the list of elements with setting and clparam attributes
     * with the settings. 
     */  
    public void testMergeSettings()
    {
        // A fresh Settings from setUp, so node two has none of the values merged in testMergeArgs.
        int root = settings.data().getRootID();
        int node1 = settings.data().findChildID(root, "one");
        int node2 = settings.data().findChildID(node1, "two");
        
        // no value set yet
        assertNull(settings.data().getValue(node2));
        
        // match regardless of case and surrounding whitespace
        settings.mergeWithSettings(new StringReader(
        " some thing =  one two three four five  "));
        // The name " some thing " matches node two's setting "Some Thing" after trimming and
        // ignoring case. The value is trimmed too: the spaces between words survive, but the outer
        // ones do not.
        assertEquals("one two three four five", settings.data().getValue(node2));
        
        // now a super deep and wide set!
        int node4 = settings.data().findChildID(node1, "four");
        int node5 = settings.data().findChildID(node4, "five");
        int node6 = settings.data().findChildID(node5, "six");
        int node7 = settings.data().findChildID(node5, "seven");
        int node8 = settings.data().findChildID(node5, "eight");
        
        assertEquals("66666", settings.data().getValue(node6));
        assertEquals("77777", settings.data().getValue(node7));
        assertEquals("88888", settings.data().getValue(node8));    
        
        // now set some!
        settings.mergeWithSettings(new StringReader(
            "Smile, you're on Candid CAMERA= cheese\r\n" + 
            "fdjskalfjkdsaf\r\n" + 
            "  This is a Test   =gREETINGS, eARTHLING"                                          
        ));
        // The line without '=' is skipped. Node six has no setting attribute and keeps 66666. Node
        // seven's attribute has surrounding spaces and an &apos; entity but still matches "Smile,
        // you're on Candid CAMERA".
        assertEquals("66666", settings.data().getValue(node6));
        assertEquals("cheese", settings.data().getValue(node7));
        assertEquals("gREETINGS, eARTHLING", settings.data().getValue(node8));
        // Node two is not named in the second merge and keeps what the first merge set.
        assertEquals("one two three four five", settings.data().getValue(node2));        
    }
    /**
     * @param name My name.
     */
    public SettingsTests(String name)
    {
        super(name);
    }
    
    /**
     * Junit setup method.
     */
    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
                
        // newSimpleXMLTreeData gives an empty tree, which load fills from config1 before Settings
        // wraps it.
        ISavableTreeData data = TreeDataFactory.newSimpleXMLTreeData();
        data.load(new StringReader(config1));
        settings = new Settings(data);
        
        // A fresh writer for each test means testRawSettings compares only its own save output.
        writer = new StringWriter();
    }
    
    /**
     * Junit tear down method.
     */
    @Override
    protected void tearDown() throws Exception
    {
        super.tearDown();
    }
    
    /**
     * The full configuration document. Its <settings> subtree holds the nodes the tests use, with
     * their clparam lists and setting names; the startup and plugin elements around it must not
     * appear in the saved settings.
     */
    private static String config1 = 
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + 
    "<configuration crc=\"1870539677\">\r\n" + 
    "  <startup plugin=\"one.two.three.four.five_1.0.0\"/>\r\n" + 
    "  <settings>\r\n" + 
    "    <one>\r\n" + 
    "      <two clparam=\"test,a,b\" setting=\"Some Thing\"/>\r\n" + 
    "      <three>whatever</three>\r\n" + 
    "      <four>\r\n" + 
    "        <five>\r\n" + 
    "          <six clparam=\"Whatever\">66666</six>\r\n" + 
    "          <seven setting=\"  Smile, you&apos;re on candid camera  \">77777</seven>\r\n" + 
    "          <eight setting=\"this is a test\" clparam=\"arrgg\">88888</eight>\r\n" + 
    "        </five>\r\n" + 
    "      </four>\r\n" + 
    "    </one>\r\n" + 
    "  </settings>\r\n" + 
    "  <plugin directory=\"one.two.three.four.five_1.0.0\" module=\"one.two.three\" source=\"testing1\"/>\r\n" + 
    "  <plugin directory=\"one.two.three.four.five_2.0.0\" module=\"one.two.three\" source=\"testing2\"/>\r\n" + 
    "  <plugin directory=\"one.two.three.four.five_3.0.0\" module=\"one.two.three\" source=\"testing3\"/>\r\n" + 
    "</configuration>";
    
    /**
     * The exact text that save should produce for config1's settings, including the XML
     * declaration and CRLF line ends.
     */
    private static String settingsXML = 
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + 
    "<settings>\r\n" + 
    "  <one>\r\n" + 
    "    <two clparam=\"test,a,b\" setting=\"Some Thing\"/>\r\n" + 
    "    <three>whatever</three>\r\n" + 
    "    <four>\r\n" + 
    "      <five>\r\n" + 
    "        <six clparam=\"Whatever\">66666</six>\r\n" + 
    "        <seven setting=\"  Smile, you&apos;re on candid camera  \">77777</seven>\r\n" + 
    "        <eight setting=\"this is a test\" clparam=\"arrgg\">88888</eight>\r\n" + 
    "      </five>\r\n" + 
    "    </four>\r\n" + 
    "  </one>\r\n" + 
    "</settings>";
    
}
