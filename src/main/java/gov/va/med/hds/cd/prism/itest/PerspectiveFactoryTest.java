/*
 * Exercises PerspectiveFactory by building PerspectiveLayout trees from BoxNode, ComponentNode,
 * SpacerNode and SplitterNode nodes, wrapping each tree in a PerspectiveDescriptor, and checking
 * the Swing component tree that the factory returns. Each test takes its layout from a private
 * create method or builds it inline, and the factory resolves component ids against a
 * VisualComponentRegistry that setUp rebuilds with descriptors test1 through test8. Those
 * descriptors are backed by ComponentConfigurationElement, which instantiates a
 * MockVisualComponent named after its id. Tests that check laid-out sizes add the root to a 640 by
 * 480 frame and show it first, while purely structural tests never show the frame.
 */
package gov.va.med.hds.cd.prism.itest;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveLayout;
import gov.va.med.hds.cd.prism.perspective.internal.Box;
import gov.va.med.hds.cd.prism.perspective.internal.BoxNode;
import gov.va.med.hds.cd.prism.perspective.internal.ComponentNode;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveFactory;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveLayout;
import gov.va.med.hds.cd.prism.perspective.internal.SpacerNode;
import gov.va.med.hds.cd.prism.perspective.internal.SplitterNode;
import gov.va.med.hds.cd.prism.test.MockPluginDescriptor;
import gov.va.med.hds.cd.prism.test.MockVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.internal.Extension;
import gov.va.med.hds.cd.spectrum.MultiSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;

/**
 * Tests <code>PerspectiveFactory</code> for various configurations.
 * Some tests show the <code>JFrame</code> by calling setVisible(true)
 * so that the components are laid out and their positions and sizes
 * can be tested.
 */
public class PerspectiveFactoryTest extends JFCTestCase
    implements IPrismConstants
{
    /**
     * jfcUnit helper, created anew in setUp for every test.
     */
    private JFCTestHelper helper;
    /**
     * Window that size-checking tests show; setUp recreates it so every test starts from a fresh
     * 640 by 480 frame.
     */
    private JFrame frame;
    /**
     * Registry holding the eight descriptors test1 through test8; every PerspectiveFactory in
     * these tests is constructed from it to resolve the ids of ComponentNodes.
     */
    private VisualComponentRegistry visualComponents;

    public 
    PerspectiveFactoryTest(String name)
    {
        super(name);
    }

    @Override
    protected void
    setUp()
        throws Exception
    {
        // The registry is built first because each test passes it to a PerspectiveFactory
        // constructor.
        createVisualComponentRegistry();
        this.helper = new JFCTestHelper();
        // The title joins the class name and the running test method's name, so a shown window
        // identifies which test opened it.
        this.frame = new JFrame(this.getClass().getName() + ": " + 
                getName());
        // Gives every test the same starting size; the assertions derive their expectations from
        // the containers' actual sizes minus insets rather than from these numbers.
        this.frame.setSize(640, 480);
    }

    @Override
    protected void 
    tearDown()
        throws Exception
    {
        // Releasing the per-test references lets the next setUp start with a new registry and
        // frame instead of reusing state from this test.
        visualComponents = null;
        frame = null;
        JFCTestHelper.cleanUp(this);
    }
    
    /**
     * Builds an Extension for the visual component extension point, owned by a
     * MockPluginDescriptor created with a null argument.
     */
    private IExtension
    createExtension()
    {
        MockPluginDescriptor plugin = new MockPluginDescriptor(null);
        return new Extension(plugin, "gov.va.med.hds.cd.prism.visualComponent");
    }
    
    private IConfigurationElement 
    createConfigurationElement(String id)
    {
        // The returned stub answers the id, name and class attributes, which is all a descriptor
        // needs to name and create the component.
        return new ComponentConfigurationElement(id);
    }

    private IVisualComponentDescriptor    
    createVisualComponentDescriptor(String id)
    {
        // The descriptor reads its data from the stub element, so both its id and the component it
        // later creates come from the given id string.
        VisualComponentDescriptor descriptor = new VisualComponentDescriptor(
                createConfigurationElement(id));
        return descriptor;
    }


    private void 
    createVisualComponentRegistry()
    {
        // A fresh registry is built for each test; the largest layout, createLayoutTree, places
        // test1 through test8, and every id used by the layouts in this class is among these
        // eight.
        visualComponents = new VisualComponentRegistry();
        visualComponents.add(createVisualComponentDescriptor("test1"));
        visualComponents.add(createVisualComponentDescriptor("test2"));
        visualComponents.add(createVisualComponentDescriptor("test3"));
        visualComponents.add(createVisualComponentDescriptor("test4"));
        visualComponents.add(createVisualComponentDescriptor("test5"));
        visualComponents.add(createVisualComponentDescriptor("test6"));
        visualComponents.add(createVisualComponentDescriptor("test7"));
        visualComponents.add(createVisualComponentDescriptor("test8"));
    }
    
    private ComponentNode
    createComponentNode(String id)
    {
        // Nodes from this helper all carry a flex of 1, giving them equal weight within their box.
        ComponentNode n = new ComponentNode(id);
        n.setFlex(1);
        return n;
    }
    
    /**
     * Tests that even without flex specified for
     * a box, and without flex specified for its components,
     * that fixed sizes are used.  A Veritcal PerspectiveBox is used
     * to make this test.
     */ 
    public void
    testFixedSizes()
    {
        // The frame is never shown here: minimum, preferred and maximum sizes are set by the
        // factory rather than by a layout pass, so they can be read straight away.
        PerspectiveDescriptor perspective =
            new PerspectiveDescriptor("testPersp1", 
                "A Test Perspective", createLayoutFixedSizes());
        
        PerspectiveFactory factory = new PerspectiveFactory(visualComponents);
        
        // The root Box wraps the layout's top-level nodes, so the single vertical BoxNode becomes
        // child 0 and its component nodes become its children in add order.
        Box root = (Box)factory.createPerspective(perspective).getComponent();
        Box vbox = (Box)root.getComponent(0);
        JLabel test1 = (JLabel)vbox.getComponent(0);
        JLabel test2 = (JLabel)vbox.getComponent(1);
        JLabel test3 = (JLabel)vbox.getComponent(2);
        
        // setHeight and setWidth pin the minimum, preferred and maximum sizes alike to 30 by 35,
        // while test2 is checked only for its minimum and test3 only for its maximum.
        assertEquals(30, test1.getMinimumSize().height);
        assertEquals(35, test1.getMinimumSize().width);
        assertEquals(30, test1.getPreferredSize().height);
        assertEquals(35, test1.getPreferredSize().width);
        assertEquals(30, test1.getMaximumSize().height);
        assertEquals(35, test1.getMaximumSize().width);
        
        assertEquals(40, test2.getMinimumSize().height);
        assertEquals(45, test2.getMinimumSize().width);
        
        assertEquals(50, test3.getMaximumSize().height);
        assertEquals(55, test3.getMaximumSize().width);
    }
    
    private IPerspectiveLayout
    createLayoutFixedSizes()
    {
        PerspectiveLayout layout = new PerspectiveLayout();
        // Argument 1 makes the vertical box; neither the box nor its children get a flex, so only
        // the fixed sizes apply.
        BoxNode vbox = new BoxNode(1);
        ComponentNode n;
        n = new ComponentNode("test1");
        n.setHeight(30);
        n.setWidth(35);
        vbox.add(n);
        n = new ComponentNode("test2");
        n.setMinHeight(40);
        n.setMinWidth(45);
        vbox.add(n);
        n = new ComponentNode("test3");
        n.setMaxHeight(50);
        n.setMaxWidth(55);
        vbox.add(n);
        layout.add(vbox);
        return layout;
    }

    /**
     * Verifies that a vertical box with default gaps and 
     * flex of one is instantiated properly.  The frame
     * is shown so that the components are laid out before
     * their heights and widths are checked.
     */ 
    public void
    testVerticalBoxFlex()
    {
        PerspectiveDescriptor perspective =
            new PerspectiveDescriptor("testPersp1", 
                "A Test Perspective", createLayoutVerticalBoxFlex());
        
        PerspectiveFactory factory = new PerspectiveFactory(visualComponents);

        Box root = (Box)factory.createPerspective(perspective).getComponent();
        // Showing the frame triggers a layout pass; before it, getSize would not reflect the flex
        // weights under test.
        frame.getContentPane().add(root, BorderLayout.CENTER);
        frame.setVisible(true);

        Box vbox = (Box)root.getComponent(0);
        JLabel test1 = (JLabel)vbox.getComponent(0);
        JLabel test2 = (JLabel)vbox.getComponent(1);
        JLabel test3 = (JLabel)vbox.getComponent(2);

        // All components use full width.
        int availableWidth = getAvailableWidth(vbox);
        // The cross axis of a vertical box is its width, so every child is expected to span the
        // full width inside the insets.
        assertEquals(availableWidth, 
            test1.getSize().width);
        assertEquals(availableWidth, 
            test2.getSize().width);
        assertEquals(availableWidth, 
            test3.getSize().width);
            
        // Components use flex-weighted height, which is 1-2-3.
        // They may not be exact since integer division is employed
        // to calculate sizes.
        int availableHeight = getAvailableHeight(vbox);
        // Flexes 1, 2 and 3 sum to 6; for example, with 420 pixels available the expected heights
        // are 70, 140 and 210, each allowed to be off by one.
        assertPlusOrMinusOne(availableHeight/6, test1.getSize().height);
        assertPlusOrMinusOne(availableHeight*2/6, test2.getSize().height);
        assertPlusOrMinusOne(availableHeight*3/6, test3.getSize().height);
        // The sum of the weighted sizes should equal the available
        // height, even if one of the components have round-off error.
        assertPlusOrMinusOne(availableHeight, 
                test1.getSize().height + test2.getSize().height + 
                test3.getSize().height);
    }
    
    private IPerspectiveLayout
    createLayoutVerticalBoxFlex()
    {
        PerspectiveLayout layout = new PerspectiveLayout();
        BoxNode vbox = new BoxNode(1);
        // A flex of 1 on the box lets it fill the root, so its children share the whole window
        // height.
        vbox.setFlex(1);
        ComponentNode n;
        n = new ComponentNode("test1");
        n.setFlex(1);
        vbox.add(n);
        n = new ComponentNode("test2");
        n.setFlex(2);
        vbox.add(n);
        n = new ComponentNode("test3");
        n.setFlex(3);
        vbox.add(n);
        layout.add(vbox);
        return layout;
    }

    /**
     * Tests that a uniform horizontal box contains the test components
     * in the expected sizes.
     */ 
    public void
    testHorizontalBoxFlex()
    {
        PerspectiveDescriptor perspective =
            new PerspectiveDescriptor("testPersp1", 
                "A Test Perspective", createLayoutHorizontalBoxFlex());
        
        PerspectiveFactory factory = new PerspectiveFactory(visualComponents);

        Box root = (Box)factory.createPerspective(perspective).getComponent();
        // Shown for the same reason as in the vertical test: sizes are only meaningful after
        // layout.
        frame.getContentPane().add(root, BorderLayout.CENTER);
        frame.setVisible(true);
        
        Box hbox = (Box)root.getComponent(0);
        JLabel test1 = (JLabel)hbox.getComponent(0);
        JLabel test2 = (JLabel)hbox.getComponent(1);
        JLabel test3 = (JLabel)hbox.getComponent(2);
        // All components use full height.
        int availableHeight = getAvailableHeight(hbox);
        // For a horizontal box the cross axis is height, so every child should match the box's
        // full inner height.
        assertEquals(availableHeight, 
            test1.getSize().height);
        assertEquals(availableHeight, 
            test2.getSize().height);
        assertEquals(availableHeight, 
            test3.getSize().height);

        // Components use flex-weighted width, which is 3-7-13.
        // 3 + 7 + 13 = 23.
        int availableWidth = getAvailableWidth(hbox);
        // For example, with 460 pixels available the expected widths are 460*3/23 = 60, 460*7/23 =
        // 140 and 460*13/23 = 260.
        assertPlusOrMinusOne(availableWidth * 3 / 23, 
            test1.getSize().width);
        assertPlusOrMinusOne(availableWidth * 7 / 23, 
            test2.getSize().width);
        assertPlusOrMinusOne(availableWidth * 13 / 23, 
            test3.getSize().width);
        assertPlusOrMinusOne(availableWidth, 
            test1.getSize().width + test2.getSize().width + test3.getSize().width);
    }

    private IPerspectiveLayout
    createLayoutHorizontalBoxFlex()
    {
        PerspectiveLayout layout = new PerspectiveLayout();
        // Argument 0 makes the horizontal box, the counterpart of BoxNode(1) in the vertical test.
        BoxNode hbox = new BoxNode(0);
        hbox.setFlex(1);
        ComponentNode n;
        n = new ComponentNode("test1");
        // The uneven weights 3, 7 and 13 make shares that are not simple fractions, so rounding in
        // the flex split is exercised.
        n.setFlex(3);
        hbox.add(n);
        n = new ComponentNode("test2");
        n.setFlex(7);
        hbox.add(n);
        n = new ComponentNode("test3");
        n.setFlex(13);
        hbox.add(n);
        layout.add(hbox);
        return layout;
    }

    /**
     * Tests that a single component with flex always fills the
     * enclosing component when the size of the window changes.
     */ 
    public void
    testResizeOneComponent()
    {
        PerspectiveLayout layout = new PerspectiveLayout();
        ComponentNode n;
        n = new ComponentNode("test1");
        n.setFlex(1);
        // The lone node is added straight to the layout, so it becomes child 0 of the root Box.
        layout.add(n);

        PerspectiveDescriptor perspective =
            new PerspectiveDescriptor("testPersp1", 
                "A Test Perspective", layout);

        PerspectiveFactory factory = new PerspectiveFactory(visualComponents);
        Box root = (Box)factory.createPerspective(perspective).getComponent();
        frame.getContentPane().add(root, BorderLayout.CENTER);
        frame.setVisible(true);
        JComponent c = (JComponent)root.getComponent(0);
        // The preferred size of 740 by 580 exceeds the 640 by 480 frame, so the following
        // assertions show that flex, not preferred size, decides the component's size.
        c.setPreferredSize(new Dimension(740, 580));
        assertEquals(getAvailableWidth(root), c.getSize().width);
        assertEquals(getAvailableHeight(root), c.getSize().height);
        // Shrink the window and make sure the component still
        // uses all the available space.
        frame.setSize(frame.getSize().width / 2, frame.getSize().height / 2);
        // validate lays the frame out again immediately, so getSize reflects the new window size
        // before the assertions run.
        frame.validate();
        assertEquals(getAvailableWidth(root), c.getSize().width);
        assertEquals(getAvailableHeight(root), c.getSize().height);
        // Now grow the window to three times its current size and do the assertions.
        frame.setSize(frame.getSize().width * 3, frame.getSize().height * 3);
        frame.validate();
        assertEquals(getAvailableWidth(root), c.getSize().width);
        assertEquals(getAvailableHeight(root), c.getSize().height);
    }
    /**
     * Tests that a complex perspective tree can be 
     * created using PerspectiveDescriptor and PerspectiveFactory.create().
     */ 
    public void
    testCreateComponentTree()
    {
        PerspectiveDescriptor perspective =
            new PerspectiveDescriptor("testPersp1", 
                "A Test Perspective", createLayoutTree());
        
        PerspectiveFactory factory = new PerspectiveFactory(visualComponents);
        // Only the structure of the tree is checked, so the frame is not shown.
        JComponent c = factory.createPerspective(perspective).getComponent();
        
        assertNotNull(c);
        assertTrue(c instanceof Box);
        Component[] children;
        children = c.getComponents();
        // The layout has one top-level node, the vertical box, so the root holds exactly one
        // child.
        assertEquals(1, children.length);
        assertTrue(children[0] instanceof Box);
        Box vbox = (Box)children[0];
        children = vbox.getComponents();
        assertEquals(3, children.length);
        assertTrue(children[0] instanceof Box);
        
        // The first row should hold test1, test2 and test3 in add order; each label's text is
        // expected to equal its component id.
        children = ((Box)vbox.getComponents()[0]).getComponents();
        assertEquals(3, children.length);
        assertTrue(children[0] instanceof JLabel);
        assertEquals("test1", ((JLabel)children[0]).getText());
        assertTrue(children[1] instanceof JLabel);
        assertEquals("test2", ((JLabel)children[1]).getText());
        assertTrue(children[2] instanceof JLabel);
        assertEquals("test3", ((JLabel)children[2]).getText());
        
        // The second row has only test4 and test5, so a two-element child array confirms rows are
        // not padded to equal lengths.
        children = ((Box)vbox.getComponents()[1]).getComponents();
        assertEquals(2, children.length);
        assertTrue(children[0] instanceof JLabel);
        assertEquals("test4", ((JLabel)children[0]).getText());
        assertTrue(children[1] instanceof JLabel);
        assertEquals("test5", ((JLabel)children[1]).getText());
        
        children = ((Box)vbox.getComponents()[2]).getComponents();
        assertEquals(3, children.length);
        assertTrue(children[0] instanceof JLabel);
        assertEquals("test6", ((JLabel)children[0]).getText());
        assertTrue(children[1] instanceof JLabel);
        assertEquals("test7", ((JLabel)children[1]).getText());
        assertTrue(children[2] instanceof JLabel);
        assertEquals("test8", ((JLabel)children[2]).getText());
    }

    private IPerspectiveLayout
    createLayoutTree()
    {
        PerspectiveLayout layout = new PerspectiveLayout();
        BoxNode vbox = new BoxNode(1);
        // The vertical box fills the root and its three rows carry weights 1, 2 and 1;
        // testCreateComponentTree checks structure only, not these proportions.
        vbox.setFlex(1);
        
        BoxNode hbox1 = new BoxNode();
        hbox1.setFlex(1);
        hbox1.add(createComponentNode("test1"));
        hbox1.add(createComponentNode("test2"));
        hbox1.add(createComponentNode("test3"));
        BoxNode hbox2 = new BoxNode();
        hbox2.setFlex(2);
        hbox2.add(createComponentNode("test4"));
        hbox2.add(createComponentNode("test5"));
        BoxNode hbox3 = new BoxNode();
        hbox3.setFlex(1);
        hbox3.add(createComponentNode("test6"));
        hbox3.add(createComponentNode("test7"));
        hbox3.add(createComponentNode("test8"));
        
        vbox.add(hbox1);
        vbox.add(hbox2);
        vbox.add(hbox3);
        
        layout.add(vbox);
        return layout;
    }
    
    /**
     * Verifies that a spacer with a width is rendered with the given
     * width and extending vertically.
     */
    public void testSpacer() {
    	
    	 PerspectiveDescriptor perspective =
             new PerspectiveDescriptor("testPersp1", 
                 "A Test Perspective", createSpacerLayout());
         
         PerspectiveFactory factory = new PerspectiveFactory(visualComponents);

         Box root = (Box)factory.createPerspective(perspective).getComponent();
         frame.getContentPane().add(root, BorderLayout.CENTER);
         frame.setVisible(true);
        
        // should be a JPanel
    	 assertTrue(root.getComponent(1) instanceof JPanel);
    	 assertTrue(root.getComponent(3) instanceof JPanel);
    	 
    	 // check width
    	 assertEquals(23, root.getComponent(1).getSize().width);
    	 
    	 int availableHeight = getAvailableHeight(root);
    	 // Along the root's cross axis the fixed-width spacer still stretches to the full inner
    	 // height.
    	 assertEquals(availableHeight, root.getComponent(1).getSize().height);
    	 // test with flex
    	 assertEquals(availableHeight, root.getComponent(3).getSize().height);
    }
    
    private IPerspectiveLayout createSpacerLayout() {
    	PerspectiveLayout layout = new PerspectiveLayout();
    	
    	// add test1
        ComponentNode n = new ComponentNode("test1"); 
        layout.add(n);

        // add spacer
    	SpacerNode s = new SpacerNode();
    	// Only a width is given, so this spacer has a fixed extent along the row.
    	s.setWidth(23);
    	layout.add(s);
    	
    	// add test 2
    	n = new ComponentNode("test2"); 
    	layout.add(n);
    	
    	// add flex spacer
    	s = new SpacerNode();
    	// This spacer has a flex instead of a width, so its share along the row depends on the
    	// flex of its neighbours.
    	s.setFlex(3);
    	layout.add(s);

    	//add test 3
    	n = new ComponentNode("test3"); 
    	layout.add(n);
    	    	
    	return layout;
    }

    
    public void testSplitter() {
    	
    	// Top-level nodes joined by SplitterNodes are expected to be gathered into one split
    	// container: test1 to test3, joined by two splitters, into a MultiSplitPane, and test4 and
    	// test5, joined by one, into a JSplitPane.
    	PerspectiveDescriptor perspective =
             new PerspectiveDescriptor("testPersp1", 
                 "A Test Perspective", createSplitterLayout());
         
         PerspectiveFactory factory = new PerspectiveFactory(visualComponents);
         
         Box root = (Box)factory.createPerspective(perspective).getComponent();
         
         // first one is MultiSplitPane containing left three components
         assertTrue(root.getComponent(0) instanceof MultiSplitPane);
        
         // second is JSplitPane containing right two
         assertTrue(root.getComponent(1) instanceof JSplitPane);
         
         // check first one
         MultiSplitPane splitPane1 = (MultiSplitPane) root.getComponent(0);
         // The split containers' structure is checked before the frame is shown; sizes are checked
         // only after showing it.
         assertTrue(splitPane1.getComponent(0) instanceof JLabel);
         assertTrue(splitPane1.getComponent(1) instanceof JLabel);
         assertTrue(splitPane1.getComponent(2) instanceof JLabel);
         
         // check second one 
         JSplitPane splitPane2 = (JSplitPane) root.getComponent(1);
         assertTrue(splitPane2.getLeftComponent() instanceof JLabel);
         assertTrue(splitPane2.getRightComponent() instanceof JLabel);
         
         frame.getContentPane().add(root);
         frame.setVisible(true);

         
         int availableHeight = getAvailableHeight(root);
         // make sure both panes are same height and all available height 
         // is used up
         assertEquals(availableHeight, splitPane1.getSize().height);
         assertEquals(availableHeight, splitPane2.getSize().height);
         
         //  make sure the two splitPanes are correct widths
         int availableWidth = getAvailableWidth(root);
         // Each group weighs the sum of its members' flexes: 1+2+1 = 4 on the left and 4+2 = 6 on
         // the right, so with 600 pixels available the expected widths are 240 and 360, asserted
         // exactly.
         assertEquals(availableWidth*4/10, splitPane1.getSize().width);
         assertEquals(availableWidth*6/10, splitPane2.getSize().width);
         
         // now check the JComponents within splitPane1
         availableWidth = getAvailableWidth(splitPane1) - 2*splitPane1.getDividerSize(); // 2 dividers
         
         // Weights 1:2:1 split the remainder into quarters; for example, 200 pixels gives 50, 100
         // and 50.
         assertPlusOrMinusOne(availableWidth*1/4, splitPane1.getComponent(0).getSize().width);
         assertPlusOrMinusOne(availableWidth*2/4, splitPane1.getComponent(1).getSize().width);
         assertPlusOrMinusOne(availableWidth*1/4, splitPane1.getComponent(2).getSize().width);
         
         // check the JComponents within splitPane2
         availableWidth = getAvailableWidth(splitPane2) - splitPane2.getDividerSize(); // 1 divider

         // use units to compare so round-off error isn't an issue
         assertPlusOrMinusOne( 10, ( (splitPane2.getLeftComponent().getSize().width) * 15 / availableWidth));
         assertPlusOrMinusOne (5, ( (splitPane2.getRightComponent().getSize().width) * 15 / availableWidth));
    }

    private IPerspectiveLayout createSplitterLayout() {
    	PerspectiveLayout layout = new PerspectiveLayout();
    	
    	// need three components on left with a ratio of 1:2:1
        ComponentNode n = new ComponentNode("test1"); 
        n.setFlex(1);
        layout.add(n);
        
        // A SplitterNode between two component nodes joins them into one split container, which
        // testSplitter expects.
        SplitterNode s = new SplitterNode();
        layout.add(s);
        
        n = new ComponentNode("test2"); 
        n.setFlex(2);
        layout.add(n);
        
        s = new SplitterNode();
        layout.add(s);
        
        n = new ComponentNode("test3"); 
        n.setFlex(1);
        layout.add(n);
        
        
        // need two components on right with a ratio of 2:1
        n = new ComponentNode("test4"); 
        n.setFlex(4);
        layout.add(n);
        
        s = new SplitterNode();
        layout.add(s);
        
        n = new ComponentNode("test5"); 
        n.setFlex(2);
        layout.add(n);

         return layout;
    }
    
    /**
     * Asserts that the expected integer is within one in either direction.
     * JUnit assertEquals for integers is too strict for size related tests
     * and fails when border widths and sizes don't evenly divide into the
     * space available.
     */ 
    public void
    assertPlusOrMinusOne(int expected, int actual)
    {
        // For example, an expected value of 70 accepts 69, 70 and 71; the message reports the
        // allowed range alongside the actual value.
        assertTrue("expected integer between " + Integer.toString(expected - 1) + 
            " and " + Integer.toString(expected + 1) + ", but was " + actual,
            actual >= (expected - 1) && actual <= (expected + 1));
    }

    public int
    getAvailableWidth(JComponent c)
    {
        // Insets are subtracted because a border reduces the space left for children; for example,
        // a width of 640 with 2-pixel left and right insets leaves 636.
        return c.getSize().width - c.getInsets().left - c.getInsets().right;
    }

    public int
    getAvailableHeight(JComponent c)
    {
        // Height counterpart of getAvailableWidth, subtracting the top and bottom insets.
        return c.getSize().height - c.getInsets().top - c.getInsets().bottom;
    }
    
    /**
     * Stub configuration element backing each test descriptor; only getAttribute, getName and
     * createExecutableExtension return data, and every other query returns null.
     */
    private static class ComponentConfigurationElement 
        implements IConfigurationElement
    {
        private String id;

        public Object 
        createExecutableExtension(String propertyName)
            throws Exception
        {
            // Delegates with null data so both overloads build the component the same way.
            return createExecutableExtension(propertyName, null);
        }

        public Object 
        createExecutableExtension(String propertyName,
                Object data)
            throws Exception
        {
            // Each call creates a new component, handing it this element as its configuration with
            // "class" as the property name, a black line border that outlines its bounds when
            // shown, and the id as its Swing name.
            MockVisualComponent component = new MockVisualComponent();
            component.setInitializationData(null, 
                this, "class", data);
            component.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            component.setName(this.id);
            return component;
        }

        public ComponentConfigurationElement(String id)
        {
            this.id = id;
        }

        public String
        getAttribute(String name)
        {
            // Both "id" and "name" return the same string, so a descriptor's id and display name
            // always match.
            if (name.equals("id"))
            {
                return id;
            }
            if (name.equals("name"))
            {
                return id;
            }
            if (name.equals("class"))
            {
                // The "class" attribute names MockVisualComponent, so anything that reads it to
                // instantiate the component gets the mock.
                return MockVisualComponent.class.getName();
            }
            // Every other attribute name returns null.
            return null;
        }

        public String 
        getAttributeAsIs(String name)
        {
            return null;
        }

        public String[] 
        getAttributeNames()
        {
            return null;
        }

        public IConfigurationElement[] 
        getChildren()
        {
            return null;
        }

        public IConfigurationElement[] 
        getChildren(String name)
        {
            return null;
        }

        public IExtension 
        getDeclaringExtension()
        {
            return null;
        }

        public String 
        getName()
        {
            // Fixed element name, the same for every instance regardless of id.
            return "component";
        }

        public String 
        getValue()
        {
            return null;
        }

        public String 
        getValueAsIs()
        {
            return null;
        }
    }
}
