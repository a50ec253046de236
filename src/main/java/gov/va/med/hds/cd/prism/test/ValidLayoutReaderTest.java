/*
 * Checks that LayoutReader turns a perspective configuration tree into a PerspectiveLayout of
 * BoxNode, ComponentNode, SpacerNode and SplitterNode objects. setUp builds the reader over a
 * MockRuntime, along with the element tree it reads. testReadLayout then walks the resulting node
 * tree level by level, matching node types, orientations, flex and size values, and component ids
 * against the attributes set in setUp. Any log record the reader emits fails the test, so the
 * layout must also be read without warnings.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.perspective.IContainerNode;
import gov.va.med.hds.cd.prism.perspective.ILayoutNode;
import gov.va.med.hds.cd.prism.perspective.internal.BoxNode;
import gov.va.med.hds.cd.prism.perspective.internal.ComponentNode;
import gov.va.med.hds.cd.prism.perspective.internal.LayoutReader;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveLayout;
import gov.va.med.hds.cd.prism.perspective.internal.SpacerNode;
import gov.va.med.hds.cd.prism.perspective.internal.SplitterNode;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;

import junit.framework.Assert;
import junit.framework.TestCase;

public class ValidLayoutReaderTest extends TestCase implements IPrismConstants {

    private LayoutReader reader;
    /**
     * Root of the configuration tree, rebuilt by setUp before each test; it becomes the layout
     * root.
     */
    private ConfigurationElement perspectiveElement;

    public ValidLayoutReaderTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        MockRuntime runtime = new MockRuntime();
        // Turning off parent handlers keeps the reader's records away from other handlers, so only
        // the handler added next sees them.
        runtime.getLogger(LayoutReader.class).setUseParentHandlers(false);
        runtime.getLogger(LayoutReader.class).addHandler(
                new IHandler() {

                    public void close() {
                    }

                    public void flush() {
                    }

                    public void publish(ILogRecord record) {
                        // Publishing any record, whatever its level, fails the test with that
                        // record's message.
                        Assert.fail(record.getMessage());
                    }
                });
        reader = new LayoutReader(runtime);
        
        perspectiveElement = new ConfigurationElement("perspective");
        
        // The outer box sets its orientation through the "orientation" attribute and gives every
        // size attribute. Each is a decimal string that testReadLayout expects back as an int,
        // e.g. "246" as width 246.
        ConfigurationElement vbox = new ConfigurationElement("box");
        vbox.addAttribute("orientation", "vertical");
        vbox.addAttribute("flex", "1");
        vbox.addAttribute("width", "246");
        vbox.addAttribute("minWidth", "90");
        vbox.addAttribute("maxWidth", "31456");
        vbox.addAttribute("height", "3");
        vbox.addAttribute("minHeight", "1");
        vbox.addAttribute("maxHeight", "5");
        
        // The top and middle containers use the "hbox" and "vbox" element names instead of "box"
        // with an orientation, so the test covers both ways of naming a box.
        ConfigurationElement top = new ConfigurationElement("hbox");
        top.addAttribute("flex", "1");
        top.addChild(createComponentElement("test1"));
        top.addChild(createSpacerElement());
        top.addChild(createComponentElement("test3"));

        ConfigurationElement middle = new ConfigurationElement("vbox");
        middle.addAttribute("flex", "1");
        middle.addChild(createComponentElement("test4"));
        middle.addChild(createComponentElement("test5"));
        
        // The bottom box alternates components and splitters, giving five children in element
        // order.
        ConfigurationElement bottom = new ConfigurationElement("box");
        bottom.addAttribute("orientation", "horizontal");
        bottom.addAttribute("flex", "1");
        bottom.addChild(createComponentElement("test6"));
        bottom.addChild(createSplitterElement());
        bottom.addChild(createComponentElement("test7"));
        bottom.addChild(createSplitterElement());
        bottom.addChild(createComponentElement("test8"));

        vbox.addChild(top);
        vbox.addChild(middle);
        vbox.addChild(bottom);
        
        perspectiveElement.addChild(vbox);
        
    }

    private ConfigurationElement createComponentElement(String id) {
        ConfigurationElement component = new ConfigurationElement("component");
        component.addAttribute("id",id);
        component.addAttribute("flex","1");
        return component;
    }
    
    /**
     * The spacer's flex of 5 differs from the components' 1, so the flex assert shows the value
     * came from this element.
     */
    private ConfigurationElement createSpacerElement() {
        ConfigurationElement component = new ConfigurationElement("spacer");
        component.addAttribute("flex","5");
        return component;
    }
    
    /**
     * The splitter has no attributes; the test checks only its type and position.
     */
    private ConfigurationElement createSplitterElement() {
        ConfigurationElement component = new ConfigurationElement("splitter");
        return component;
    }
    
    public void testReadLayout() {
        PerspectiveLayout layout = reader.readLayout(perspectiveElement);
        
        // The perspective element itself becomes the root BoxNode, with orientation 0, holding the
        // outer box as its only child.
        assertTrue(layout.getRoot() instanceof BoxNode);        
        assertEquals(0, ((BoxNode)layout.getRoot()).getOrientation());
        
        ILayoutNode[] children = layout.getRoot().getChildren();
        assertEquals(1,children.length);
        assertTrue(children[0] instanceof BoxNode);
        // "vertical" on the outer box reads as orientation 1; the later asserts on the hbox, vbox
        // and horizontal box confirm horizontal as 0 and vertical as 1.
        assertEquals(1, children[0].getOrientation());
        assertEquals(1,children[0].getFlex());
        assertEquals(246,children[0].getWidth());
        assertEquals(90,children[0].getMinWidth());
        assertEquals(31456,children[0].getMaxWidth());
        assertEquals(3,children[0].getHeight());
        assertEquals(1,children[0].getMinHeight());
        assertEquals(5,children[0].getMaxHeight());
        
        // Second level: the top, middle and bottom containers, in the order they were added.
        children = ((IContainerNode)children[0]).getChildren();
        assertEquals(3,children.length);
        assertTrue(children[0] instanceof BoxNode);
        assertEquals(0, children[0].getOrientation());
        assertEquals(1,children[0].getFlex());
        assertTrue(children[1] instanceof BoxNode);
        assertEquals(1, children[1].getOrientation());
        assertEquals(1,children[1].getFlex());
        assertTrue(children[2] instanceof BoxNode);
        assertEquals(0, children[2].getOrientation());
        assertEquals(1,children[2].getFlex());
        
        // Each remaining block walks again from the root to one of the three containers: index 0
        // is the top hbox, 1 the middle vbox, 2 the bottom box.
        children = ((IContainerNode)((IContainerNode)layout.getRoot().getChildren()[0]).getChildren()[0]).getChildren();
        assertEquals(3,children.length);
        assertTrue(children[0] instanceof ComponentNode);
        assertEquals("test1",((ComponentNode)children[0]).getVisualComponentId());
        // The spacer keeps its place between the two components, so child order follows element
        // order.
        assertTrue(children[1] instanceof SpacerNode);
        assertEquals(5,children[1].getFlex());
        assertTrue(children[2] instanceof ComponentNode);
        assertEquals("test3",((ComponentNode)children[2]).getVisualComponentId());
        
        children = ((IContainerNode)((IContainerNode)layout.getRoot().getChildren()[0]).getChildren()[1]).getChildren();
        assertEquals(2,children.length);
        assertTrue(children[0] instanceof ComponentNode);
        assertEquals("test4",((ComponentNode)children[0]).getVisualComponentId());
        assertTrue(children[1] instanceof ComponentNode);
        assertEquals("test5",((ComponentNode)children[1]).getVisualComponentId());

        children = ((IContainerNode)((IContainerNode)layout.getRoot().getChildren()[0]).getChildren()[2]).getChildren();
        // Five children: components test6, test7 and test8, with a splitter after each of the
        // first two.
        assertEquals(5,children.length);
        assertTrue(children[0] instanceof ComponentNode);
        assertEquals("test6",((ComponentNode)children[0]).getVisualComponentId());
        assertTrue(children[1] instanceof SplitterNode);
        assertTrue(children[2] instanceof ComponentNode);
        assertEquals("test7",((ComponentNode)children[2]).getVisualComponentId());
        assertTrue(children[3] instanceof SplitterNode);
        assertTrue(children[4] instanceof ComponentNode);
        assertEquals("test8",((ComponentNode)children[4]).getVisualComponentId());
    }
}
