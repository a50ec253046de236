/*
 * A Swing panel that lays out its components in a single row or column with SpringLayout,
 * following a BoxNode. The constraints are built lazily on the first doLayout, once components
 * have been added. The BoxNode's split groups must match the panel's components one to one. Each
 * component is chained to the previous one, or to the container's edge, optionally stretched
 * across the box, and sized along the axis by its share of the box's flex total.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.ILayoutNode;
import gov.va.med.hds.cd.spectrum.MultiSplitPane;
import gov.va.med.hds.cd.spectrum.ScalarSpring;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SpringLayout;

public class Box extends JPanel
{
	private BoxNode boxNode;
	
	/**
	 * Ensures the spring constraints are built only once, on the first layout pass.
	 */
	private boolean firstLayout = true;

	public Box(BoxNode boxNode)
	{
		this.boxNode = boxNode;
		setLayout(new SpringLayout());
	}
	
	public void doLayout()
	{
		super.doLayout();
		if (firstLayout)
		{
			// Clearing the flag before the second doLayout stops the recursion after one extra
			// pass; that pass applies the constraints just built.
			setupSpringLayout();
			firstLayout = false;
			doLayout();
		}
	}
	
	private void setupSpringLayout()
	{
		SpringLayout layout = (SpringLayout)getLayout();
		SpringLayout.Constraints boxConstraints = layout.getConstraints(this);

		ILayoutNode[/*group*/][/*component*/] children = boxNode.split();
		
		// Each split group must correspond to exactly one component; any other count throws.
		if (children.length != getComponentCount())
			throw new RuntimeException();

		for (int i=0; i < getComponentCount(); i++)
		{
			Component component = getComponent(i);
			SpringLayout.Constraints constraints = layout.getConstraints(component);

			if (i == 0)
			{
				anchorToContainer(boxConstraints, constraints);
			}
			else
			{
				anchorToPrecedingComponent(layout, i, constraints);
			}
			
			// align 5 stretches each component across the box
			if (boxNode.getAlign() == 5)
			{
				// orientation 1 stacks components along the y axis
				if (boxNode.getOrientation() == 1)
				{
					constraints.setWidth(boxConstraints.getWidth());
				}
				else
				{
					constraints.setHeight(boxConstraints.getHeight());
				}
			}

			// A split pane stands for a whole group, so its share is the group's flex sum. For
			// example, group flexes 1 and 2 in a box whose flex total is 6 give a spring of 3/6 =
			// 0.5 of the box size.
			if (component instanceof MultiSplitPane
					|| component instanceof JSplitPane)
			{
				// A group whose flex sum is zero keeps its unscaled size along the axis.
				if (ContainerNode.getFlexTotal(children[i]) != 0)
				{
					if (boxNode.getOrientation() == 1)
					{
						constraints.setHeight(new ScalarSpring(
							ContainerNode.getFlexTotal(children[i]) / (double)boxNode.getFlexTotal(),
							boxConstraints.getHeight()));
					}
					else
					{
						constraints.setWidth(new ScalarSpring(
							ContainerNode.getFlexTotal(children[i]) / (double)boxNode.getFlexTotal(),
							boxConstraints.getWidth()));
					}				
				}			
			}
			else if (children[i][0].getFlex() != 0)
			{
				if (boxNode.getOrientation() == 1)
				{
					constraints.setHeight(new ScalarSpring(
						children[i][0].getFlex() / (double)boxNode.getFlexTotal(),
						boxConstraints.getHeight()));
				}
				else
				{
					constraints.setWidth(new ScalarSpring(
							children[i][0].getFlex() / (double)boxNode.getFlexTotal(),
							boxConstraints.getWidth()));
				}				
			}
		}
	}

	/**
	 * Chains the component's leading edge to the previous component's South edge in a column, or
	 * its East edge in a row.
	 */
	private void anchorToPrecedingComponent(SpringLayout layout, int i, SpringLayout.Constraints constraints)
	{
		SpringLayout.Constraints precedingConstraints = layout.getConstraints(getComponent(i-1));
		if (boxNode.getOrientation() == 1)
		{
			constraints.setY(precedingConstraints.getConstraint("South"));
		}
		else
		{
			constraints.setX(precedingConstraints.getConstraint("East"));
		}
	}

	/**
	 * The first component starts at the box's North edge in a column, or its West edge in a row.
	 */
	private void anchorToContainer(SpringLayout.Constraints boxConstraints, SpringLayout.Constraints constraints)
	{
		if (boxNode.getOrientation() == 1)
		{
			constraints.setY(boxConstraints.getConstraint("North"));
		}
		else
		{
			constraints.setX(boxConstraints.getConstraint("West"));
		}
	}
}
