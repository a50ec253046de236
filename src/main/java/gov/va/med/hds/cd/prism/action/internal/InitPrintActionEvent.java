package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.IDesktopWindow;

import java.awt.event.ActionEvent;

/**
 * An event signifying the status of a print action handler provider available to
 * an instance of {@link IDesktopWindow}.
 *
 */
public class InitPrintActionEvent extends ActionEvent {

	/**
	 * Carried alongside the ActionEvent state. No setter exists, so it never changes after
	 * construction.
	 */
	private IDesktopWindow window;

	/** Event ID constant signifying the given provider is available within the desktop window. */
	public static final int ADD = 0;
	
	/** Event ID constant signifying the given provider is no longer available within the desktop window. */
	public static final int REMOVE = 1;
	
	/**
	 * Constructs a new InitPrintActionEvent object based on the given window, source and ID.
	 * 
	 * @param window a reference to a non-<code>null</code> desktop window associated with this event
	 * @param source a reference to a non-<code>null</code> source of this event
	 * @param id an integer representation of this event's status
	 */
	public InitPrintActionEvent(IDesktopWindow window, Object source, int id) {
		// The command string is always null. The ID (ADD or REMOVE) alone tells whether the
		// provider became available or went away.
		super(source, id, null);
		this.window = window;
	}
	
	/**
	 * Constructs a new InitPrintActionEvent object based on the given window, source, ID, and modifiers.
	 *
	 * @param window a reference to a non-<code>null</code> desktop window associated with this event
	 * @param source a reference to a non-<code>null</code> source of this event
	 * @param id an integer representation of this event's status
	 * @param modifiers information pertaining to what modifier keys, if any, were held during the event.
	 */
	public InitPrintActionEvent(IDesktopWindow window, Object source, int id, int modifiers) {
		// Same as above, plus the modifier mask as defined by ActionEvent.
		super(source, id, null, modifiers);
		this.window = window;
	}
	
	/**
	 * Constructs a new InitPrintActionEvent object based on the given window, source, ID, modifiers, when.
	 * 
	 * @param window a reference to a non-<code>null</code> desktop window
	 * @param source a reference to a non-<code>null</code> source of this event
	 * @param id an integer representation of this event's status
	 * @param when the time the event occured
	 * @param modifiers information pertaining to what modifier keys, if any, were held during the event.
	 */
	public InitPrintActionEvent(IDesktopWindow window, Object source, int id, long when, int modifiers) {
		// when is the event time in milliseconds, passed through unchanged to ActionEvent.
		super(source, id, null, when, modifiers);
		this.window = window;
	}

	/**
	 * Returns a non-<code>null</code> reference to the desktop window that this 
	 * event applies to.
	 * 
	 * @return the window
	 */
	public IDesktopWindow getWindow() {
		// Returns exactly what the constructor received. None of the constructors checks it for
		// null.
		return window;
	}
	
}
