/*
 * Smoke-tests SingleBucketEditor built with the clinician list and clinician reference factories
 * and an empty ArrayList. After setUp loads registry.xml, the test passes the runtime to the
 * editor and calls init. It passes if init throws no EditorException, and it checks nothing about
 * the editor's contents.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.factory.ClinicianListFactory;
import gov.va.med.hds.querytool.dao.factory.ClinicianRefFactory;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.EditorPanel;
import gov.va.med.hds.querytool.ui.types.SingleBucketEditor;

import java.util.ArrayList;

import junit.textui.TestRunner;

/**
 * Test the list selector.
 */
public class SingleBucketEditorTest extends RuntimeTestCase
{
    public SingleBucketEditorTest(String arg0)
    {
        super(arg0);
    }

    public static void main(String[] args)
    {
        TestRunner.run(SingleBucketEditorTest.class);
    }

    @Override
    protected void setUp() throws Exception
    {
        super.setUp();

        parseRegistryResource("registry.xml");
    }

    /**
     * Test that the editor is created and initializes.
     * @exception EditorException if initialization fails
     */
    public void testPanel() throws EditorException
    {
        EditorPanel editorPanel = new SingleBucketEditor(new ClinicianListFactory(), 
            new ClinicianRefFactory(), new ArrayList());
        // A new expression never yields null, so the real check here is that the constructor
        // returned without throwing.
        assertNotNull("SingleSlushSelector creation failed.", editorPanel);

        // Every editor test in this package gives the panel its runtime before calling init.
        editorPanel.setRuntime(getRuntime());
        editorPanel.init();
    }
}
