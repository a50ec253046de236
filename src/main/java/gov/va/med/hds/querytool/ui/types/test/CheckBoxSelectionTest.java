/*
 * Exercises CheckBoxSelection as a keyed set of checkboxes: items are added one by one or loaded
 * from a sorted map, toggled by key with setSelected, and read back through getSelectedItems. Each
 * test builds its own panel, so no state passes between tests. The tests check the selected count
 * and membership. The sorted test also checks that returned keys follow the order of the map used
 * to load the panel, not the order in which they were checked.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.querytool.ui.types.CheckBoxSelection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class CheckBoxSelectionTest extends TestCase
{
    public CheckBoxSelectionTest(String name)
    {
        super(name);
    }

    public static void main(String[] args)
    {
        TestRunner.run(CheckBoxSelectionTest.class);
    }

    /**
     * Adds eight keys, and the third argument marks four of them checked (alpha, 1, asdas, 4), so
     * the first read must return exactly those four.
     */
    public void testAll()
    {
        List selectedItems;
        CheckBoxSelection panel = new CheckBoxSelection();

        panel.add("alpha", "wawawa", true);
        panel.add("fred", "wawawa", false);
        panel.add("1","wawawa", true);
        panel.add("22","wawawa", false);
        panel.add("asdas", "wawawa", true);
        panel.add("3","wawawa", false);
        panel.add("4","wawawa", true);
        panel.add("7","wawawa", false);

        selectedItems = panel.getSelectedItems();
        assertEquals("CheckBoxSelection.getSelectedItems failed:", 4,
            selectedItems.size());
        assertTrue("CheckBoxSelection.getSelectedItems failed: item not found.", 
            selectedItems.contains("alpha"));
        assertTrue("CheckBoxSelection.getSelectedItems failed: item not found.", 
            selectedItems.contains("1"));
        assertTrue("CheckBoxSelection.getSelectedItems failed: item not found.", 
            selectedItems.contains("asdas"));
        assertTrue("CheckBoxSelection.getSelectedItems failed: item not found.", 
            selectedItems.contains("4"));
        
        // Unchecking all four of the originally checked keys must leave nothing selected.
        panel.setSelected("alpha", false);
	panel.setSelected("1", false);
        panel.setSelected("asdas", false);
        panel.setSelected("4", false);
        selectedItems = panel.getSelectedItems();
        assertEquals("CheckBoxSelection.getSelectedItems failed:", 0,
            selectedItems.size());

	// Unchecking keys that are already unchecked must not change the count, which stays zero.
	panel.setSelected("7", false);
        panel.setSelected("4", false);
        selectedItems = panel.getSelectedItems();
        assertEquals("CheckBoxSelection.getSelectedItems failed:", 0,
            selectedItems.size());
		
	// Checking two keys afterwards must report exactly those two, which shows setSelected works in
	// both directions.
	panel.setSelected("7", true);
	panel.setSelected("4", true);
	selectedItems = panel.getSelectedItems();
        assertEquals("CheckBoxSelection.getSelectedItems failed:", 2,
            selectedItems.size());
        assertTrue("CheckBoxSelection.getSelectedItems failed: item not found.", 
            selectedItems.contains("4"));
        assertTrue("CheckBoxSelection.getSelectedItems failed: item not found.", 
            selectedItems.contains("7"));

        
    }

    /**
     * Loads items from a map instead of using add. Loaded items must start unchecked, and after a
     * second load only the keys chosen with setSelected are returned.
     */
    public void testSetItems()
    {
        List selectedItems;
        CheckBoxSelection panel = new CheckBoxSelection();

        Map items = new HashMap();
        items.put("fred", "qhjaskdfhj ashfjk");
        items.put("1", "as sjkldjf jskdld jfkls");
        items.put("#45893", "wewewewe");
        
        // Each tree key is the description followed by the item key, for example "wewewewe#45893",
        // so items sort by description first; the stored value is the whole Map.Entry holding both
        // key and description.
        TreeMap treeMap = new TreeMap();
        Iterator i = items.entrySet().iterator();
        Map.Entry e;
        while (i.hasNext())
        {
            e = (Map.Entry)i.next();
            treeMap.put(e.getValue().toString() + e.getKey().toString(), e);
        }
        panel.setItems(treeMap);
	

        selectedItems = panel.getSelectedItems();
        assertEquals("CheckBoxSelection.getSelectedItems failed:", 0,
            selectedItems.size());


        // A second set of items is loaded into the same panel, and the count of two asserted below
        // reflects the two keys checked after this load.
        items = new HashMap();
        items.put("joe", "qhjaskdfhj ashfjk");
        items.put("john", "as sjkldjf jskdld jfkls");
        items.put("##45893", "wewewewe");
        
        treeMap = new TreeMap();
        i = items.entrySet().iterator();
        while (i.hasNext())
        {
            e = (Map.Entry)i.next();
            treeMap.put(e.getValue().toString() + e.getKey().toString(), e);
        }
        panel.setItems(treeMap);
        panel.setSelected("john", true);
        panel.setSelected("##45893", true);
        selectedItems = panel.getSelectedItems();
        assertEquals("CheckBoxSelection.getSelectedItems failed:", 2,
            selectedItems.size());
        assertTrue("CheckBoxSelection.getSelectedItems failed: item not found.", 
            selectedItems.contains("##45893"));
        assertTrue("CheckBoxSelection.getSelectedItems failed: item not found.", 
            selectedItems.contains("john"));
        

        
    }


    
    /**
     * Checks that getSelectedItems returns keys in the tree map's sort order, not in the order
     * they were checked (50000, 45893, 2, 1).
     */
    public void testSortedReturnItems()
    {
        List selectedItems;
        CheckBoxSelection panel = new CheckBoxSelection();

        Map items = new HashMap();
        items.put("2", "yak");
        items.put("1", "zebra");
        items.put("45893", "ardvark");
        items.put("50000", "beastly");
        
        // The tree keys here are "yak2", "zebra1", "ardvark45893" and "beastly50000". Sorted as
        // strings they run ardvark, beastly, yak, zebra, which gives the expected order 45893,
        // 50000, 2, 1.
        TreeMap treeMap = new TreeMap();
        Iterator i = items.entrySet().iterator();
        Map.Entry e;
        while (i.hasNext())
        {
            e = (Map.Entry)i.next();
            treeMap.put(e.getValue().toString() + e.getKey().toString(), e);
        }
        panel.setItems(treeMap);        
        panel.setSelected("50000", true);
        panel.setSelected("45893", true);
        panel.setSelected("2", true);
        panel.setSelected("1", true);
        
        
        selectedItems = panel.getSelectedItems();

        assertEquals("CheckBoxSelection.getSelectedItems failed:", 4,
             selectedItems.size());
        assertEquals("CheckBoxSelection.getSelectedItems failed:", 
            "45893", (String)selectedItems.get(0));
        assertEquals("CheckBoxSelection.getSelectedItems failed:", 
            "50000", (String)selectedItems.get(1));
        assertEquals("CheckBoxSelection.getSelectedItems failed:", 
            "2", (String)selectedItems.get(2));
        assertEquals("CheckBoxSelection.getSelectedItems failed:", 
            "1", (String)selectedItems.get(3));
        

        panel = new CheckBoxSelection();

        // Every description is the same here, so appending the key keeps the tree keys distinct;
        // without it, each TreeMap.put would replace the previous entry and only one item would
        // remain.
        items = new HashMap();
        items.put("2", "yaaaaaa");
        items.put("1", "yaaaaaa");
        items.put("45893", "yaaaaaa");
        items.put("50000", "yaaaaaa");
        
        treeMap = new TreeMap();
        i = items.entrySet().iterator();
        while (i.hasNext())
        {
            e = (Map.Entry)i.next();
            treeMap.put(e.getValue().toString() + e.getKey().toString(), e);
        }
        panel.setItems(treeMap);        
        panel.setSelected("50000", true);
        panel.setSelected("45893", true);
        panel.setSelected("2", true);
        panel.setSelected("1", true);
        
        selectedItems = panel.getSelectedItems();

        assertEquals("CheckBoxSelection.getSelectedItems failed:", 4,
             selectedItems.size());
        // The keys "yaaaaaa1", "yaaaaaa2", "yaaaaaa45893" and "yaaaaaa50000" differ first at the
        // eighth character, where 1 < 2 < 4 < 5, so when descriptions tie the order comes from
        // comparing the item keys as strings.
        assertEquals("CheckBoxSelection.getSelectedItems failed:", "1", (String)selectedItems.get(0));
        assertEquals("CheckBoxSelection.getSelectedItems failed:", "2", (String)selectedItems.get(1));
        assertEquals("CheckBoxSelection.getSelectedItems failed:", "45893", (String)selectedItems.get(2));
        assertEquals("CheckBoxSelection.getSelectedItems failed:", "50000", (String)selectedItems.get(3));

        
    }
}
