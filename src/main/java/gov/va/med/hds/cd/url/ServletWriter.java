package gov.va.med.hds.cd.url;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.StringTokenizer;

/**
 * The writer of a servlet response, with helpers that escape text for HTML and URLs.
 */
public class ServletWriter extends PrintWriter
{
    private static final String XML_CHARS = "'<>&\"";
    private static final String HTML_CHARS = "<>&\"";

    /**
     * @param out the output stream of the response
     */
    public ServletWriter(OutputStream out)
    {
        super(out);
    }

    /**
     * Replaces the characters that are special in HTML (and, for XML, the apostrophe) by entities.
     * @param value the text
     * @param xml true to escape the apostrophe too
     * @return the escaped text
     */
    public String escapeEntities(String value, boolean xml)
    {
        StringTokenizer tok = new StringTokenizer(value, xml ? XML_CHARS : HTML_CHARS, true);
        StringBuffer result = new StringBuffer();
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            if ("<".equals(token)) result.append("&lt;");
            else if (">".equals(token)) result.append("&gt;");
            else if ("&".equals(token)) result.append("&amp;");
            else if ("\"".equals(token)) result.append("&quot;");
            else if ("'".equals(token)) result.append("&apos;");
            else result.append(token);
        }
        return result.toString();
    }

    /**
     * Prints text escaped for HTML; null prints nothing.
     * @param s the text
     */
    public void printAsHTML(String s)
    {
        if (s != null) {
            print(escapeEntities(s, false));
        }
    }

    /**
     * Prints text encoded as a URL query value (UTF-8); null prints nothing.
     * @param s the text
     */
    public void printAsURL(String s)
    {
        if (s != null) {
            try {
                print(URLEncoder.encode(s, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e.getMessage());
            }
        }
    }
}
