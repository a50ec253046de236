/*
 * Checks that StateFactory.getStates, given the test runtime, returns a map of exactly five states
 * keyed by name, with a non-null entry for each expected key.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.state.StateFactory;

import java.util.Map;

public class StateFactoryTest extends MAbstractTestCase {
    
    public StateFactoryTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(StateFactoryTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();
    }
    
    public void testGetStates() {
        Map map = StateFactory.getStates(getRuntime());
        // The size check together with the five lookups means no key other than these five may be
        // present.
        assertEquals("StateFactory.getStates failed:", 5, map.size());
        assertNotNull("StateFactory.getStates failed:", 
            map.get("state.execute.main"));
        assertNotNull("StateFactory.getStates failed:", 
            map.get("state.execute.sensitive"));
        assertNotNull("StateFactory.getStates failed:", 
            map.get("state.selectAndEdit"));
        assertNotNull("StateFactory.getStates failed:", 
            map.get("state.sensitive.edit"));
        assertNotNull("StateFactory.getStates failed:", 
            map.get("state.view"));
    }

}
