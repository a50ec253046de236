/*
 * Stand-in VistA server (test stand-in for the M server the desktop signs on to); not the real product.
 */
package vistaserver;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The server's data: every data/*.xml file (root element &lt;vista&gt;) read into one dom4j document whose root
 * &lt;vista&gt; holds the children of all files' roots (base.xml first, then the others by name). Handlers read and
 * change it; the server calls handlers one at a time (synchronized on this model), so no further locking is needed.
 */
public class DataModel {

	private Document document;

	/**
	 * Reads the data folder.
	 * @param dataDir folder with the *.xml files
	 * @throws DocumentException when a file cannot be parsed
	 */
	public DataModel(File dataDir) throws DocumentException {
		document = DocumentHelper.createDocument();
		Element root = document.addElement("vista");
		File[] files = dataDir.listFiles();
		if (files == null) {
			throw new DocumentException("no data folder " + dataDir);
		}
		Arrays.sort(files);
		SAXReader reader = new SAXReader();
		File base = new File(dataDir, "base.xml");
		if (base.isFile()) {
			add(root, reader.read(base));
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(".xml") && !files[i].getName().equals("base.xml")) {
				add(root, reader.read(files[i]));
			}
		}
	}

	private static void add(Element root, Document file) {
		for (Iterator it = file.getRootElement().elements().iterator(); it.hasNext();) {
			Element e = (Element) it.next();
			it.remove();
			root.add(e);
		}
	}

	/**
	 * @return the root element &lt;vista&gt;
	 */
	public Element getRoot() {
		return document.getRootElement();
	}

	/**
	 * @param xpath a path relative to the root, e.g. "users/user"
	 * @return the matching nodes (dom4j Element/Attribute...)
	 */
	public List select(String xpath) {
		return getRoot().selectNodes(xpath);
	}

	/**
	 * @param xpath a path relative to the root
	 * @return the first matching element, or null
	 */
	public Element selectOne(String xpath) {
		return (Element) getRoot().selectSingleNode(xpath);
	}

	/**
	 * @param xpath a path relative to the root
	 * @return the string value of the first match ("" when none)
	 */
	public String value(String xpath) {
		return getRoot().valueOf(xpath);
	}

	/**
	 * Quotes a value for use as an XPath string literal.
	 * @param s the value
	 * @return the literal, quotes included
	 */
	public static String quote(String s) {
		if (s.indexOf('\'') < 0) {
			return "'" + s + "'";
		}
		if (s.indexOf('"') < 0) {
			return "\"" + s + "\"";
		}
		StringBuffer b = new StringBuffer("concat(");
		String[] parts = s.split("'", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				b.append(",\"'\",");
			}
			b.append('\'').append(parts[i]).append('\'');
		}
		return b.append(')').toString();
	}

	/**
	 * Finds a section (a child of the root), creating it when missing.
	 * @param name the element name, e.g. "tasks"
	 * @return the first such child of the root
	 */
	public Element section(String name) {
		Element e = getRoot().element(name);
		return e != null ? e : getRoot().addElement(name);
	}

	/**
	 * Next number for a new record: one more than the largest numeric value of the attribute among the matches.
	 * @param xpath path of the records, e.g. "tasks/task"
	 * @param attribute the id attribute, e.g. "id"
	 * @return the new number
	 */
	public int nextId(String xpath, String attribute) {
		int max = 0;
		for (Iterator it = select(xpath).iterator(); it.hasNext();) {
			try {
				max = Math.max(max, Integer.parseInt(((Element) it.next()).attributeValue(attribute, "0").trim()));
			} catch (NumberFormatException e) {
				// not a number: ignored
			}
		}
		return max + 1;
	}
}
