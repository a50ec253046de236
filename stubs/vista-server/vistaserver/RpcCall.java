/*
 * Stand-in VistA server (test stand-in for the M server the desktop signs on to); not the real product.
 */
package vistaserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * One RPC call as a handler sees it.
 * Parameters arrive in the order the client gave them; each is a String (literal), a java.util.List of Strings
 * (list or set, subscripts 1..n) or a java.util.Map of String to String (map, in the order sent).
 */
public class RpcCall {

	private String name;
	private String context;
	private List params;
	private Element user;
	private DataModel data;
	private Map session;

	/**
	 * Made by the server core.
	 * @param name RPC name
	 * @param context option context the client set
	 * @param params the parameters
	 * @param user the signed-on user's &lt;user&gt; element, or null
	 * @param data the data model
	 * @param session this connection's attributes
	 */
	public RpcCall(String name, String context, List params, Element user, DataModel data, Map session) {
		this.name = name;
		this.context = context;
		this.params = params;
		this.user = user;
		this.data = data;
		this.session = session;
	}

	/** @return the RPC name */
	public String getName() {
		return name;
	}

	/** @return the option context the client set ("" when none) */
	public String getContext() {
		return context;
	}

	/** @return all parameters (String, List or Map each) */
	public List getParams() {
		return params;
	}

	/** @return the number of parameters */
	public int getParamCount() {
		return params.size();
	}

	/**
	 * @param i index from 0
	 * @return the parameter (String, List or Map), or null when there are fewer
	 */
	public Object getParam(int i) {
		return i < params.size() ? params.get(i) : null;
	}

	/**
	 * @param i index from 0
	 * @return a literal parameter; "" when missing; a list or map gives its first value
	 */
	public String getString(int i) {
		List l = getList(i);
		return l.isEmpty() ? "" : (String) l.get(0);
	}

	/**
	 * @param i index from 0
	 * @return a list parameter; a literal gives a one-element list, a map its values, a missing one an empty list
	 */
	public List getList(int i) {
		Object p = getParam(i);
		if (p == null) {
			return Collections.EMPTY_LIST;
		}
		if (p instanceof List) {
			return (List) p;
		}
		if (p instanceof Map) {
			return new ArrayList(((Map) p).values());
		}
		return Collections.singletonList(p);
	}

	/**
	 * @param i index from 0
	 * @return a map parameter; a list gives "1".."n" keys, a literal {"1"=value}, a missing one an empty map
	 */
	public Map getMap(int i) {
		Object p = getParam(i);
		if (p instanceof Map) {
			return (Map) p;
		}
		Map m = new LinkedHashMap();
		List l = getList(i);
		for (int j = 0; j < l.size(); j++) {
			m.put(String.valueOf(j + 1), l.get(j));
		}
		return m;
	}

	/** @return the signed-on user's &lt;user&gt; element (attributes duz, access, verify, ...), or null */
	public Element getUser() {
		return user;
	}

	/** @return the signed-on user's DUZ, or "" */
	public String getDuz() {
		return user == null ? "" : user.attributeValue("duz", "");
	}

	/** @return the data model (all data files) */
	public DataModel getData() {
		return data;
	}

	/** @return attributes kept for this connection (sign-on session) across calls */
	public Map getSession() {
		return session;
	}

	/**
	 * Whether the signed-on user holds a security key.
	 * @param key key name
	 * @return true when the user element has a &lt;key name="..."/&gt; child
	 */
	public boolean userHasKey(String key) {
		return user != null && user.selectSingleNode("key[@name=" + DataModel.quote(key) + "]") != null;
	}
}
