/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.security;

import java.awt.Frame;
import java.util.Iterator;
import java.util.Map;

/**
 * The Swing sign-on handler of an application that takes part in a clinical context (CCOW). The stand-in asks for
 * the codes like {@link CallbackHandlerSwing}; the context module and broker are kept for the caller.
 */
public class CallbackHandlerSwingCCOW extends CallbackHandlerSwing {

	private Object contextModule;
	private Object contextBroker;

	/**
	 * @param frame the dialog's parent (may be null)
	 * @param contextModule the application's context module
	 * @param contextBroker the context broker
	 */
	public CallbackHandlerSwingCCOW(Frame frame, Object contextModule, Object contextBroker) {
		super(frame);
		this.contextModule = contextModule;
		this.contextBroker = contextBroker;
	}

	/** @return the context module given at creation */
	public Object getContextModule() {
		return contextModule;
	}

	/** @return the context broker given at creation */
	public Object getContextBroker() {
		return contextBroker;
	}

	/**
	 * Whether a clinical context holds a user: an item whose name starts with "user." (any case) and whose value
	 * is not empty.
	 * @param items context item name to value (may be null)
	 * @return true when a user is in the context
	 */
	public static boolean hasNonNullUserContext(Map items) {
		if (items == null) {
			return false;
		}
		for (Iterator it = items.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (String.valueOf(e.getKey()).toLowerCase().startsWith("user.") && e.getValue() != null
					&& e.getValue().toString().length() > 0) {
				return true;
			}
		}
		return false;
	}
}
