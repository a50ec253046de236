package gov.va.med.hds.cd.spectrum.dhtml;

import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.ComponentView;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * HTMLFocusTraversalPolicy allows hyperlinks and embedded focusable
 * components of a non-editable <code>JEditorPane</code> to participate in
 * traversal of the focus via the Tab key.
 *
 * @see FocusTraversalPolicy
 */
public class HTMLFocusTraversalPolicy
        extends FocusTraversalPolicy
        implements FocusListener, MouseListener {

    /**
     * The pane whose links and embedded components join Tab traversal. This policy listens to it
     * for focus and mouse events.
     */
    JEditorPane editorPane;
    /**
     * Two delegates, so one can hold focus while the other is retargeted.
     */
    HyperlinkFocusDelegate delegate1;
    HyperlinkFocusDelegate delegate2;
    FocusHighlightPainter focusPainter;
    FocusTraversalPolicyAdvisor focusAdvisor;
    

    public HTMLFocusTraversalPolicy(JEditorPane editorPane) {
        this.editorPane = editorPane;
        focusAdvisor = new FocusTraversalPolicyAdvisor();
        focusPainter = new FocusHighlightPainter(Color.black);
        delegate1 = new HyperlinkFocusDelegate(0);
        delegate2 = new HyperlinkFocusDelegate(1);
        editorPane.addFocusListener(this);
        editorPane.addMouseListener(this);
    }


    /**
     * Gets the next component after another component.
     */
    public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
        // Only a non-editable pane that is itself the cycle root gets link traversal.
        if (focusCycleRoot == editorPane && !editorPane.isEditable()) {
            List elements = enumerateFocusableThings();
            if (!elements.isEmpty()) {
                // findThing gives -1 for a component not in the list, so pos becomes 0 and
                // traversal starts at the first thing. At the last thing it wraps to the first, so
                // Tab never leaves a pane that has focusable things.
                int pos = findThing(elements, aComponent) + 1;
                if (pos >= elements.size())
                    pos = 0;
                return ((FocusableThing) elements.get(pos)).getComponent();
            }
        }
        // This is reached when the pane is editable, is not the cycle root asked about, or has
        // nothing focusable. Focus then moves past the whole editor pane.
        Container rootAncestor = editorPane.getFocusCycleRootAncestor();
        if (rootAncestor == null)
            return null;
        return rootAncestor.getFocusTraversalPolicy()
            .getComponentAfter(rootAncestor, editorPane);
    }


    /**
     * Gets the previous component before another component.
     */
    public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
        if (focusCycleRoot == editorPane && !editorPane.isEditable()) {
            List elements = enumerateFocusableThings();
            if (!elements.isEmpty()) {
                // An unknown component gives -2, which wraps to the last thing.
                int pos = findThing(elements, aComponent) - 1;
                if (pos < 0)
                    pos = elements.size() - 1;
                return ((FocusableThing) elements.get(pos)).getComponent();
            }
        }
        Container rootAncestor = editorPane.getFocusCycleRootAncestor();
        if (rootAncestor == null)
            return null;
        return rootAncestor.getFocusTraversalPolicy()
            .getComponentBefore(rootAncestor, editorPane);
    }


    /**
     * Gets the first component in a cycle.
     */
    public Component getFirstComponent(Container focusCycleRoot) {
        if (focusCycleRoot == editorPane && !editorPane.isEditable()) {
            List elements = enumerateFocusableThings();
            if (!elements.isEmpty()) {
                return ((FocusableThing) elements.get(0)).getComponent();
            }
        }
        Container rootAncestor = editorPane.getFocusCycleRootAncestor();
        if (rootAncestor == null)
            return null;
        return rootAncestor.getFocusTraversalPolicy()
            .getFirstComponent(focusCycleRoot);
    }


    /**
     * Gets the last component in a cycle.
     */
    public Component getLastComponent(Container focusCycleRoot) {
        if (focusCycleRoot == editorPane && !editorPane.isEditable()) {
            List elements = enumerateFocusableThings();
            if (!elements.isEmpty()) {
                int pos = elements.size() - 1;
                return ((FocusableThing) elements.get(pos)).getComponent();
            }
        }
        Container rootAncestor = editorPane.getFocusCycleRootAncestor();
        if (rootAncestor == null)
            return null;
        return rootAncestor.getFocusTraversalPolicy()
            .getLastComponent(focusCycleRoot);
    }


    /**
     * Gets the default component which holds the focus on entering a cycle.
     */
    public Component getDefaultComponent(Container focusCycleRoot) {
        if (focusCycleRoot == editorPane && !editorPane.isEditable()) {
            // Only things ending at or after the caret are considered, so re-entering the pane
            // resumes near the last scrolled-to element.
            int caretPos = editorPane.getCaretPosition();
            List elements = enumerateFocusableThings(caretPos);
            if (!elements.isEmpty()) {
                return ((FocusableThing) elements.get(0)).getComponent();
            }
        }
        // Nothing lies at or after the caret, so the first thing is used instead.
        return getFirstComponent(focusCycleRoot);
    }


    /**
     * FocusTraversalPolicyAdvisor is an extension of
     * <code>LayoutFocusTraversalPolicy</code> which never accepts the
     * editor pane itself.  It is used while enumerating the focusable
     * components inside the <code>JEditorPane</code>, so that the editor
     * pane is not returned as one of its own focusable components.
     */
    private class FocusTraversalPolicyAdvisor
            extends LayoutFocusTraversalPolicy {

        /** The <code>Component</code> is <i>not</i> accepted as an
            acceptable focus if it is this policy's editor pane */
        protected boolean accept(Component aComponent) {
            // Excluding the pane keeps it out of its own list of focusable components.
            return aComponent != editorPane && super.accept(aComponent);
        }
    }


    /**
     * FocusableThing represents something which can receive focus.
     * Specifically, it can be either a hyperlink Element, or a Component
     * which is embedded in the JEditorPane.
     */
    private abstract class FocusableThing {
        protected Element e;

        public abstract Component getComponent();
        public abstract boolean matches(Component c);

        public boolean matches(Element e) {
            return this.e == e;
        }

        public Element getElement() {
            return e;
        }
    }


    /**
     * FocusableHyperlinkElement is an Element which can receive focus because
     * it is a link.  Since the Element is not a component, one of a pair of
     * hidden zero-size buttons receives the focus on its behalf.  These
     * buttons then scroll to the Element, and paint the focus indication.
     */
    private class FocusableHyperlinkElement
            extends FocusableThing {

        public FocusableHyperlinkElement(Element e) {
            this.e = e;
        }

        public boolean matches(Component c) {
            // A delegate matches only while it is currently assigned this same element.
            return c instanceof HyperlinkFocusDelegate
                && matches(((HyperlinkFocusDelegate) c).getElement());
        }

        public Component getComponent() {
            if (matches(delegate1.getElement()))
                return delegate1;
            else if (matches(delegate2.getElement()))
                return delegate2;
            else {
                // Neither delegate holds this element, so the delegate without focus takes it. The
                // focused delegate keeps its element until focus actually moves, which lets Tab go
                // from one link to the next with a real change of focus component.
                HyperlinkFocusDelegate result =
                    delegate1.hasFocus() ? delegate2 : delegate1;
                result.setElement(e);
                return result;
            }
        }
    }


    /**
     * The focusable thing is a <code>Component</code> which is already added
     * to the JEditorPane (in the form of a <code>ComponentView</code>).
     */
    private class FocusableComponentElement
            extends FocusableThing {

        private ComponentView v;
        private Component c;

        public FocusableComponentElement(ComponentView v, Component c) {
            this.v = v;
            this.c = c;
            this.e = v.getElement();
        }

        public boolean matches(Component c) {
            // Focus on the embedded component or on any descendant of it counts as a match.
            Component lookingForComponent = this.c;
            while (c != null) {
                if (c == lookingForComponent)
                    return true;
                c = c.getParent();
            }
            return false;
        }

        public Component getComponent() {
            return registerFocusableComponent(c, v);
        }
    }


    /**
     * Finds the focusable thing for a Component.
     * If no such thing is found, -1 is returned.
     */
    private int findThing(List elements, Component c) {
        Iterator i = elements.iterator();
        int pos = 0;
        while (i.hasNext()) {
            if (((FocusableThing) i.next()).matches(c))
                return pos;
            pos++;
        }
        return -1;
    }


    /**
     * Generates a list of focusable elements in this JEditorPane,
     * for the purpose of traversing focus using the Tab key.  The
     * elements in this list appear in document order.
     */
    private List enumerateFocusableThings() {
        return enumerateFocusableThings(0);
    }


    /**
     * Generates a list of focusable elements in this JEditorPane,
     * for the purpose of traversing focus using the Tab key.  The
     * elements in this list appear in document order.  Only elements
     * ending at or after <code>startPos</code> will be returned.
     */
    private List enumerateFocusableThings(int startPos) {

        Document doc = editorPane.getDocument();

        if (doc == null)
            return Collections.EMPTY_LIST;

        // Fetch a list of focusable components so that it's easy for us to
        // find out if a component is focusable.
        List focusableComponents = getFocusableComponents();

        // Find all of the focusable components which are actually in this
        // JEditorPane.
        List componentElements = getComponentViewElements(focusableComponents);

        // The next component in the list.
        FocusableThing nextComponent = getNext(componentElements);

        List result = new LinkedList();
        ElementIterator elements = new ElementIterator(doc);
        Element e = null;
        // Elements kept must end after hiddenUntil. Starting at startPos - 1 keeps anything ending
        // at or after startPos: with startPos 10, hiddenUntil is 9 and a link ending at 10 is
        // kept. A display-none element raises the bound to its own end offset, so everything
        // inside it is skipped. The bound never drops.
        int hiddenUntil = startPos - 1;
        while ((e = elements.next()) != null) {
            // Skip all hidden elements.
            if (ExpandCollapse.isDisplayNone(e))
                hiddenUntil = Math.max(hiddenUntil, e.getEndOffset());

            // Components are matched only against the head of componentElements. The view-order
            // list must therefore follow document order, or later components are never reached.
            if (nextComponent != null && nextComponent.matches(e)) {
                // If the next component references the element just seen,
                // add it to the list.  Elements for the focusable components
                // are interspersed with the other elements, which is why
                // they are checked here.
                if (e.getEndOffset() > hiddenUntil)
                    result.add(nextComponent);
                // The head is consumed even when its element is hidden, so the following component
                // can still be matched.
                nextComponent = getNext(componentElements);
            } else if (isHyperlinkElement(e) && e.getEndOffset() > hiddenUntil)
                // Don't add elements which end on or before hiddenUntil.
                result.add(new FocusableHyperlinkElement(e));
        }

        return result;
    }


    /**
     * Gets the next element in the list, or returns null
     * if there are no more.
     */
    private FocusableThing getNext(List elements) {
        // The head is removed, so the caller's list is consumed as it is read.
        if (elements == null || elements.isEmpty())
            return null;
        return (FocusableThing) elements.remove(0);
    }


    /**
     * Determines if the element is a hyperlink element.
     */
    private boolean isHyperlinkElement(Element elem) {
        AttributeSet attrs = elem.getAttributes();
        Object elemName = attrs.getAttribute(StyleConstants.NameAttribute);
        // LINK elements carry an href but are not navigable, so they are excluded.
        return elemName != HTML.Tag.LINK &&
            getAttribValue(attrs, HTML.Attribute.HREF) != null;
    }


    /**
     * Gets the focusable Components within this JEditorPane.
     */
    private List getFocusableComponents() {
        LinkedList result;
        // The advisor is installed temporarily so that this policy is not
        // consulted while enumerating.  Synchronize to prevent someone
        // from resetting while we perform this operation.
        synchronized (editorPane) {
            // The advisor is installed while enumerating so that this policy is not re-entered,
            // and the saved policy is put back afterwards.
            FocusTraversalPolicy currentPolicy =
                editorPane.getFocusTraversalPolicy();
            editorPane.setFocusTraversalPolicy(focusAdvisor);

            result = new LinkedList();
            // The loop stops at null or at the first repeated component. A cycle A, B, C, A yields
            // A, B, C.
            for (Component c = focusAdvisor.getFirstComponent(editorPane);
                    c != null && !result.contains(c);
                    c = focusAdvisor.getComponentAfter(editorPane, c))
                result.add(c);

            editorPane.setFocusTraversalPolicy(currentPolicy);
        } // synchronized (editorPane)
        return result;
    }


    /**
     * Iterates through the view hierarchy finding all ComponentView
     * elements which wrap components which appear in the focusableComponents
     * list.
     */
    private List getComponentViewElements(List focusableComponents) {
        List result = new LinkedList();
        getComponentViewElements(editorPane.getUI().getRootView(editorPane),
                                 focusableComponents,
                                 result);
        return result;
    }


    /**
     * Iterates the view hierarchy.
     */
    private void getComponentViewElements(View view,
                                          List focusableComponents,
                                          List result) {
        if (view instanceof ComponentView) {
            ComponentView cv = (ComponentView) view;
            Component c = cv.getComponent();

            // A ComponentView's children are not walked. Its component subtree is checked against
            // the focusable list instead.
            getComponentViewElements(cv, c, focusableComponents, result);
        } else if (view != null) {
            for (int i = 0; i < view.getViewCount(); i++)
                getComponentViewElements(view.getView(i),
                                         focusableComponents, result);
        }
    }


    /**
     * Adds an entry for every focusable component which is the
     * ComponentView's component or lies inside it.
     *
     * @param view The component view
     * @param parent The component wrapped by the view
     * @param focusableComponents The list of focusable components
     * @param result The list of components
     */
    private void getComponentViewElements(ComponentView view,
                                          Component parent,
                                          List focusableComponents,
                                          List result) {
        if (parent == null)
            return;

        Iterator i = focusableComponents.iterator();
        while (i.hasNext()) {
            Component comp;
            // comp keeps the focusable component, while c walks up its parents looking for the
            // view's component.
            Component c = comp = (Component) i.next();
            while (c != null) {
                if (c == parent) {
                    // Every focusable descendant gets its own entry, and all of them share the
                    // view's element.
                    result.add(new FocusableComponentElement(view, comp));
                    break;
                }
                c = c.getParent();
            }
        }
    }


    /**
     * Recursively retrieves the value for an attribute set.
     * @return The retrieved value
     */
    private static Object getAttribValue(AttributeSet attr, HTML.Attribute key) {

        // HTML anchor attributes are stored as a nested AttributeSet on content elements, so
        // nested sets are searched recursively. The first non-null nested match in enumeration
        // order wins. Keys are compared by identity.
        for (Enumeration names = attr.getAttributeNames(); names.hasMoreElements();) {
            Object nextKey = names.nextElement();
            Object nextVal = attr.getAttribute(nextKey);
            if (nextVal instanceof AttributeSet) {
                Object value = getAttribValue((AttributeSet) nextVal, key);
                if (value != null)
                    return value;
            } else if (nextKey == key)
                return nextVal;
        }
        return null;
    }


    /**
     * Map of Component to ComponentView for all known mappings.
     */
    private HashMap focusableComponents = new HashMap();


    /**
     * Registers a new focusable component with this focus traversal policy.
     */
    private Component registerFocusableComponent(Component c, ComponentView v) {
        synchronized (focusableComponents) {
            // Components no longer inside the editor pane are dropped and stop being listened to.
            Iterator i = focusableComponents.keySet().iterator();
            while (i.hasNext()) {
                Component old = (Component) i.next();
                if (old != c && !SwingUtilities.isDescendingFrom(old, editorPane)) {
                    old.removeFocusListener(this);
                    i.remove();
                }
            }
            // Each component is registered once, so its focus listener is added only once.
            if (!focusableComponents.containsKey(c)) {
                focusableComponents.put(c, v);
                c.addFocusListener(this);
            }
        }
        return c;
    }


    /**
     * Scrolls to a particular element.
     */
    protected void scrollToElement(Element e) {

        // If the element isn't even in the document, do nothing.
        if (e.getDocument() != editorPane.getDocument())
            return;

        // OK, we know the element is in the document.  It will have a
        // start and end.  Lets move the caret to it!
        int startOffset = e.getStartOffset();
        int endOffset = e.getEndOffset();

        // Moving to the end first and then to the start makes the caret scroll to show the element
        // and leaves the caret at its start. getDefaultComponent later resumes from there.
        editorPane.setCaretPosition(endOffset);
        editorPane.setCaretPosition(startOffset);
    }


    /**
     * Flag indicating whether a mouse button is currently down.
     */
    private boolean mouseDown = false;


    public void mousePressed(MouseEvent e) {
        mouseDown = true;
    }


    /**
     * A press then release is needed to clear the flag. focusLost also clears it.
     */
    public void mouseReleased(MouseEvent e) {
        mouseDown = false;
    }


    public void mouseClicked(MouseEvent e) {
    }


    public void mouseEntered(MouseEvent e) {
    }


    public void mouseExited(MouseEvent e) {
    }


    /**
     * Is the caret in a hyperlink?
     */
    private boolean caretInHyperlink() {

        Document doc = editorPane.getDocument();

        if (doc == null)
            return false;

        int caretPos = editorPane.getCaretPosition();

        ElementIterator elements = new ElementIterator(doc);

        Element e = null;
        // ElementIterator returns elements in document order with non-decreasing start offsets, so
        // the search stops at the first element starting after the caret. Both ends are inclusive.
        while ((e = elements.next()) != null &&
                e.getStartOffset() <= caretPos) {
            if (e.getStartOffset() <= caretPos &&
                e.getEndOffset() >= caretPos &&
                isHyperlinkElement(e))
                return true;
        }

        return false;
    }



    /**
     * Determines how to handle focus gained events.
     * When the non-editable JEditorPane gains focus, the focus is passed on
     * to its default focusable thing, unless a mouse press outside of a
     * hyperlink caused it.  When a registered embedded component gains
     * focus, its element is scrolled into view.
     */
    public void focusGained(FocusEvent e) {

        Component comp = e.getComponent();

        if (comp == editorPane && !editorPane.isEditable()) {

            // Keyboard focus, or a mouse press on a hyperlink, moves the
            // focus on to a focusable thing inside the editor pane.
            if (!mouseDown || caretInHyperlink())
                SwingUtilities.invokeLater(focusTransferrer);
        } else {
            // Only components registered through registerFocusableComponent are scrolled to.
            View v = (View) focusableComponents.get(comp);
            if (v != null) {
                scrollToElement(v.getElement());
            }
        }
    }


    public void focusLost(FocusEvent e) {
        // Clears the flag in case the mouse release went to another component.
        mouseDown = false;
    }


    /**
     * The focusTransferrer moves the focus to the default component, or
     * past the editor pane if that fails.  It is run via invokeLater.
     */
    private Runnable focusTransferrer = new Runnable() {
        public void run() {
            Component c = getDefaultComponent(editorPane);
            // If there is no default component or it refuses focus, focus moves past the editor
            // pane.
            if (c == null || !c.requestFocusInWindow())
                editorPane.transferFocus();
        }
    };


    /**
     * HyperlinkFocusDelegate is an implementation detail.  The class is an
     * invisible, zero-size button.  Two of these components are added to
     * the JEditorPane so that they can receive focus on behalf of a
     * hyperlink element in the document.  When it receives focus, the
     * delegate scrolls to that element, and paints an indication of focus.
     */
    private class HyperlinkFocusDelegate
            extends JButton
            implements FocusListener, ActionListener {

        Element documentElement = null;
        Object highlightTag = null;

        public HyperlinkFocusDelegate(int pos) {
            // The delegates are children of the editor pane, so they sit inside its focus cycle.
            editorPane.add(this);
            addFocusListener(this);
            addActionListener(this);
            Dimension d = new Dimension(0, 0);
            setMinimumSize(d);
            setPreferredSize(d);
            setMaximumSize(d);
            // The two delegates are placed at x offsets 0 and 1 with zero size.
            setBounds(pos, 0, 0, 0);
        }


        public Element getElement() {
            return documentElement;
        }


        public void setElement(Element e) {
            documentElement = e;
            // The delegate is re-added if it is no longer a child of the editor pane.
            if (getParent() != editorPane)
                editorPane.add(this);
        }


        public void focusGained(FocusEvent e) {

            // The element is no longer in the pane's document, for example after new content was
            // loaded, so focus is moved on instead.
            if (!documentContainsElement(documentElement)) {
                SwingUtilities.invokeLater(focusTransferrer);
                return;
            }

            Highlighter highlighter = editorPane.getHighlighter();

            // Without a highlighter no focus indication can be drawn, and scrolling is skipped as
            // well.
            if (highlighter == null)
                return;

            scrollToElement(documentElement);

            int startOffset = documentElement.getStartOffset();
            int endOffset = documentElement.getEndOffset();

            try {
                // One highlight tag per delegate is reused by moving it to the new range.
                if (highlightTag != null)
                    highlighter.changeHighlight(highlightTag,
                                                startOffset, endOffset);
                else
                    highlightTag = highlighter.addHighlight
                        (startOffset, endOffset, focusPainter);
            } catch (BadLocationException ble) {
                // A bad offset only prints a trace and leaves no highlight.
                ble.printStackTrace();
            }
        }


        public void focusLost(FocusEvent e) {
            // The tag is cleared so the next focusGained adds a fresh highlight.
            if (highlightTag != null) {
                Highlighter highlighter = editorPane.getHighlighter();
                if (highlighter != null)
                    highlighter.removeHighlight(highlightTag);
                highlightTag = null;
            }
        }


        /**
         * Intentionally paints nothing. The focus indication is the dashed highlight drawn in the
         * pane.
         */
        public void paint(Graphics g) {
        }


        /**
         * When the delegate is activated, fire a hyperlink ACTIVATED event
         * for its element.
         */
        public void actionPerformed(ActionEvent e) {
            Document d = editorPane.getDocument();

            // Make sure the hyperlink element hasn't been detached from the
            // original document!
            if (d != documentElement.getDocument() ||
                    !(d instanceof HTMLDocument))
                return;

            HTMLDocument doc = (HTMLDocument) d;

            AttributeSet attr = documentElement.getAttributes();
            Object href = getAttribValue(attr, HTML.Attribute.HREF);

            if (!(href instanceof String))
                return;

            URL url = null;
            try {
                // The "stream" property gives the base URL that a relative href is resolved
                // against. If that fails, url stays null and the event carries only the raw href
                // string.
                URL page = (URL) doc.getProperty("stream");
                url = new URL(page, (String) href);
                href = url.toExternalForm();
            } catch (MalformedURLException m) {
            }

            HyperlinkEvent linkEvent =
                new HyperlinkEvent(editorPane,
                                   HyperlinkEvent.EventType.ACTIVATED,
                                   url, (String) href, documentElement);
            editorPane.fireHyperlinkUpdate(linkEvent);
        }


        /**
         * @return Accessible context of the editor pane.
         */
        public AccessibleContext getAccessibleContext() {
            // Assistive technology sees the editor pane rather than the hidden button.
            return editorPane.getAccessibleContext();
        }

    } // class HyperlinkFocusDelegate


    /**
     * Determines whether an element is in the current hierarchy of
     * the document of the editor pane.
     */
    private boolean documentContainsElement(Element elem) {

        if (elem == null)
            return false;

        Document doc = editorPane.getDocument();
        if (doc == null)
            return false;

        ElementIterator elements = new ElementIterator(doc);
        Element e = null;
        while ((e = elements.next()) != null) {
            if (e == elem)
                return true;
        }
        return false;
    }


    /**
     * A painter which marks the highlighted range by painting
     * a dashed rectangle around it.
     */
    private class FocusHighlightPainter
            extends DefaultHighlighter.DefaultHighlightPainter {

        FocusHighlightPainter(Color color) {
            super(color);
        }

        public Shape paintLayer(Graphics g, int offs0, int offs1,
                                Shape bounds, JTextComponent c, View view) {

            Rectangle rect = null;

            // When the highlight covers the whole view its allocation is used directly. Otherwise
            // the sub-range is mapped to a rectangle.
            if (offs0 == view.getStartOffset() &&
                    offs1 == view.getEndOffset()) {
                rect = getRect(bounds);
            } else {
                try {
                    rect = getRect(view.modelToView(offs0, Position.Bias.Forward,
                                                    offs1, Position.Bias.Backward,
                                                    bounds));
                } catch (BadLocationException e) {
                    // can't render
                }
            }
            if (rect != null) {
                g.setColor(getColor());
                BasicGraphicsUtils.drawDashedRect(g, rect.x, rect.y, rect.width, rect.height);
            }
            // Returns null when the range cannot be mapped, and nothing is drawn in that case.
            return rect;
        }

        private final Rectangle getRect(Shape shape) {

            if (shape instanceof Rectangle)
                return (Rectangle) shape;

            return shape.getBounds();
        }
    } // class FocusHighlightPainter

}
