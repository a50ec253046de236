/*
 * Tests Constraint: relationships are added as strings, values are registered by ID, the set tags
 * are read into a caller's list, tags are cleared, and the display field categories are gathered.
 * Each test builds its own Constraint with the same seven relationship strings and two Empty
 * values with IDs "0" and "1000500". testClearTag checks the set and cleared tag counts, and
 * testGetDisplayFieldTypes checks the categories attached to those values.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.Constraint;
import gov.va.med.hds.querytool.IConstraint;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.types.Empty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class ConstraintTest
    extends TestCase {

    /**
     * Built in setUp; only testGet uses it, to check that construction succeeds.
     */
    private IConstraint pi = null;

    public ConstraintTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(ConstraintTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();
        pi = new Constraint();
    }

    public void testGet() {
        assertNotNull("Constraint is null.", pi);
    }

    public void testClearTag() {

        // Set Up
        IConstraint c = new Constraint();
        c.addRelationship("0=1000500");
        c.addRelationship("0=1001000");
        c.addRelationship("0=1500500");
        c.addRelationship("0=2000500");
        c.addRelationship("0=3000500");
        c.addRelationship("0=4000500");
        c.addRelationship("0=5000500");
        // clearAll is called after the relationships are added, and the values are added
        // afterwards, so the checks below run against what remains after clearAll.
        c.clearAll();

        IValue v1 = new Empty();
        v1.setID("0");
        IValue v2 = new Empty();
        v2.setID("1000500");
        c.addValue(v1);
        c.addValue(v2);

        // Test 1 - Create
        assertNotNull("Constraint.addValue failed:", c.getCriterion("1000500"));

        // Test 2 - Values Set
        List list = new ArrayList();
        c.getSetTags(list);
        // Two tags are set, one for each added value.
        assertEquals("Constraint.createChildValue failed:", 2, list.size());

        // Test 3 - Clear
        c.clearTag("0");
        // getSetTags fills the list it is given, so the list is emptied first; otherwise the
        // earlier two entries would still count.
        list.clear();
        c.getSetTags(list);
        // Zero, not one: clearing tag "0" is expected to unset the value with ID "1000500" as
        // well.
        assertEquals("Constraint.createChildValue failed:", 0, list.size());
    }

    public void testGetDisplayFieldTypes() {

        IConstraint c = new Constraint();
        c.addRelationship("0=1000500");
        c.addRelationship("0=1001000");
        c.addRelationship("0=1500500");
        c.addRelationship("0=2000500");
        c.addRelationship("0=3000500");
        c.addRelationship("0=4000500");
        c.addRelationship("0=5000500");

        IValue v1 = new Empty();
        v1.setID("0");
        IValue v2 = new Empty();
        v2.setID("1000500");
        c.addValue(v1);
        c.addValue(v2);

        // The categories are set after addValue, so the constraint has to keep these same value
        // objects for the change to show up below.
        v1.setConstraintName("fred.one");
        v1.setDisplayFieldCategory("fred");
        v2.setConstraintName("jill.two");
        v2.setDisplayFieldCategory("jill");

        String[] strings = (String[]) c.getDisplayFieldTypes().toArray(new String[0]);
        // The returned collection has no guaranteed order, so it is sorted before comparing
        // positions; fewer than two entries would throw when reading strings[1].
        Arrays.sort(strings);
        assertEquals("Constraint.getDisplayFieldTypes failed:", "fred", strings[0]);
        assertEquals("Constraint.getDisplayFieldTypes failed:", "jill", strings[1]);
    }

}
