/* Stand-in VistA server: desktop shell (prism) RPCs; a test stand-in, not the real product. */
package vistaserver.rpc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

import vistaserver.DataModel;
import vistaserver.RpcCall;
import vistaserver.RpcFault;
import vistaserver.RpcHandler;
import vistaserver.RpcModule;
import vistaserver.RpcRegistry;

/**
 * RPCs of the desktop shell: XHD PERSPECTIVE LIST (key PERSEL) answers the ids of the perspectives
 * enabled for the signed-on user, one a line, from perspectives/user[@duz]; a user without an
 * entry gets the perspectives/default list.
 */
public class PrismRpcs implements RpcModule {

	/** {@inheritDoc} */
	public void register(RpcRegistry registry) {
		registry.register("XHD PERSPECTIVE LIST", new RpcHandler() {
			public Object call(RpcCall call) throws RpcFault {
				Element list = call.getData().selectOne("perspectives/user[@duz=" + DataModel.quote(call.getDuz()) + "]");
				if (list == null) {
					list = call.getData().selectOne("perspectives/default");
				}
				List ids = new ArrayList();
				if (list != null) {
					for (Iterator i = list.elements("perspective").iterator(); i.hasNext();) {
						ids.add(((Element) i.next()).attributeValue("id"));
					}
				}
				return ids;
			}
		});
	}
}
