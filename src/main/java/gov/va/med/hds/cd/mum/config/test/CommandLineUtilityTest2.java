/*
 * Runs CommandLineUtility.main against a fixed set of test plugin manifests loaded from the
 * classpath, then checks what it prints to standard output and the configuration XML file it
 * writes. setUp sends System.out into a byte buffer, registers a RedirectedPluginLocator holding
 * three manifests with ConfigPluginLocatorFactory, deletes any earlier output file, starts MockJVM
 * and turns on checksum jar test mode; tearDown undoes each of these. The success tests build the
 * expected file line by line from fixed string arrays with addXML and compare it with assertXML,
 * while the error tests add a bad manifest and compare the printed error text. A static counter
 * shared by all test instances decides when test directories are created and erased.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.config.CommandLineUtility;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;

import junit.framework.TestCase;

public class CommandLineUtilityTest2 extends TestCase implements
IMUMTestConstants {
	
	/**
	 * Collects everything the utility prints during a test; the success tests expect it to stay
	 * empty.
	 */
	private ByteArrayOutputStream out;
	/**
	 * Keeps the real System.out so tearDown can put it back; otherwise later output would go into
	 * this test's buffer.
	 */
	private PrintStream old;
	private File configFile;
	private RedirectedPluginLocator locator;

	public CommandLineUtilityTest2(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception
	{
		super.setUp();
		// testCount is static and only rises inside test methods, so it is zero before the first
		// test and again after tearDown resets it.
		if (testCount == 0)
		{
			TestFileBuilder.initRootTestDirs();
		}
		out = new ByteArrayOutputStream();
		old = System.out;
		System.setOut(new PrintStream(out));
		locator = new RedirectedPluginLocator();
		locator.addPlugin(getURL(fredManifest));
		locator.addPlugin(getURL(georgeManifest));
		locator.addPlugin(getURL(harryManifest));
		ConfigPluginLocatorFactory.assignConfigPluginLocator(locator);
		// The output file lives in the gold directory and is deleted here, so each test can assert
		// that it does not exist yet.
		configFile = new File(TestFileBuilder.getGoldFile().getPath()+File.separator+"testConfig.xml");
		if (configFile.exists())
		{
			configFile.delete();
		}
		MockJVM.Init();
		ChecksumCalculator.setJarTestMode(true);
	}
	
	protected void tearDown() throws Exception
	{
		super.tearDown();
		// Each of the four test methods increments testCount once, so reaching maxTestCount means
		// the last test has run and the directories can be erased.
		if (testCount == maxTestCount)
		{
			TestFileBuilder.eraseTestDirectories(true);
			testCount = 0;
		}
		System.setOut(old);
		MockJVM.ShutDown();
		ChecksumCalculator.setJarTestMode(false);
		// Clears the registered locator so tests that run later do not see these plugins.
		ConfigPluginLocatorFactory.assignConfigPluginLocator(null);
	}
	
	public void testPassthroughNoSettings() throws IOException
	{
		testCount++;
		assertFalse(configFile.exists());
		CommandLineUtility.main(new String[]
		{
			configFile.getPath()	
		});
		assertEquals("", out.toString());
		assertTrue(configFile.exists());
		// Expected layout is the xml declaration, the configuration tag with its crc, the startup
		// block, then the plugin blocks and the closing tag.
		String[] xml = new String[rawLen];
		xml[0] = rawXML1;
		xml[1] = noSettingsCRC;
		// startupXML has 7 lines, so idx becomes 9; rawXML then fills indexes 9 to 37, which
		// exactly fills rawLen of 38.
		int idx = addXML(xml,startupXML,2);
		addXML(xml,rawXML,idx);
		assertXML(xml);
	}
	
	public void testPassthroughWithSettings() throws IOException
	{
		testCount++;
		assertFalse(configFile.exists());
		CommandLineUtility.main(new String[]
		{
		configFile.getPath(),
		"-settings="+getURL(settings).toString()
		});
		assertEquals("", out.toString());
		assertTrue(configFile.exists());
		// The 12-line settings block goes between startup and the plugins, and the expected crc
		// changes with it.
		String[] xml = new String[rawLen+settingsXML.length];
		xml[0] = rawXML1;
		xml[1] = settingsCRC;
		int idx = addXML(xml,startupXML,2);
		idx = addXML(xml,settingsXML,idx);
		addXML(xml,rawXML,idx);
		assertXML(xml);
	}
	
	public void testError()
	{
		testCount++;
		// This extra manifest has dependencies the other plugins cannot meet, so the utility
		// prints errors and writes no file.
		locator.addPlugin(getURL(badManifest));
		CommandLineUtility.main(new String[]
		{
		configFile.getPath()		                      
		});
		assertFalse(configFile.exists());
		String result = out.toString();
		// The two class-dependency errors may be printed in either order, so both orders are
		// accepted; the plugin-dependency error comes first in both.
		if (result.equals(errorMessage1a) ||
			result.equals(errorMessage1b))
		{
			// pass
		}
		else
		{
			// Only reached when neither order matched, to report the difference against the first
			// order.
			assertEquals(errorMessage1a,result);
		}
	}
	
	public void testErrorWithIgnore()
	{
		testCount++;
		// This manifest yields only the plugin-dependency and unpublished-class errors, in a fixed
		// order.
		locator.addPlugin(getURL(badManifest2));
		CommandLineUtility.main(new String[]
		                                   {
		                                     configFile.getPath()		                      
		                                   });
		assertFalse(configFile.exists());
		assertEquals(errorMessage2,out.toString());
	}
	
	private static int testCount = 0;

	/**
	 * Counts the test methods of this class, giving the value testCount must reach before cleanup
	 * in tearDown.
	 */
	private static int maxTestCount = TestFileBuilder.numTests(
			CommandLineUtilityTest2.class
	);
	
	/**
	 * Resource paths below are joined to this prefix and resolved through the class loader in
	 * getURL.
	 */
	private String rootDir = "gov/va/med/hds/cd/mum/config/cmdutil/testdata/";
	
	private String pluginDir = "plugins/";
	
	private String settings = "settings.xml";
	
	private String badManifest = pluginDir+"bad/"+"manifest.xml";
	
	private String badManifest2 = pluginDir+"bad/"+"manifest2.xml";
	
	private String fredManifest = pluginDir+"fred/"+"manifest.xml";
	
	private String georgeManifest = pluginDir+"george/"+"manifest.xml";
	
	private String harryManifest = pluginDir+"harry/"+"manifest.xml";
	
	private URL getURL(String fileName)
	{
		return getClass().getClassLoader().getResource(rootDir+fileName);
	}
	
	private String rawXML1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	
	/**
	 * The two expected crc values differ only by whether settings are included, so any change to
	 * the test data changes them.
	 */
	private String noSettingsCRC =
		"<configuration crc=\"1579692586\">";
	
	private String settingsCRC = 
		"<configuration crc=\"3663834335\">";
	
	/**
	 * Each error block ends with an extra EOL, leaving a blank line between consecutive errors.
	 */
	private String error1 = 
		"Error: UnavailableDependentPlugin"+EOL+
		"Cause: No plugin satisfies required plugin dependency."+EOL+
		"  Plugin dependency: mumtest.cmdutil.fred v5.0.0"+EOL+
		"  Plugin requiring dependency:"+EOL+
		"    mumtest.cmdutil.bad v1.0.0"+EOL+EOL;
	
	private String error2 =
		"Error: UnavailableDependentClass"+EOL+
		"Cause: No plugin implements required class dependency."+EOL+
		"  Class dependency: mumtest.plugin.one.TestClassFour"+EOL+
		"  Plugin requiring dependency:"+EOL+
		"    mumtest.cmdutil.bad v1.0.0"+EOL+EOL;
	
	private String error3 =
		"Error: UnpublishedDependentClass"+EOL+
		"Cause: Required class available but not published by the providing plugin."+EOL+
		"  Class: mumtest.cmdutil.george.SomeOtherClass"+EOL+
		"  Plugin requiring dependency:"+EOL+
		"    mumtest.cmdutil.bad v1.0.0"+EOL+
		"  Plugin satisfying dependency if class were published:"+EOL+
		"    mumtest.cmdutil.george v1.0.0"+EOL+EOL;
	
	private String errorMessage1a = error1 + error2 + error3;
	
	private String errorMessage1b = error1 + error3 + error2;
	
	private String errorMessage2 = error1 + error3;
	
	/**
	 * Expected plugin entries, written after the startup and any settings block; the last line
	 * closes the configuration element.
	 */
	private String[] rawXML = 
	{
     "  <plugin directory=\"mumtest.cmdutil.fred_1.0.0\" source=\"fred\">",
	 "    <file filename=\"manifest.xml\" crc=\"3375330463\" size=\"367\"/>",
	 "    <file filename=\"boot.jar\" crc=\"0\" size=\"0\"/>",
	 "    <file filename=\"mum.jar\" crc=\"4253358179\" size=\"1285\">",
	 "      <package>mumtest.cmdutil.fred</package>",
 	 "    </file>",
 	 "    <requires plugin=\"mumtest.cmdutil.george_1.0.0\"/>",
   	 "    <publish class=\"mumtest.cmdutil.fred.Child\"/>",
	 "  </plugin>",
     "  <plugin directory=\"mumtest.cmdutil.george_1.0.0\" source=\"george\">",
	 "    <file filename=\"manifest.xml\" crc=\"2613926290\" size=\"283\"/>",
	 "    <file filename=\"george1.jar\" crc=\"759828660\" size=\"774\">",
	 "      <package>mumtest.cmdutil.george</package>",
 	 "    </file>",
	 "    <file filename=\"george2.jar\" crc=\"3172995416\" size=\"797\">",
	 "      <package>mumtest.cmdutil.george</package>",
 	 "    </file>",
	 "    <publish class=\"mumtest.cmdutil.george.Parent\"/>",
	 "  </plugin>",
	 "  <plugin directory=\"mumtest.cmdutil.harry_1.0.0\" source=\"harry\">",
	 "    <application class=\"mumtest.cmdutil.harry.App\"/>",
	 "    <file filename=\"manifest.xml\" crc=\"2943570524\" size=\"259\"/>",
	 "    <file filename=\"harry.jar\" crc=\"1267477729\" size=\"1774\">",
	 "      <package>mumtest.cmdutil.harry</package>",
     "      <package>gov.va.med.hds.cd.mum</package>",
 	 "    </file>",
 	 "    <requires plugin=\"mumtest.cmdutil.fred_1.0.0\"/>",
 	 "  </plugin>",
 	 "</configuration>",
	};
	
	private String[] settingsXML =
	{
     "  <settings>",                                   
     "    <connection port=\"1234\" server=\"12.34.56.78\"/>",
     "    <something/>",                               
     "    <more stuff=\"data\">",                      
     "      <children/>",                              
     "      <test>This is a Test</test>",              
     "    </more>",                                    
     "    <mumpsConnection>",                          
     "      <server>mumps-server.example</server>",             
     "      <port>9000</port>",                        
     "    </mumpsConnection>",                         
     "  </settings>"
	};
	
	private String[] startupXML = 
	{                                              
	 "  <startup plugin=\"mumtest.cmdutil.fred_1.0.0\" run=\"boot.jar\" source=\"fred\">",
     "    <files>",                                                                          
     "      <file>manifest.xml</file>",                                                    
     "      <file>boot.jar</file>",                                                        
     "      <file>mum.jar</file>",                                                         
     "    </files>",                                                                         
     "  </startup>",                                                                         
	};
	
	/**
	 * The extra 2 covers the xml declaration and the opening configuration tag.
	 */
	private int rawLen = rawXML.length + startupXML.length + 2;
	
	/**
	 * Copies addition into xml starting at idx and returns the next free index, so calls can be
	 * chained.
	 */
	private int addXML(String[] xml,String[] addition,int idx)
	{
		for(int i=0;i<addition.length;i++)
			xml[i+idx] = addition[i];
		return addition.length+idx;
	}
	
	@SuppressWarnings("unchecked")
	private void assertXML(String[] xml) throws FileNotFoundException,IOException 
	{
		ArrayList list = new ArrayList();
		// readLine strips line endings, so the comparison does not depend on which line terminator
		// the utility wrote.
		BufferedReader reader = new BufferedReader(new FileReader(configFile));
		try
		{
			while(true)
			{
				String line = reader.readLine();
				if (line != null)
					list.add(line);
				else
					break;
			}
		}
		finally
		{
			reader.close();
		}
		// xmlFailure ends in fail, which throws, so a length mismatch stops the test before the
		// line-by-line check.
		if (list.size() != xml.length)
		{
			xmlFailure(list,xml,"XML Length does not match");
		}
		for(int i=0;i<list.size();i++)
		{
			String line = (String)list.get(i);
			// Lines must match exactly, including their leading indentation spaces.
			if (!xml[i].equals(line))
			{
				xmlFailure(list,xml,"Should have beed:\r\n"+xml[i]+
						"\r\nbut was\r\n"+line);
			}
		}
	}
	
	/**
	 * Builds a message with the reason, then every expected line, then every actual line, and
	 * fails the test with it.
	 */
	private void xmlFailure(ArrayList list, String[] xml, String message) 
	{
		StringBuffer buf = new StringBuffer(message);
		buf.append("\r\n");
		buf.append("Should have been:");
		buf.append("\r\n");
		for(int i=0;i<xml.length;i++)
		{
			buf.append(xml[i]);
			buf.append("\r\n");
		}
		buf.append("\r\n");
		buf.append("but was:");
		buf.append("\r\n");
		for(int i=0;i<list.size();i++)
		{
			buf.append(list.get(i));
			buf.append("\r\n");
		}
		fail(buf.toString());
	}

}
