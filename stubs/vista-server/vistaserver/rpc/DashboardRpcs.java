/* Stand-in VistA server: dashboard RPCs (patient lists, dashboard items, acknowledge, sign, verify); a test stand-in, not the real product. */
package vistaserver.rpc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

import vistaserver.DataModel;
import vistaserver.Hash;
import vistaserver.RpcCall;
import vistaserver.RpcHandler;
import vistaserver.RpcModule;
import vistaserver.RpcRegistry;

/**
 * The RPCs of the dashboard DAOs (descriptor gov.va.med.hds.dashboard.common.core), computed from the
 * &lt;dashboard&gt;, &lt;dashitems&gt;, &lt;tasks&gt; and &lt;patients&gt; sections of data/dashboard.xml. Acknowledging,
 * signing, completing and verifying change the data, so later reads see the change.
 */
public class DashboardRpcs implements RpcModule {

	/**
	 * short ids of the patient stream, as the item types of the descriptor name them: short id, items, the
	 * dashboards (C clinician, N nurse) that show them, the nurse's date parameters (name before " Min/Max Date")
	 */
	private static final String[][] STREAM = {
		{"result", "result", "CN", "Results"}, {"event", "event", "C", ""}, {"sign", "unsigned", "C", ""},
		{"appt", "appointment", "N", "Events"}, {"txorder", "order[@kind='tx']", "N", "Text Order"},
		{"unver", "order[@kind='unverified']", "N", "Unverified"}, {"vitals", "vitals", "N", "Vitals"}};

	/** {@inheritDoc} */
	public void register(RpcRegistry r) {
		r.register("XHDD DEFAULT SOURCE", new RpcHandler() {
			public Object call(RpcCall c) {
				return c.getData().value("dashboard/@defaultSource");
			}
		});
		r.register("XHDD CLINICIAN PATIENTS", new RpcHandler() {
			public Object call(RpcCall c) {
				return stream(c, sourcePatients(c, c.getString(0), "x"), "C");
			}
		});
		r.register("XHDD NURSE PATIENTS", new RpcHandler() {
			public Object call(RpcCall c) {
				return stream(c, sourcePatients(c, c.getString(0), "x"), "N");
			}
		});
		r.register("XHDD LIST PATIENTS", new RpcHandler() {
			public Object call(RpcCall c) {
				List patients = new ArrayList();
				for (Iterator it = c.getList(2).iterator(); it.hasNext();) {
					List found = sourcePatients(c, c.getString(0), (String) it.next());
					for (Iterator p = found.iterator(); p.hasNext();) {
						Object pt = p.next();
						if (!patients.contains(pt)) {
							patients.add(pt);
						}
					}
				}
				return stream(c, patients, c.getString(1));
			}
		});
		r.register("XHDD PATIENT INQUIRY", new RpcHandler() {
			public Object call(RpcCall c) {
				String dfn = c.getString(0);
				Element inq = c.getData().selectOne("dashboard/inquiry[@dfn=" + DataModel.quote(dfn) + "]");
				if (inq != null) {
					return inq.getText();
				}
				Element p = patient(c, dfn);
				return p == null ? "" : p.attributeValue("name") + "   " + p.attributeValue("ssn") + "\nWard: "
					+ p.attributeValue("ward", "");
			}
		});
		r.register("XHDD SENSITIVE ACCESS", new RpcHandler() {
			public Object call(RpcCall c) {
				String dfn = c.getString(0);
				Element p = patient(c, dfn);
				if (p == null) {
					return "-1";
				}
				Element s = c.getData().selectOne("dashboard/sensitive[@dfn=" + DataModel.quote(dfn) + "]");
				if (s == null || !"true".equals(p.attributeValue("sensitive"))) {
					return "0";
				}
				List lines = new ArrayList();
				lines.add(s.attributeValue("status", "2"));
				lines.add(s.attributeValue("message", ""));
				return lines;
			}
		});
		r.register("XHDD SENSITIVE BULLETIN", new RpcHandler() {
			public Object call(RpcCall c) {
				Element log = c.getData().section("dashboard").element("access");
				if (log == null) {
					log = c.getData().section("dashboard").addElement("access");
				}
				log.addElement("entry").addAttribute("dfn", c.getString(0)).addAttribute("user", c.getDuz());
				return "1";
			}
		});
		r.register("XHDD PRF HAS", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator it = c.getData().select("dashboard/prf[@dfn=" + DataModel.quote(c.getString(0)) + "]").iterator(); it.hasNext();) {
					Element f = (Element) it.next();
					lines.add(f.attributeValue("id") + "^" + f.attributeValue("name"));
				}
				return lines;
			}
		});
		r.register("XHDD PRF GET", new RpcHandler() {
			public Object call(RpcCall c) {
				Element f = c.getData().selectOne("dashboard/prf[@dfn=" + DataModel.quote(c.getString(0)) + " and @id="
					+ DataModel.quote(c.getString(1)) + "]");
				return f == null ? "" : f.getText();
			}
		});
		r.register("XHDD HAS KEY", new RpcHandler() {
			public Object call(RpcCall c) {
				return c.userHasKey(c.getString(0)) ? "1" : "0";
			}
		});
		r.register("XHDD RESULTS BY ID", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator it = items(c, "result", c.getList(0)).iterator(); it.hasNext();) {
					Element e = (Element) it.next();
					lines.add("Item=" + marked(c, e) + "^" + e.attributeValue("title") + "^" + ts(e.attributeValue("ts")));
					for (Iterator d = e.elements("data").iterator(); d.hasNext();) {
						Element v = (Element) d.next();
						lines.add("Data=" + v.attributeValue("name") + "^" + v.attributeValue("value") + "^"
							+ v.attributeValue("units", "") + "^" + v.attributeValue("range", "") + "^" + v.attributeValue("crit", ""));
					}
					texts(e, lines);
				}
				return lines;
			}
		});
		r.register("XHDD RESULTS ACKNOWLEDGE", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator it = c.getList(1).iterator(); it.hasNext();) {
					String[] p = ((String) it.next()).split("\\^", -1);
					Element e = item(c, "result", p[0]);
					if (e != null) {
						acknowledge(e, c.getString(0), p.length < 2 || !"0".equals(p[1]));
						lines.add(p[0] + "^1");
					}
				}
				return lines;
			}
		});
		r.register("XHDD NOTIFICATIONS BY PATIENT", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				String user = c.getString(1).length() > 0 ? c.getString(1) : c.getDuz();
				for (Iterator it = c.getData().select("dashitems/notification[@dfn=" + DataModel.quote(c.getString(0))
					+ " and @user=" + DataModel.quote(user) + "]").iterator(); it.hasNext();) {
					Element e = (Element) it.next();
					lines.add("Item=" + e.attributeValue("id") + "^" + e.attributeValue("title") + "^" + QueryToolRpcs.fm(e.attributeValue("fm"), ""));
					texts(e, lines);
				}
				return lines;
			}
		});
		r.register("XHDD EVENTS BY ID", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				List found = items(c, "event", c.getList(0));
				found.addAll(items(c, "appointment", c.getList(0)));
				for (Iterator it = found.iterator(); it.hasNext();) {
					Element e = (Element) it.next();
					lines.add("Item=" + marked(c, e) + "^" + e.attributeValue("title") + "^" + QueryToolRpcs.fm(e.attributeValue("fm"), ""));
					texts(e, lines);
				}
				return lines;
			}
		});
		r.register("XHDD EVENTS ACKNOWLEDGE", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator it = c.getList(1).iterator(); it.hasNext();) {
					String id = ((String) it.next()).split("\\^")[0];
					Element e = item(c, "event", id);
					if (e == null) {
						e = item(c, "appointment", id);
					}
					if (e != null) {
						acknowledge(e, c.getString(0), true);
						lines.add(id + "^1");
					}
				}
				return lines;
			}
		});
		r.register("XHDD UNSIGNED BY ID", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator it = items(c, "unsigned", c.getList(0)).iterator(); it.hasNext();) {
					Element e = (Element) it.next();
					lines.add("Item=" + e.attributeValue("id") + ("true".equals(e.attributeValue("signed")) ? "!" : "") + "^"
						+ e.attributeValue("title") + "^" + QueryToolRpcs.fm(e.attributeValue("fm"), "") + "^" + e.attributeValue("encounter", "false"));
					if (e.attributeValue("order") != null) {
						lines.add("Order=" + e.attributeValue("order"));
					}
					orderText(e, lines);
				}
				return lines;
			}
		});
		r.register("XHDD SIGN", new RpcHandler() {
			public Object call(RpcCall c) {
				boolean valid = c.getUser() != null && c.getUser().attributeValue("esig", "").length() > 0
					&& c.getUser().attributeValue("esig", "").equalsIgnoreCase(Hash.decrypt(c.getString(2)));
				List lines = new ArrayList();
				for (Iterator it = c.getList(3).iterator(); it.hasNext();) {
					String id = (String) it.next();
					Element e = item(c, "unsigned", id);
					if (!valid) {
						lines.add(id + "^0Invalid electronic signature code");
					} else if (e == null) {
						lines.add(id + "^0Not found");
					} else {
						e.addAttribute("signed", "true");
						e.addAttribute("signedBy", c.getDuz());
						lines.add(id + "^1");
					}
				}
				return lines;
			}
		});
		r.register("XHDD ORDERS BY ID", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator it = items(c, "order", c.getList(0)).iterator(); it.hasNext();) {
					Element e = (Element) it.next();
					lines.add("Item=" + e.attributeValue("id") + "^" + e.attributeValue("title") + "^" + QueryToolRpcs.fm(e.attributeValue("fm"), "")
						+ "^" + e.attributeValue("status", "pending"));
					orderText(e, lines);
				}
				return lines;
			}
		});
		RpcHandler complete = new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator it = c.getList(1).iterator(); it.hasNext();) {
					String id = (String) it.next();
					Element e = item(c, "order", id);
					if (e == null) {
						lines.add(id + "^0Not found");
					} else {
						e.addAttribute("status", "complete");
						e.addAttribute("completedBy", c.getString(0));
						lines.add(id + "^1");
					}
				}
				return lines;
			}
		};
		r.register("XHDD ORDERS COMPLETE", complete);
		r.register("XHDD ORDERS VERIFY", complete);
		r.register("XHDD VITALS BY ID", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator it = items(c, "vitals", c.getList(0)).iterator(); it.hasNext();) {
					Element e = (Element) it.next();
					lines.add("Item=" + e.attributeValue("id") + "^" + e.attributeValue("title") + "^" + ts(e.attributeValue("ts")));
					for (Iterator d = e.elements("vital").iterator(); d.hasNext();) {
						Element v = (Element) d.next();
						lines.add("Data=" + v.attributeValue("name") + "^" + v.attributeValue("value") + "^"
							+ v.attributeValue("units", "") + "^" + v.attributeValue("mvalue", "") + "^"
							+ v.attributeValue("munits", "") + "^" + v.attributeValue("bmi", "") + "^"
							+ v.attributeValue("so2", "") + "^" + v.attributeValue("abnormal", "") + "^" + v.attributeValue("qual", ""));
					}
					texts(e, lines);
				}
				return lines;
			}
		});
	}

	/** the patient element of a dfn, or null */
	static Element patient(RpcCall c, String dfn) {
		return c.getData().selectOne("patients/patient[@dfn=" + DataModel.quote(dfn) + "]");
	}

	/**
	 * the patients (elements) of one list source: "x" = the user's own patients, a dfn, or type:id: as the list
	 * editor sends it (p provider duz; w ward, t team, c clinic, s specialty: the id in the lists WARDS, TEAMS,
	 * 44, SPECIALTIES, whose name the patients carry)
	 */
	static List sourcePatients(RpcCall c, String duz, String source) {
		if (duz.length() == 0) {
			duz = c.getDuz();
		}
		String path;
		String[] src = source == null ? new String[] {""} : source.split(":", -1);
		int kind = "ptwcs".indexOf(src[0]);
		if (src.length == 1 && (src[0].length() == 0 || "x".equals(src[0]))) {
			path = "@provider=" + DataModel.quote(duz);
		} else if (src.length == 1) {
			path = "@dfn=" + DataModel.quote(src[0]);
		} else if (kind == 0) {
			path = "@provider=" + DataModel.quote(src[1]);
		} else if (kind > 0) {
			path = "@" + new String[] {"", "team", "ward", "clinic", "specialty"}[kind] + "="
				+ DataModel.quote(c.getData().value("querytool/list[@name='" + new String[] {"", "TEAMS", "WARDS", "44",
				"SPECIALTIES"}[kind] + "']/item[@id=" + DataModel.quote(src[1]) + "]/@name"));
		} else {
			return new ArrayList();
		}
		return new ArrayList(c.getData().select("patients/patient[" + path + "]"));
	}

	/**
	 * the patient stream of a dashboard (C clinician, N nurse): Patient=dfn^name^ssn^dob^age, then one line per
	 * item type of that dashboard with its open item ids inside the user's dates
	 */
	static List stream(RpcCall c, List patients, String dashboard) {
		List lines = new ArrayList();
		for (Iterator it = patients.iterator(); it.hasNext();) {
			Element p = (Element) it.next();
			String dfn = p.attributeValue("dfn");
			String dob = day(p.attributeValue("dob", ""));
			String age = "";
			if (dob.length() == 8) {
				Calendar now = Calendar.getInstance();
				int a = now.get(Calendar.YEAR) - Integer.parseInt(dob.substring(0, 4));
				if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(dob.substring(4))) {
					a--;
				}
				age = String.valueOf(a);
			}
			lines.add("Patient=" + dfn + "^" + p.attributeValue("name") + "^" + p.attributeValue("ssn", "") + "^" + dob + "^" + age);
			for (int i = 0; i < STREAM.length; i++) {
				StringBuffer ids = new StringBuffer();
				for (Iterator e = c.getData().select("dashitems/" + STREAM[i][1]).iterator(); e.hasNext();) {
					Element item = (Element) e.next();
					if (STREAM[i][2].indexOf(dashboard) < 0 || !dfn.equals(item.attributeValue("dfn")) || closed(item)
						|| !inDates(c, dashboard, STREAM[i][3], day(QueryToolRpcs.fm(item.attributeValue("ts", item.attributeValue("fm", "")), "")))) {
						continue;
					}
					ids.append(ids.length() > 0 ? "^" : "").append(marked(c, item));
				}
				if (ids.length() > 0) {
					lines.add(STREAM[i][0] + "=" + ids);
				}
			}
			Element note = c.getData().selectOne("dashitems/notification[@dfn=" + DataModel.quote(dfn) + " and @user="
				+ DataModel.quote(c.getDuz()) + "]");
			if ("C".equals(dashboard) && note != null && inDates(c, dashboard, "", day(QueryToolRpcs.fm(note.attributeValue("fm"), "")))) {
				lines.add("notify=1");
			}
			StringBuffer tasks = new StringBuffer();
			for (Iterator t = c.getData().select("tasks/task").iterator(); t.hasNext();) {
				Element task = (Element) t.next();
				String[] d = task.attributeValue("data", "").split("\\^", -1);
				if (d.length > 8 && dfn.equals(d[3]) && d[6].length() == 0 && d[8].length() == 0
					&& inDates(c, dashboard, "Tasks", day(ts(d[5].length() > 0 ? d[5] : d[1])))) {
					tasks.append(tasks.length() > 0 ? "^" : "").append("TSK:" + task.attributeValue("id"));
				}
			}
			if (tasks.length() > 0) {
				lines.add("task=" + tasks);
			}
		}
		return lines;
	}

	/** the day yyyyMMdd of a date yyyyMMdd[HHmm...] or FileMan YYYMMDD[.HHMM] ("" if none) */
	static String day(String date) {
		if (date.length() >= 8 && date.indexOf('.') < 0) {
			return date.substring(0, 8);
		}
		return date.length() >= 7 ? (Integer.parseInt(date.substring(0, 3)) + 1700) + date.substring(3, 7) : "";
	}

	/** a date yyyyMMddHHmm of the data; T, T-n, T+n (days from today) @HHMM gives that day's */
	static String ts(String date) {
		String fm = QueryToolRpcs.fm(date, "");
		int dot = fm.indexOf('.');
		return date.startsWith("T") ? day(fm) + (dot < 0 ? "" : fm.substring(dot + 1)) : date;
	}

	/**
	 * whether a day lies inside the signed-on user's dates (the user's parameter value, else the site's): on the
	 * clinician dashboard from the Care Management Activation Date on, on the nurse dashboard between the
	 * "&lt;dates&gt; Min Date" and "&lt;dates&gt; Max Date"
	 */
	static boolean inDates(RpcCall c, String dashboard, String dates, String day) {
		String min = bound(c, "C".equals(dashboard) ? "Care Management Activation Date" : dates + " Min Date");
		String max = "C".equals(dashboard) ? "" : bound(c, dates + " Max Date");
		return day.length() == 0 || (min.length() == 0 || day.compareTo(min) >= 0) && (max.length() == 0 || day.compareTo(max) <= 0);
	}

	/** a date parameter as yyyyMMdd: T, T+n, T-n (days from today) or yyyyMMdd; "" when it has no date */
	static String bound(RpcCall c, String name) {
		Element own = c.getData().selectOne("parameterValues/value[@param=" + DataModel.quote(name) + " and @duz="
			+ DataModel.quote(c.getDuz()) + "]");
		String v = (own != null ? own.getText() : c.getData().value("configuration//parameter[@name="
			+ DataModel.quote(name) + "]/@value")).trim().toUpperCase();
		if (v.matches("\\d{8}")) {
			return v;
		}
		return v.matches("T([+-]\\d+)?") ? day(QueryToolRpcs.fm(v, "")) : "";
	}

	/** signed documents and completed orders leave the dashboard */
	static boolean closed(Element item) {
		return "true".equals(item.attributeValue("signed"))
			|| ("order".equals(item.getName()) && "complete".equals(item.attributeValue("status")));
	}

	/** the id with its markers: '*' critical, '!' acknowledged by the signed-on user */
	static String marked(RpcCall c, Element e) {
		String id = e.attributeValue("id");
		boolean critical = false;
		for (Iterator d = e.elements().iterator(); d.hasNext();) {
			Element v = (Element) d.next();
			if (v.attributeValue("crit", "").trim().length() > 0 || v.attributeValue("abnormal", "").trim().length() > 0) {
				critical = true;
			}
		}
		return id + (critical ? "*" : "") + (acknowledged(e, c.getDuz()) ? "!" : "");
	}

	static boolean acknowledged(Element e, String duz) {
		return ("," + e.attributeValue("ack", "") + ",").indexOf("," + duz + ",") >= 0;
	}

	static void acknowledge(Element e, String duz, boolean ack) {
		List users = new ArrayList();
		String[] old = e.attributeValue("ack", "").split(",");
		for (int i = 0; i < old.length; i++) {
			if (old[i].length() > 0 && !old[i].equals(duz)) {
				users.add(old[i]);
			}
		}
		if (ack) {
			users.add(duz);
		}
		StringBuffer b = new StringBuffer();
		for (Iterator it = users.iterator(); it.hasNext();) {
			b.append(b.length() > 0 ? "," : "").append(it.next());
		}
		e.addAttribute("ack", b.toString());
	}

	/** the item of a kind with an id, or null */
	static Element item(RpcCall c, String kind, String id) {
		return c.getData().selectOne("dashitems/" + kind + "[@id=" + DataModel.quote(id) + "]");
	}

	/** the items of a kind with the given ids, in the order asked */
	static List items(RpcCall c, String kind, List ids) {
		List found = new ArrayList();
		for (Iterator it = ids.iterator(); it.hasNext();) {
			Element e = item(c, kind, (String) it.next());
			if (e != null) {
				found.add(e);
			}
		}
		return found;
	}

	/** an order's Text= lines (its order text when the data has no text) and Cmnt= lines */
	static void orderText(Element e, List lines) {
		if (e.elements("text").isEmpty()) {
			lines.add("Text=" + e.attributeValue("order", e.attributeValue("title")));
		}
		texts(e, lines);
	}

	/** Text= and Cmnt= lines of an item */
	static void texts(Element e, List lines) {
		for (Iterator t = e.elements("text").iterator(); t.hasNext();) {
			String[] text = ((Element) t.next()).getText().split("\n");
			for (int i = 0; i < text.length; i++) {
				lines.add("Text=" + text[i]);
			}
		}
		for (Iterator t = e.elements("cmnt").iterator(); t.hasNext();) {
			lines.add("Cmnt=" + ((Element) t.next()).getText());
		}
	}
}
