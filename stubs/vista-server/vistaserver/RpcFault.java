/*
 * Stand-in VistA server (test stand-in for the M server the desktop signs on to); not the real product.
 */
package vistaserver;

/**
 * A fault a handler or the server core raises; it is sent to the client, which turns it into an exception.
 * The type names the kind of fault (see the constants); the client maps RPC_NOT_IN_CONTEXT to its
 * not-in-context exception and every other type to its general fault exception.
 */
public class RpcFault extends Exception {

	/** General fault of an RPC (bad parameters, missing record, ...). */
	public static final String FAULT = "Fault";
	/** The RPC is not registered on the server. */
	public static final String NO_SUCH_RPC = "NoSuchRpc";
	/** The RPC is not in the option context the client set, or the user does not hold that option. */
	public static final String RPC_NOT_IN_CONTEXT = "RpcNotInContext";
	/** The call needs a signed-on user and there is none. */
	public static final String NOT_SIGNED_ON = "NotSignedOn";
	/** Sign-on refused: wrong access/verify code. */
	public static final String INVALID_CODES = "InvalidCodes";
	/** Sign-on refused: too many invalid attempts on this connection. */
	public static final String TOO_MANY_ATTEMPTS = "TooManyInvalidAttempts";

	private String type;

	/**
	 * A general fault.
	 * @param message the text shown to the user
	 */
	public RpcFault(String message) {
		this(FAULT, message);
	}

	/**
	 * A fault of a given type.
	 * @param type one of the type constants
	 * @param message the text shown to the user
	 */
	public RpcFault(String type, String message) {
		super(message);
		this.type = type;
	}

	/**
	 * @return the fault type
	 */
	public String getType() {
		return type;
	}
}
