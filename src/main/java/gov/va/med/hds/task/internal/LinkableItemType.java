package gov.va.med.hds.task.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A data structure to maintain information about one type 
 * of linkable item.
 */
public class LinkableItemType {

	static final String TYPE_ATTRIBUTE_NAME = "typeName";
	static final String URL_FORMAT_NAME = "urlFormat";
	static final String ID_REGEXP_NAME = "idRegexp";
	static final String HEADER_CONTENT_NAME = "htmlHeaderContent";
	static final String VALUE_NAME = "value";
	
	/**
	 * Boxed flags passed as argument {2} of the URL format, so the collapse flag is rendered as 1
	 * or 0.
	 */
	private static final Integer FALSE = new Integer(0); 
	private static final Integer TRUE = new Integer(1);
	
	String type;
	MessageFormat urlFormat;
	Pattern[] idRegexps;
	String htmlHeaderContent;
	
	/**
	 * Create a new LinkableItemType object based on information in
	 * the associated extension configuration element.
	 * @param ce the extension configuration element to be used.
	 */
	public LinkableItemType(IConfigurationElement ce) throws Exception {

		// Step 1: get the type name
		type = ce.getAttribute(TYPE_ATTRIBUTE_NAME);
		if ((type == null) || (type.length() == 0)) {
			throw new Exception("Missing linkable item type in extension for plugin '" + 
					ce.getDeclaringExtension().getUniqueIdentifier() + "'.");
		}
		
		// Step 2: get the URL format
		String format = ce.getAttribute(URL_FORMAT_NAME);
		if ((format == null) || (format.length() == 0)) {
			throw new Exception("The " + URL_FORMAT_NAME + " for linkable item type '" +
					type + "' is missing.");
		}
		
		try {
			// MessageFormat treats single quotes as escapes, so a literal apostrophe in the
			// configured format must be doubled; a malformed pattern is reported with the type
			// name.
			urlFormat = new MessageFormat(format);
		}
		catch (IllegalArgumentException e) {
			throw new Exception("The " + URL_FORMAT_NAME + " '" + format +
					"' for linkable item type '" + type + "' is not valid.");
		}
		
		// Step 3: get the ID regular expressions
		IConfigurationElement[] children = ce.getChildren(ID_REGEXP_NAME);
		if ((children == null) || (children.length == 0)) {
			throw new Exception("Missing " + ID_REGEXP_NAME + " for linkable item type '" + type + "'.");
		}
		
		// Every ID pattern must be present and compile, otherwise the whole type is rejected.
		idRegexps = new Pattern[children.length];
		for (int i = 0; i < children.length; i++) {
			idRegexps[i] = parseIDRegexp(children[i]);
		}
		
		// Step 4: get any HTML header content
		htmlHeaderContent = "";
		children = ce.getChildren(HEADER_CONTENT_NAME);
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				htmlHeaderContent += children[i].getValue();
			}
		}
	}

	/**
	 * Get one ID regular expression pattern from the
	 * specified extension element.
	 * @param ce a configuration element for a particular ID regular expression.
	 * @return the compiled pattern for that regular expression.
	 */
	private Pattern parseIDRegexp(IConfigurationElement ce) throws Exception {
		
		String regex = ce.getAttribute(VALUE_NAME);
		if ((regex == null) || (regex.length() == 0)) {
			throw new Exception("Missing " + ID_REGEXP_NAME + " for linkable item type '" + type + "'.");
		}

		try {
			return Pattern.compile(regex);
		}
		catch (PatternSyntaxException e) {
			throw new Exception("The " + ID_REGEXP_NAME + " '" + regex +
					"' for linkable item type '" + type + "' is not valid.");
		}
	}
	
	public String getType() {
		return type;
	}
	
	public String getHtmlHeaderContent() {
		return htmlHeaderContent;
	}

	public boolean matchesID(String id) {
		for (int i = 0; i < idRegexps.length; i++) {
			// matches() needs the whole ID to fit a pattern, not just a substring; the first match
			// wins.
			if (idRegexps[i].matcher(id).matches()) {
				return true;
			}
		}
		
		return false;
	}
	
	public URL getURL(String itemId, String patientID, boolean collapse) {
		
		// Logical structure is item ID, patient ID, collapse flag (1 or 0)
		
		if (!matchesID(itemId)) {
			return null;
		}
		
		try {
			Object[] args = new Object[3];
			// Both IDs are URL-encoded so characters such as & or / stay inside their format slot;
			// arguments are {0} item ID, {1} patient ID, {2} collapse flag.
			args[0] = URLEncoder.encode(itemId, "UTF-8");
			args[1] = URLEncoder.encode(patientID, "UTF-8");
			args[2] = (collapse ? TRUE : FALSE);
			
			String result = urlFormat.format(args, new StringBuffer(), null).toString();
			return new URL(result);
		}
		catch (IOException e) {
			// Covers an unsupported encoding and a formatted result that is not a valid URL;
			// either yields null, as does an unmatched ID.
			return null;
		}
	}
}
