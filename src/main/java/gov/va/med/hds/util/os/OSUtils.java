package gov.va.med.hds.util.os;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Window handling by handle. A handle is a number this class gives to a top-level window of this
 * program; the calls act on that window through Swing (always-on-top, to front, de-iconify).
 */
public class OSUtils
{
	/** handle (Long) to WeakReference of the Window */
	private static final Map windows = new HashMap();
	private static long nextHandle = 1;

	private OSUtils()
	{
	}

	/**
	 * Returns the handle of the window that holds a component (the component itself if it is a
	 * window).
	 * @param c the component
	 * @return the window's handle, or -1 if the component is in no window
	 */
	public static synchronized long getParentWindowHandle(Component c)
	{
		Window w = (c instanceof Window) ? (Window) c : SwingUtilities.getWindowAncestor(c);
		if (w == null)
		{
			return -1;
		}
		java.util.Iterator it = windows.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry e = (Map.Entry) it.next();
			Object known = ((WeakReference) e.getValue()).get();
			if (known == null)
			{
				it.remove();
			}
			else if (known == w)
			{
				return ((Long) e.getKey()).longValue();
			}
		}
		long handle = nextHandle++;
		windows.put(new Long(handle), new WeakReference(w));
		return handle;
	}

	/**
	 * Keeps the window above all others and brings it to the front.
	 * @param handle a handle from getParentWindowHandle
	 */
	public static void displayAndStayOnTop(long handle)
	{
		Window w = getWindow(handle);
		if (w != null)
		{
			w.setAlwaysOnTop(true);
			w.toFront();
		}
	}

	/**
	 * Sets or clears the window's always-on-top state.
	 * @param handle a handle from getParentWindowHandle
	 * @param onTop true to keep it above other windows
	 */
	public static void setStayOnTop(long handle, boolean onTop)
	{
		Window w = getWindow(handle);
		if (w != null)
		{
			w.setAlwaysOnTop(onTop);
		}
	}

	/**
	 * Restores the window if it is iconified and brings it to the front.
	 * @param handle a handle from getParentWindowHandle
	 */
	public static void setAndRestoreForegroundWindow(long handle)
	{
		Window w = getWindow(handle);
		if (w == null)
		{
			return;
		}
		if (w instanceof Frame && (((Frame) w).getExtendedState() & Frame.ICONIFIED) != 0)
		{
			((Frame) w).setExtendedState(((Frame) w).getExtendedState() & ~Frame.ICONIFIED);
		}
		w.toFront();
		w.requestFocus();
	}

	private static synchronized Window getWindow(long handle)
	{
		WeakReference ref = (WeakReference) windows.get(new Long(handle));
		return ref == null ? null : (Window) ref.get();
	}
}
