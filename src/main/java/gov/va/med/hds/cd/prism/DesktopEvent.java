package gov.va.med.hds.cd.prism;

import java.util.EventObject;

/**
 * Events sent to observers of {@link IDesktop}.
 */
public class DesktopEvent
		extends EventObject
{
	/**
	 * EventObject rejects a null source with IllegalArgumentException.
	 */
	public DesktopEvent(Object source)
	{
		super(source);
	}
}
