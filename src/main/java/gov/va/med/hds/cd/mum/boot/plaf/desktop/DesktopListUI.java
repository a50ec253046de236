/*
 * Swing list delegate that changes when clicks and drags select rows. createUI gives each list its
 * own delegate, and createMouseInputListener installs the inner handler in place of the default
 * one. The handler selects on press, or on release when the press arrived already consumed, and
 * the selectedOnPress field carries that choice from press to release. locationToIndex answers -1
 * below the last row, so clicking or dragging into empty space leaves the selection alone.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

public class DesktopListUI extends BasicListUI
{
	public static ComponentUI createUI(JComponent list)
	{
		return new DesktopListUI();
	}

	protected MouseInputListener createMouseInputListener()
	{
		return new WindowsStyleMouseInputHandler();
	}

	public int locationToIndex(JList list, Point location)
	{
		int index = super.locationToIndex(list, location);
		// The superclass may map a point below the last row to the last index, so for that index
		// the cell bounds are checked and a miss yields -1; a null bounds keeps the index.
		if(index >= list.getModel().getSize() - 1)
		{
			Rectangle r = getCellBounds(list, index, index);
			if(r != null && !r.contains(location))
				index = -1;
		}
		return index;
	}

	public class WindowsStyleMouseInputHandler extends MouseInputHandler
	{
		/**
		 * True when mousePressed already changed the selection; mouseReleased reads it to decide
		 * whether to select again.
		 */
		private boolean selectedOnPress;

		public WindowsStyleMouseInputHandler()
		{
		}

		public void mousePressed(MouseEvent mouseevent)
		{
			if(mouseevent.isConsumed())
				selectedOnPress = false;
			else
			{
				selectedOnPress = true; // Locally remember that we selected on press
				adjustFocusUndSelection(mouseevent);
			}
		}

		public void mouseReleased(MouseEvent mouseevent)
		{
			// If the selection was already made on press, releasing the
			// left button only ends the adjusting state; otherwise the
			// selection is made now.
			if(selectedOnPress)
			{
				// A non-left release after a press selection leaves the adjusting state as it is.
				if(!SwingUtilities.isLeftMouseButton(mouseevent))
					return;
				list.setValueIsAdjusting(false);
			}
			else
				adjustFocusUndSelection(mouseevent);
		}

		public void mouseDragged(MouseEvent mouseevent)
		{
			int i;
			Rectangle rectangle;

			if(mouseevent.isConsumed())
				return;

			if(!SwingUtilities.isLeftMouseButton(mouseevent))
				return;

			if(!list.isEnabled())
				return;
			// With Shift or Ctrl held, a drag does not collapse a multi-selection to one row.
			if(mouseevent.isShiftDown() || mouseevent.isControlDown())
				return;
			i = locationToIndex(list, mouseevent.getPoint());
			if(i != -1)
			{
				rectangle = getCellBounds(list, i, i);
				if(rectangle != null)
				{
					list.scrollRectToVisible(rectangle);
					list.setSelectionInterval(i, i);
				}
			}
		}

		/**
		 * Moves focus to the list, then selects by modifier: Ctrl toggles the row, Shift spans
		 * from the anchor (anchor 2 and a click on row 5 selects 2..5), otherwise the row alone.
		 */
		void adjustFocusUndSelection(MouseEvent mouseevent)
		{
			int i;

			if(!SwingUtilities.isLeftMouseButton(mouseevent))
				return;

			if(!list.isEnabled())
				return;

			if(!list.hasFocus() && list.isRequestFocusEnabled())
				list.requestFocus();

			i = locationToIndex(list, mouseevent.getPoint());
			if(i != -1)
			{
				// Adjusting stays true only for a press; the matching release sets it false.
				boolean adjusting = mouseevent.getID() == MouseEvent.MOUSE_PRESSED;
				list.setValueIsAdjusting(adjusting);

				int anchorIndex = list.getAnchorSelectionIndex();
				if(mouseevent.isControlDown())
				{
					if(list.isSelectedIndex(i))
						list.removeSelectionInterval(i, i);
					else
						list.addSelectionInterval(i, i);
				}
				else if(mouseevent.isShiftDown() && (anchorIndex != -1))
				{
					list.setSelectionInterval(anchorIndex, i);
				}
				else
				{
					list.setSelectionInterval(i, i);
				}
			}
		}
	}
}
