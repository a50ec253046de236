/*
 * Runs a background thread that keeps sending calls from a CallFactory through an IMumps
 * connection and reports each sent request to registered listeners. start sets the shared volatile
 * doGenerate flag and launches a new thread held in generator. stop clears the flag, so the loop
 * ends after its current pass. Listeners are notified on the generator thread, not on the caller's
 * thread.
 */
package gov.va.med.hds.cd.rpclogger.test;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.util.ArrayList;

public class RpcGeneratorModel {

	public RpcGeneratorModel(IMumps mumps) {
		this.mumps = mumps;
	}

	/**
	 * Each call starts a new thread that keeps sending calls until stop clears the flag.
	 */
	public void start() throws Exception {
		this.factory = CallFactory.getInstance();
		this.doGenerate = true;
		generator = new Thread() {
			private int counter = 0;

			public void run() {
				this.setName("Generator Thread");
				// Checking generator == this makes an older thread exit once a later start
				// replaces it.
				while (doGenerate && generator == this) {
					try {
						// Cycles through the factory's calls in order: with 3 calls, counter
						// values 0,1,2,3 pick calls 0,1,2,0.
						ICallRequest request = factory.create(counter
								% factory.getCount()).request;
						counter++;
						mumps.callRPC(request.getCallName(),
								request.getParams());
						notifyListeners(request);
					} catch (Exception e) {
						// A failed call is printed, and the loop goes on with the next call.
						System.err.println(ExceptionStackTrace.getStackTrace(e));
					}
					Thread.yield();
				}
			}

			private void notifyListeners(ICallRequest request) {
				for (int i = 0; i < listeners.size(); i++) {
					((IRpcGeneratorModelListener) listeners.get(i))
							.generated(request);
				}
			}
		};
		generator.start();
	}

	public void stop() {
		this.doGenerate = false;
	}

	public void addListener(IRpcGeneratorModelListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IRpcGeneratorModelListener listener) {
		listeners.remove(listener);
	}

	ArrayList listeners = new ArrayList();
	CallFactory factory;
	volatile Thread generator;
	volatile boolean doGenerate;
	IMumps mumps;
}
