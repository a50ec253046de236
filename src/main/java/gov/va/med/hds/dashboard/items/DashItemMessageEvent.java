package gov.va.med.hds.dashboard.items;

import java.util.EventObject;

/**
 * A message (for example a server error line) produced while dashboard items were loaded.
 */
public class DashItemMessageEvent extends EventObject implements IDashItemMessageEvent
{
	private String message;

	/**
	 * @param source the object that produced the message
	 * @param message the message text
	 */
	public DashItemMessageEvent(Object source, String message)
	{
		super(source);
		this.message = message;
	}

	/**
	 * @see gov.va.med.hds.dashboard.items.IDashItemMessageEvent#getMessage()
	 */
	public String getMessage()
	{
		return message;
	}
}
