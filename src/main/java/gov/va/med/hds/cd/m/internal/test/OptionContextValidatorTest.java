package gov.va.med.hds.cd.m.internal.test;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.EncryptException;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.IOptionContext;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.m.OptionContext;
import gov.va.med.hds.cd.m.internal.InvalidContextException;
import gov.va.med.hds.cd.m.internal.OptionContextValidator;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionMatch;
import gov.va.med.hds.cd.mum.boot.IPluginConstants;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.List;

import javax.security.auth.login.LoginException;

import junit.framework.TestCase;

/**
 * Test the option context validator
 * 
 */
public class OptionContextValidatorTest
			extends TestCase
			implements ICallQueue,
					   IPluginConstants
{

	/** Context under which to call. */
	private IOptionContext            callingContext =
		new OptionContext("XHDXC DESKTOP",
						  new Version("0.1.0"),
						  null,
						  VersionMatch.GREATER_OR_EQUAL);

	/** Class under test. */
	private OptionContextValidator validator;
	/** Captured parameters. */
	private List params;
	/** Mock plugin descriptor */
	private IPluginDescriptor descriptor;
	/** Context stubs to validate. */
	private IOptionContext fred,
						   fred2,
						   fred3,
						   george,
						   harry,
						   frank;
	/** Array of stubs to use. */
	private IOptionContext[] contexts;

	/** The results to pass back from add. */
	private String rpcResults;

	/**
	 * Test the case of everything is fine and dandy.
	 */
	public void testValidationPass() throws LoginException
    {
		// precondition
		assertNull(params);

		// go
		validator.validate(contexts, this, callingContext);

		// postcondition
		assertNotNull(params);
		// The validator sends exactly one parameter, the list of option names.
		assertEquals(1, params.size());

		// check the type of our big parameter
		Object obj = params.get(0);
		assertNotNull(obj);
		assertTrue(obj instanceof List);
		List list = (List)obj;

		// test it for the elements it ought to have
		assertEquals(4, list.size());
		// Six contexts are validated but only four names are distinct, because fred, fred2 and
		// fred3 share one. Each name appears once in the list of 4.
		assertTrue(list.contains("ZZTESTING FRED"));
		assertTrue(list.contains("ZZTESTING HARRY"));
		assertTrue(list.contains("ZZTESTING GEORGE"));
		assertTrue(list.contains("ZZTESTING FRANK"));
	}

	/**
	 * Test various flavors of validation failing, for valid reasons.
	 */
	public void testValidationFail() throws Exception
    {
		// stub it for all strings (fred was updated to 0.5)
		assertFail(fredID , "0.5", fred);

		// stub it for three matches (fred was updated to 3.0 and 2.7)
		assertFail(fredID, "3.0", fred2);
		assertFail(fredID, "2.7", fred3);

		// stub it for no-matches (george was updated to 3.2 and 4.2)
		assertFail(georgeID, "3.2", george);
		assertFail(georgeID, "4.2", george);
		// try no-matches (harry was updated to 4.6 and 4.4)
		assertFail(harryID, "4.6", harry);
		assertFail(harryID, "4.4", harry);
		// verify that shorter versions fail properly
		assertFail(frankID, "5.6.7.7", frank);
		// A non-numeric fourth segment must fail just as a lower number does.
		assertFail(frankID, "5.6.7.whatever", frank);

		// leave george out of the result
		assertFail(-1, null, george, georgeID);

		// send a bad result
		assertFail(harryID, null, harry);

		// try with a missing description
		IOptionContext missing = new TestContext("ZZTESTING MISSING OPTION", "7.8.9", null, descriptor);
        // The name is absent from the canned reply, so the validator has no server version to
        // compare.
        try {
            validator.validate(new IOptionContext[] { missing },
                               this, callingContext);
            fail("Should have thrown InvalidContextException");
        }
        catch (InvalidContextException e) {
            // Field ordering in the message is checked as for every other failure.
            checkError(e, missing);

            // check for the "no such context" message.
            assertTrue(e.getMessage().indexOf("No such context exists on the server") > 0);
        }

	}

	/**
	 * Perform a single instance of the multiple fail cases that can occur,
	 * based on input to add().
	 * 
	 * @param index The index to make return the specified version string.
	 * @param version The version string that index should return.
	 * @param context The context that is expected to fail.
	 */
	private void assertFail(int index, String version, IOptionContext context) throws Exception
	{
		// A skip of -1 leaves every option in the canned reply.
		assertFail(index, version, context, -1);
	}

	/**
	 * Perform a single instance of the multiple fail cases that can occur,
	 * based on input to add().
	 * 
	 * @param index The index to make return the specified version string.
	 * @param version The version string that index should return.
	 * @param context The context that is expected to fail.
	 * @param skip The index of the option to leave out of the result, or -1
	 * to return all of them.
	 */
	private void assertFail(int index, String version, IOptionContext context, int skip) throws Exception
	{
		// Rebuilds the canned reply before each attempt; add returns rpcResults, so the previous
		// case's reply would otherwise leak in.
		updateRPCResult(index, version, skip);
        try {
            validator.validate(contexts, this, callingContext);
            fail("Should have thrown InvalidContextException");
        }
        catch (InvalidContextException e) {
            // The position of the context version in the message, used below to order the server
            // version after it.
            int contextVersionIndex = checkError(e, context);

            // make sure the server version string is at least stated correctly
            // (but only if our element doesn't fail completely)
            if (skip < 0 && version != null) {
                // Checked only when the option is present with a real version; otherwise the
                // message has no server version to find.
                int versionIndex = e.getMessage().indexOf(version.toString());
                assertTrue(contextVersionIndex < versionIndex);
            }
        }
	}

    private int checkError(InvalidContextException e, IOptionContext context)
    {
        // The message must name the unique id, plugin version, option name and context version in
        // that order. indexOf gives -1 when a field is missing, so the first check plus the
        // strictly rising chain also prove all four are present.
        int uniqueIdIndex = e.getMessage().indexOf(context.getPluginDescriptor().getUniqueIdentifier());
        int pluginVersionIndex = e.getMessage().indexOf(context.getPluginDescriptor().getVersion().toString());
        int nameIndex = e.getMessage().indexOf(context.getName());
        int contextVersionIndex = e.getMessage().indexOf(context.getVersion().toString());

        // make sure the options listed there are properly tagged in the error message
        assertTrue(uniqueIdIndex >= 0);
        assertTrue(uniqueIdIndex < pluginVersionIndex);
        assertTrue(pluginVersionIndex < nameIndex);
        assertTrue(nameIndex < contextVersionIndex);

        return contextVersionIndex;
    }

    /** The default names of the RPC call options */
    private String[] optionNames =
        new String[] { "ZZTESTING GEORGE", "ZZTESTING FRED", "ZZTESTING FRANK", "ZZTESTING HARRY" };
    
    /** The default versions for the options */
    private String[] optionVersions =
        new String[] { "3.7", "2.5", "5.6.7.8", "4.5.99" };

    /** Indexes of those options, to make it easy. */
    private int georgeID = 0;
    /**
     * These indexes select entries in both optionNames and optionVersions, so both arrays must
     * keep the same order.
     */
    private int fredID = 1;
    private int frankID = 2;
    private int harryID = 3;

	/**
	 * Default constructor.
	 * 
	 * @param name The name of the test to execute.
	 */
	public OptionContextValidatorTest(String name)
	{
		super(name);
	}

	/**
	 * Test preparation.
	 * 
	 * @param None.
	 *
	 * @return None.
	 */
	@Override
	protected void setUp() throws Exception
	{
		super.setUp();

		// create the validator under test
		validator = new OptionContextValidator();

		// prepare test contexts.
		descriptor = new TestPluginDescriptor("my.plugin", "1.2.3");
		// Names are taken from optionNames so they match the canned reply's lines exactly.
		fred = new TestContext(optionNames[fredID], "1.0", "greaterOrEqual", descriptor);
		fred2 = new TestContext(optionNames[fredID], "2.0", "compatible", descriptor);
		fred3 = new TestContext(optionNames[fredID], "2.5", "equivalent", descriptor);
		george = new TestContext(optionNames[georgeID], "3.4", "compatible", descriptor);
        harry = new TestContext(optionNames[harryID], "4.5.6", "equivalent", descriptor);
		frank = new TestContext(optionNames[frankID], "5.6.7.8", "perfect", descriptor);

		// prepare to capture params.
		params = null;
		// The order differs from optionNames, so lines in the reply do not line up with this array
		// by position.
		contexts = new IOptionContext[] { fred, george, harry, frank, fred2, fred3 };

		// load "defaults" into rpc results
		updateRPCResult(-1, null, -1);
	}

	/**
	 * Test clean up.
	 * 
	 * @param None.
	 *
	 * @return None.
	 */
	@Override
	protected void tearDown() throws Exception
	{
		super.tearDown();
	}

	/**
	 * Update the RPC results based on the update.
	 * 
	 * @param idx The "changed option" index.
	 * @param version The "changed" element version.
	 * @param skip The item to not return in the added results.
	 */
	private void updateRPCResult(int idx, String version, int skip)
	{
		// build up the result string, which is a delimited set
		// of raw DB results. there is one line per record.
		// each line holds the option name, delimited from
		// the version via the '^' character.
		StringBuffer buf = new StringBuffer();
		boolean first = true;
		for (int i = 0; i < optionNames.length; i++) {
			// only named items matter
			if (i != skip) {
				// figure out if line should go after a newline
				if (first)
					first = false;
				else
					buf.append("\n");
					
				// drop in the option name and mumps delimiter.
				buf.append(optionNames[i]);
				buf.append('^');

				// if the current ith option is the changed entry, then drop in
				// that altered version. otherwise, use the default.
				if (i == idx) {
					// A null version is written as the text "null" by StringBuffer.append, so the
					// "bad result" case sends "ZZTESTING HARRY^null".
					buf.append(version);
				}
				else {
					buf.append(optionVersions[i]);
				}
			}
		}
		rpcResults = buf.toString();
	}

	/**
	 * Mock implementation of the asynchronous versIon
	 * 
	 * @param request The call request including the call context, name, and parameters.
	 * @param listener The callback interface to invoke when the request succeeds or fails.
	 *
	 * @throws CallQueueException if the queue is not properly initatlized.
	 */
	@Override
	public void add(ICallRequest request, IMumpsListener listener) throws CallQueueException
	{
	}

	/**
	 * Mock synchronous version.
	 * 
	 * @param request The call request including the call context, name, and parameters.
	 *
	 * @return the RPC call result.
	 * @throws CallQueueException if the queue is not properly initatlized.
	 */
	public String add(ICallRequest request) throws CallQueueException
	{
		// ensure the right context and RPC are being sent
		assertEquals("XHDXC DESKTOP", request.getContext());
		// These asserts run inside validate, so a wrong context or RPC name fails the test from
		// within the validator's call.
		assertEquals("XHDX VERSRV", request.getCallName());

		// capture params.
		params = request.getParams();

		// send the canned rpc result...
		return rpcResults;
	}

	/**
	 * Encrypt a value
	 * 
	 * @param data The unencrypted value
	 *
	 * @return always null
	 * @throws EncryptException if there is a problem during encryption
	 */
	public String encrypt(String data) throws EncryptException
	{
		// Returns null, not the input, unlike the mock queue's encrypt and decrypt.
		return null;
	}

	/**
	 * Decrypt a value
	 * 
	 * @param data The encrypted value
	 *
	 * @return always null
	 * @throws EncryptException if there is a problem during decryption
	 */
	public String decrypt(String data) throws EncryptException
	{
		return null;
	}

    /**
     * This method allows a client of the call queue to receive notification
     * when the call queue would like to log an RPC.
     *
     * @param  listener Listener that can log the value.
     *
     * @exception  CallQueueException if an error occurs while attempting to add
     *      a returnValues listener to the queue.
     */
    public void addLogListener(IRPCLogListener listener)
        throws CallQueueException
    {

    }

    /**
     * This method allows a client of the call queue to remove a listener that it
     * used to log an RPC.
     *
     * @param  listener Listener that can log the value.
     *
     * @exception  CallQueueException if an error occurs while attempting to remove
     *      a returnValues listener from the queue.
     */
    public void removeLogListener(IRPCLogListener listener)
        throws CallQueueException
    {

    }

	/**
	 * Simple test context.
	 */
	private static class TestContext implements IOptionContext
	{
		/** The version match requirements. */
		private VersionMatch match;

		/** The plugin descriptor. */
		private IPluginDescriptor descriptor;

		/** The version of this option. */
		private Version version;

		/** The option name. */
		private String name;

		/**
		 * Constructor
		 * 
		 * @param The option name.
		 * @param The option version.
		 * @param The option version match.
		 * @param The plugin descriptor.
		 */
		public TestContext(String name,
						   String version,
						   String match,
						   IPluginDescriptor descriptor)
		{
			this.name = name;
			// The version string is parsed here, so every context needs a version even when its
			// match is null.
			this.version = new Version(version);
			this.match =
				VersionMatch.getVersionMatch(match);
			this.descriptor = descriptor;
		}

		/*
		 * @see gov.va.med.hds.cd.m.IOptionContext#getName()
		 */
		@Override
		public String getName()
		{
			return name;
		}

		/*
		 * @see gov.va.med.hds.cd.m.IOptionContext#getVersion()
		 */
		@Override
		public Version getVersion()
		{
			return version;
		}

		/*
		 * @see gov.va.med.hds.cd.m.IOptionContext#getPluginDescriptor()
		 */
		@Override
		public IPluginDescriptor getPluginDescriptor()
		{
			return descriptor;
		}

		public VersionMatch getVersionMatch()
		{
			return match;
		}
	}

	private static class TestPluginDescriptor implements IPluginDescriptor
	{
		/** The version. */
		private Version version;

		/** The id. */
		private String id;

		/**
		 * Constructor.
		 * 
		 * @param The id.
		 * @param The version.
		 */
		public TestPluginDescriptor(String id,
									String version)
		{
			this.id = id;
			this.version = new Version(version);
		}

		/*
		 * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getExtension(java.lang.String)
		 */
		public IExtension getExtension(String extensionName)
		{
			return null;
		}

		/*
		 * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getExtensionPoint(java.lang.String)
		 */
		public IExtensionPoint getExtensionPoint(
			String extensionPointId)
		{
			return null;
		}

		/*
		 * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getExtensionPoints()
		 */
		public IExtensionPoint[] getExtensionPoints()
		{
			return null;
		}

		/*
		 * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getExtensions()
		 */
		public IExtension[] getExtensions()
		{
			return null;
		}

		/*
		 * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getLabel()
		 */
		public String getLabel()
		{
			return null;
		}

		/*
		 * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getPluginPrerequisites()
		 */
		public IPluginPrerequisite[] getPluginPrerequisites()
		{
			return null;
		}

		/*
		 * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getProviderName()
		 */
		public String getProviderName()
		{
			return null;
		}

		/*
		 * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getUniqueIdentifier()
		 */
		@Override
		public String getUniqueIdentifier()
		{
			return id;
		}

		/*
		 * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getVersion()
		 */
		@Override
		public Version getVersion()
		{
			return version;
		}

        public String getClassName()
        {
            return null;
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

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.m.ICallQueue#enableTimeLimitOverride(int)
     */
    public void enableTimeLimitOverride(int rpcTimeoutOverride)
    {


    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.m.ICallQueue#disableTimeLimitOverride()
     */
    public void disableTimeLimitOverride()
    {


    }

}
