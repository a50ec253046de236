/*
 * Checks FreeTextPanel through the EditorPanel interface: each test builds a panel, gives it the
 * runtime prepared in setUp, calls init, then reads the display text and values. One test starts
 * empty and expects an empty string and no values. The other sets a single string before init and
 * expects it back unchanged, both as display text and as the only value.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.EditorPanel;
import gov.va.med.hds.querytool.ui.types.FreeTextPanel;

import java.util.ArrayList;
import java.util.List;

import junit.textui.TestRunner;

public class FreeTextPanelTest extends RuntimeTestCase
{
    public FreeTextPanelTest(String name)
    {
        super(name);
    }

    public static void main(String[] args)
    {
        TestRunner.run(FreeTextPanelTest.class);
    }

    /**
     * Parses registry.xml into the test runtime after the base setup, so every panel's setRuntime
     * receives a runtime with that registry loaded.
     */
    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
        parseRegistryResource("registry.xml");
    }


    public void testFreeTextPanel_empty() throws EditorException
    {
        EditorPanel editorPanel = new FreeTextPanel();
        editorPanel.setRuntime(getRuntime());
        editorPanel.init();
        assertEquals("DateRangePanel.getDisplayText failed:", "", editorPanel.getDisplayText());
        assertEquals("DateRangePanel.getValues failed:", 0, editorPanel.getValues().size());
    }
    
    public void testFreeTextPanel() throws EditorException
    {
        EditorPanel editorPanel = new FreeTextPanel();
        List values = new ArrayList();
        // Mixed case and punctuation show that the text comes back exactly as given, with no
        // change of case or characters.
        values.add(new String("TeSt StRiNg!.!"));
        // Values are set before setRuntime and init here, so the assertions also show that init
        // keeps values set earlier.
        editorPanel.setValues(values);
        editorPanel.setRuntime(getRuntime());
        editorPanel.init();
        assertEquals("DateRangePanel.getDisplayText failed:", "TeSt StRiNg!.!", editorPanel.getDisplayText());
        assertEquals("DateRangePanel.getValues failed:", 1, editorPanel.getValues().size());
        String val = (String) editorPanel.getValues().get(0);
        assertEquals("DateRangePanel.getValues failed:", "TeSt StRiNg!.!", val);
    }
}
