/*
 * A jfcUnit Swing test base that has to extend JFCTestCase, so it holds a RuntimeTestCase subclass
 * instance and forwards runtime setup, teardown, registry parsing and runtime access to it.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;

import java.io.IOException;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.eventdata.JFCEventManager;

/**
 * JFC test case that delegates runtime setup and teardown to a
 * RuntimeTestCase.
 */
public abstract class RuntimeJFCTestCase extends JFCTestCase {

   /**
    * Created anew in each setUp.
    */
   private RuntimeTestCase runtimeTestCase;

   public RuntimeJFCTestCase(String name) {
      super(name);
   }
   
   /* (non-Javadoc)
    * @see junit.framework.TestCase#setUp()
    */
   protected void setUp() throws Exception {
      super.setUp();
      // A private subclass is used so this class can create its own RuntimeTestCase instance.
      runtimeTestCase = new DelegatingRuntimeTestCase(getName());
      runtimeTestCase.setUp();
   }
   
   /**
    * jfcUnit recording and cleanup are stopped first; the runtime is torn down after them, and the
    * superclass runs last.
    */
   protected void tearDown() throws Exception {
      JFCEventManager.setDebug(false);
      JFCEventManager.setRecording(false);
      JFCTestHelper.cleanUp(this);      
      runtimeTestCase.tearDown();
      super.tearDown();
   }
   
   /**
    * Validates the named registry resource and then parses it into the
    * test runtime.
    */
   public void parseRegistryResource(String resourceName) throws InvalidPluginDescriptorException, IOException {
      // The resource is fetched twice because validation reads the first stream, leaving nothing
      // for parsing.
      runtimeTestCase.validateRegistryResource(getClass().getResourceAsStream(resourceName));
      runtimeTestCase.parseRegistryResource(getClass().getResourceAsStream(resourceName));
   }
   
   public TestRuntime getRuntime() {
      return runtimeTestCase.getRuntime();
   }
   
   private class DelegatingRuntimeTestCase extends RuntimeTestCase {
      public DelegatingRuntimeTestCase(String name) {
         super(name);
      }
   }   
}
