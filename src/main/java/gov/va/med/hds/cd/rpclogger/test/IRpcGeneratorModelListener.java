/*
 * Listener callback that receives each call request reported to it as generated.
 */
package gov.va.med.hds.cd.rpclogger.test;

import gov.va.med.hds.cd.m.ICallRequest;

import java.util.EventListener;

public interface IRpcGeneratorModelListener extends EventListener {
	void generated(ICallRequest request);
}
