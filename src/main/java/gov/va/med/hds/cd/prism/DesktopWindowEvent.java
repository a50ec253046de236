package gov.va.med.hds.cd.prism;

import java.util.EventObject;

/**
 * Carries both the event source and the window the event is about. They are separate arguments and
 * need not be the same object.
 */
public class DesktopWindowEvent
		extends EventObject
{	
	/**
	 * Not checked for null, so getWindow() returns whatever was passed in.
	 */
	private IDesktopWindow window;

	/**
	 * Create a desktop window event which is coming from the
	 * source of desktop with the given <code>window</code> as the
	 * window which was fired against.
	 * 
	 * @param source the source of the event
	 * @param window the window which the event was fired against
	 */
	public DesktopWindowEvent(Object source, IDesktopWindow window)
	{
		super(source);
		this.window = window;
	}
	
	/**
	 * @return the window which the event was fired against.
	 */
	public IDesktopWindow getWindow()
	{
		return window;
	}

}
