package gov.va.med.hds.cd.m.internal.broker.itest;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * Test class to run a call through the RPC Broker with the call queue
 * cache recording enabled, and check the recorded cache file.
 * 
 */
public class BrokerCallQueueRecordTest extends RuntimeTestCase
{
    private IMumps mumps;
    private ISecurity securityModule;
    
    public BrokerCallQueueRecordTest(String arg0)
    {
        super(arg0);
    }
    
    /**
     * Every test in this class gets the registry and the recording settings loaded before it runs.
     */
    @Override
    protected void setUp() throws Exception
    {
        super.setUp();

        parseRegistryResource( "/gov/va/med/hds/cd/m/Registry.xml" );
        getRuntime().readSettings( this.getClass().
                getResourceAsStream("BrokerRecordSettings.xml") );
    }

    /**
     * Tests that the RPC call queue cache can be written to a proper place and
     * contains the data expected.
     * @throws Exception Any event that caused the test to fail.
     */
    public void testCreateVistalinkCallQueue() throws Exception
    {
        // Relative to the working directory, matching the file written under
        // BrokerRecordSettings.xml.
        String baseFileName = "callcache.xml";
        String expectedResultFilePath =
            "/gov/va/med/hds/cd/m/internal/broker/itest/ExpectedResult1.xml";
        
        securityModule = (ISecurity)getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
        securityModule.login();
        
        IPluginDescriptor desc = getRuntime().getPluginRegistry()
            .getPluginDescriptor( "gov.va.med.hds.cd.m" );
        IMumpsFactory factory = (IMumpsFactory)getRuntime().getPluginInstance("gov.va.med.hds.cd.m");
        mumps = factory.create( desc );
        
        // Call 4, the same call the append test records on its first pass.
        CallRequestExpectedResultPair request = CallFactory.getInstance()
            .create( 4 );
            
        mumps.callRPC(request.request.getCallName(), request.request.getParams());
        
        // Logout runs before the file is read. The runtime itself is left for tearDown.
        securityModule.logout();
        
        // Open that file, assure it has information as expected
        SAXReader reader = new SAXReader();
        FileInputStream in = new FileInputStream( new File( baseFileName ));
        Document document;
        try
        {
            document = reader.read( in );
        }
        finally
        {
            in.close();
        }
        
        // assure that the entry was written to the file
        String callEntryXpath = "/callRequestCache/calls/callEntry";
        List nodes = new Dom4jXPath("/callRequestCache/calls/callEntry[name='" + 
                request.request.getCallName() + "']").selectNodes( document );
        // Exactly one entry with this call name is expected, so a duplicate fails as well.
        assertEquals("The Cache is missing the RPC call '" + 
                request.request.getCallName() + "'", 1, nodes.size() );

        // assure that the elapsed time was recorded for the call
        nodes = new Dom4jXPath("/callRequestCache/calls/callEntry/elapsedTime").
            selectNodes(document);
        assertTrue("The Cache is missing elapsed time for the RPC call '" +
                request.request.getCallName() + "'", nodes.size() >= 1 );
    }
    
    @Override
    protected void tearDown() throws Exception
    {
        super.tearDown();
    }
}
