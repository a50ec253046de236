package gov.va.med.hds.cd.spectrum.longlist;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import junit.framework.TestCase;

/**
 * The scroll bar of the long-list lookup: a wheel turn over it moves the list the way the list and
 * the text box move it, down for a turn towards the user and up for one away.
 */
public class SearchScrollBarTest extends TestCase
{
	public void testTheWheelMovesTheListTheWayItTurns()
	{
		SearchScrollBar bar = new SearchScrollBar();
		final int[] id = new int[1];
		bar.addLongListListener(new ILongListComponentListener() {
			public void actionPerformed(ILongListEvent e)
			{
				id[0] = e.getID();
			}
		});
		turn(bar, 1);
		assertEquals(ILongListEvent.DOWN, id[0]);
		turn(bar, -1);
		assertEquals(ILongListEvent.UP, id[0]);
	}

	private static void turn(SearchScrollBar bar, int rotation)
	{
		MouseWheelEvent e = new MouseWheelEvent(bar, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
			MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation);
		MouseWheelListener[] listeners = bar.getMouseWheelListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].mouseWheelMoved(e);
		}
	}
}
