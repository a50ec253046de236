/* Stand-in VistA server: signature RPC (electronic signature code check); a test stand-in, not the real product. */
package vistaserver.rpc;

import vistaserver.Hash;
import vistaserver.RpcCall;
import vistaserver.RpcHandler;
import vistaserver.RpcModule;
import vistaserver.RpcRegistry;

/**
 * The RPC of the signature DAO (descriptor gov.va.med.hds.signature.core): the encrypted electronic signature code
 * is checked against the signed-on user's (attribute esig); "1" = valid, "0" = not.
 */
public class SignatureRpcs implements RpcModule {

	/** {@inheritDoc} */
	public void register(RpcRegistry r) {
		r.register("XHDS VALID SIGNATURE", new RpcHandler() {
			public Object call(RpcCall c) {
				String esig = c.getUser() == null ? "" : c.getUser().attributeValue("esig", "");
				return esig.length() > 0 && esig.equalsIgnoreCase(Hash.decrypt(c.getString(0))) ? "1" : "0";
			}
		});
	}
}
