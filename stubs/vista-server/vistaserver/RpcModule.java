/*
 * Stand-in VistA server (test stand-in for the M server the desktop signs on to); not the real product.
 */
package vistaserver;

/**
 * A group of handlers. The server creates each module class named in {@link VistaServer#MODULES} that is on the
 * class path (public no-argument constructor) and calls {@link #register(RpcRegistry)} once.
 */
public interface RpcModule {

	/**
	 * Registers this module's handlers.
	 * @param registry the server's registry
	 */
	void register(RpcRegistry registry);
}
