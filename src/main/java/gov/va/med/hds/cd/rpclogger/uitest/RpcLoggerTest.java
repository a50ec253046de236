package gov.va.med.hds.cd.rpclogger.uitest;

import gov.va.med.hds.cd.runtime.test.RuntimeJFCTestCase;
import gov.va.med.hds.cd.runtime.test.TestRuntime;

import junit.extensions.jfcunit.JFCTestHelper;

public class RpcLoggerTest extends RuntimeJFCTestCase  {
  private static final String REGISTRY_RESOURCE = "RpcLoggerTestRegistry.xml";

  public RpcLoggerTest( String name) {
    super(name);
  }
  /*
  * RpcLoggerTest runs as a standalone application also.
  * This method creates a TestRuntime, loads the settings file
  * named Settings.xml and the plugin registry file named 
  * RpcLoggerTestRegistry.xml from the same directory as this class
  * and then run the runtime to display the app.
  */
  public static void main( String[] args ) {
    TestRuntime runtime = new TestRuntime();
    runtime.readPluginDescriptors( RpcLoggerTest.class.getResourceAsStream(REGISTRY_RESOURCE) );
    runtime.readSettings( RpcLoggerTest.class.getResourceAsStream("Settings.xml"));
    runtime.run();
  }
  /*
  * Use JFCUnit helper, then load the test or the standalone app via a different path.
  */
  protected void setUp() throws Exception {
    super.setUp();
    // Installs the JFCUnit helper after the base setup so the test can drive Swing events.
    setHelper( new JFCTestHelper() );
  }
  /*
  * Launch the test within the context of a test runtime.
  */
  public void testCreatePlugin() throws Exception {
 
    parseRegistryResource(REGISTRY_RESOURCE);
    // This test reads the VistaLink settings file, while main reads Settings.xml.
    getRuntime().readSettings( this.getClass().getResourceAsStream( "VistalinkSettings.xml") );
    getRuntime().run();
    // Processes pending AWT events so the runtime's UI is shown before the test returns.
    flushAWT();
  }
}
