package gov.va.med.hds.util.io;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * HTML form helpers.
 */
public class HTMLUtil
{
	private static final String LIST_SUFFIX = "[]";

	private HTMLUtil()
	{
	}

	/**
	 * Parses a URL query or a posted form body ("a=1&b=x%20y&ids[]=1&ids[]=2&flag"). Names and
	 * values are URL-decoded (UTF-8). A plain name maps to its String value (the last one if it
	 * repeats; "" if it has no "="); every name's values also map, in order, to a String[] under the
	 * name with "[]" appended (a name that already ends in "[]" maps to the String[] alone), since the
	 * servlets read "id=1&id=2" as the list "id[]".
	 * @param query the query text; null or "" gives an empty map
	 * @return the parameter map
	 */
	public static Map parseQueryParameters(String query)
	{
		Map result = new HashMap();
		if (query == null)
		{
			return result;
		}
		Map lists = new HashMap();
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++)
		{
			if (pairs[i].length() == 0)
			{
				continue;
			}
			int eq = pairs[i].indexOf('=');
			String name = decode(eq < 0 ? pairs[i] : pairs[i].substring(0, eq));
			String value = eq < 0 ? "" : decode(pairs[i].substring(eq + 1));
			String listName = name;
			if (!name.endsWith(LIST_SUFFIX))
			{
				result.put(name, value);
				listName = name + LIST_SUFFIX;
			}
			List list = (List) lists.get(listName);
			if (list == null)
			{
				list = new ArrayList();
				lists.put(listName, list);
			}
			list.add(value);
		}
		for (Iterator it = lists.keySet().iterator(); it.hasNext();)
		{
			String name = (String) it.next();
			List list = (List) lists.get(name);
			result.put(name, list.toArray(new String[list.size()]));
		}
		return result;
	}

	private static String decode(String s)
	{
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is always supported
			throw new IllegalStateException(e.toString());
		}
		catch (IllegalArgumentException e)
		{
			// a stray "%" is kept as written
			return s;
		}
	}
}
