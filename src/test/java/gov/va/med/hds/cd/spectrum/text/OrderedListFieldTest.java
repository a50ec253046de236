package gov.va.med.hds.cd.spectrum.text;

import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.JScrollPane;

import junit.framework.TestCase;

/**
 * The ordered list field shows its list in a scroll pane of the given size, so a list longer than
 * that height scrolls.
 */
public class OrderedListFieldTest extends TestCase
{
	public void testEveryItemOfALongListCanBeScrolledTo()
	{
		Object[] items = new Object[50];
		for (int i = 0; i < items.length; i++) {
			items[i] = "item " + i;
		}
		OrderedListField field = new OrderedListField(items, 100, 60);
		field.setSize(field.getPreferredSize());
		field.doLayout();
		JScrollPane pane = (JScrollPane) field.getComponent(0);
		pane.doLayout();
		JList list = (JList) pane.getViewport().getView();
		Rectangle last = list.getCellBounds(49, 49);
		assertTrue(pane.getViewport().getViewSize().height >= last.y + last.height);
	}
}
