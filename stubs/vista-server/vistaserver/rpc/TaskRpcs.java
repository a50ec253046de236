/* Stand-in VistA server: task RPCs (tasks by id and patient, add, edit; user names); a test stand-in, not the real product. */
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
 * The RPCs of the task DAOs (descriptor gov.va.med.hds.task), over the &lt;tasks&gt; section: each task keeps its id and
 * the 11 pieces the DAO sends (subject^created^creator^dfn^priority^due^completed^completer^deleted^deleter^links);
 * a reply line is id^pieces. XHDT NAMES answers id^name for users (file 200).
 */
public class TaskRpcs implements RpcModule {

	/** {@inheritDoc} */
	public void register(RpcRegistry r) {
		r.register("XHDT TASKS BY ID", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator it = c.getList(0).iterator(); it.hasNext();) {
					Element t = task(c, number((String) it.next()));
					if (t != null) {
						lines.add(line(t));
					}
				}
				return lines;
			}
		});
		r.register("XHDT TASKS BY PATIENT", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator it = c.getData().select("tasks/task").iterator(); it.hasNext();) {
					Element t = (Element) it.next();
					String[] d = t.attributeValue("data", "").split("\\^", -1);
					if (d.length == 11 && d[3].equals(c.getString(0)) && d[8].length() == 0) {
						lines.add(line(t));
					}
				}
				return lines;
			}
		});
		r.register("XHDT TASK ADD", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				String data = c.getString(0);
				if (data.split("\\^", -1).length != 11) {
					throw new RpcFault("Invalid task data");
				}
				int id = c.getData().nextId("tasks/task", "id");
				c.getData().section("tasks").addElement("task").addAttribute("id", String.valueOf(id)).addAttribute("data", data);
				return String.valueOf(id);
			}
		});
		r.register("XHDT TASK EDIT", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				List lines = new ArrayList();
				for (Iterator it = c.getList(0).iterator(); it.hasNext();) {
					String[] p = ((String) it.next()).split("\\^", 2);
					Element t = task(c, number(p[0]));
					if (t == null || p.length < 2 || p[1].split("\\^", -1).length != 11) {
						throw new RpcFault("No such task: " + p[0]);
					}
					t.addAttribute("data", p[1]);
					lines.add(t.attributeValue("id") + "^1");
				}
				return lines;
			}
		});
		r.register("XHDT NAMES", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator it = c.getList(1).iterator(); it.hasNext();) {
					String id = (String) it.next();
					Element u = c.getData().selectOne("users/user[@duz=" + DataModel.quote(id) + "]");
					if (u != null) {
						lines.add(id + "^" + u.attributeValue("name"));
					}
				}
				return lines;
			}
		});
	}

	static String number(String id) {
		return id.startsWith("TSK:") ? id.substring(4) : id;
	}

	static Element task(RpcCall c, String id) {
		return c.getData().selectOne("tasks/task[@id=" + DataModel.quote(id) + "]");
	}

	/** the reply line of a task, its dates (created, due, completed, deleted) as yyyyMMddHHmm */
	static String line(Element t) {
		String[] d = t.attributeValue("data", "").split("\\^", -1);
		StringBuffer b = new StringBuffer("TSK:" + t.attributeValue("id"));
		for (int i = 0; i < d.length; i++) {
			b.append('^').append(i == 1 || i == 5 || i == 6 || i == 8 ? DashboardRpcs.ts(d[i]) : d[i]);
		}
		return b.toString();
	}
}
