/*
 * Checks that TypeFactory, built on the test runtime, maps editor IDs to value classes. "1" must
 * yield a PatientSelection and "2" a TimeFrame. In QueryUtilTest, editor ID "1" belongs to the
 * Patient.ListSource constraint.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.types.ITypeFactory;
import gov.va.med.hds.querytool.types.PatientSelection;
import gov.va.med.hds.querytool.types.TimeFrame;
import gov.va.med.hds.querytool.types.TypeFactory;

/**
 * Integration test for TypeFactory.
 */
public class TypeFactoryTest extends MAbstractTestCase {
    private ITypeFactory typeFactory;

    public TypeFactoryTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(TypeFactoryTest.class);
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        // A new factory for each test, created from the inherited runtime.
        this.typeFactory = new TypeFactory(runtime);
    }

    public void testGetValue() {
        // IDs are passed as strings, matching the editor IDs that IValue.getEditorID returns.
        IValue value = this.typeFactory.getValue("1");
        assertNotNull("TypeFactory.getValue failed: null value returned.",
                      value);
        // The class is compared exactly, so a subclass of PatientSelection would fail this check.
        assertEquals("TypeFactory.getValue failed:",
                     PatientSelection.class,
                     value.getClass());

        value = this.typeFactory.getValue("2");
        assertNotNull("TypeFactory.getValue failed: null value returned.",
                      value);
        assertEquals("TypeFactory.getValue failed:",
                     TimeFrame.class,
                     value.getClass());
    }
}
