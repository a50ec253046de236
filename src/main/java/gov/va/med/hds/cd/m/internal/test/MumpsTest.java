package gov.va.med.hds.cd.m.internal.test;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.ConnectException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IConnection;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.DisposeException;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Test the IMumps interface and it's asychronous listener option
 * 
 */
public class MumpsTest
                      extends    TestCase
                      implements IMumpsListener
{
    private MockMumpsFactory factory = null;
    /**
     * Starts true. The mock calls CallSucceeded inside callRPC, so the result is already set
     * before the wait loop in testCall is reached.
     */
    private boolean          done    = true;
    /**
     * Holds the last result delivered to CallSucceeded; MockMumps echoes the RPC name, so testCall
     * expects TEST_CALL_NAME here.
     */
    private String           callResult  = "";
    private static final String TEST_CALL_NAME = "TEST CALL";

    /**
     * default constructor.
     * 
     * @param name for test.
     */
    public MumpsTest(final String name) {
        super(name);
    }

    /**
     * Set up the test.
     * 
     * @exception Exception if an error occurs in setting up the test.
     * 
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        factory = new MockMumpsFactory();
        // A null runtime context is passed; the mock startup ignores both arguments.
        factory.startup(null, new MockModuleDescriptor());
    }

    /**
     * Test the creation of the IMumps factory.
     * 
     * @exception Exception if an exception occurrs in execution.
     */
    public void testCreate() throws Exception {
        // A separate factory from the one in setUp, so startup and shutdown run on their own.
        MockMumpsFactory conn = new MockMumpsFactory();
        conn.startup(null, new MockModuleDescriptor());
        conn.shutdown();
    }

    /**
     * Test connecting to the underlying service.
     * 
     * @exception ConnectException if there is a connection failure
     * @exception DisposeException if the connection could not be disposed properly
     * @exception MumpsException if an exception occurrs in execution.
     */
    public void testConnect() throws ConnectException, DisposeException,
            MumpsException {
    }

    /**
     * Test the underlying queue mechanism
     * 
     * @exception ConnectException needed to connect to the server
     * @exception DisposeException needed to dispose of a connection
     * @exception MumpsException needed to perform the rpc call
     * @exception CallQueueException needed to perform the rpc call
     * @exception InterruptedException needed to wait for the mumps call
     *            to complete.
     */
    public void testCall() throws ConnectException, DisposeException,
            MumpsException, CallQueueException, InterruptedException {

        // call the "test" RPC.
        IMumps mumps = factory.create(null);
        // This overload of MockMumps calls back synchronously, passing the RPC name as the result.
        mumps.callRPC(TEST_CALL_NAME, this);
        // wait until the call comes back.
        while (!done) {
            // Polls every 100 ms; only CallSucceeded sets done.
            Thread.sleep(100);
        }
        // ensure the name of the RPC
        assertEquals(TEST_CALL_NAME, callResult);
    }

    /**
     * Callback used to notify that the call has failed.
     * 
     * @param request
     *            The call request that failed.
     * @param failure
     *            The resulting exception that was thrown.
     */
    @Override
    public void CallFailed(ICallRequest request, MumpsException failure) {
    }

    /**
     * Callback used to notify that the call has succeeded.
     * 
     * @param request
     *            The call request that was successfully completed.
     * @param result
     *            The result of the RPC on success; null on failure.
     */
    @Override
    public void CallSucceeded(ICallRequest request, String result) {
        done = true;
        callResult = result;
    }

    /**
     * Tear down the class under test.
     * 
     * @exception Exception if an error occurs in tearing down the test.
     * 
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        // The mock shutdown does nothing, so running it after super.tearDown has no ordering
        // effect.
        factory.shutdown();
    }

    /**
     * Mock the mumps factory.
     * 
     */
    class MockMumpsFactory
                          implements IMumpsFactory,
                                     IPlugin {
        /**
         * Shutdown the factory.
         * 
         * @exception Exception if an error occurrs in shutting down
         */
        public void shutdown() throws Exception {
        }

        /**
         * Startup the mumps factory.
         * 
         * @exception Exception if an error occurrs in startup
         */
        public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
                throws Exception {
        }

        /**
         * Mock the mumps class.
         * 
         */
        class MockMumps implements IMumps {
            /**
             * Only one log listener is kept; adding another replaces it.
             */
            private IRPCLogListener listener;

            @Override
            public void addLogListener(IRPCLogListener listener)
                throws MumpsException
            {
                this.listener = listener;
            }

            @Override
            public void removeLogListener(IRPCLogListener listener)
              throws MumpsException
            {
              // Clears the held listener whatever argument is passed, even one that was never
              // added.
              this.listener = null;
            }

            /*
             * @see gov.va.med.hds.cd.m.IMumps#decrypt(java.lang.String)
             */
            public String decrypt(String encrypted)
            {
              return encrypted;
            }

            /*
             * @see gov.va.med.hds.cd.m.IMumps#encrypt(java.lang.String)
             */
            public String encrypt(String plaintext)
            {
              return plaintext;
            }

            /*
             * @see
             * gov.va.med.hds.cd.m.IMumps#callRPC(java.lang.String)
             */
            public String callRPC(final String rpcName)
                    throws MumpsException {
                return null;
            }

            /*
             * @see
             * gov.va.med.hds.cd.m.IMumps#callRPC(java.lang.String,
             * java.lang.Object[])
             */
            public String callRPC(final String rpcName,
                                  final Object[] parameters)
                    throws MumpsException {
                return null;
            }

            /*
             * @see gov.va.med.hds.cd.m.IMumps#callRPC(java.lang.String,
             * java.util.List)
             */
            @Override
            public String callRPC(final String rpcName,
                                  final List parameters)
                throws MumpsException {
                return null;
            }

            /*
             * @see gov.va.med.hds.cd.m.IMumps#callRPC(java.lang.String,
             * gov.va.med.hds.cd.m.IMumpsListener)
             */
            @Override
            public void callRPC(final String rpcName,
                                final IMumpsListener listener)
                    throws MumpsException {
                // The RPC name doubles as the result, which lets a test check which RPC was
                // called.
                listener.CallSucceeded(new CallRequest(rpcName), rpcName);
            }

            /*
             * @see gov.va.med.hds.cd.m.IMumps#callRPC(java.lang.String,
             * java.lang.Object[], gov.va.med.hds.cd.m.IMumpsListener)
             */
            public void callRPC(final String rpcName,
                                Object[] parameters,
                                final IMumpsListener listener)
                    throws MumpsException {
                // Copies the array into a list so the request gets the List form. An empty array
                // gives an empty list; a null array throws NullPointerException.
                ArrayList params = new ArrayList(parameters.length);
                for (int i = 0; i < parameters.length; i++) {
                    params.add(parameters[i]);
                }
                listener.CallSucceeded(new CallRequest(rpcName, params),
                                       rpcName);
            }

            /*
             * @see gov.va.med.hds.cd.m.IMumps#callRPC(java.lang.String,
             * java.util.List, gov.va.med.hds.cd.m.IMumpsListener)
             */
            @Override
            public void callRPC(final String rpcName,
                                final List parameters,
                                final IMumpsListener listener)
                throws MumpsException {
                // The list is handed to CallRequest as given; no copy is made here.
                listener.CallSucceeded(new CallRequest(rpcName, parameters),
                                       rpcName);
            }

            /*
             * @see gov.va.med.hds.cd.m.IMumps#callRPC(java.lang.String,int)
             */
            public String callRPC(final String rpcName,
                                  final int timeLimit)
                throws MumpsException {
                return null;
            }

            /*
             * @see gov.va.med.hds.cd.m.IMumps#callRPC(java.lang.String,java.lang.Object[],int)
             */
            public String callRPC(final String rpcName,
                                  final Object[] parameters,
                                  final int timeLimit)
                throws MumpsException {
                return null;
            }

            /*
             * @see gov.va.med.hds.cd.m.IMumps#callRPC(java.lang.String,java.util.List,int)
             */
            public String callRPC(final String rpcName,
                                  final List parameters,
                                  final int timeLimit)
                throws MumpsException {
                return null;
            }

            /*
             * @see gov.va.med.hds.cd.m.IMumps#callRPC(java.lang.String,gov.va.med.hds.cd.m.IMumpsListener,int)
             */
            public void callRPC(final String rpcName,
                                final IMumpsListener listener,
                                final int timeLimit)
                throws MumpsException {


            }

            /*
             * @see gov.va.med.hds.cd.m.IMumps#callRPC(java.lang.String,java.lang.Object[],gov.va.med.hds.cd.m.IMumpsListener,int)
             */
            public void callRPC(final String rpcName,
                                final Object[] parameters,
                                final IMumpsListener listener,
                                final int timeLimit)
                throws MumpsException {


            }

            /*
             * @see gov.va.med.hds.cd.m.IMumps#callRPC(java.lang.String,java.util.List,gov.va.med.hds.cd.m.IMumpsListener,int)
             */
            public void callRPC(final String rpcName,
                                final List parameters,
                                final IMumpsListener listener,
                                final int timeLimit)
                throws MumpsException {


            }

        }

        public String getServerName()
        {
          return "MockServer";
        }

        public int getServerPort()
        {
          // A fixed value; there is no real server behind this factory.
          return -1;
        }

        /*
         * @see gov.va.med.hds.cd.m.IMumpsFactory#create(gov.va.med.hds.cd.runtime.IPluginDescriptor)
         */
        @Override
        public IMumps create(IPluginDescriptor descriptor)
        {
            // Each call returns a new MockMumps. The descriptor is ignored, so null is accepted.
            return new MockMumps();
        }

    }

    class MockConnection implements IConnection {

        public void connect() {

        }

        public void dispose() throws DisposeException {

        }
    }

    /**
     * Every accessor returns null or false, so anything reading descriptor details gets null.
     */
    class MockModuleDescriptor implements IPluginDescriptor {
        public String getClassName()
        {
            return null;
        }

        public IExtension getExtension(String extensionName)
        {
            return null;
        }

        public IExtensionPoint getExtensionPoint(String extensionPointId)
        {
            return null;
        }

        public IExtensionPoint[] getExtensionPoints()
        {
            return null;
        }

        public IExtension[] getExtensions() {
            return null;
        }

        public String getLabel() {
            return null;
        }

        public IPluginPrerequisite[] getPluginPrerequisites() {
            return null;
        }

        public String getProviderName() {
            return null;
        }

        @Override
        public String getUniqueIdentifier() {
            return null;
        }

        @Override
        public Version getVersion() {
            return null;
        }

        public boolean isModuleActivated() {
            return false;
        }

        public IRuntimeContext getRuntimeContext()
        {
            return null;
        }

        public ClassLoader getPluginClassLoader()
        {
            return null;
        }
    }

}
