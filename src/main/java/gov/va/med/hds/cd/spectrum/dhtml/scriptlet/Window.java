package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class Window implements IScriptlet {

    /**
     * Client property key on the opened pane, holding the component it was opened from.
     */
    public static final String PARENT_CLIENT_PROPERTY =
            "gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window:parent";

    public void init(IScriptletEvent event) {
        ;
    }

    public void reload(IScriptletEvent event) throws IOException {
        event.getPane().reload();
    }

    public void openWindow(IScriptletEvent event,
            String relativeURL, String title,
            double width, double height, boolean modal) throws IOException {
        // The relative URL is resolved against the document base. A malformed URL surfaces as an
        // IOException, which MalformedURLException extends.
        openWindow((IRuntimeContext) event.getEnvironment(), event.getPane(),
                new URL(event.getDocument().getBase(), relativeURL),
                title, width, height, modal);
    }

    /**
     * @param width an int number of pixel units or a double number (< 1)
     *      that represents a percentage of the width of the parent container.
     * @param height an int number of pixel units or a double number (< 1)
     *      that represents a percentage of the height of the parent container.
     */
    public static void openWindow(IRuntimeContext runtime, JComponent parent, URL url,
            String title, double width, double height, boolean modal)
        throws IOException {
        final DHTMLPane openedPane = new DHTMLPane(runtime);
        openedPane.putClientProperty(PARENT_CLIENT_PROPERTY, parent);
        openedPane.setPage(url);
        title = unescapeEntities(title);

        // Find the ancestor component of parent that is a Frame or Dialog.
        Container c = parent;
        // The walk stops at the first Frame or Dialog, or at the topmost container. If neither is
        // found, the dialog has no owner.
        while ((c != null) && !(c instanceof Frame) && !(c instanceof Dialog)) {
            if (c.getParent() == null) break;  // Stop at the topmost container
            c = c.getParent();
        }

        JDialog dialog = null;
        if (c instanceof Frame) {
            dialog = new JDialog((Frame) c, title, modal);
        } else if (c instanceof Dialog) {
            dialog = new JDialog((Dialog) c, title, modal);
        } else {
            dialog = new JDialog((Frame) null, title, modal);
        }

        c = parent;
        // Inside a scroll pane, sizing uses the viewport's visible size, not the full scrollable
        // component.
        if ((c != null) && (c.getParent() instanceof JViewport)) {
            c = c.getParent();
        }

        dialog.getContentPane().add(new JScrollPane(openedPane));
        // Without a parent, -1 is passed, so only absolute sizes or the 300 default apply.
        dialog.setSize(resolveDimension(width, (c == null) ? -1:c.getWidth()),
                resolveDimension(height, (c == null) ? -1:c.getHeight()));
        if (c != null) {
            dialog.setLocationRelativeTo(c);
        }
        // If the dialog is modal, show() blocks until it closes.
        dialog.show();
    }

    /**
     * Examples: 640 gives 640. 0.5 with a parent of 800 gives 400. 1.0 gives the parent size.
     * Zero, negative values, or a fraction with a parent of 1 or less give 300.
     */
    private static int resolveDimension(double dimension, int parentDimension) {
        if (dimension > 1) {
            return (int) dimension;
        }
        if ((dimension > 0) && (parentDimension > 1)) {
            return (int) (dimension * parentDimension);
        }
        return 300;
    }


    // REVIEW: may need to convert other entities.  Source of string in question
    //     is an HTML attribute which HTMLEditorKit/parser may already do
    //     this?
    private static String unescapeEntities(String s) {
        String result = s;
        result = findAndReplace(result, "&lt;", "<");
        result = findAndReplace(result, "&gt;", ">");
        result = findAndReplace(result, "&quot;", "\"");
        result = findAndReplace(result, "&apos;", "'");
        // &amp; is replaced last so "&amp;lt;" becomes "&lt;", not "<".
        result = findAndReplace(result, "&amp;", "&");
        return result;
    }

    private static String findAndReplace(String s, String find, String replace) {
        if (s.indexOf(find) == -1) {
            return s;
        }
        // \Q...\E makes find literal. The replacements contain no $ or \, so they are inserted as
        // is.
        return s.replaceAll("\\Q" + find + "\\E", replace);
    }

    /**
     * Only the nearest enclosing Dialog is considered. If it is not modal, the search stops
     * without closing anything.
     */
    public void closeWindow(IScriptletEvent event) {
        Container c = event.getPane();
        while (c != null) {
            if (c instanceof Dialog) {
                Dialog d = (Dialog) c;
                if (d.isModal()) {
                    d.dispose();
                }
                break;
            }

            c = c.getParent();
        }
    }

}
