/* Stand-in VistA server: query tool RPCs (test stand-in, not the real product). */
package vistaserver.rpc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Element;

import vistaserver.DataModel;
import vistaserver.RpcCall;
import vistaserver.RpcFault;
import vistaserver.RpcHandler;
import vistaserver.RpcModule;
import vistaserver.RpcRegistry;

/**
 * RPCs of the query tool, computed from data/querytool.xml (section querytool) and the base patients:
 * report lists and definitions, criterion tags, display fields, reference and long lists, and a run
 * (set-up, one iteration per patient, sensitive patients, result rows, sort, details). The run of a
 * connection is kept in its session.
 */
public class QueryToolRpcs implements RpcModule {

	private static final String RUN = "querytool.run";
	private static final int PAGE = 44;

	/** A run of the connection: the patients, the rows found and the sensitive patients kept. */
	static class Run {
		List patients = new ArrayList();      // patient elements, in name order
		Map constraints = new HashMap();      // constraint name -> List of values
		List columns = new ArrayList();       // field ids
		List rows = new ArrayList();          // String[]{rowId, dfn, col1..}
		TreeMap sensitive = new TreeMap();    // "name!dfn" -> dfn
	}

	/** {@inheritDoc} */
	public void register(RpcRegistry r) {
		r.register("ORRHCR RPTLST", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				List lines = new ArrayList();
				for (Iterator i = reports(c).iterator(); i.hasNext();) {
					Element e = (Element) i.next();
					if (e.attributeValue("owner") == null && e.attributeValue("template") == null)
						lines.add(e.attributeValue("id") + "^" + e.attributeValue("name"));
				}
				lines.add("0^");
				for (Iterator i = reports(c).iterator(); i.hasNext();) {
					Element e = (Element) i.next();
					if (c.getDuz().equals(e.attributeValue("owner")))
						lines.add(e.attributeValue("id") + "^" + e.attributeValue("name"));
				}
				return lines;
			}
		});
		r.register("ORRHCR RPTDEF", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				String id = c.getString(0);
				Element e = qt(c).selectOne("/vista/querytool/reports/report[@id=" + DataModel.quote(id) + "]");
				if (e == null)
					throw new RpcFault("Report " + id + " not found.");
				return lines(e);
			}
		});
		r.register("ORRHCR SAVDEF", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				return save(c, c.getList(0));
			}
		});
		r.register("ORRHCR DELETE", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Element e = qt(c).selectOne("/vista/querytool/reports/report[@id=" + DataModel.quote(c.getString(0))
						+ " and @owner=" + DataModel.quote(c.getDuz()) + "]");
				if (e == null)
					throw new RpcFault("Only a query of the user can be deleted.");
				e.detach();
				return "1";
			}
		});
		r.register("ORRHCU CTPLST", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator i = c.getData().select("querytool/hierarchy/link").iterator(); i.hasNext();) {
					Element e = (Element) i.next();
					lines.add(e.attributeValue("parent") + "=" + e.attributeValue("child"));
				}
				return lines;
			}
		});
		r.register("ORRHCU DFLDMAP", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator i = c.getData().select("querytool/categories/category").iterator(); i.hasNext();) {
					Element e = (Element) i.next();
					lines.add(e.attributeValue("letter") + "=" + e.attributeValue("category"));
				}
				return lines;
			}
		});
		r.register("ORRHCU TAGDEF", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Element e = c.getData().selectOne("querytool/tags/tag[@id=" + DataModel.quote(c.getString(0)) + "]");
				if (e == null)
					throw new RpcFault("Unknown criterion tag " + c.getString(0));
				return lines(e);
			}
		});
		r.register("ORRHCU DFLDS", new RpcHandler() {
			public Object call(RpcCall c) {
				String cats = c.getString(0);
				List lines = new ArrayList();
				for (Iterator i = c.getData().select("querytool/fields/field").iterator(); i.hasNext();) {
					Element f = (Element) i.next();
					if (cats.indexOf(f.attributeValue("internal").charAt(0)) < 0)
						continue;
					lines.add("DisplayName=" + f.attributeValue("display"));
					lines.add("InternalName=" + f.attributeValue("internal"));
					lines.add("HeaderName=" + f.attributeValue("header"));
					lines.add("SortType=" + f.attributeValue("sort"));
					for (Iterator s = f.elements("sample").iterator(); s.hasNext();)
						lines.add("SampleData=" + ((Element) s.next()).getText());
				}
				return lines;
			}
		});
		r.register("ORRHCU ALLTREE", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator i = list(c, "ALLTREE").iterator(); i.hasNext();) {
					Element e = (Element) i.next();
					lines.add(e.attributeValue("id") + "^" + e.attributeValue("name") + "^" + e.attributeValue("parent"));
				}
				return lines;
			}
		});
		String[] refs = { "DOCCLS", "DOCSTS", "OISETS", "REGLST", "SPECIALTIES", "TEAMS", "WARDS", "ORDSTS", "SIGNSTS" };
		for (int k = 0; k < refs.length; k++) {
			final String name = refs[k];
			r.register("ORRHCU " + name, new RpcHandler() {
				public Object call(RpcCall c) {
					List lines = new ArrayList();
					for (Iterator i = list(c, name).iterator(); i.hasNext();) {
						Element e = (Element) i.next();
						lines.add(e.attributeValue("id") + "^" + e.attributeValue("name"));
					}
					return lines;
				}
			});
		}
		r.register("ORRHCO CSLTGRP", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator i = list(c, "CSLTGRP").iterator(); i.hasNext();) {
					Element e = (Element) i.next();
					lines.add(e.attributeValue("name") + "^" + e.attributeValue("id"));
				}
				return lines;
			}
		});
		r.register("ORRHCU ID2EXT", new RpcHandler() {
			public Object call(RpcCall c) {
				String file = c.getString(0);
				List lines = new ArrayList();
				for (Iterator i = c.getList(1).iterator(); i.hasNext();) {
					String id = (String) i.next();
					String name = name(c, file, id);
					if (name.length() > 0)
						lines.add(id + "^" + name);
				}
				return lines;
			}
		});
		r.register("ORRHCU CLINLOC", new RpcHandler() {
			public Object call(RpcCall c) {
				return longList(entries(list(c, "44"), null, null), c.getString(0), c.getString(1));
			}
		});
		r.register("ORRHCU NEWPERS", new RpcHandler() {
			public Object call(RpcCall c) {
				List people = new ArrayList();
				String key = c.getString(2);
				for (Iterator i = c.getData().select("users/user").iterator(); i.hasNext();) {
					Element u = (Element) i.next();
					if (key.length() == 0 || u.selectSingleNode("key[@name=" + DataModel.quote(key) + "]") != null)
						people.add(new String[] { u.attributeValue("duz"), u.attributeValue("name") });
				}
				return longList(people, c.getString(0), c.getString(1));
			}
		});
		r.register("ORRHCU ORDITM", new RpcHandler() {
			public Object call(RpcCall c) {
				String type = c.getString(2);
				return longList(entries(list(c, "101.43"), "type", "B".equals(type) ? null : type), c.getString(0), c.getString(1));
			}
		});
		r.register("ORRHCU TITLES", new RpcHandler() {
			public Object call(RpcCall c) {
				String cls = c.getString(0);
				return longList(entries(list(c, "8925.1"), "class", cls.length() == 0 || cls.equals("0") ? null : cls),
						c.getString(1), c.getString(2));
			}
		});
		r.register("ORRHCU HASKEY", new RpcHandler() {
			public Object call(RpcCall c) {
				String key = c.getString(0);
				boolean has = c.userHasKey(key) || c.getData().selectOne("querytool/keys/holder[@key=" + DataModel.quote(key)
						+ " and @duz=" + DataModel.quote(c.getDuz()) + "]") != null;
				return has ? "1" : "0";
			}
		});
		r.register("ORRHCQ SETUP", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Run run = setUp(c, c.getList(0));
				c.getSession().put(RUN, run);
				return run.patients.isEmpty() ? "" : "1";
			}
		});
		r.register("ORRHCQ1 QRYSITR", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Run run = run(c);
				int n = Integer.parseInt(c.getString(0));
				if (n < 1 || n > run.patients.size())
					throw new RpcFault("Invalid iterator " + c.getString(0));
				int found = iterate(c, run, (Element) run.patients.get(n - 1), false);
				return (found < 0 ? "0^0" : "1^" + found) + "^" + (n < run.patients.size() ? Integer.toString(n + 1) : "");
			}
		});
		r.register("ORRHCQ1 QSITR", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Run run = run(c);
				List kept = new ArrayList(run.sensitive.values());
				int n = c.getString(0).length() == 0 ? 1 : Integer.parseInt(c.getString(0));
				if (n < 1 || n > kept.size())
					throw new RpcFault("Invalid iterator " + c.getString(0));
				int found = iterate(c, run, patient(c, (String) kept.get(n - 1)), true);
				return (found < 0 ? "0^0" : "1^" + found) + "^" + (n < kept.size() ? Integer.toString(n + 1) : "");
			}
		});
		r.register("ORRHCQ1 GETCNT", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				return Integer.toString(run(c).sensitive.size());
			}
		});
		r.register("ORRHCQ1 GETSPT", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Run run = run(c);
				int max = Integer.parseInt(c.getString(1));
				List lines = new ArrayList();
				for (Iterator i = run.sensitive.tailMap(c.getString(0) + "\0").entrySet().iterator(); i.hasNext()
						&& lines.size() < max;) {
					Map.Entry e = (Map.Entry) i.next();
					Element p = patient(c, (String) e.getValue());
					String level = c.getData().value("querytool/privacy[@dfn=" + DataModel.quote(p.attributeValue("dfn")) + "]/@level");
					lines.add(p.attributeValue("dfn") + "^" + p.attributeValue("name") + "^" + (level.length() == 0 ? "1" : level));
				}
				return lines;
			}
		});
		r.register("ORRHCQ1 DELSEN", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				return run(c).sensitive.values().remove(c.getString(0)) ? "1" : "0";
			}
		});
		r.register("ORRHCQ1 GETSLN", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Element p = patient(c, c.getString(0));
				if (p == null)
					throw new RpcFault("Unknown patient " + c.getString(0));
				return "***RESTRICTED RECORD***\n" + p.attributeValue("name")
						+ " is a sensitive patient record. Access is tracked; continue only for a valid need to know.";
			}
		});
		r.register("ORRHCQ SUBDTA", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Run run = run(c);
				int from = Integer.parseInt(c.getString(0));
				int to = Math.min(Integer.parseInt(c.getString(1)), run.rows.size());
				List lines = new ArrayList();
				for (int n = from; n <= to; n++) {
					String[] row = (String[]) run.rows.get(n - 1);
					lines.add("RowItemID=" + row[0]);
					for (int k = 2; k < row.length; k++)
						lines.add(run.columns.get(k - 2) + "=" + row[k]);
				}
				return lines;
			}
		});
		r.register("ORRHCQ SORTBY", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Run run = run(c);
				final int k = run.columns.indexOf(c.getString(0)) + 2;
				if (k < 2)
					throw new RpcFault("Not a column of the report: " + c.getString(0));
				final boolean up = "1".equals(c.getString(1));
				Collections.sort(run.rows, new Comparator() {
					public int compare(Object a, Object b) {
						int d = ((String[]) a)[k].compareTo(((String[]) b)[k]);
						return up ? d : -d;
					}
				});
				return "1";
			}
		});
		r.register("ORRHCQ CLEAR", new RpcHandler() {
			public Object call(RpcCall c) {
				c.getSession().remove(RUN);
				return "1";
			}
		});
		r.register("ORRHCU HASPRF", new RpcHandler() {
			public Object call(RpcCall c) {
				List lines = new ArrayList();
				for (Iterator i = c.getData().select("querytool/flags/flag[@dfn=" + DataModel.quote(c.getString(0)) + "]")
						.iterator(); i.hasNext();) {
					Element f = (Element) i.next();
					lines.add(f.attributeValue("id") + "^" + f.attributeValue("name"));
				}
				return lines;
			}
		});
		r.register("ORRHCU PRFGET", new RpcHandler() {
			public Object call(RpcCall c) {
				return c.getData().value("querytool/flags/flag[@dfn=" + DataModel.quote(c.getString(0)) + " and @id="
						+ DataModel.quote(c.getString(1)) + "]");
			}
		});
		r.register("ORRHCU DETAIL", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				return detail(c, "*[name()='order' or name()='consult']", c.getString(0));
			}
		});
		r.register("ORRHCU DOCTEXT", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				return detail(c, "document", c.getString(0));
			}
		});
		r.register("ORRHCU PTDFN", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Element p = rowPatient(c, c.getString(0));
				return p.attributeValue("dfn") + "^" + p.attributeValue("name") + "^" + p.attributeValue("ssn") + "^"
						+ p.attributeValue("dob");
			}
		});
		r.register("ORRHCU PTINQ", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Element p = rowPatient(c, c.getString(0));
				return p.attributeValue("name") + "    " + p.attributeValue("ssn") + "\nWard: " + p.attributeValue("ward")
						+ "\nTeam: " + p.attributeValue("team");
			}
		});
	}

	private static DataModel qt(RpcCall c) {
		return c.getData();
	}

	private static List reports(RpcCall c) {
		return c.getData().select("querytool/reports/report");
	}

	private static List lines(Element e) {
		List lines = new ArrayList();
		for (Iterator i = e.elements("line").iterator(); i.hasNext();)
			lines.add(((Element) i.next()).getText());
		return lines;
	}

	private static List list(RpcCall c, String name) {
		return c.getData().select("querytool/list[@name=" + DataModel.quote(name) + "]/item");
	}

	/** Name of an entry of a file: 200 = users, else the list of that name. */
	private static String name(RpcCall c, String file, String id) {
		if ("200".equals(file))
			return c.getData().value("users/user[@duz=" + DataModel.quote(id) + "]/@name");
		return c.getData().value("querytool/list[@name=" + DataModel.quote(file) + "]/item[@id=" + DataModel.quote(id) + "]/@name");
	}

	/** The id and name of the items whose attribute has the value (all items for a null value). */
	private static List entries(List items, String attr, String value) {
		List out = new ArrayList();
		for (Iterator i = items.iterator(); i.hasNext();) {
			Element e = (Element) i.next();
			if (value == null || value.equals(e.attributeValue(attr)))
				out.add(new String[] { e.attributeValue("id"), e.attributeValue("name") });
		}
		return out;
	}

	/** One page of a long list after (dir 1) or before (dir -1) the start text, in that direction. */
	private static List longList(List entries, String start, String dir) {
		Collections.sort(entries, new Comparator() {
			public int compare(Object a, Object b) {
				return ((String[]) a)[1].toUpperCase().compareTo(((String[]) b)[1].toUpperCase());
			}
		});
		boolean back = dir.startsWith("-");
		if (back)
			Collections.reverse(entries);
		String s = start.toUpperCase();
		List lines = new ArrayList();
		for (Iterator i = entries.iterator(); i.hasNext() && lines.size() < PAGE;) {
			String[] e = (String[]) i.next();
			int d = e[1].toUpperCase().compareTo(s);
			if (s.length() == 0 || (back ? d < 0 : d > 0))
				lines.add(e[0] + "^" + e[1]);
		}
		return lines;
	}

	private static Run run(RpcCall c) throws RpcFault {
		Run run = (Run) c.getSession().get(RUN);
		if (run == null)
			throw new RpcFault("No query has been set up.");
		return run;
	}

	private static Element patient(RpcCall c, String dfn) {
		return c.getData().selectOne("patients/patient[@dfn=" + DataModel.quote(dfn) + "]");
	}

	/** The patient of a row id (prefix:item id, or a patient's dfn). */
	private static Element rowPatient(RpcCall c, String rowId) throws RpcFault {
		String id = rowId.indexOf(':') >= 0 ? rowId.substring(rowId.indexOf(':') + 1) : rowId;
		Element item = c.getData().selectOne("querytool/items/*[@id=" + DataModel.quote(id) + "]");
		Element p = patient(c, item != null ? item.attributeValue("dfn") : id);
		if (p == null)
			throw new RpcFault("No patient for " + rowId);
		return p;
	}

	/** The item's detail text as the report's detail pane takes it: pre-formatted HTML. */
	private static Object detail(RpcCall c, String kind, String id) throws RpcFault {
		Element item = c.getData().selectOne("querytool/items/" + kind + "[@id=" + DataModel.quote(id) + "]");
		if (item == null)
			throw new RpcFault("No detail for " + id);
		return item.elementText("detail").replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}

	/** Saves a definition (IEN= first); a new or foreign IEN makes a new query of the user. */
	private static Object save(RpcCall c, List defn) {
		String ien = "";
		List lines = new ArrayList();
		String name = "";
		for (Iterator i = defn.iterator(); i.hasNext();) {
			String line = (String) i.next();
			if (line.startsWith("IEN="))
				ien = line.substring(4);
			else
				lines.add(line);
			if (line.startsWith("DisplayText=") && name.length() == 0)
				name = line.substring(12);
		}
		if (name.length() == 0)
			return "0^The query has no display name.";
		Element e = c.getData().selectOne("querytool/reports/report[@id=" + DataModel.quote(ien) + " and @owner="
				+ DataModel.quote(c.getDuz()) + "]");
		if (e == null) {
			e = c.getData().section("querytool").element("reports").addElement("report");
			e.addAttribute("id", Integer.toString(c.getData().nextId("querytool/reports/report", "id")));
			e.addAttribute("owner", c.getDuz());
		} else {
			for (Iterator i = new ArrayList(e.elements("line")).iterator(); i.hasNext();)
				((Element) i.next()).detach();
		}
		e.addAttribute("name", name);
		for (Iterator i = lines.iterator(); i.hasNext();)
			e.addElement("line").setText((String) i.next());
		return e.attributeValue("id") + "^Saved";
	}

	/** Reads the report strings (ConstraintName=value, Report.Column=field) and finds the patients. */
	private static Run setUp(RpcCall c, List strings) throws RpcFault {
		Run run = new Run();
		for (Iterator i = strings.iterator(); i.hasNext();) {
			String line = (String) i.next();
			int eq = line.indexOf('=');
			if (eq < 0)
				continue;
			String key = line.substring(0, eq), value = line.substring(eq + 1);
			if (key.equals("Report.Column")) {
				run.columns.add(value);
				continue;
			}
			List values = (List) run.constraints.get(key);
			if (values == null)
				run.constraints.put(key, values = new ArrayList());
			values.add(value);
		}
		List sources = (List) run.constraints.get("Patient.ListSource");
		if (sources == null || sources.isEmpty())
			throw new RpcFault("The query has no patient list.");
		TreeMap byName = new TreeMap();
		for (Iterator i = c.getData().select("querytool/patientLists/member").iterator(); i.hasNext();) {
			Element m = (Element) i.next();
			for (Iterator s = sources.iterator(); s.hasNext();) {
				String[] src = ((String) s.next()).split(":", -1);
				if (src.length > 1 && onList(c, m, src)) {
					Element p = patient(c, m.attributeValue("dfn"));
					byName.put(p.attributeValue("name") + "!" + p.attributeValue("dfn"), p);
				}
			}
		}
		run.patients.addAll(byName.values());
		return run;
	}

	private static boolean onList(RpcCall c, Element m, String[] src) {
		String t = src[0], id = src[1];
		if (t.equals("c"))
			return id.equals(m.attributeValue("clinic"));
		if (t.equals("w"))
			return id.equals(m.attributeValue("ward"));
		if (t.equals("t"))
			return id.equals(m.attributeValue("team"));
		if (t.equals("s"))
			return id.equals(m.attributeValue("specialty"));
		if (t.equals("r"))
			return id.equals(m.attributeValue("registry"));
		if (t.equals("p"))
			return id.equals(patient(c, m.attributeValue("dfn")).attributeValue("provider"));
		return false;
	}

	/**
	 * Searches one patient: the patient is selected when it passes the screens and every searched
	 * category finds items (or finds none, for a negative search). Returns the rows added, or -1
	 * when the patient is screened out or, being sensitive, is kept for the review and the
	 * sensitive pass (sensitivePass true) that searches the patients the user kept.
	 */
	private static int iterate(RpcCall c, Run run, Element p, boolean sensitivePass) {
		String dfn = p.attributeValue("dfn");
		Map k = run.constraints;
		if (k.containsKey("Patient.AnyVisit") || k.containsKey("Patient.Location")) {
			List visits = items(c, run, "visit", dfn, "Patient.DateRange", "date");
			List clinics = (List) k.get("Patient.Location");
			boolean found = false;
			for (Iterator i = visits.iterator(); i.hasNext();)
				found |= clinics == null || clinics.contains(((Element) i.next()).attributeValue("location"));
			if (!found)
				return -1;
		}
		if (k.containsKey("Patient.Primary") && !((List) k.get("Patient.Primary")).contains(p.attributeValue("provider")))
			return -1;
		List found = new ArrayList();
		String[][] cats = { { "Order", "order", "ORD" }, { "Consult", "consult", "CST" }, { "Document", "document", "DOC" },
				{ "Visit", "visit", "VST" } };
		boolean searched = false;
		for (int n = 0; n < cats.length; n++) {
			if (!k.containsKey(cats[n][0] + ".Search"))
				continue;
			searched = true;
			List items = filter(c, run, cats[n][0], items(c, run, cats[n][1], dfn, cats[n][0] + ".TimeFrame", "date"));
			boolean negative = k.containsKey(cats[n][0] + ".NegativeSearch");
			if (negative ? !items.isEmpty() : items.isEmpty())
				return -1;
			if (!negative)
				for (Iterator i = items.iterator(); i.hasNext();)
					found.add(new Object[] { cats[n][2], i.next() });
		}
		if (found.isEmpty() && !searched)
			found.add(new Object[] { "PAT", null });
		else if (found.isEmpty())
			found.add(new Object[] { "PAT", null });
		if (!sensitivePass && "true".equals(p.attributeValue("sensitive"))) {
			run.sensitive.put(p.attributeValue("name") + "!" + dfn, dfn);
			return -1;
		}
		for (Iterator i = found.iterator(); i.hasNext();) {
			Object[] f = (Object[]) i.next();
			Element item = (Element) f[1];
			String[] row = new String[run.columns.size() + 2];
			row[0] = f[0] + ":" + (item == null ? dfn : item.attributeValue("id"));
			row[1] = dfn;
			for (int n = 0; n < run.columns.size(); n++)
				row[n + 2] = column(c, (String) run.columns.get(n), p, item);
			run.rows.add(row);
		}
		return found.size();
	}

	/** Items of a kind for the patient within the category's time frame (else the search date range). */
	private static List items(RpcCall c, Run run, String kind, String dfn, String range, String attr) {
		List values = (List) run.constraints.get(range);
		if (values == null)
			values = (List) run.constraints.get("Search.DateRange");
		String[] r = values == null || values.isEmpty() ? new String[] { "", "" } : ((String) values.get(0)).split(":", -1);
		if (r[0].startsWith("Y"))
			r = year(r[0]);
		String from = fm(r[0], "0"), to = fm(r.length > 1 ? r[1] : "", "9999999");
		List out = new ArrayList();
		for (Iterator i = c.getData().select("querytool/items/" + kind + "[@dfn=" + DataModel.quote(dfn) + "]").iterator(); i.hasNext();) {
			Element e = (Element) i.next();
			String d = fm(e.attributeValue(attr), "");
			if (d.compareTo(from) >= 0 && d.substring(0, 7).compareTo(to.substring(0, 7)) <= 0)
				out.add(e);
		}
		return out;
	}

	/** Keeps the items that meet the category's other constraints. */
	private static List filter(RpcCall c, Run run, String cat, List items) {
		String[][] rules = { { "Status", "status" }, { "SignStatus", "signature" }, { "DisplayGroup", "group" },
				{ "Orderable", "item" }, { "Requestor", "provider" }, { "Class", "class" }, { "Title", "title" },
				{ "Author", "author" }, { "Location", "location" } };
		List out = new ArrayList();
		for (Iterator i = items.iterator(); i.hasNext();) {
			Element e = (Element) i.next();
			boolean ok = true;
			for (int n = 0; n < rules.length; n++) {
				List v = (List) run.constraints.get(cat + "." + rules[n][0]);
				String have = e.attributeValue(rules[n][1]);
				if (rules[n][0].equals("Class"))
					have = c.getData().value("querytool/list[@name='8925.1']/item[@id=" + DataModel.quote(e.attributeValue("title") + "") + "]/@class");
				if (cat.equals("Consult") && rules[n][0].equals("DisplayGroup")) {
					have = e.attributeValue("service");
					if (v != null && !v.contains(have)) // else the group the service is under
						have = c.getData().value("querytool/list[@name='101.43']/item[@id=" + DataModel.quote(have) + "]/@group");
				}
				if (v != null && !v.contains(have))
					ok = false;
			}
			List text = (List) run.constraints.get(cat + ".Text");
			if (text != null && e.attributeValue("text").toUpperCase().indexOf(((String) text.get(0)).toUpperCase()) < 0)
				ok = false;
			if (run.constraints.containsKey(cat + ".Abnormal") && !"1".equals(e.attributeValue("abnormal")))
				ok = false;
			if (ok)
				out.add(e);
		}
		return out;
	}

	/** The value of one column: patient fields from the patient, the others from an item of their category. */
	private static String column(RpcCall c, String field, Element p, Element item) {
		Element f = c.getData().selectOne("querytool/fields/field[@internal=" + DataModel.quote(field) + "]");
		String src = f == null ? "" : f.attributeValue("source");
		if (field.startsWith("Patient.")) {
			if (src.equals("last4"))
				return p.attributeValue("name").substring(0, 1) + p.attributeValue("ssn").substring(5);
			if (src.equals("age"))
				return Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - 1700
						- Integer.parseInt(p.attributeValue("dob").substring(0, 3)));
			return p.attributeValue(src, "");
		}
		if (item == null)
			return "";
		String kind = item.getName();
		boolean match = field.startsWith("Order.") ? kind.equals("order") || kind.equals("consult")
				: field.startsWith("Document.") ? kind.equals("document") : kind.equals("visit");
		if (!match)
			return "";
		String v = item.attributeValue(src, "");
		if (src.equals("date"))
			return fm(v, "");
		if (src.equals("provider") || src.equals("author") || src.equals("cosigner"))
			return name(c, "200", v);
		if (src.equals("status") && !kind.equals("visit"))
			return name(c, kind.equals("document") ? "DOCSTS" : "ORDSTS", v);
		if (src.equals("signature"))
			return name(c, "SIGNSTS", v);
		if (src.equals("group"))
			return name(c, "ALLTREE", v);
		if (src.equals("title"))
			return name(c, "8925.1", v);
		if (src.equals("location"))
			return name(c, "44", v);
		if (src.equals("abnormal"))
			return "1".equals(v) ? "x" : "";
		return v;
	}

	/**
	 * A FileMan date from T, T-n, T+n (days from today, optionally @HHMM) or a FileMan date;
	 * "" gives the default.
	 */
	static String fm(String s, String dflt) {
		if (s == null || s.length() == 0)
			return dflt;
		// A value that does not start with T is returned as given, so NOW or an external date
		// stays as typed; FileMan's own date input converts those to the internal YYYMMDD form.
		if (!s.startsWith("T"))
			return s;
		String time = "";
		int at = s.indexOf('@');
		if (at > 0) {
			// The time after @ is kept digit for digit, so T@0900 ends in .0900; FileMan's
			// internal form is a canonic number, which drops trailing zeros and gives .09.
			time = "." + s.substring(at + 1);
			s = s.substring(0, at);
		}
		Calendar cal = Calendar.getInstance();
		if (s.length() > 1)
			cal.add(Calendar.DATE, Integer.parseInt(s.substring(s.charAt(1) == '+' ? 2 : 1)));
		return day(cal) + time;
	}

	/**
	 * The first and last FileMan dates of a year or quarter as the date range editor writes it: YF (fiscal
	 * year, October 1 to September 30, named by the year it ends in) or YC (calendar year), an optional year
	 * offset (+n or -n), then Qn for the nth quarter of that year or a bare Q for the current quarter.
	 */
	private static String[] year(String s) {
		Calendar cal = Calendar.getInstance();
		int q = s.indexOf('Q'), month = cal.get(Calendar.MONTH), months = 3;
		String n = s.substring(2, q < 0 ? s.length() : q);
		cal.add(Calendar.YEAR, n.length() == 0 ? 0 : Integer.parseInt(n.substring(n.charAt(0) == '+' ? 1 : 0)));
		if (q < 0 || q < s.length() - 1) {
			if (s.charAt(1) == 'F' && month > 8)
				cal.add(Calendar.YEAR, 1);
			month = s.charAt(1) == 'F' ? -3 : 0;
			if (q < 0)
				months = 12;
			else
				month += 3 * (Integer.parseInt(s.substring(q + 1)) - 1);
		} else
			month -= month % 3;
		cal.set(cal.get(Calendar.YEAR), Calendar.JANUARY, 1);
		cal.add(Calendar.MONTH, month);
		String first = day(cal);
		cal.add(Calendar.MONTH, months);
		cal.add(Calendar.DATE, -1);
		return new String[] { first, day(cal) };
	}

	/** The FileMan date (YYYMMDD, years from 1700) of a calendar's day. */
	private static String day(Calendar cal) {
		return (cal.get(Calendar.YEAR) - 1700) + two(cal.get(Calendar.MONTH) + 1) + two(cal.get(Calendar.DATE));
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : Integer.toString(n);
	}
}
