/* Stand-in VistA server: util RPCs (site of the signed-on user, server date) for the util DAOs; a test stand-in, not the real product. */
package vistaserver.rpc;

import java.util.Calendar;

import org.dom4j.Element;

import vistaserver.DataModel;
import vistaserver.RpcCall;
import vistaserver.RpcFault;
import vistaserver.RpcHandler;
import vistaserver.RpcModule;
import vistaserver.RpcRegistry;

/**
 * RPCs of the util DAOs (gov.va.med.hds.util.m): XHD SITE INFO answers "station^division name^integration name" for
 * the signed-on user's division; XHD SERVER DATE answers the server's time now as a FileMan date
 * (YYYMMDD.HHMMSS, YYY = year - 1700).
 */
public class UtilRpcs implements RpcModule {

	/** {@inheritDoc} */
	public void register(RpcRegistry registry) {
		registry.register("XHD SITE INFO", new RpcHandler() {
			public Object call(RpcCall call) throws RpcFault {
				Element site = call.getData().selectOne("site");
				if (site == null) {
					throw new RpcFault("No site defined");
				}
				String ien = call.getUser().attributeValue("division", site.attributeValue("division", ""));
				Element division = call.getData().selectOne("site/division[@ien=" + DataModel.quote(ien) + "]");
				String station = division != null ? division.attributeValue("station", "") : site.attributeValue("station", "");
				String name = division != null ? division.attributeValue("name", "") : site.attributeValue("name", "");
				return station + "^" + name + "^" + site.attributeValue("integration", "");
			}
		});
		registry.register("XHD SERVER DATE", new RpcHandler() {
			public Object call(RpcCall call) {
				Calendar now = Calendar.getInstance();
				int date = (now.get(Calendar.YEAR) - 1700) * 10000 + (now.get(Calendar.MONTH) + 1) * 100
						+ now.get(Calendar.DAY_OF_MONTH);
				int time = now.get(Calendar.HOUR_OF_DAY) * 10000 + now.get(Calendar.MINUTE) * 100 + now.get(Calendar.SECOND);
				String t = String.valueOf(1000000 + time).substring(1);
				// FileMan drops trailing zeros of the time; midnight has no time part
				while (t.endsWith("0")) {
					t = t.substring(0, t.length() - 1);
				}
				return t.length() == 0 ? String.valueOf(date) : date + "." + t;
			}
		});
	}
}
