/*
 * Plain EventObject subclass whose only data is the firing telephone.
 */
package gov.va.med.hds.cd.workspace.test;

import java.util.EventObject;

public class TelephoneEvent extends EventObject {
	public TelephoneEvent(Object source) {
		super(source);
	}
}
