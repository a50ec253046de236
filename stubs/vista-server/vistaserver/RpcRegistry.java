/*
 * Stand-in VistA server (test stand-in for the M server the desktop signs on to); not the real product.
 */
package vistaserver;

import java.util.HashMap;
import java.util.Map;

/**
 * RPC name to handler.
 */
public class RpcRegistry {

	private Map handlers = new HashMap();

	/**
	 * Registers a handler; a later registration under the same name replaces the earlier one.
	 * @param rpcName the RPC name as the client sends it (the value in the plugin descriptor's rpc map)
	 * @param handler the handler
	 */
	public synchronized void register(String rpcName, RpcHandler handler) {
		handlers.put(rpcName, handler);
	}

	/**
	 * @param rpcName an RPC name
	 * @return its handler, or null
	 */
	public synchronized RpcHandler get(String rpcName) {
		return (RpcHandler) handlers.get(rpcName);
	}
}
