/* Stand-in VistA server: patient-id RPCs of the clinical context (CCOW) plugin; a test stand-in, not the real product. */
package vistaserver.rpc;

import org.dom4j.Element;

import vistaserver.DataModel;
import vistaserver.RpcCall;
import vistaserver.RpcFault;
import vistaserver.RpcHandler;
import vistaserver.RpcModule;
import vistaserver.RpcRegistry;

/**
 * RPCs of descriptor gov.va.med.hds.cd.ccow.desktop.core, computed from <code>patients/patient</code> and
 * <code>site/@test</code>: CONVERT ICN TO DFN [icn] answers the DFN; SELECT [dfn] answers
 * <code>name^sex^FM dob^ssn^...^ICN</code> (ICN in piece 14); TEST VS PROD answers "0" for a test account, "1"
 * for production.
 */
public class CcowRpcs implements RpcModule {

	/** {@inheritDoc} */
	public void register(RpcRegistry r) {
		r.register("CONVERT ICN TO DFN", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Element p = c.getData().selectOne("patients/patient[@icn=" + DataModel.quote(c.getString(0)) + "]");
				if (p == null) {
					throw new RpcFault("No patient with ICN " + c.getString(0));
				}
				return p.attributeValue("dfn");
			}
		});
		r.register("SELECT", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Element p = c.getData().selectOne("patients/patient[@dfn=" + DataModel.quote(c.getString(0)) + "]");
				if (p == null) {
					throw new RpcFault("No patient with DFN " + c.getString(0));
				}
				return p.attributeValue("name", "") + "^" + p.attributeValue("sex", "") + "^"
					+ p.attributeValue("dob", "") + "^" + p.attributeValue("ssn", "") + "^^^^^^^^^^"
					+ p.attributeValue("icn", "");
			}
		});
		r.register("TEST VS PROD", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				return "true".equals(c.getData().value("site/@test")) ? "0" : "1";
			}
		});
	}
}
