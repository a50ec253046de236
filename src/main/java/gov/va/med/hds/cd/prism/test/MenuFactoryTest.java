/*
 * Fills an inherited menuTree in setUp with top-level menus, a nested submenu, slots, a separator,
 * a menu shown only for one perspective, and a look-and-feel menu built from a configuration
 * element. Each test builds an ActionMap from the tree's actions with a MockRuntime, then asks
 * MenuFactory for a menu bar. A null perspective gives the base layout, and "aTestPerspective"
 * gives the layout with that perspective's menu added. The assertions pin the order and count of
 * menus and items, which shows how slots and add order decide where entries land.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.action.internal.ActionMapBuilder;
import gov.va.med.hds.cd.prism.menu.internal.MenuFactory;
import gov.va.med.hds.cd.spectrum.LookAndFeelMenu;

import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSeparator;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * A test case for gov.va.med.hds.cd.prism.menu.internal.MenuFactory.
 */
public class MenuFactoryTest extends MenuTreeTest
{

	/**
	 * Get the test suite.
	 */
	public static Test suite()
	{
		// Only the two named methods are added, so a runner that uses suite() runs just those two.
		TestSuite suite = new TestSuite();
		suite.addTest(new MenuFactoryTest("testCreateMainMenuBar"));
		suite.addTest(new MenuFactoryTest("testCreatePerspectiveMenuBar"));
		return suite;
	}


	/**
	 * Constructor for MenuFactoryTest.
	 */
	public MenuFactoryTest(String name)
	{
		super(name);
	}


	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.test.MenuTreeTest#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();

		// Build up a reasonable menu tree
		menuTree.addMenu("file", "/", "File", new Character('F'));
		menuTree.addMenu("sub1", "file", "New");
		
		menuTree.addAction("actionId1", "file");
		// The same action id is added under two parents, and the expected bar shows it in both
		// places.
		menuTree.addAction("actionId1", "file/sub1");
		
		// Within file/sub1 the expected order is actionId1, then slot2's contents actionId2 and
		// actionId3, then actionId4: a slot's entries appear where the slot was added, not where
		// they were added.
		menuTree.addSlot("slot2", "file/sub1");
		
		menuTree.addAction("actionId4", "file/sub1");
		menuTree.addAction("actionId2", "file/sub1/slot2");
		menuTree.addAction("actionId3", "file/sub1/slot2");
	
		menuTree.addMenu("edit", "/", "Edit");
		menuTree.addAction("actionId2", "edit");
		menuTree.addSlot("slot1", "edit");
		menuTree.addAction("actionId3", "edit");
		menuTree.addSeparator("separator1", "edit");		
		menuTree.addAction("actionId4", "edit");
		// The parent path is written here with a leading slash while "edit" above has none; the
		// expected bar places actionId5 inside slot1 either way.
		menuTree.addAction("actionId5", "/edit/slot1");
		
		menuTree.addSlot("perspectiveSlot", "/");		
		// In the four-argument form the first argument is the perspective id; the expected bars
		// include this Action menu only when that perspective is requested.
		menuTree.addMenu("aTestPerspective", "action", "perspectiveSlot", "Action");
		menuTree.addAction("aTestPerspective", "actionId3", "perspectiveSlot/action");
		
		menuTree.addMenu("help", "/", "Help");	
		menuTree.addAction("actionId4", "help");
		// Built from a configuration element naming LookAndFeelMenu; the tests expect the
		// resulting menu to be an instance of that class.
		menuTree.addMenu("lnf", "/", this.createMenuConfigurationElement(LookAndFeelMenu.class));		
	}


	/**
	 * Test that arbitrary depth menu trees can be created.
	 */
	public void testCreateMainMenuBar()
	{
		ActionMapBuilder builder = 
			new ActionMapBuilder(new MockRuntime());
		ActionMap actions = builder.buildActionMap(
			menuTree.getActions(), null);
			
		MenuFactory factory = new MenuFactory(menuTree);
		
		JMenuBar menuBar = factory.createMenuBar(null, actions);

		// Four menus, File, Edit, Help and the look-and-feel menu, because with no perspective the
		// root perspectiveSlot adds nothing.
		assertEquals(4, menuBar.getMenuCount()); 
		
		assertEquals("File", menuBar.getMenu(0).getText());
		// The Character 'F' given in setUp comes back as its int code from getMnemonic.
		assertEquals((int)'F', menuBar.getMenu(0).getMnemonic());
		
		assertEquals("Edit", menuBar.getMenu(1).getText());
		assertEquals("Help", menuBar.getMenu(2).getText());
		assertTrue(menuBar.getMenu(3) instanceof LookAndFeelMenu);
		
		// File holds the New submenu, then actionId1, matching the order in which they were added
		// to "file".
		assertEquals(2, menuBar.getMenu(0).getItemCount());
		assertEquals("New", menuBar.getMenu(0).getItem(0).getText());
		assertEquals("actionId1", menuBar.getMenu(0).getItem(1).getText());
		
		JMenu menu = (JMenu)menuBar.getMenu(0).getItem(0);
		assertEquals(4, menu.getItemCount());
		assertEquals("actionId1", menu.getItem(0).getText());
		assertEquals("actionId2", menu.getItem(1).getText());
		assertEquals("actionId3", menu.getItem(2).getText());
		assertEquals("actionId4", menu.getItem(3).getText());
		
		// getMenuComponentCount counts the separator, giving 5: actionId2, actionId5 from slot1,
		// actionId3, the separator, then actionId4; getItem uses the same indices, so actionId4 is
		// at index 4.
		assertEquals(5, menuBar.getMenu(1).getMenuComponentCount());
		assertEquals("actionId2", menuBar.getMenu(1).getItem(0).getText());
		assertEquals("actionId5", menuBar.getMenu(1).getItem(1).getText());
		assertEquals("actionId3", menuBar.getMenu(1).getItem(2).getText());
		assertTrue(menuBar.getMenu(1).getMenuComponent(3) instanceof JSeparator);
		assertEquals("actionId4", menuBar.getMenu(1).getItem(4).getText());
		
		assertEquals(1, menuBar.getMenu(2).getItemCount());
		assertEquals("actionId4", menuBar.getMenu(2).getItem(0).getText());		
	}


	/**
	 * Test that arbitrary depth menu trees can be created
	 * and perspective content inserted correctly.
	 */
	public void testCreatePerspectiveMenuBar()
	{
		ActionMapBuilder builder = 
			new ActionMapBuilder(new MockRuntime());
		ActionMap actions = builder.buildActionMap(
			menuTree.getActions(), null);
			
		MenuFactory factory = new MenuFactory(menuTree);
		
		JMenuBar menuBar = factory.createMenuBar("aTestPerspective",actions);

		// Five menus, because the perspective's Action menu fills perspectiveSlot, which was added
		// after Edit and before Help.
		assertEquals(5, menuBar.getMenuCount()); 
		
		assertEquals("File", menuBar.getMenu(0).getText());
		assertEquals((int)'F', menuBar.getMenu(0).getMnemonic());
		
		assertEquals("Edit", menuBar.getMenu(1).getText());
		assertEquals("Action", menuBar.getMenu(2).getText());
		assertEquals("Help", menuBar.getMenu(3).getText());
		assertTrue(menuBar.getMenu(4) instanceof LookAndFeelMenu);
		
		assertEquals(2, menuBar.getMenu(0).getItemCount());
		assertEquals("New", menuBar.getMenu(0).getItem(0).getText());
		assertEquals("actionId1", menuBar.getMenu(0).getItem(1).getText());
		
		JMenu menu = (JMenu)menuBar.getMenu(0).getItem(0);
		assertEquals(4, menu.getItemCount());
		assertEquals("actionId1", menu.getItem(0).getText());
		assertEquals("actionId2", menu.getItem(1).getText());
		assertEquals("actionId3", menu.getItem(2).getText());
		assertEquals("actionId4", menu.getItem(3).getText());
		
		assertEquals(5, menuBar.getMenu(1).getMenuComponentCount());
		assertEquals("actionId2", menuBar.getMenu(1).getItem(0).getText());
		assertEquals("actionId5", menuBar.getMenu(1).getItem(1).getText());
		assertEquals("actionId3", menuBar.getMenu(1).getItem(2).getText());
		assertTrue(menuBar.getMenu(1).getMenuComponent(3) instanceof JSeparator);
		assertEquals("actionId4", menuBar.getMenu(1).getItem(4).getText());
		
		// The Action menu pushes Help from index 2 to index 3.
		assertEquals(1, menuBar.getMenu(3).getItemCount());
		assertEquals("actionId4", menuBar.getMenu(3).getItem(0).getText());	

	}

	/**
	 * Checks whether an action id appears anywhere in the bar for a given perspective. actionId6
	 * was never added, and actionId3 is present both with and without the perspective.
	 */
	public void testMenuBarContains()
	{
		ActionMapBuilder builder = 
			new ActionMapBuilder(new MockRuntime());
		// The built ActionMap is discarded; menuBarContains is given only the perspective and the
		// action id.
		builder.buildActionMap(
			menuTree.getActions(), null);
			
		MenuFactory factory = new MenuFactory(menuTree);
		
		assertTrue(factory.menuBarContains(null, "actionId1"));
		assertFalse(factory.menuBarContains(null, "actionId6"));
		assertTrue(factory.menuBarContains("aTestPerspective", "actionId3"));
		assertTrue(factory.menuBarContains(null, "actionId3"));
		
	}


}
