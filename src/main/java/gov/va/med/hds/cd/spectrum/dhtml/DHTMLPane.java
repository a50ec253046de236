package gov.va.med.hds.cd.spectrum.dhtml;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Registry;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.RuntimeScriptletRegistry;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ScriptletException;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * A JEditorPane that supports DHTML extensions.
 */
public class DHTMLPane extends JEditorPane {
	/**
	 * Property on document to obtain post data associated 
	 * with the document if any
	 */
	final static String PostDataProperty = "javax.swing.JEditorPane.postdata";
	
	private DHTMLEditorKit editorKit;
	
	/**
	 * Create a DHTMLPane using the scriptlet registry of the specified
	 * runtime context, which is also used as the environment object.
	 */
	public DHTMLPane( IRuntimeContext context ) {
		// The runtime context serves both as the registry source and as the environment object.
		this(RuntimeScriptletRegistry.getRegistry(context), context);
	}
	
	/**
	 * Create a DHTMLPane using the specified registry and environment object.
	 * Scriptlets executed by this component are looked up in the specified
	 * registry.
	 */
	public DHTMLPane(Registry scriptletRegistry, Object source) {
		super();
		setBackground(UIManager.getColor("Table.background"));
		setEditable(false); // no editing/typing support
		editorKit = new DHTMLEditorKit(scriptletRegistry, source, this );
		// Registering the kit for text/html makes HTML pages load into DHTMLDocuments.
		setEditorKitForContentType("text/html", editorKit);
		addHyperlinkListener(new HyperlinkHandler());
		addMouseListener( new ViewSourceMouseListener() );
		setFocusTraversalPolicy(new HTMLFocusTraversalPolicy(this));
	}
	
	/**
	 * This is cached statically and shared by all panes. It stays null if the resource is missing,
	 * and the failure is swallowed below.
	 */
	private static URL blankURL = null;
	/**
	 * Set the displayed page to be blank. This is useful if a clear
	 * prior to setting the actual page is desired.
	 */
	public void setBlankPage() {
		try {
			if ( blankURL == null ) {
				blankURL = DHTMLPane.class.getResource("blank.html");
			}
			// This calls super.setPage directly, because this class's setPage calls back into
			// setBlankPage.
			super.setPage(blankURL);
		} catch ( Exception e ) {
			// empty
		}
	}
	
	public void setPage(String url) throws IOException {
		// Loading the blank page first makes a request for the current URL reload it. JEditorPane
		// skips reloading when the URL is unchanged.
		setBlankPage();
		super.setPage(url);
	}
	
	public void setPage(URL page) throws IOException {
		setBlankPage();
		super.setPage(page);
	}
	
	public void reload() throws IOException {
		URL u = getPage();
		if ( u != null ) {
			// Reload does nothing when no page has been set.
			setBlankPage();
			super.setPage(u);
		}
	}
	
	public Object runScriptlet(String code, int type, Element source) 
	throws ScriptletException, IllegalArgumentException {
		Document doc = getDocument();
		if ( !(doc instanceof DHTMLDocument) ) {
			throw new IllegalArgumentException("Not currently displaying a DHTML document");
		}
		// A source element from another document is rejected, so scriptlets only run against the
		// displayed document.
		if ( (source != null) && (doc != source.getDocument()) ) {
			throw new IllegalArgumentException("The specified source element not contained in currently displayed document");
		}
		return DHTMLEditorKit.runScriptlet(code, type, (DHTMLDocument)doc, source);
	}

	/** Show the html source in a popup window. */
	private void showHTMLSource(){
		JTextPane jtp = new JTextPane();
		jtp.setText(getText());
		JScrollPane jsp = new JScrollPane(jtp);
		jsp.setPreferredSize(new Dimension(500, 500));
		JOptionPane.showMessageDialog(null, jsp, "View Source", JOptionPane.INFORMATION_MESSAGE);		
	}

	/**
	 * Link controllers of the base HTMLEditorKit are ignored; the
	 * DHTMLEditorKit installs its own link handler.
	 */
	private boolean shouldIgnoreMouseListener(Class c){
		// This is an exact class match, so subclasses such as RepairedLinkController are still
		// added.
		return c == HTMLEditorKit.LinkController.class;
	}

	/** Pass through with controller suppression. */
	public synchronized void addMouseListener(MouseListener l){
		if (l != null && !shouldIgnoreMouseListener(l.getClass())){
			super.addMouseListener(l);
		}
	}

	/** Pass through with controller suppression. */
	public synchronized void addMouseMotionListener(MouseMotionListener l){
		if (l != null && !shouldIgnoreMouseListener(l.getClass())){
			super.addMouseMotionListener(l);
		}
	}
	
	/**
	 * The default hyper link handler.
	 */
	private class HyperlinkHandler implements HyperlinkListener {
		public void hyperlinkUpdate(HyperlinkEvent e) {
			// LINK elements are never followed.
			if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && ! isMetaLink( e.getSourceElement() )) {
				String s = e.getDescription();
				if ( s != null && s.trim().startsWith("scriptlet:") ) {	
					try {
						// 10 is the length of "scriptlet:"; the rest is run with type 2.
						runScriptlet(s.trim().substring(10), 2, e.getSourceElement());
					} catch ( ScriptletException se ) {
						se.printStackTrace();
					}
				}
				else if (e instanceof HTMLFrameHyperlinkEvent){
					HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)e;
					// Frame links go to the document so that only the target frame changes.
					HTMLDocument doc = (HTMLDocument)getDocument();
					doc.processHTMLFrameHyperlinkEvent(evt);
				} else {				
					try {
						// This goes through this class's setPage, so a blank page is shown before
						// the new one.
						setPage(e.getURL());
					} catch ( Throwable t ) {
						t.printStackTrace();
					}
				}
			}
		} // of hyperlink update
		
		private boolean isMetaLink( Element element ) {
			AttributeSet as = element.getAttributes();
			Object elementName = as.getAttribute(StyleConstants.NameAttribute);
			return ( elementName == HTML.Tag.LINK );
		} // of is metaLink
		
	} // of class hyperlink handler
	
	/** Shows the html source on a right click with shift, control and alt held down. */
	private class ViewSourceMouseListener implements MouseListener {
		/**
		 * All three modifiers must be down. Other modifiers held as well do not block the popup.
		 */
		final private static int mask = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK;
		public void mouseClicked(MouseEvent e) {
			if ((e.getButton() == MouseEvent.BUTTON3) && ((e.getModifiersEx() & mask) == mask ) ) {
				showHTMLSource();
			}
		}
		
		public void mousePressed(MouseEvent e) {
			// empty
		}
			
		public void mouseReleased(MouseEvent e) {
			// empty
		}
		
		public void mouseEntered(MouseEvent e) {
			// empty
		}
		
		public void mouseExited(MouseEvent e) {
			// empty
		}
		
	} // of class view source mouse listener
	
}
