/* Stand-in VistA server: configuration (XHD parameter) RPCs of the config service; a test stand-in, not the real product. */
package vistaserver.rpc;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import vistaserver.DataModel;
import vistaserver.RpcCall;
import vistaserver.RpcFault;
import vistaserver.RpcHandler;
import vistaserver.RpcModule;
import vistaserver.RpcRegistry;

/**
 * RPCs of the configuration service (descriptor gov.va.med.hds.cd.config.core). Data: the sections
 * <code>configuration/category</code> (attributes id, plugin, name, fullName, packageRoot, preferencePage; child
 * categories and <code>parameter</code> elements: id, name, fullName, value, default, multiValued, wordProcessing,
 * the definition's fields (valueDataType, description, ...) and children <code>entity</code> (precedence, file) and
 * <code>keyword</code>)
 * and <code>parameterValues/value</code> (param, duz: a user's own value). A parameter's key is
 * <code>name^entity</code>: <code>name^DUZ;VA(200,</code> when the user has a value, else <code>name^1;DIC(4.2,</code>.
 * Replies of the category and put RPCs are <code>code^text</code>, code 0 = done.
 */
public class ConfigRpcs implements RpcModule {

	/** {@inheritDoc} */
	public void register(RpcRegistry r) {
		RpcHandler getConfiguration = new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				return getConfiguration(c, c.getString(0));
			}
		};
		r.register("XHD GET CONFIGURATION", getConfiguration);
		r.register("XHD GET MUTABLE CONFIGURATION", getConfiguration);
		r.register("XHD PUT PARAMETER", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				return putParameter(c, c.getString(0), c.getList(1));
			}
		});
		r.register("XHD GET PARAMETER DEFINITION LIST", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				StringBuffer b = new StringBuffer();
				for (Iterator it = c.getData().select("configuration//parameter").iterator(); it.hasNext();) {
					Element p = (Element) it.next();
					b.append(p.attributeValue("id")).append('^').append(p.attributeValue("fullName", ""))
						.append('^').append(p.attributeValue("name")).append('^');
					for (Iterator e = p.elements("entity").iterator(); e.hasNext();) {
						Element entity = (Element) e.next();
						b.append(entity.attributeValue("precedence")).append('|').append(entity.attributeValue("file"))
							.append(e.hasNext() ? ";" : "");
					}
					b.append('\n');
				}
				return b.toString();
			}
		});
		r.register("XHD GET PARAMETER DEFINITIONS", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				return getParameterDefinitions(c, c.getString(0), c.getString(1), c.getString(2));
			}
		});
		r.register("XHD INSERT PARAMETER CATEGORY", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Map fields = c.getMap(0);
				Element parent = category(c.getData(), stripPointer((String) fields.get(".04")));
				Element cat = (parent != null ? parent : c.getData().section("configuration")).addElement("category");
				cat.addAttribute("id", String.valueOf(c.getData().nextId("configuration//category", "id")));
				setCategoryFields(cat, fields);
				return "0^" + cat.attributeValue("id");
			}
		});
		r.register("XHD UPDATE PARAMETER CATEGORY", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Map fields = c.getMap(0);
				Element cat = category(c.getData(), (String) fields.get("IEN"));
				if (cat == null) {
					return "1^No parameter category " + fields.get("IEN");
				}
				setCategoryFields(cat, fields);
				return "0^" + cat.attributeValue("id");
			}
		});
		RpcHandler removeCategory = new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Element cat = category(c.getData(), c.getString(0));
				if (cat == null) {
					return "1^No parameter category " + c.getString(0);
				}
				cat.detach();
				return "0^" + c.getString(0);
			}
		};
		r.register("XHD DELETE PARAMETER CATEGORY", removeCategory);
		r.register("XHD REMOVE PARAMETER CATEGORY", removeCategory);
		r.register("XHD REMOVE PARAM FROM CAT", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Element p = c.getData().selectOne("configuration//category[@id=" + DataModel.quote(c.getString(1))
					+ "]/parameter[@id=" + DataModel.quote(c.getString(0)) + "]");
				if (p == null) {
					return "1^Parameter " + c.getString(0) + " is not in category " + c.getString(1);
				}
				p.detach();
				return "0^";
			}
		});
		r.register("XHD ADD PARAMETER TO CATEGORY", new RpcHandler() {
			public Object call(RpcCall c) throws RpcFault {
				Map fields = c.getMap(0);
				Element cat = category(c.getData(), (String) fields.get("IEN"));
				if (cat == null) {
					return "1^No parameter category " + fields.get("IEN");
				}
				for (Iterator it = fields.keySet().iterator(); it.hasNext();) {
					String k = (String) it.next();
					if (k.startsWith("2^") && k.endsWith("^.01")) {
						Element p = cat.addElement("parameter");
						p.addAttribute("id", String.valueOf(c.getData().nextId("configuration//parameter", "id")));
						p.addAttribute("name", (String) fields.get(k));
						p.addAttribute("value", "");
					}
				}
				return "0^";
			}
		});
	}

	private static String getConfiguration(RpcCall c, String pluginId) {
		Document doc = DocumentHelper.createDocument();
		Element result = doc.addElement("getConfigurationCallResult");
		Element tree = result.addElement("configTree");
		for (Iterator it = c.getData().select("configuration/category[@plugin=" + DataModel.quote(pluginId) + "]")
			.iterator(); it.hasNext();) {
			writeCategory(c, (Element) it.next(), tree.addElement("pluginParameterCategory"), "0");
		}
		return doc.asXML();
	}

	private static void writeCategory(RpcCall c, Element cat, Element out, String parentId) {
		out.addElement("id").setText(cat.attributeValue("id"));
		out.addElement("fullName").setText(cat.attributeValue("fullName", cat.attributeValue("name")));
		out.addElement("pluginId").setText(cat.attributeValue("plugin", ""));
		out.addElement("name").setText(cat.attributeValue("name"));
		out.addElement("parentId").setText(parentId);
		out.addElement("packageRoot").setText(cat.attributeValue("packageRoot", "false"));
		out.addElement("preferencePageId").setText(cat.attributeValue("preferencePage", ""));
		out.addElement("leaf").setText(String.valueOf(cat.elements("category").isEmpty()));
		Element params = out.addElement("parameters");
		for (Iterator it = cat.elements("parameter").iterator(); it.hasNext();) {
			Element p = (Element) it.next();
			String name = p.attributeValue("name");
			Element own = userValue(c, name);
			Element po = params.addElement("parameter");
			po.addElement("id").setText(p.attributeValue("id"));
			po.addElement("fullName").setText(p.attributeValue("fullName", name));
			po.addElement("name").setText(name);
			po.addElement("multiValued").setText(p.attributeValue("multiValued", "false"));
			po.addElement("wordProcessing").setText(p.attributeValue("wordProcessing", "false"));
			po.addElement("key").setText(name + "^" + (own != null ? c.getDuz() + ";VA(200," : "1;DIC(4.2,"));
			po.addElement("value").setText(own != null ? own.getText() : p.attributeValue("value", ""));
			po.addElement("defaultValue").setText(p.attributeValue("default", p.attributeValue("value", "")));
		}
		Element children = out.addElement("children");
		for (Iterator it = cat.elements("category").iterator(); it.hasNext();) {
			writeCategory(c, (Element) it.next(), children.addElement("parameterCategory"), cat.attributeValue("id"));
		}
	}

	private static Element userValue(RpcCall c, String name) {
		return c.getData().selectOne("parameterValues/value[@param=" + DataModel.quote(name) + " and @duz="
			+ DataModel.quote(c.getDuz()) + "]");
	}

	private static String putParameter(RpcCall c, String key, List lines) {
		String name = key.indexOf('^') < 0 ? key : key.substring(0, key.indexOf('^'));
		String entity = key.indexOf('^') < 0 ? "" : key.substring(key.indexOf('^') + 1);
		Element p = c.getData().selectOne("configuration//parameter[@name=" + DataModel.quote(name) + "]");
		if (p == null) {
			return "1^Parameter " + name + " is not defined";
		}
		StringBuffer value = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			value.append(i > 0 ? "\n" : "").append(lines.get(i));
		}
		if (entity.indexOf("VA(200,") >= 0) {
			Element own = userValue(c, name);
			if (own == null) {
				own = c.getData().section("parameterValues").addElement("value");
				own.addAttribute("param", name);
				own.addAttribute("duz", c.getDuz());
			}
			own.setText(value.toString());
		} else {
			if (p.attribute("default") == null) {
				p.addAttribute("default", p.attributeValue("value", ""));
			}
			p.addAttribute("value", value.toString());
		}
		return "0^";
	}

	private static String getParameterDefinitions(RpcCall c, String start, String direction, String count) {
		int max = 44;
		try {
			max = Integer.parseInt(count.trim());
		} catch (NumberFormatException e) {
			// default page size
		}
		Document doc = DocumentHelper.createDocument();
		Element list = doc.addElement("getParameterDefinitionsCallResult").addElement("parameterDefinitionList");
		int n = 0;
		for (Iterator it = c.getData().select("configuration//parameter").iterator(); it.hasNext() && n < max;) {
			Element p = (Element) it.next();
			String full = p.attributeValue("fullName", p.attributeValue("name"));
			if (full.toUpperCase().compareTo(start.toUpperCase()) < 0) {
				continue;
			}
			n++;
			Element d = list.addElement("parameterDefinition");
			d.addElement("id").setText(p.attributeValue("id"));
			d.addElement("name").setText(full);
			d.addElement("displayText").setText(p.attributeValue("name"));
			d.addElement("multipleValued").setText(p.attributeValue("multiValued", "false"));
			String[] fields = { "instanceTerm", "valueTerm", "prohibitEditing", "valueDataType", "valueDomain",
				"valueHelp", "valueValidationCode", "valueScreenCode", "instanceDataType", "instanceDomain",
				"instanceHelp", "instanceValidationCode", "instanceScreenCode", "description" };
			for (int i = 0; i < fields.length; i++) {
				d.addElement(fields[i]).setText(p.attributeValue(fields[i], ""));
			}
			Element entities = d.addElement("entities");
			for (Iterator e = p.elements("entity").iterator(); e.hasNext();) {
				Element entity = (Element) e.next();
				Element out = entities.addElement("entity");
				out.addElement("entityFile").setText(entity.attributeValue("file"));
				out.addElement("precedence").setText(entity.attributeValue("precedence"));
			}
			Element keywords = d.addElement("keywords");
			for (Iterator k = p.elements("keyword").iterator(); k.hasNext();) {
				keywords.addElement("keyword").setText(((Element) k.next()).getText());
			}
		}
		return doc.asXML();
	}

	private static Element category(DataModel data, String id) {
		if (id == null || id.length() == 0) {
			return null;
		}
		return data.selectOne("configuration//category[@id=" + DataModel.quote(stripPointer(id)) + "]");
	}

	private static String stripPointer(String s) {
		return s != null && s.startsWith("`") ? s.substring(1) : s;
	}

	private static void setCategoryFields(Element cat, Map fields) {
		put(cat, "fullName", fields.get(".01"));
		put(cat, "plugin", fields.get(".02"));
		put(cat, "name", fields.get(".03"));
		put(cat, "packageRoot", fields.get(".05"));
		put(cat, "preferencePage", fields.get("1"));
	}

	private static void put(Element e, String attribute, Object value) {
		if (value != null) {
			e.addAttribute(attribute, value.toString());
		}
	}
}
