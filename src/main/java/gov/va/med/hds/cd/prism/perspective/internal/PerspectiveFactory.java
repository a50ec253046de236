/*
 * Turns a perspective descriptor's layout tree into a Swing component tree. createPerspective
 * starts a recursive walk from the layout root. Boxes become Box containers whose child groups are
 * added directly or inside split panes, component nodes are resolved through the visual component
 * registry, and spacers become empty panels. Each visual component created is reported through a
 * callback, so the returned PerspectiveReference holds the root Swing component plus the component
 * references in creation order. Each node's size hints are copied onto its Swing component's
 * minimum, preferred and maximum sizes.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.ILayoutNode;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentReference;
import gov.va.med.hds.cd.spectrum.MultiSplitPane;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class PerspectiveFactory implements IPerspectiveFactory {

    private IVisualComponentRegistry visualComponents;

    public PerspectiveFactory(IVisualComponentRegistry visualComponents) {
        this.visualComponents = visualComponents;
    }

    public IPerspectiveReference createPerspective(IPerspectiveDescriptor perspective) {
        // The callback fills this list as components are built, in the depth-first order in which
        // the walk reaches them.
        final List visualComponents = new ArrayList();
        JComponent c = createPerspectiveComponent(perspective, new IVisualComponentCallback() {
            public void componentCreated(IVisualComponentReference component) {
                visualComponents.add(component);
            }
        });
        IVisualComponentReference[] children = (IVisualComponentReference[]) visualComponents.toArray(new IVisualComponentReference[visualComponents.size()]);
        return new PerspectiveReference(perspective, c, children);
    }
    
    private JComponent createPerspectiveComponent(IPerspectiveDescriptor perspective, IVisualComponentCallback callback) {
        return createFromNode(perspective.getLayout().getRoot(), callback);
    }

    /**
     * Node types other than box, component and spacer, such as SplitterNode, produce null and
     * receive no sizing.
     */
    private JComponent createFromNode(ILayoutNode node, IVisualComponentCallback callback) {
        JComponent component = null;
        if (node instanceof BoxNode) {
            component = createBox((BoxNode)node, callback);
        }
        else if (node instanceof ComponentNode) {
            component = createComponent((ComponentNode)node, callback);
        }
        else if (node instanceof SpacerNode) {
            component = createSpacer((SpacerNode)node);
        }

        if (component != null) {
            setHeight(node, component);
            setWidth(node, component);
        }
        
        return component;
    }

    private JComponent createBox(BoxNode boxNode, IVisualComponentCallback callback) {
        Box box = new Box(boxNode);
        // split() returns groups of nodes, and each group's size picks the container used for it
        // below.
        ILayoutNode[][] children = boxNode.split();

        for (int i=0; i<children.length; i++) {

            //a single node is added directly, without a splitpane
            if (children[i].length == 1) {
                box.add(createFromNode(children[i][0], callback));
            }
            //if there are only two children in the node then use a JSplitPane.
            else if (children[i].length == 2) {
                JSplitPane splitPane = createJSplitPane(boxNode);
                ILayoutNode[] nodes = children[i];
                splitPane.setLeftComponent(createFromNode(nodes[0], callback));
                splitPane.setRightComponent(createFromNode(nodes[1], callback));
                
                // The resize weight is the left side's share of extra space. Flex values of 1 and
                // 3 give 1/4 = 0.25, so the right pane absorbs three quarters of any resize.
                double flexLeft = (double)nodes[0].getFlex();
                double flexRight = (double)nodes[1].getFlex();
                double totalFlex = flexLeft + flexRight;

                //if we have non-0 flex values then assign based on the ratio.
                //otherwise assign based an an even 50/50 split.
                if (totalFlex > 0.0) {
                    splitPane.setResizeWeight(flexLeft/totalFlex);
                }
                else {
                    splitPane.setResizeWeight(0.5);
                }

                box.add(splitPane);
            }
            else {
                // Groups of three or more nodes land here, and so does an empty group, which
                // yields a pane with no children.
                MultiSplitPane splitPane = createMultiSplitPane(boxNode);
                ILayoutNode[] nodes = children[i];
                for (int j=0; j<nodes.length; j++) {
                    splitPane.add(createFromNode(nodes[j], callback));
                }
                // Raw flex values are passed without normalizing: flex values of 1, 1 and 2 give
                // the ratios {1, 1, 2}, and any scaling is left to MultiSplitPane.
                double[] ratios = new double[nodes.length];
                for (int j=0; j<ratios.length; j++)
                    ratios[j] = (double)nodes[j].getFlex();
                splitPane.setRatios(ratios);
                box.add(splitPane);
            }
        }

        return box;
    }

    // orientation 1 is a vertical box
    private JSplitPane createJSplitPane(BoxNode boxNode) {
        if (boxNode.getOrientation() == 1) {
            return new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        }
        return new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    }

    private MultiSplitPane createMultiSplitPane(BoxNode boxNode) {
        if (boxNode.getOrientation() == 1) {
            return new MultiSplitPane(JSplitPane.VERTICAL_SPLIT);
        }
        return new MultiSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    }
    
    private JComponent createComponent(ComponentNode componentNode, IVisualComponentCallback callback) {
        // The registry lookup uses the node's component id. The new component is reported to the
        // callback before its Swing view is returned, so the reference list matches creation
        // order.
        IVisualComponentDescriptor descriptor = visualComponents.get(componentNode.getVisualComponentId());
        IVisualComponent component = descriptor.createVisualComponent();
        callback.componentCreated(new VisualComponentReference(descriptor, component));
        return component.getComponent();
    }

    private JComponent createSpacer(SpacerNode spacerNode) {
        // The spacer node is ignored and a plain JPanel is returned; only the size hints copied
        // afterwards shape it.
        return new JPanel();
    }

    /**
     * A fixed height takes precedence: when it is set, the min and max height hints are not
     * applied at all.
     */
    private void setHeight(ILayoutNode componentNode, JComponent component) {
        if (componentNode.getHeight() != -1) {
            setFixedHeight(componentNode, component);
        }
        else {
            setMinHeight(componentNode, component);
            setMaxHeight(componentNode, component);
        }
    }

    private void setMaxHeight(ILayoutNode componentNode, JComponent component) {
        if (componentNode.getMaxHeight() != -1) {
            component.setMaximumSize(new Dimension(component.getMaximumSize().width, componentNode.getMaxHeight()));
        }
    }

    private void setMinHeight(ILayoutNode componentNode, JComponent component) {
        if (componentNode.getMinHeight() != -1) {
            component.setMinimumSize(new Dimension(component.getMinimumSize().width, componentNode.getMinHeight()));
        }
    }

    /**
     * Pins the minimum, preferred and maximum height to one value while keeping each size's
     * current width. For example, height 120 on a component with max width 500 sets its maximum to
     * 500x120.
     */
    private void setFixedHeight(ILayoutNode componentNode, JComponent component) {
        component.setMinimumSize(new Dimension(component.getMinimumSize().width, componentNode.getHeight()));
        component.setPreferredSize(new Dimension(component.getPreferredSize().width, componentNode.getHeight()));
        component.setMaximumSize(new Dimension(component.getMaximumSize().width, componentNode.getHeight()));
    }

    /**
     * Width follows the same precedence as height: a fixed width pins all three sizes and skips
     * the bounds. Otherwise each bound is applied only if set, and the current height is kept.
     */
    private void setWidth(ILayoutNode componentNode, JComponent component) {
        if (componentNode.getWidth() != -1) {
            component.setMinimumSize(new Dimension(componentNode.getWidth(), component.getMinimumSize().height));
            component.setPreferredSize(new Dimension(componentNode.getWidth(), component.getPreferredSize().height));
            component.setMaximumSize(new Dimension(componentNode.getWidth(), component.getMaximumSize().height));
        }
        else {
            if (componentNode.getMinWidth() != -1) {
                component.setMinimumSize(new Dimension(componentNode.getMinWidth(), component.getMinimumSize().height));
            }
            if (componentNode.getMaxWidth() != -1) {
                component.setMaximumSize(new Dimension(componentNode.getMaxWidth(), component.getMaximumSize().height));
            }
        }
    }

    /**
     * Lets the recursive builders report each visual component they create without threading a
     * list through every return value.
     */
    private static interface IVisualComponentCallback {
        void componentCreated(IVisualComponentReference component);
    }
}
