/*
 * Stand-in VistA server (test stand-in for the M server the desktop signs on to); not the real product.
 */
package vistaserver.rpc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

import vistaserver.DataModel;
import vistaserver.RpcCall;
import vistaserver.RpcFault;
import vistaserver.RpcHandler;
import vistaserver.RpcModule;
import vistaserver.RpcRegistry;

/**
 * The M layer's own RPCs: option version check, user demographics, the patient list of the broker connector's
 * manual check and the test calls (echo, word-processing text, input list).
 */
public class MRpcs implements RpcModule {

	/**
	 * M collation of subscripts: canonic numbers first, in numeric order, then strings in code order.
	 */
	public static final Comparator M_COLLATION = new Comparator() {
		public int compare(Object a, Object b) {
			String s = (String) a;
			String t = (String) b;
			boolean ns = isCanonicNumber(s);
			boolean nt = isCanonicNumber(t);
			if (ns && nt) {
				return new java.math.BigDecimal(s).compareTo(new java.math.BigDecimal(t));
			}
			if (ns != nt) {
				return ns ? -1 : 1;
			}
			return s.compareTo(t);
		}
	};

	/**
	 * @param s a subscript
	 * @return whether M treats it as a number (canonic form: no leading zeros or plus, no trailing zeros)
	 */
	static boolean isCanonicNumber(String s) {
		return s.equals("0") || s.matches("-?[1-9][0-9]*(\\.[0-9]*[1-9])?") || s.matches("-?\\.[0-9]*[1-9]");
	}

	/** {@inheritDoc} */
	public void register(RpcRegistry registry) {
		registry.register("XHDX VERSRV", new RpcHandler() {
			public Object call(RpcCall call) throws RpcFault {
				List lines = new ArrayList();
				for (Iterator it = call.getList(0).iterator(); it.hasNext();) {
					String name = (String) it.next();
					Element o = call.getData().selectOne("options/option[@name=" + DataModel.quote(name)
							+ "][@version]");
					if (o != null) {
						lines.add(name + "^" + o.attributeValue("version"));
					}
				}
				return lines;
			}
		});
		registry.register("USER DEMOS", new RpcHandler() {
			public Object call(RpcCall call) {
				Element u = call.getUser();
				String middle = u.attributeValue("middle", "");
				return "<result><userInfo><uniqueId>" + xml(call.getDuz()) + "</uniqueId><firstName>"
						+ xml(u.attributeValue("first", "")) + "</firstName><lastName>"
						+ xml(u.attributeValue("last", "")) + "</lastName><middleInitial>"
						+ xml(middle.length() > 0 ? middle.substring(0, 1) : "") + "</middleInitial><title>"
						+ xml(u.attributeValue("title", "")) + "</title></userInfo></result>";
			}
		});
		registry.register("ORRC PATIENT LIST ALL", new RpcHandler() {
			public Object call(RpcCall call) {
				// every patient, as dfn^name, in name order
				List patients = new ArrayList(call.getData().select("patients/patient"));
				Collections.sort(patients, new Comparator() {
					public int compare(Object a, Object b) {
						return ((Element) a).attributeValue("name").compareTo(((Element) b).attributeValue("name"));
					}
				});
				List lines = new ArrayList();
				for (Iterator it = patients.iterator(); it.hasNext();) {
					Element p = (Element) it.next();
					lines.add(p.attributeValue("dfn") + "^" + p.attributeValue("name"));
				}
				return lines;
			}
		});
		registry.register("XWB EXAMPLE ECHO STRING", new RpcHandler() {
			public Object call(RpcCall call) {
				return call.getString(0);
			}
		});
		registry.register("XWB EXAMPLE WPTEXT", new RpcHandler() {
			public Object call(RpcCall call) {
				// the word-processing description of the remote procedure file, lines joined without breaks
				StringBuffer b = new StringBuffer();
				for (Iterator it = call.getData().select("texts/text[@name='RPC FILE DESCRIPTION']/line")
						.iterator(); it.hasNext();) {
					b.append(((Element) it.next()).getText());
				}
				return b.toString();
			}
		});
		registry.register("XHD TEST INPUT LIST", new RpcHandler() {
			public Object call(RpcCall call) {
				Object p = call.getParam(0);
				List keys = new ArrayList();
				Map map = call.getMap(0);
				keys.addAll(map.keySet());
				if (p instanceof Map) {
					Collections.sort(keys, M_COLLATION);
				}
				StringBuffer b = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><result>"
						+ "<resultTable name=\"test_list\" rowCount=\"" + keys.size() + "\" columnCount=\"2\">"
						+ "<columns><c name=\"name\" type=\"string\"/><c name=\"value\" type=\"string\"/></columns><rows>");
				for (int i = 0; i < keys.size(); i++) {
					b.append("<r><c>").append(xml((String) keys.get(i))).append("</c><c>")
							.append(xml((String) map.get(keys.get(i)))).append("</c></r>");
				}
				return b.append("</rows></resultTable></result>").toString();
			}
		});
	}

	/**
	 * @param s text
	 * @return the text escaped for XML content
	 */
	static String xml(String s) {
		return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}
}
