package gov.va.med.hds.cd.m.internal.broker.jni.itest;

import gov.va.med.hds.cd.m.internal.broker.jni.COMException;
import gov.va.med.hds.cd.m.internal.broker.jni.Connector;
import gov.va.med.hds.util.DisposeException;

import junit.framework.TestCase;

/**
 * Tests the Connector, the Java layer to interact via the
 * RPCBroker API.
 * 
 */
public class ConnectorTest extends TestCase
{
    /**
     * @see junit.framework.TestCase#TestCase(String)
     */
    public ConnectorTest(String arg0)
    {
        super(arg0);
    }

    /**
     * TestCase.setUp...creates the Connector instance to be tested
     * and used by each of the tests.
     * 
     */
    @Override
    public void setUp() throws COMException
    {
        // A new Connector is created for each test. If this throws, JUnit skips tearDown for that
        // test.
        connector = new Connector();
    }

    /**
     * Connect to a destination specified by the target...which is in the form 
     * of a hostname:port.
     */
    public void testConnect() throws DisposeException
    {
        //login info
        String accessCode = "ACCESS_CODE_PLACEHOLDER";
        String verifyCode = "VERIFY_CODE_PLACEHOLDER";
        String department = null;
        String loginStr = connector.createLoginStr(
                accessCode, verifyCode, department);
        
        //connection info
        String appName = "ConnectorTest";
        String connectionTarget = "broker-host.example:9000";
        int connectionTimeOutInSeconds = 0;
        // False, so the connector receives the prebuilt login string rather than collecting
        // credentials itself.
        boolean connectorCollectsCredentials = false;
        boolean wantDebug = false;
        
        try
        {
            connector.connect(appName, connectionTarget, connectionTimeOutInSeconds,
                    connectorCollectsCredentials, loginStr, wantDebug);
        }
        catch( Exception e )
        {
            // Any exception, checked or runtime, is reported as a plain failure with its message.
            fail( "Should not fail to connect:  " + e.getMessage() );
        }
    }

    /**
     * Implementation of TestCase.tearDown to cleanup the connector instance
     * used in the single test running.
     * 
     */
    @Override
    public void tearDown() throws DisposeException
    {
        // Runs after every test whose setUp succeeded, releasing the connector created for that
        // test.
        connector.dispose();
    }

    private static Connector connector = null;
    
}
