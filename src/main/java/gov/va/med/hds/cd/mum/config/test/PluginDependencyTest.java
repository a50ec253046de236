/*
 * Unit test for PluginDependency.getDependency and satisifiedBy. It builds dependencies on
 * "testing" 1.2.3 under each match condition name, checking the stored id, the chosen condition
 * and the export flag. It then probes each condition with the same name at lower, equal and higher
 * versions, and with a different name. It ends with two failure paths: an unknown condition name
 * and a null id.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.VersionMatch;
import gov.va.med.hds.cd.mum.config.PluginDependency;

import junit.framework.TestCase;

public class PluginDependencyTest extends TestCase {

  public void testPluginDependencies() {
    String name = "testing";
    String name2 = "testing2";
    PluginID id = PluginID.getPluginID(name, "1.2.3");

    // A null condition falls back to VersionMatch.DEFAULT_MATCH_CONDITION; the third argument
    // becomes export().
    PluginDependency dep = PluginDependency.getDependency(id, null, false);
    assertEquals(id, dep.getPluginID());
    assertEquals(VersionMatch.DEFAULT_MATCH_CONDITION, dep.getMatchCondition());
    assertFalse(dep.export());

    // An empty string is handled like null and also gives the default condition.
    dep = PluginDependency.getDependency(id, "", true);
    assertEquals(id, dep.getPluginID());
    assertEquals(VersionMatch.DEFAULT_MATCH_CONDITION, dep.getMatchCondition());
    assertTrue(dep.export());

    dep = PluginDependency.getDependency(id, "greaterOrEqual", false);
    assertEquals(id, dep.getPluginID());
    assertEquals(VersionMatch.GREATER_OR_EQUAL, dep.getMatchCondition());

    // greaterOrEqual: every version from 1.2.3 up passes, even with a different first number
    // (2.2.3), and anything lower fails.
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "0.0.0")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "1.2.2")));
    assertTrue(dep.satisifiedBy(PluginID.getPluginID(name, "1.2.3")));
    assertTrue(dep.satisifiedBy(PluginID.getPluginID(name, "1.2.4")));
    assertTrue(dep.satisifiedBy(PluginID.getPluginID(name, "1.3.3")));
    assertTrue(dep.satisifiedBy(PluginID.getPluginID(name, "2.2.3")));
    // Under every condition a different plugin name fails, even at the exact version.
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name2, "1.2.3")));

    dep = PluginDependency.getDependency(id, "compatible", false);
    assertEquals(id, dep.getPluginID());
    assertEquals(VersionMatch.COMPATIBLE, dep.getMatchCondition());

    // compatible behaves like greaterOrEqual except that 2.2.3 fails, so the first number must
    // match.
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "0.0.0")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "1.2.2")));
    assertTrue(dep.satisifiedBy(PluginID.getPluginID(name, "1.2.3")));
    assertTrue(dep.satisifiedBy(PluginID.getPluginID(name, "1.2.4")));
    assertTrue(dep.satisifiedBy(PluginID.getPluginID(name, "1.3.3")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "2.2.3")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name2, "1.2.3")));

    dep = PluginDependency.getDependency(id, "equivalent", false);
    assertEquals(id, dep.getPluginID());
    assertEquals(VersionMatch.EQUIVALENT, dep.getMatchCondition());

    // equivalent: the first two numbers must match, so 1.2.4 passes but 1.3.3 fails.
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "0.0.0")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "1.2.2")));
    assertTrue(dep.satisifiedBy(PluginID.getPluginID(name, "1.2.3")));
    assertTrue(dep.satisifiedBy(PluginID.getPluginID(name, "1.2.4")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "1.3.3")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "2.2.3")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name2, "1.2.3")));

    dep = PluginDependency.getDependency(id, "perfect", false);
    assertEquals(id, dep.getPluginID());
    assertEquals(VersionMatch.PERFECT, dep.getMatchCondition());

    // perfect: only 1.2.3 itself passes.
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "0.0.0")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "1.2.2")));
    assertTrue(dep.satisifiedBy(PluginID.getPluginID(name, "1.2.3")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "1.2.4")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "1.3.3")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name, "2.2.3")));
    assertFalse(dep.satisifiedBy(PluginID.getPluginID(name2, "1.2.3")));

    // An unknown condition name throws VersionFormatException; only the start of the message is
    // checked.
    try {
      PluginDependency.getDependency(id, "fjdkslafjkdsf", false);
      fail("Should have thrown VersionFormatException");
    }
    catch (VersionFormatException vfex) {
      assertTrue(
          vfex.getMessage().startsWith("Unknown version match condition '"));
    }

    // A null id must end in NullPointerException rather than produce a dependency.
    try {
      dep = PluginDependency.getDependency(null, null, false);
      fail("Should have thrown NullPointerException");
    }
    catch (NullPointerException npe) {
      // expected
    }
  }

  
  /* 
   * @see TestCase#setUp()
   */

  protected void setUp() throws Exception {
    super.setUp();
  }

  /* 
   * @see TestCase#tearDown()
   */

  protected void tearDown() throws Exception {
    super.tearDown();
  }

  /**
   * Constructor for PluginDependencyTest.
   * @param arg0
   */

  public PluginDependencyTest(String arg0) {
    // JUnit 3 passes the test method name to this constructor.
    super(arg0);
  }

}
