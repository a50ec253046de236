/*
 * Smoke-tests TreeBucketEditor built on a DisplayGroupTreeFactory. setUp parses registry.xml into
 * the test runtime; the test then passes that runtime to the editor and calls init. It passes if
 * no EditorException is thrown, and it makes no checks on the tree's contents.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.factory.DisplayGroupTreeFactory;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.EditorPanel;
import gov.va.med.hds.querytool.ui.types.TreeBucketEditor;

import junit.textui.TestRunner;

/**
 * Test the tree selector.
 */
public class TreeBucketEditorTest extends RuntimeTestCase
{
    public TreeBucketEditorTest(String name)
    {
        super(name);
    }

    public static void main(String[] args)
    {
        TestRunner.run(TreeBucketEditorTest.class);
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
        EditorPanel editorPanel = new TreeBucketEditor(new DisplayGroupTreeFactory());
        assertNotNull("TreeBucketEditor creation failed.", editorPanel);

        // As in the other editor tests, the runtime is set before init is called.
        editorPanel.setRuntime(getRuntime());
        editorPanel.init();
    }
}
