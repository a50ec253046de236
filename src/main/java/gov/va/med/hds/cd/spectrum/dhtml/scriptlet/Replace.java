/*
 * Scriptlet that replaces an element of the current document, found by its id, with given HTML or
 * with the body of a page fetched from a URL. The replacement covers either the whole element or
 * only its contents. All four public calls go through doReplace, which keeps the caret near the
 * replaced element and then reports a loaded subdocument to the scriptlet environment stored on
 * the document. Fetching decodes the response in its declared charset and cuts out the body. Plain
 * text is wrapped in an escaped pre block; otherwise relative links in a href, img src and div
 * deferredsrc attributes are resolved against the page URL.
 */
package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import gov.va.med.hds.cd.spectrum.dhtml.DHTMLDocument;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

public class Replace implements IScriptlet {
  public void init(IScriptletEvent event) { }

  public void replaceHTML(IScriptletEvent event, String id, String html) throws BadLocationException {
     try {
        doReplace(event, id, null, html, false);
     }
     catch (IOException ioe) {
        // Shouldn't happen.
     }
  }

  public void replaceURL(IScriptletEvent event, String id, String url)
     throws BadLocationException, IOException {
     doReplace(event, id, url, null, false);
  }
  public void replaceInnerHTML(IScriptletEvent event, String id, String html) throws BadLocationException {
     try {
        doReplace(event, id, null, html, true);
     }
     catch (IOException ioe) {
        // Shouldn't happen.
     }
  }

  public void replaceInnerURL(IScriptletEvent event, String id, String url)
     throws BadLocationException, IOException {
     doReplace(event, id, url, null, true);
  }

  private void doReplace(IScriptletEvent event, String id, String url, String html,
    boolean inner)
     throws BadLocationException, IOException {
     // Event and id are required, and at least one of url or html must be given; a missing
     // document or target element makes the call a silent no-op.
     if (event == null || id == null || (url == null && html == null))
        throw new NullPointerException();
     DHTMLDocument document = event.getDocument();
     if (document == null)
        return;

     Element elementToReplace = document.getElement(id);
     if (elementToReplace == null)
        return;

     if (url != null) {
        // A relative url resolves against the document base; for example, a base ending in
        // /docs/page.html and the url part.html give /docs/part.html.
        URL base = event.getDocument().getBase();
        html = getHTMLBody(base, url);
     }

     // If the caret is inside the element being replaced,
     // position it at the start of the replaced element.
     int caretPos = event.getPane().getCaretPosition();
     // The end offset is included in the range. A caret inside the old element is moved to the
     // element's start offset, and -1 marks a caret that is left where it is.
     if (caretPos >= elementToReplace.getStartOffset() &&
         caretPos <= elementToReplace.getEndOffset()) {
       caretPos = elementToReplace.getStartOffset();
     }
     else
        caretPos = -1;

     if (inner)
       document.setInnerHTML(elementToReplace, html);
     else
       document.setOuterHTML(elementToReplace, html);
     if (caretPos >= 0)
        event.getPane().setCaretPosition(caretPos);

     // The notice is sent after the caret is restored and passes the element reference taken
     // before the edit; the environment property is used without a null check.
     ScriptletEnvironment env = (ScriptletEnvironment)document.getProperty("gov.va.med.hds.cd.spectrum.dhtml.scriptletEnvironment");
     env.fireSubdocumentLoaded(elementToReplace);
  }

   /**
   * Returns the html body of the document at 'url'
   */
   public final static String getHTMLBody(URL base, String url) throws IOException {
      // An absolute url ignores base, and a malformed url throws MalformedURLException, which is
      // an IOException.
      URL resolvedURL = new URL(base, url);
      return getHTMLBody(resolvedURL);
   }

   public static String getHTMLBody(URL url) throws IOException {
      URLConnection conn = url.openConnection();
      conn.connect();
      // Create reader from streams
      String contentType = conn.getContentType();
      // The charset comes from the Content-Type header; when none is given, the platform default
      // charset decodes the bytes.
      String encoding = getCharset(contentType);
      // Determine if encoding set
      //
      InputStream stream = conn.getInputStream();
      StringBuffer content = new StringBuffer();
      try {
         Reader in = encoding==null?
            new InputStreamReader(stream) :
            new InputStreamReader(stream, encoding);
         char[] buf = new char[2048];
         int charsRead;
         // Reads up to 2048 chars at a time until the end of the stream.
         while ((charsRead = in.read(buf)) != -1) {
            content.append(buf, 0, charsRead);
         }
      }
      finally {
         stream.close();
      }
      //Part 1: get the body
      Matcher m = BODY_START.matcher(content);
      // Without a <body> tag, the content is kept from offset 0. The end search starts after the
      // body start, and a missing </body> keeps everything to the end; for example, x<body
      // class=a>hi</body> yields hi.
      int start = m.find()?m.end() : 0;
      m = BODY_END.matcher(content);
      int end = m.find(start)? m.start() : content.length();
      String html = content.substring(start, end);
      // Only the media type before any ';' is compared, so text/plain; charset=UTF-8 is still
      // plain text; its markup characters are escaped and its layout is kept inside pre.
      if (contentType != null && "text/plain".equalsIgnoreCase(contentType.split(";")[0].trim())) {
         html = "<pre>" + escapeEntities(html, false) + "</pre>";
      }
      else {
         //Part 2: now re-root any URLs not having a protocol
         html = rerootURLs(html, url);
         // An empty or whitespace-only body becomes a div holding a non-breaking space, so the
         // replacement still has an element to insert.
         if (html.trim().length() == 0) {
            html = "<div>&nbsp;</div>";
         }
      }
      return html;
   }

   private static String getCharset(String contentType) {
      if (contentType == null)
         return null;
      String[] params = contentType.split(";");
      for (int i = 1; i < params.length; i++) {
         String p = params[i].trim();
         // Parameters after the media type are searched for a case-insensitive charset=.
         // Surrounding quotes are stripped, so charset="UTF-8" gives UTF-8, and an empty value
         // gives null.
         if (p.regionMatches(true, 0, "charset=", 0, 8)) {
            String cs = p.substring(8).trim();
            if (cs.length() > 1 && cs.startsWith("\"") && cs.endsWith("\""))
               cs = cs.substring(1, cs.length() - 1);
            return cs.length() == 0 ? null : cs;
         }
      }
      return null;
   }

   //capture everything inside of <body></body> tags
   static final Pattern BODY_START = Pattern.compile("<body[^>]*>", Pattern.CASE_INSENSITIVE);
   static final Pattern BODY_END = Pattern.compile("</body>", Pattern.CASE_INSENSITIVE);

   private static final String XML_CHARS = "'<>&\"";
   /**
    * The same set without the leading apostrophe, so HTML escaping leaves ' as it is, while the
    * XML set turns it into &apos;.
    */
   private static final String HTML_CHARS = "'<>&\"".substring(1);

   private static String escapeEntities(String value, boolean xml) {
      String delim = xml ? XML_CHARS : HTML_CHARS;
      // Returning the delimiters as tokens makes each special character arrive alone, to be
      // swapped for its entity, while the text between them passes through unchanged.
      StringTokenizer tok = new StringTokenizer(value, delim, true);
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

 private static String rerootURLs(String html, URL base) {
      // Each matched attribute value is resolved against base and spliced back in. A new matcher
      // is built on every pass because the string changes, and the scan resumes after the inserted
      // text, so a rewritten value is not matched again.
      Pattern p = getURLPattern();
      int pos = 0;
      while (true) { // do while there are URLs
         Matcher m = p.matcher(html);
         if (!m.find(pos))
            break;
         String url = m.group(URL_GROUP_POS);
         int start = m.start(URL_GROUP_POS);
         int end = m.end(URL_GROUP_POS);
         try {
            URL newURL = new URL(base, url);
            url = newURL.toString();
         }
         catch (MalformedURLException mue) {
            //do nothing with MUEs
         }
         html = html.substring(0, start) + url + html.substring(end);
         pos = start + url.length();
         }
      return html;
   } //rerootURLs

   /* Creates the pattern that finds the URL attributes of the tags listed
   * in TAGS.
   */
   private static Pattern getURLPattern() {
      // The pattern is built on first use and cached in a static field.
      if (URL_PATTERN == null) {
         StringBuffer pattern = new StringBuffer();
         pattern.append("<(");
         for (int i = 0; i < TAGS.length; i++) {
            pattern.append(TAGS[i][0]).append("[^<>]+").append(TAGS[i][1]).append("|");
         }
         // Drops the trailing '|' left by the loop.
         pattern.setLength(pattern.length()-1);
         // Group 1 holds the tag and attribute alternatives, group 2 the opening quote, which \2
         // must repeat to close, and group 3 the value. Values containing ':' are skipped, so
         // absolute ones such as http: or mailto: stay as they are.
         pattern.append(")=([\"'])([^:<>\"']+)\\2");
         URL_PATTERN = Pattern.compile(pattern.toString(),
            Pattern.CASE_INSENSITIVE);
      }
      return URL_PATTERN;
   } //getURLPattern()

   private static final String TAGS[][] = new String[][] {
      {"a", "href"},
      {"img", "src"},
      {"div", "deferredsrc"},
   };

   /**
    * Index of the attribute-value group in URL_PATTERN.
    */
   private static final int URL_GROUP_POS = 3;
   private static Pattern URL_PATTERN = null;

}
