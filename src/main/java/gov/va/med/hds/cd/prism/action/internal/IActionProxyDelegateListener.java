package gov.va.med.hds.cd.prism.action.internal;

import java.util.EventListener;

/**
 * An interface used by the {@link ActionProxyDelegateFactory} to notify an
 * instance of {@link ActionProxy} that it's delegate has been created.  This
 * interaction is best used when a constant reference to a given action is
 * needed.  Using the delegate constructed on-demand by the delegate factory
 * may cause the constant referenced delegate to be decoupled from any change
 * of an action executed in different frames where the delegate may be reset.
 *
 */
public interface IActionProxyDelegateListener extends EventListener {

	/**
	 * Notifies a proxy that its delegate has been created and allows
	 * the proxy to register listeners with the delegate prior to any
	 * particular call to a delegate method.
	 * 
	 * @param evt the event describing the created delegate
	 */
	void delegateCreated(ActionProxyDelegateEvent evt);

}
