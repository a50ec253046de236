/*
 * Checks that a TableSelectionSource built on a JTable reports the table's selection: selecting a
 * cell through the table is enough, with no call on the source itself.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.internal.TableSelectionSource;

import javax.swing.JTable;

import junit.framework.TestCase;

public class TableSelectionProviderTest extends TestCase
{
    private final static String[] COLUMN_NAMES =
        new String [] { "Jedi Name", "Force Affinity" };
    private final static String[][] DATA =
        new String [][] { { "Anakin", "Light" },
                          { "Yoda", "Light" },
                          { "Obi-wan", "Light" },
                          { "Darth Sidious", "Dark" },
                          { "Luke", "Light" },
                          { "Darth Maul", "Dark" } };
    
    public TableSelectionProviderTest(String name)
    {
        super(name);
    }

    public void testSelectionProvider()
    {
        JTable table = new JTable(DATA, COLUMN_NAMES);
        TableSelectionSource tsp = new TableSelectionSource(table);
        // Row 1, column 0 holds "Yoda"; with both flags false this becomes the only selected cell.
        table.changeSelection(1, 0, false, false);
        assertEquals("Yoda", tsp.getSelection().getFirstElement());
    }
}
