/*
 * Checks ShortChecklistPanel built with an OrderStatusStrategy. After setUp parses registry.xml,
 * each test passes the runtime to the panel and calls init. The empty test expects blank display
 * text and no values. The other test sets lists of codes and checks both the names shown and the
 * codes returned.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.EditorPanel;
import gov.va.med.hds.querytool.ui.types.OrderStatusStrategy;
import gov.va.med.hds.querytool.ui.types.ShortChecklistPanel;

import java.util.ArrayList;
import java.util.List;

import junit.textui.TestRunner;

public class ShortChecklistPanelTest extends RuntimeTestCase
{
    public ShortChecklistPanelTest(String name)
    {
        super(name);
    }

    public static void main(String[] args)
    {
        TestRunner.run(ShortChecklistPanelTest.class);
    }

    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
        parseRegistryResource("registry.xml");
    }

    public void testEmptyValue() throws EditorException
    {
        EditorPanel editorPanel = new ShortChecklistPanel(new OrderStatusStrategy());
        editorPanel.setRuntime(getRuntime());
        editorPanel.init();
        assertEquals("ShortChecklistPanel.getDisplayText failed:", "", editorPanel.getDisplayText());
        assertEquals("ShortChecklistPanel.getValues failed:", 0, editorPanel.getValues().size());
    }
    
    public void testValidValue() throws EditorException
    {
        List values = new ArrayList();
        values.add("10");
        EditorPanel editorPanel = new ShortChecklistPanel(new OrderStatusStrategy());
        editorPanel.setRuntime(getRuntime());
        
        // Load the panel before setting the values.
        editorPanel.init();
        editorPanel.setValues(values);
        // Code "10" is expected to display as DELAYED, while getValues still returns the code
        // itself rather than the name.
        assertEquals("ShortChecklistPanel.getDisplayText failed:", "DELAYED", editorPanel.getDisplayText());
        assertEquals("ShortChecklistPanel.getValues failed:", 1, editorPanel.getValues().size());
        String val = (String) editorPanel.getValues().get(0);
        assertEquals("ShortChecklistPanel.getValues failed:", "10", val);

        // The same list object is cleared, refilled and passed to setValues again, so the next
        // assertions read the panel's state after this second call.
        values.clear();
        values.add("6");
        values.add("3");
        values.add("11");
        editorPanel.setValues(values);
        // Several selections are joined with " or " in the display text. The expected names come
        // in a fixed order that differs from the order in which the codes were given (6, 3, 11).
        assertEquals("ShortChecklistPanel.getDisplayText failed:", "ACTIVE or HOLD or UNRELEASED", editorPanel.getDisplayText());
        assertEquals("ShortChecklistPanel.getValues failed:", 3, editorPanel.getValues().size());

        // Membership is checked with contains rather than by index, so the test does not depend on
        // the order in which getValues returns codes.
        List curValues = editorPanel.getValues();
        assertTrue("ShortChecklistPanel.getValues failed: item not in selection.", 
            curValues.contains("11"));
        assertTrue("ShortChecklistPanel.getValues failed: item not in selection.", 
            curValues.contains("3"));
        assertTrue("ShortChecklistPanel.getValues failed: item not in selection.", 
            curValues.contains("6"));
    }
}
