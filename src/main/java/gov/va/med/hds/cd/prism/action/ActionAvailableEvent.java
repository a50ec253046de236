package gov.va.med.hds.cd.prism.action;

import java.util.EventObject;

/**
 * Event fired by an action to indicate it is now available.
 */
public class ActionAvailableEvent extends EventObject {
	/**
	 * The source is the action now available; EventObject rejects a null source.
	 */
	public ActionAvailableEvent( Object source ) {
		super( source );
	}
}
