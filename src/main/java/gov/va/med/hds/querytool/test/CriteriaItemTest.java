/*
 * Checks only that a CriteriaItem can be built with the no-argument constructor; setUp adds
 * nothing to TestCase's own setup.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.CriteriaItem;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class CriteriaItemTest
    extends TestCase {

    public CriteriaItemTest(String name) {
        super(name);

    }

    public static void main(String[] args) {
        TestRunner.run(CriteriaItemTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();
    }

    public void testSetGet() {

        CriteriaItem ci = new CriteriaItem();
        assertNotNull("...cm.querytool.CriteriaItem constructor failed.", ci);

    }

}
