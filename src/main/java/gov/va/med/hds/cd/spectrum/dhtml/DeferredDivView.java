package gov.va.med.hds.cd.spectrum.dhtml;

import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Replace;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ScriptletEnvironment;

import java.awt.Graphics;
import java.awt.Shape;
import java.net.URL;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.BlockView;

/**
 * A div view that, on the first actual display of this view, fetches a
 * subdocument from the specified URL in a background thread and then
 * renders it in place of the div element's content.
 * <br><br>
 * To be recognized by the current DHTMLEditorKit, the src to be fetched 
 * must be specified using the "deferredsrc" attribute. The value of this
 * attribute should be a URL that when loaded, will result in a DHTML document. 
 */
public class DeferredDivView extends javax.swing.text.html.BlockView {

	public final static String DEFERRED_SRC_ATTRIBUTE = "deferredsrc";

	private static int DEFERRED = 0;
	private static int LOADING = 1;
	private static int READY = 2;

	/**
	 * The unlocked check keeps paint from taking the lock every time. The check under the lock
	 * lets only one thread start a load.
	 */
	private volatile int state = DEFERRED;

	public DeferredDivView(Element elem, int axis) {
		super(elem, axis);
	}

	public void paint(Graphics g, Shape allocation) {
		// Loading starts on the first paint, so a div that is never displayed is never fetched.
		maybeStartLoad();
		super.paint(g, allocation);
	}


	private final void maybeStartLoad(){
		if (state == DEFERRED){
			boolean needToLoad = false;
			synchronized(this){
				if (state == DEFERRED){
					state = LOADING;
					needToLoad = true;
				}
			}
			if (needToLoad){
				LoadingThread t = new LoadingThread();
				t.start();
			}
		}
	}

	private String ERROR_MSG = "<font color='red'><b>Error encountered</b></font>";

	private class LoadingThread extends Thread {

		public void run(){
			// The parent is captured before the fetch. If it has changed by the end, the view was
			// replaced and the result is dropped.
			Object parent = getParent();
			Element elem = getElement();
			DHTMLDocument document = (DHTMLDocument)elem.getDocument();
			try {
				AttributeSet attr = elem.getAttributes();
				String src = (String)attr.getAttribute(DeferredDivView.DEFERRED_SRC_ATTRIBUTE);
				URL base = document.getBase();
				String content = Replace.getHTMLBody(base, src);
				Object currentParent = getParent();
				if (parent == currentParent){
					// The document is modified on the event dispatch thread, not on this loading
					// thread.
					SwingUtilities.invokeLater(new ReplacingTask(document, elem, content, false));
				} else {
					System.out.println("parent changed.");
				}
			} catch (Exception e){
				System.out.println("Got Exception " + e);
				e.printStackTrace();
				// On failure the error text is appended after the existing content instead of
				// replacing it.
				SwingUtilities.invokeLater(new ReplacingTask(document, elem, ERROR_MSG, true));
			}
		}
	}

	/** Task that replaces or appends the div content on the event dispatch thread. */
	private class ReplacingTask implements Runnable {

		private DHTMLDocument document;
		private Element elem;
		private String content;
		private boolean append;

		public ReplacingTask(DHTMLDocument document, Element elem, String content, boolean append){
			this.document = document;
			this.elem = elem;
			this.content = content;
			this.append = append;
		}

		public void run(){
			try {
				if (append){
					document.insertBeforeEnd(elem, content);
				} else {
					document.setInnerHTML(elem, content);
				}
				ScriptletEnvironment env = (ScriptletEnvironment)
					document.getProperty(DHTMLEditorKit.SCRIPTLET_ENVIRONMENT_PROPERTY);
				// Listeners are told only after the new content has been inserted.
				env.fireSubdocumentLoaded(elem);
			} catch (Exception e){
				System.out.println("Got Exception " + e);
				e.printStackTrace();
			}
		}
	}
}
