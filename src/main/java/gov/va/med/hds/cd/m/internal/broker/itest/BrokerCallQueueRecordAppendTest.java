package gov.va.med.hds.cd.m.internal.broker.itest;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * Unit test for the Broker RPC invocations with a call queue
 * cache enabled, with append feature enabled.
 * 
 */
public class BrokerCallQueueRecordAppendTest extends RuntimeTestCase
{
    public BrokerCallQueueRecordAppendTest(String arg0)
    {
        super(arg0);
    }

    /**
     * Relative name, so it resolves against the working directory of the test run, the same file
     * the record test reads.
     */
    final String baseFileName = "callcache.xml";
    private IMumps mumps;
    private ISecurity securityModule;

    /**
     * Runs two separate runtimes. The first uses BrokerRecordSettings.xml and records call 4. The
     * second uses BrokerRecordAppendSettings.xml and records call 0. The file must then hold
     * exactly one entry for each call name.
     */
    public void testAppend() throws Exception
    {
        // Appending is tested by doing two write operations and
        // then inspecting the result.
        
        //first time writes a call entry to the log
        writeFirstTime();
        
        //second time write.  ensure that the file has both entries.
        
        setRuntime(new TestRuntime( ));
        // A fresh TestRuntime was installed just above because writeFirstTime shut down and nulled
        // the previous one. Registry and settings must be loaded again before any plugin is
        // requested.
        parseRegistryResource( "/gov/va/med/hds/cd/m/Registry.xml" );
        getRuntime().readSettings( this.getClass().getResourceAsStream("BrokerRecordAppendSettings.xml") );
        securityModule = (ISecurity)getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
        securityModule.login();
        
        IPluginDescriptor desc = getRuntime().getPluginRegistry()
                .getPluginDescriptor( "gov.va.med.hds.cd.m" );
        IMumpsFactory factory = (IMumpsFactory)getRuntime().getPluginInstance("gov.va.med.hds.cd.m");
        mumps = factory.create( desc );
        
        // no params
        CallRequestExpectedResultPair secondRequest = CallFactory.getInstance().create( 0 );
        mumps.callRPC(secondRequest.request.getCallName(), 
                secondRequest.request.getParams());
        
        // Logout and shutdown come before the file is parsed, in the same order as the first pass.
        securityModule.logout();
        getRuntime().shutdown();
        setRuntime(null);
        
        // Open that file, assure it has both entries
        SAXReader reader = new SAXReader();
        // The stream is opened on the same relative path both runs wrote to.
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
        
        // Index 4 must stay equal to the index used in writeFirstTime, or the first lookup
        // searches for a call that was never made.
        CallRequestExpectedResultPair firstRequest = CallFactory.getInstance()
            .create( 4 );
        
        // assure that the entries were written to the file
        String callEntryXpath = "/callRequestCache/calls/callEntry";
        List nodes = new Dom4jXPath("/callRequestCache/calls/callEntry[name='" + 
                firstRequest.request.getCallName() + "']").selectNodes( document );
        // Exactly one match is required, so a duplicated entry for the same name fails just as a
        // missing one does.
        assertTrue("Appended cache did not contain the call '" + 
                firstRequest.request.getCallName() + "'", nodes.size() == 1 );

        nodes = new Dom4jXPath("/callRequestCache/calls/callEntry[name='" + 
                secondRequest.request.getCallName() + "']").selectNodes( document );
        assertTrue("Appended cache did not contain the call '" + 
                secondRequest.request.getCallName() + "'", nodes.size() == 1 );
    }

    /**
     * Performs the first write of a call entry to the cache.
     * @throws Exception
     */
    private void writeFirstTime() throws Exception
    {
        // Uses the runtime the test case starts with. It is shut down and set to null at the end,
        // so the caller must install a new one before using the runtime again.
        parseRegistryResource( "/gov/va/med/hds/cd/m/Registry.xml" );
        getRuntime().readSettings( this.getClass().getResourceAsStream("BrokerRecordSettings.xml") );
        securityModule = (ISecurity)getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
        securityModule.login();
        
        IPluginDescriptor desc = getRuntime().getPluginRegistry()
                .getPluginDescriptor( "gov.va.med.hds.cd.m" );
        IMumpsFactory factory = (IMumpsFactory)getRuntime().getPluginInstance("gov.va.med.hds.cd.m");
        mumps = factory.create( desc );
        
        // Same factory index as the first lookup in testAppend.
        CallRequestExpectedResultPair firstRequest = CallFactory.getInstance()
            .create( 4 );
        
        // throw away the results, assuming the test asserting they are correct is running.
        mumps.callRPC(firstRequest.request.getCallName(), firstRequest.request.getParams());
        
        securityModule.logout();
        getRuntime().shutdown();
        // to get a new runtime
        setRuntime(null);
    }
}
