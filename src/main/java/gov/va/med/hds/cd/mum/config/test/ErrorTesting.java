/*
 * Exercises ErrorManager, which stores Error records told apart by error type and message text,
 * each holding a list of plugins, and also the numbering of Error.ErrorType instances. The first
 * two tests use the empty manager made in setUp. One checks how repeated adds merge into an
 * existing record. The other checks how whole managers and returned Error objects merge without
 * duplicates. The third test keeps creating ErrorType instances until one throws
 * IllegalStateException and always ends the count test in a finally block.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.config.Error;
import gov.va.med.hds.cd.mum.config.ErrorManager;
import gov.va.med.hds.cd.mum.config.IConfigConstants;
import gov.va.med.hds.cd.mum.config.IConfigPlugin;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;

import junit.framework.TestCase;

public class ErrorTesting extends TestCase implements IConfigConstants, IMUMTestConstants {
	
    /**
     * setUp replaces this with a new empty manager before each test method, so errors never carry
     * over between tests.
     */
    ErrorManager mgr;

    public void testErrorManager() {
        assertFalse(mgr.hasErrors());
        IConfigPlugin plugin1 = new MockConfigPlugin(0);
        IConfigPlugin plugin2 = new MockConfigPlugin(1);
        IConfigPlugin plugin3 = new MockConfigPlugin(2);

        mgr.addError(Error.MULTIPLE_STARTUP_PLUGINS, "Something", plugin1, plugin2);
        assertTrue(mgr.hasErrors());
        assertTrue(mgr.hasError(Error.MULTIPLE_STARTUP_PLUGINS));
        assertFalse(mgr.hasError(Error.MULTIPLE_APPLICATION_PLUGINS));

        // The same type and text do not create a second record; the plugin lists merge, so plugin2
        // appears once and the record ends with plugin1, plugin2 and plugin3.
        mgr.addError(Error.MULTIPLE_STARTUP_PLUGINS, "Something", plugin2, plugin3);
        assertEquals(1, mgr.getErrors().size());
        Error error = (Error)mgr.getErrors().get(0);
        assertEquals(3, error.getPluginList().size());
        assertEquals(Error.MULTIPLE_STARTUP_PLUGINS, error.getErrorType());
        assertTrue(error.getPluginList().contains(plugin1));
        assertTrue(error.getPluginList().contains(plugin2));
        assertTrue(error.getPluginList().contains(plugin3));

        mgr.addError(Error.MULTIPLE_APPLICATION_PLUGINS, plugin1, plugin3);
        assertEquals(2, mgr.getErrors().size());
        assertTrue(mgr.hasError(Error.MULTIPLE_APPLICATION_PLUGINS));
        assertFalse(mgr.hasError(Error.UNAVAILABLE_DEPENDENT_CLASS));
        // The plugin list stays at two, so a plugin already present is not repeated and the null
        // is not stored.
        mgr.addError(Error.MULTIPLE_APPLICATION_PLUGINS, plugin3, null);
        assertEquals(2, mgr.getErrors().size());
        // Records are read back by position, so getErrors keeps them in the order their types were
        // first added.
        error = (Error)mgr.getErrors().get(1);
        assertEquals(Error.MULTIPLE_APPLICATION_PLUGINS, error.getErrorType());
        assertEquals(2, error.getPluginList().size());
        assertTrue(error.getPluginList().contains(plugin1));
        assertTrue(error.getPluginList().contains(plugin3));

        // Two adds of plugin1 and one of plugin2 under the same type and text give one record with
        // two plugins, bringing the total to 3.
        mgr.addError(Error.UNAVAILABLE_DEPENDENT_CLASS, "smile", plugin1);
        mgr.addError(Error.UNAVAILABLE_DEPENDENT_CLASS, "smile", plugin1);
        mgr.addError(Error.UNAVAILABLE_DEPENDENT_CLASS, "smile", plugin2);
        assertEquals(3, mgr.getErrors().size());
        error = (Error)mgr.getErrors().get(2);
        assertEquals(Error.UNAVAILABLE_DEPENDENT_CLASS, error.getErrorType());
        assertEquals(2, error.getPluginList().size());
        assertTrue(error.getPluginList().contains(plugin1));
        assertTrue(error.getPluginList().contains(plugin2));

        // Different text under the same type makes separate records, so fred and ralph raise the
        // count from 3 to 5.
        mgr.addError(Error.UNAVAILABLE_DEPENDENT_CLASS, "fred", plugin1);
        mgr.addError(Error.UNAVAILABLE_DEPENDENT_CLASS, "ralph", plugin1);
        assertEquals(5, mgr.getErrors().size());
        assertTrue(mgr.hasError(Error.UNAVAILABLE_DEPENDENT_CLASS));

        mgr.clear();
        assertEquals(0, mgr.getErrors().size());
        assertFalse(mgr.hasErrors());
        assertFalse(mgr.hasError(Error.MULTIPLE_STARTUP_PLUGINS));
        assertFalse(mgr.hasError(Error.MULTIPLE_APPLICATION_PLUGINS));
        assertFalse(mgr.hasError(Error.UNAVAILABLE_DEPENDENT_CLASS));
    }

    public void testAddingExistingErrors() {
        ErrorManager mgr2 = new ErrorManager();

        mgr.addError(Error.MISSING_STARTUP_PLUGIN);
        mgr.addError(Error.UNAVAILABLE_DEPENDENT_CLASS, "some.class");
        mgr2.addError(Error.MISSING_APPLICATION_PLUGIN);
        mgr2.addError(Error.UNRESOLVED_DEPENDENT_PLUGIN);
        assertTrue(mgr.hasError(Error.MISSING_STARTUP_PLUGIN));
        assertTrue(mgr.hasError(Error.UNAVAILABLE_DEPENDENT_CLASS));
        assertTrue(mgr2.hasError(Error.MISSING_APPLICATION_PLUGIN));
        assertTrue(mgr2.hasError(Error.UNRESOLVED_DEPENDENT_PLUGIN));
        assertFalse(mgr2.hasError(Error.MISSING_STARTUP_PLUGIN));
        assertFalse(mgr2.hasError(Error.UNAVAILABLE_DEPENDENT_CLASS));
        assertFalse(mgr.hasError(Error.MISSING_APPLICATION_PLUGIN));
        assertFalse(mgr.hasError(Error.UNRESOLVED_DEPENDENT_PLUGIN));
        assertEquals(2, mgr.getErrors().size());

        // Add the errors of mgr2
        mgr.addErrors(mgr2);
        // mgr lacked both of mgr2's types, so the merge copies two records: 2 + 2 = 4.
        assertTrue(mgr.hasError(Error.MISSING_APPLICATION_PLUGIN));
        assertTrue(mgr.hasError(Error.UNRESOLVED_DEPENDENT_PLUGIN));
        assertEquals(4, mgr.getErrors().size());

        // Add again -- errors already present should be discarded.
        mgr2.addError(Error.UNAVAILABLE_DEPENDENT_CLASS, "some.other.class");
        // Only the some.other.class record is new; the two already copied are found again and
        // skipped, so the count goes from 4 to 5.
        mgr.addErrors(mgr2);
        assertEquals(5, mgr.getErrors().size());

        // Now create some errors in another way
        ErrorManager mgr3 = new ErrorManager();
        // addError returns an Error, and the same type and text give equal objects while different
        // text gives a different object.
        Error error1 = mgr3.addError(Error.UNPUBLISHED_DEPENDENT_CLASS, "one");
        Error error2 = mgr3.addError(Error.UNPUBLISHED_DEPENDENT_CLASS, "two");
        Error error3 = mgr3.addError(Error.UNPUBLISHED_DEPENDENT_CLASS, "two");
        assertEquals(error2, error3);
        assertFalse(error1 == error2);

        // Add the errors to mgr
        mgr.addError(error1);
        assertEquals(6, mgr.getErrors().size());
        mgr.addError(error2);
        assertEquals(7, mgr.getErrors().size());
        // error3 equals error2, so adding it leaves the count at 7.
        mgr.addError(error3);
        assertEquals(7, mgr.getErrors().size());

        // Now add mgr to mgr2.  This should add the 4 errors that mgr2 lacks.
        assertEquals(3, mgr2.getErrors().size());
        // All 3 of mgr2's records are already in mgr, so merging mgr's 7 adds only the other 4.
        mgr2.addErrors(mgr);
        assertEquals(7, mgr2.getErrors().size());
    }

    public void testTooManyErrorCodes() {
        // The matching stop call sits in the finally block, so a failed assertion still ends the
        // count test before later tests run.
        TestErrorType.startErrorCountTest();
        int i = 0;
        long lastErrorCode = 0;
        TestErrorType errorType = null;
        boolean done = false;

        try {
            do {
                try {
                    // Each new instance must have a code strictly above the previous one; the loop
                    // ends normally only when this try body throws IllegalStateException.
                    errorType = new TestErrorType();
                    long errorCode = errorType.getErrorCode();

                    if (errorCode <= lastErrorCode) {
                        fail("Should have thrown IllegalStateException");
                    }
                    lastErrorCode = errorCode;
                    // A 201st successful construction fails the test, so the exception must come
                    // within 200 instances.
                    if (++i > 200) {
                        fail("Should have thrown IllegalStateException");
                    }
                }
                catch (IllegalStateException e) {
                    done = true;
                }
            } while (!done);

        }
        finally {
            TestErrorType.stopErrorCountTest();
        }
    }

    /**
     * Concrete subclass that lets the test create ErrorType instances; it re-declares the
     * protected getters and static start and stop methods as public and delegates each to the
     * superclass.
     */
    private static class TestErrorType extends Error.ErrorType {
        public TestErrorType() {}
        /**
         * No Error is built for this type; the test only reads its codes.
         */
        protected Error createError() { return null; }
        public int getErrorNumber() { return super.getErrorNumber(); }
        public long getErrorCode() { return super.getErrorCode(); }
        public static void startErrorCountTest() { Error.ErrorType.startErrorCountTest(); }
        public static void stopErrorCountTest() { Error.ErrorType.stopErrorCountTest(); }
    }

    public ErrorTesting(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
      super.setUp();
      mgr = new ErrorManager();
    }

    protected void tearDown() throws Exception {
      super.tearDown();
    }
}
