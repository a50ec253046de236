/*
 * Checks how the n-way split pane lays out its components and dividers. setUp builds a horizontal
 * pane with three labels, ratios 1, 1 and 2, and a width that leaves exactly 400 pixels once the
 * two dividers are taken out. So every test starts from widths of 100, 100 and 200. Each test then
 * moves a divider or removes a child and checks the layout that follows.
 */
package gov.va.med.hds.cd.spectrum;

import java.awt.Component;

import javax.swing.JLabel;

import junit.framework.TestCase;

/**
 * The n-way split pane that perspectives with three or more groups use: components share the
 * space by their ratios, dividers sit between them, and moving a divider shifts the ratios of its
 * two neighbours.
 */
public class MultiSplitPaneLayoutTest extends TestCase
{
	private MultiSplitPane pane;

	private Component first, second, third;

	protected void setUp()
	{
		pane = new MultiSplitPane(MultiSplitPane.HORIZONTAL_SPLIT);
		pane.add(first = new JLabel("first"));
		pane.add(second = new JLabel("second"));
		pane.add(third = new JLabel("third"));
		pane.setRatios(new double[] {1, 1, 2});
		// The width is 400 + 2d, where d is the divider size. Once both dividers are placed, 400
		// pixels are left for the ratios 1:1:2, which gives 100, 100 and 200.
		pane.setSize(400 + 2 * pane.getDividerSize(), 100);
		pane.doLayout();
	}

	public void testComponentsShareTheSpaceByRatioBetweenDividers()
	{
		int d = pane.getDividerSize();
		assertEquals(2, pane.getDividerCount());
		assertEquals(0, first.getX());
		assertEquals(100, first.getWidth());
		assertEquals(100, pane.getDivider(0).getX());
		assertEquals(d, pane.getDivider(0).getWidth());
		assertEquals(100 + d, second.getX());
		assertEquals(100, second.getWidth());
		assertEquals(200 + 2 * d, third.getX());
		assertEquals(200, third.getWidth());
		assertEquals(100, third.getHeight());
	}

	public void testMovingADividerShiftsOnlyItsNeighbours()
	{
		// Moving divider 0 from 100 to 140 gives first 40 more pixels and takes them from second
		// (100 + 100 - 140 = 60); third keeps its 200.
		pane.setDividerLocation(0, 140);
		pane.doLayout();
		assertEquals(140, first.getWidth());
		assertEquals(140, pane.getDivider(0).getX());
		assertEquals(60, second.getWidth());
		assertEquals(200, third.getWidth());
	}

	public void testADividerCannotPassTheMinimumOfTheNextComponent()
	{
		int end = pane.getDivider(1).getX();
		// This puts divider 0 at divider 1's x of 200 + d, which would leave second no width. The
		// assertion that first stays at 100 shows the move is refused, not clamped.
		pane.setDividerLocation(0, end);
		pane.doLayout();
		assertEquals(100, first.getWidth());
	}

	public void testADividerCannotSqueezeTheNextComponentBelowItsMinimumByItsOwnWidth()
	{
		int min = second.getMinimumSize().width;
		// At 200 + d - min, second would run from 200 + 2d - min to 200 + d, a width of min - d.
		// The pane has to count divider 0's own width.
		pane.setDividerLocation(0, 200 + pane.getDividerSize() - min);
		pane.doLayout();
		assertTrue(second.getWidth() >= min);
	}

	public void testAChildRemovedByItsIndexLeavesTheComponentsAndDividers()
	{
		// children in order: first, divider 0, second, divider 1, third
		pane.remove(4);
		// Removing index 4 (third) and then index 3 (divider 1) leaves first, divider 0 and
		// second. The count of 2 checks that dividers aren't counted as components.
		pane.remove(3);
		assertEquals(2, pane.getComponentCount());
		assertEquals(2, pane.getRatios().length);
		assertEquals(1, pane.getDividerCount());
		assertSame(second, pane.getComponentSucceedingDivider(0));
	}
}
