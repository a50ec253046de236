/*
 * Stand-in VistA server (test stand-in for the M server the desktop signs on to); not the real product.
 */
package vistaserver;

/**
 * Answers one RPC. Registered by name in the {@link RpcRegistry}.
 */
public interface RpcHandler {

	/**
	 * Computes the reply of one call.
	 * @param call the call: parameters, signed-on user, data model
	 * @return the reply: a String (single value), a java.util.List or String[] (array: one element a line),
	 *         or a java.util.Map (global array: the values in the map's order, one a line; use a TreeMap for
	 *         subscript order); null is sent as ""
	 * @throws RpcFault to send a fault to the client
	 */
	Object call(RpcCall call) throws RpcFault;
}
