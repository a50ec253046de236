/*
 * Exercises MenuTree directly: setUp registers five actions, actionId1 to actionId5, all backed by
 * TestAction, and builds an empty tree over that registry, and each test adds menus, actions,
 * slots and separators by path and then reads nodes back with getNode. The tests expect "/" to
 * name the root and a path to resolve the same with or without a leading or trailing slash. They
 * also expect nodes added within a named slice to be reachable only when that slice is passed to
 * getNode. The failure tests expect InvalidMenuPathException when a parent path is empty, missing
 * or names an action, and ActionNotFoundException when an action id is not registered. The clone
 * test checks that the copy holds equal ids and names in distinct node objects.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.menu.internal.ActionNode;
import gov.va.med.hds.cd.prism.menu.internal.ActionNotFoundException;
import gov.va.med.hds.cd.prism.menu.internal.InvalidMenuPathException;
import gov.va.med.hds.cd.prism.menu.internal.MenuNode;
import gov.va.med.hds.cd.prism.menu.internal.MenuTree;
import gov.va.med.hds.cd.prism.menu.internal.MenuTreeNode;
import gov.va.med.hds.cd.prism.menu.internal.ParentNode;
import gov.va.med.hds.cd.prism.menu.internal.SeparatorNode;
import gov.va.med.hds.cd.prism.menu.internal.SlotNode;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.Extension;
import gov.va.med.hds.cd.spectrum.LookAndFeelMenu;

import java.awt.event.ActionEvent;

import junit.framework.TestCase;

/**
 * Unit test for the MenuTree, verifies the menu tree navigation, and extensibility
 * features such as addAction, addMenu, addSlot, addSeparator and clone.
 */
public class MenuTreeTest extends TestCase {
    /**
     * Reassigned in setUp before every test, so each test method starts with a fresh runtime,
     * registry and empty tree.
     */
    protected IRuntimeContext runtime;
    protected ActionRegistry actions;
    protected MenuTree menuTree;

    public MenuTreeTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();

        // Runtime is set before any descriptor is created because createActionConfigurationElement
        // passes it to the mock plugin descriptor.
        runtime = new MockRuntime();
        actions = new ActionRegistry();
        actions.put(createActionDescriptor("actionId1"));
        actions.put(createActionDescriptor("actionId2"));
        actions.put(createActionDescriptor("actionId3"));
        actions.put(createActionDescriptor("actionId4"));
        actions.put(createActionDescriptor("actionId5"));
        // The tree takes the registry so addAction can resolve ids; only the five ids registered
        // above are accepted, and any other id raises ActionNotFoundException.
        menuTree = new MenuTree(actions);
    }

    /**
     * Returns a mock whose only behavior is instantiating c, which is how a menu with a custom
     * class is given to addMenu.
     */
    protected IConfigurationElement createMenuConfigurationElement(Class c) {
        return new MockMenuConfigurationElement(c);
    }

    /**
     * Every test action uses TestAction, so all five actions share one class and differ only by
     * id.
     */
    private IActionDescriptor createActionDescriptor(String id) {
        ActionDescriptor a = new ActionDescriptor(
                createActionConfigurationElement(id, TestAction.class));

        return a;
    }

    private IConfigurationElement createActionConfigurationElement(String id, Class c) {
        // Each action element gets a declaring extension tied to a mock plugin descriptor on the
        // current runtime; the extension point name is only a placeholder label for the element.
        Extension ext = new Extension(new MockPluginDescriptor(runtime), "a.test.extension.point");
        ConfigurationElement element = new ConfigurationElement("action");
        element.setDeclaringExtension(ext);
        element.addAttribute("id", id);
        element.addAttribute("class", c.getName());
        element.addAttribute("name", id);
        return element;
    }

    public void testRootMenus() {
        try {
            // addMenu is used in three forms: with a Character mnemonic, with a name only, and
            // with a configuration element that supplies a custom menu class.
            menuTree.addMenu("file", "/", "File", new Character('F'));
            menuTree.addMenu("edit", "/", "Edit");
            menuTree.addMenu("help", "/", "Help");
            menuTree.addMenu("lnf", "/", createMenuConfigurationElement(LookAndFeelMenu.class));

            // The four menus added with parent "/" become the root's direct children.
            assertEquals(4, menuTree.getRoot().getChildren().size());

            MenuTreeNode node = menuTree.getNode("/file");
            assertNotNull(node);
            assertTrue(node instanceof MenuNode);
            assertEquals("file", node.getId());
            assertEquals("File", ((MenuNode) node).getName());
            assertEquals('F', ((MenuNode) node).getMnemonic().charValue());
            assertFalse(((MenuNode) node).hasCustomMenuClass());

            // "edit" has no leading slash and "help/" has a trailing one, yet both are expected to
            // resolve like "/edit" and "/help".
            node = menuTree.getNode("edit");
            assertNotNull(node);
            assertTrue(node instanceof MenuNode);
            assertEquals("edit", node.getId());
            assertEquals("Edit", ((MenuNode) node).getName());
            assertFalse(((MenuNode) node).hasCustomMenuClass());

            node = menuTree.getNode("help/");
            assertNotNull(node);
            assertTrue(node instanceof MenuNode);
            assertEquals("help", node.getId());
            assertEquals("Help", ((MenuNode) node).getName());
            assertFalse(((MenuNode) node).hasCustomMenuClass());

            node = menuTree.getNode("lnf");
            assertNotNull(node);
            assertTrue(node instanceof MenuNode);
            assertEquals("lnf", node.getId());
            // Only the menu added with a configuration element reports a custom class, and its
            // name is null because no name was given for it.
            assertTrue(((MenuNode) node).hasCustomMenuClass());
            assertNull(((MenuNode) node).getName());
        } catch (InvalidMenuPathException e) {
            fail(e.toString());
        }
    }

    public void testAddAction() {
        try {
            menuTree.addMenu("file", "/", "File");

            // The three calls spell the same parent as "file", "/file" and "file/"; all are
            // expected to land in one menu, giving it three children.
            menuTree.addAction("actionId1", "file");
            menuTree.addAction("actionId2", "/file");
            menuTree.addAction("actionId3", "file/");
            assertEquals(3, ((ParentNode) menuTree.getNode("file")).getChildren().size());
            MenuTreeNode node = menuTree.getNode("file/actionId1");
            assertNotNull(node);
            assertTrue(node instanceof ActionNode);
            assertEquals("actionId1", node.getId());

            node = menuTree.getNode("file/actionId2");
            assertNotNull(node);
            assertTrue(node instanceof ActionNode);
            assertEquals("actionId2", node.getId());

            node = menuTree.getNode("file/actionId3");
            assertNotNull(node);
            assertTrue(node instanceof ActionNode);
            assertEquals("actionId3", node.getId());
        } catch (Exception e) {
            fail(e.toString());
        }
    }

    public void testSubMenu() {
        try {
            menuTree.addMenu("base", "/", "Base");
            // Each new menu's parent path lists every ancestor id, e.g. "base/sub1/sub2" for sub3,
            // and must already exist when the call is made.
            menuTree.addMenu("sub1", "base", "Sub1");
            menuTree.addMenu("sub2", "base/sub1", "Sub2");
            menuTree.addMenu("sub3", "base/sub1/sub2", "Sub3");
            menuTree.addMenu("sub4", "base/sub1/sub2/sub3", "Sub4");

            assertNotNull(menuTree.getNode("/base"));
            assertNotNull(menuTree.getNode("/base/sub1"));
            assertNotNull(menuTree.getNode("/base/sub1/sub2"));
            // A trailing slash on a deep path resolves to the same node as without it.
            assertNotNull(menuTree.getNode("base/sub1/sub2/sub3/"));
            assertNotNull(menuTree.getNode("base/sub1/sub2/sub3/sub4"));
        } catch (InvalidMenuPathException e) {
            fail(e.toString());
        }
    }

    public void testSlot() {
        try {
            menuTree.addMenu("base1", "/", "Base1");
            // A slot added to the root is addressed as "/slot1" or "slot1"; menus added to that
            // path become children of the slot, which ends with two: sub1 and sub2.
            menuTree.addSlot("slot1", "/");
            menuTree.addMenu("base2", "/", "Base2");
            menuTree.addMenu("sub1", "/slot1", "Sub1");
            menuTree.addMenu("sub2", "/slot1", "Sub2");
            // Slots can also sit inside menus; slot2 under base1 receives sub3 and actionId1,
            // which makes two children.
            menuTree.addSlot("slot2", "base1");
            menuTree.addSlot("slot3", "base2");
            menuTree.addMenu("sub3", "/base1/slot2", "Sub3");
            menuTree.addMenu("sub4", "/base2/slot3", "Sub4");
            menuTree.addAction("actionId1", "base1/slot2");
            // actionId5 is placed by a path with a leading slash while actionId1 uses none; both
            // are expected to reach their slots.
            menuTree.addAction("actionId5", "/base2/slot3");

            ParentNode node = (ParentNode) menuTree.getNode("slot1");
            assertNotNull(node);
            assertTrue(node instanceof SlotNode);
            assertEquals(2, node.getChildren().size());

            node = (ParentNode) menuTree.getNode("base1/slot2");
            assertNotNull(node);
            assertTrue(node instanceof SlotNode);
            assertEquals(2, node.getChildren().size());

            node = (ParentNode) menuTree.getNode("base2/slot3");
            assertNotNull(node);
            assertTrue(node instanceof SlotNode);
            assertEquals(2, node.getChildren().size());
        } catch (InvalidMenuPathException e) {
            fail(e.toString());
        } catch (ActionNotFoundException e) {
            fail(e.toString());
        }
    }

    public void testSeparator() {
        try {
            menuTree.addMenu("file", "/", "File");

            menuTree.addAction("actionId1", "file");
            // A separator counts as a child like any other node, so file ends with three children:
            // two actions and the separator.
            menuTree.addSeparator("separator1", "file");
            menuTree.addAction("actionId2", "/file");

            assertEquals(3, ((ParentNode) menuTree.getNode("file")).getChildren().size());

            MenuTreeNode node = menuTree.getNode("file/actionId1");
            assertNotNull(node);
            assertTrue(node instanceof ActionNode);
            assertEquals("actionId1", node.getId());

            node = menuTree.getNode("file/separator1");
            assertNotNull(node);
            assertTrue(node instanceof SeparatorNode);
            assertEquals("separator1", node.getId());

            node = menuTree.getNode("file/actionId2");
            assertNotNull(node);
            assertTrue(node instanceof ActionNode);
            assertEquals("actionId2", node.getId());
        } catch (InvalidMenuPathException e) {
            fail(e.toString());
        } catch (ActionNotFoundException e) {
            fail(e.toString());
        }
    }

    /**
     * addAction with three arguments and addMenu with four take the slice first, then the id, then
     * the parent path (and the name for menus).
     */
    public void testSlice() throws InvalidMenuPathException, ActionNotFoundException {
        menuTree.addMenu("file", "/", "File");
        menuTree.addAction("slice1", "actionId1", "file"); //create using 3 args - slice1
        menuTree.addSeparator("separator1", "file");
        menuTree.addMenu("slice2", "menu1", "file", "SubMenu");
        // The action is added in slice2 under menu1, which was also created in slice2.
        menuTree.addAction("slice2", "actionId2", "file/menu1");
        menuTree.addAction("actionId3", "/file");

        // Four children: actionId1, separator1, menu1 and actionId3; nodes added within a slice
        // are still counted among their parent's children.
        assertEquals(4, ((ParentNode) menuTree.getNode("file")).getChildren().size());

        MenuTreeNode node;

        // A node added within a slice is expected to be hidden from lookups that name no slice, so
        // this getNode must throw.
        try { //specifying no slice for action in slice - is invalid
            node = menuTree.getNode("file/actionId1");
            fail("expected invalid menu path exception");
        } catch (InvalidMenuPathException e) {
        }

        node = menuTree.getNode("file/actionId1", "slice1");
        assertNotNull(node);
        assertTrue(node instanceof ActionNode);
        assertEquals("actionId1", node.getId());

        // separator1 was added without a slice and is reachable by a plain lookup.
        node = menuTree.getNode("file/separator1");
        assertNotNull(node);
        assertTrue(node instanceof SeparatorNode);
        assertEquals("separator1", node.getId());

        // actionId2 belongs to slice2, so even its full path fails without the slice.
        try { //specifying no slice for action in slice - is invalid
            node = menuTree.getNode("file/menu1/actionId2");
            fail("expected invalid menu path exception");
        } catch (InvalidMenuPathException e) {
        }

        node = menuTree.getNode("file/menu1/actionId2", "slice2");
        assertNotNull(node);
        assertTrue(node instanceof ActionNode);
        assertEquals("actionId2", node.getId());
    }

    public void testAddMenuFailure() {
        // An empty path is not taken as the root, so adding there is expected to throw.
        try {//add menu to empty path since no root node
            menuTree.addMenu("base1", "", "Base1");
            fail("expected invalid menu path exception");
        } catch (InvalidMenuPathException e) {
            // expected
        }

        // The tree is not reset between these try blocks, so each block runs on top of what the
        // earlier ones added.
        try {//add a menu to a path that does not exist
            menuTree.addMenu("base1", "/", "Base1");
            menuTree.addMenu("sub1", "/base1/invalidpath1/invalidpath2", "Sub1");
            fail("expected invalid menu path exception");
        } catch (InvalidMenuPathException e) {
            // expected
        }

        // An action node is expected to reject children, so a menu cannot be placed under
        // "base1/actionId1"; an ActionNotFoundException here would mean the action lookup itself
        // failed.
        try {//add a menu to a path that is not a menu 
            menuTree.addMenu("base1", "/", "Base1");
            menuTree.addAction("actionId1", "base1");
            menuTree.addMenu("sub1", "base1/actionId1", "Sub1");
            fail("expected invalid menu path exception");
        } catch (ActionNotFoundException e) {
            fail(e.toString());
        } catch (InvalidMenuPathException e) {
            // expected
        }
    }

    public void testAddActionFailure() {
        // An action id used as a parent path is expected to give a path error, not an action
        // error.
        try {//add a action id to a path that is an action
            menuTree.addMenu("base1", "/", "Base1");
            menuTree.addAction("actionId1", "base1");
            menuTree.addAction("actionId2", "base1/actionId1");
            fail("expected invalid menu path exception");
        } catch (ActionNotFoundException e) {
            fail(e.toString());
        } catch (InvalidMenuPathException e) {
            // expected
        }

        // With a valid parent, an unregistered id must surface as ActionNotFoundException; a path
        // error here fails the test instead.
        try {//add a action id that is not defined
            menuTree.addMenu("base1", "/", "Base1");
            menuTree.addAction("non-existentaction", "base1");
            fail("expected invalid action id path exception");
        } catch (InvalidMenuPathException e) {
            fail("expected invalid menu path exception");
        } catch (ActionNotFoundException e) {
            // expected
        }
    }

    public void testAddSlotFailure() {
        // Slots, like menus and actions, are expected to be refused under an action node.
        try {//add a slot to a path that is an action
            menuTree.addMenu("base1", "/", "Base1");
            menuTree.addAction("actionId1", "base1");
            menuTree.addSlot("slot1", "base1/actionId1");
            fail("expected invalid menu path exception");
        } catch (ActionNotFoundException e) {
            fail(e.toString());
        } catch (InvalidMenuPathException e) {
            // expected
        }
    }

    public void testAddSeparatorFailure() {
        // Separators follow the same rule: an action node cannot be the parent.
        try {//add a separator to a path that is an action
            menuTree.addMenu("base1", "/", "Base1");
            menuTree.addAction("actionId1", "base1");
            menuTree.addSeparator("separator1", "base1/actionId1");
            fail("expected invalid menu path exception");
        } catch (ActionNotFoundException e) {
            fail(e.toString());
        } catch (InvalidMenuPathException e) {
            // expected
        }
    }

    /**
     * The original tree holds base1 with two actions, a separator and a submenu holding a third
     * action, covering every node kind used in the tests except slots.
     */
    public void testClone() {
        try {
            menuTree.addMenu("base1", "/", "Base1");
            menuTree.addAction("actionId1", "base1");
            menuTree.addSeparator("separator1", "base1");
            menuTree.addAction("actionId2", "base1");
            menuTree.addMenu("sub1", "base1", "SubMenu1");
            menuTree.addAction("actionId3", "base1/sub1");
        } catch (ActionNotFoundException e) {
            fail(e.toString());
        } catch (InvalidMenuPathException e) {
            fail(e.toString());
        }

        // clone returns Object, so the result is cast back to MenuTree.
        MenuTree clonedTree = (MenuTree) menuTree.clone();

        try {
            // verify all nodes belong to the cloned tree, and are not
            // referenced in the original menu tree.

            //verify base menu was cloned properly
            MenuTreeNode node = clonedTree.getNode("base1");
            assertTrue(node instanceof MenuNode);
            assertEquals("base1", node.getId());
            assertEquals("Base1", ((MenuNode) node).getName());
            // assertNotSame compares identity, so an equal but distinct node passes while a node
            // shared with the original fails.
            assertNotSame(node, menuTree.getNode("base1"));

            //verify action1 was cloned properly
            node = clonedTree.getNode("base1/actionId1");
            assertTrue(node instanceof ActionNode);
            assertEquals("actionId1", node.getId());
            assertNotSame(node, menuTree.getNode("base1/actionId1"));

            //verify separator1 was cloned properly
            node = clonedTree.getNode("base1/separator1");
            assertTrue(node instanceof SeparatorNode);
            assertEquals("separator1", node.getId());
            assertNotSame(node, menuTree.getNode("base1/separator1"));

            //verify action2 was cloned properly
            node = clonedTree.getNode("base1/actionId2");
            assertTrue(node instanceof ActionNode);
            assertEquals("actionId2", node.getId());
            assertNotSame(node, menuTree.getNode("base1/actionId2"));

            //verify sub1 was cloned properly
            node = clonedTree.getNode("base1/sub1");
            assertTrue(node instanceof MenuNode);
            assertEquals("sub1", node.getId());
            assertEquals("SubMenu1", ((MenuNode) node).getName());
            // Nested nodes are checked too, so a copy that only duplicated the top level would
            // fail here or on the action below.
            assertNotSame(node, menuTree.getNode("base1/sub1"));

            //verify action3 was cloned properly
            node = clonedTree.getNode("base1/sub1/actionId3");
            assertTrue(node instanceof ActionNode);
            assertEquals("actionId3", node.getId());
            assertNotSame(node, menuTree.getNode("base1/sub1/actionId3"));
        } catch (InvalidMenuPathException e) {
            fail(e.toString());
        }
    }

    /**
     * Public and static with the implicit no-arg constructor; its class name is what each action
     * descriptor carries.
     */
    public static class TestAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
        }

        /**
         * Runs the superclass setup before reading getDescriptor(), then uses the descriptor id as
         * the Swing Action.NAME value.
         */
        public void setInitializationData(IRuntimeContext r, IConfigurationElement config,
                String property, Object data) throws Exception {
            super.setInitializationData(r, config, property, data);

            // use the action id as the action's name
            this.putValue(javax.swing.Action.NAME, getDescriptor().getId());
        }
    }

    /**
     * Minimal element for custom-class menus: every attribute, child and extension accessor
     * returns null, and only createExecutableExtension does any work.
     */
    private static class MockMenuConfigurationElement implements IConfigurationElement {
        private Class menuClass;

        public MockMenuConfigurationElement(Class c) {
            this.menuClass = c;
        }

        public Object createExecutableExtension(String propertyName) throws Exception {
            // The one-argument form delegates with null data, which the two-argument form ignores
            // anyway.
            return createExecutableExtension(propertyName, null);
        }

        public Object createExecutableExtension(String propertyName, Object data) throws Exception {
            // Class.newInstance calls the no-arg constructor, so menuClass needs an accessible
            // one, and each call creates a new object.
            return menuClass.newInstance();
        }

        public String getAttribute(String name) {
            return null;
        }

        public String getAttributeAsIs(String name) {
            return null;
        }

        public String[] getAttributeNames() {
            return null;
        }

        public IConfigurationElement[] getChildren() {
            return null;
        }

        public IConfigurationElement[] getChildren(String name) {
            return null;
        }

        public IExtension getDeclaringExtension() {
            return null;
        }

        public String getName() {
            return null;
        }

        public String getValue() {
            return null;
        }

        public String getValueAsIs() {
            return null;
        }
    }
}
