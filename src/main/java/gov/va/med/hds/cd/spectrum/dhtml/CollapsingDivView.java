package gov.va.med.hds.cd.spectrum.dhtml;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;

/**
 *  This view handles block alignment and collapsing (DIV tags without
 *  any block alignment set), However - the view honors the "display:
 *  none" CSS attribute and allows itself (and everything subordinate
 *  to itself) to be collapsed.
 *
 *  Although collapsing is handled gracefully by this view (as in a
 *  logical sense), much of the collapsing work is actually delegated
 *  to the components subordinate to this view.
 *  This collapses components and makes them not visible.
 *  Therefore - it is imperative that components are added to a
 *  container before the display can get changed for this view.
 *  Otherwise, the component references that the container expects
 *  not to see - will suddenly become visible.
 *
 */
class CollapsingDivView extends BlockView {
  private boolean isCollapsed; // true if the current view is collapsed
  private ParentContainerListener containerListener; // watches the parent container for added components

  /**
   *  Constructs a CollapsingDivView where we have a subordinate
   *  axis that we must deal with as well.  We will base our
   *  line alignment of the axis case.
   * @param elem element to be backed by the view
   * @param axis the axis to be rendered
   */
  public CollapsingDivView(final Element elem, final int axis){
    super(elem, axis);
    containerListener = new ParentContainerListener();
    // The collapsed state must be known before the first layout. It comes from the style sheet's
    // view attributes for this element.
    updateCollapsedState();
  }

   /** Returns true if the display attribute for this div tag
     hasn't been set to 'none'.
     *@return true, if the display is not set to none
     */
  public boolean isVisible(){
     return !isCollapsed;
   }

    /**
     *  Handles preferred spans of both layout types.
     *  If we are collapsed, our preferred span is zero.
     *  Otherwise, we know what to do - return the super-version
     *  of preferred span.
     * @param axis A constant representing a view axis
     * @return The preferred span
     */
   public float getPreferredSpan(final int axis){
     // A collapsed view reports zero on every axis for preferred, minimum and maximum spans, so
     // the parent gives it no space.
     return isCollapsed ? 0 : super.getPreferredSpan(axis);
   }

    /**
     *  Handles minimum spans of both layout types.
     *  If we are collapsed, our minimum span is zero.
     *  Otherwise, we know what to do - return the super-version
     *  of minimum span.
     * @param axis A constant representing a view axis
     * @return The minimum span
     */
   public float getMinimumSpan(final int axis){
     return isCollapsed ? 0 : super.getMinimumSpan(axis);
   }

    /**
     *  Handles maximum spans of both layout types.
     *  If we are collapsed, our maximum span is zero.
     *  Otherwise, we know what to do - return the super-version
     *  of maximum span.
     * @param axis A constant representing a view axis
     * @return The maximum span
     */
   public float getMaximumSpan(final int axis){
     return isCollapsed ? 0 : super.getMaximumSpan(axis);
   }

   public void paint(final Graphics g, final Shape allocation){
     if (isCollapsed)
       return;
     super.paint(g, allocation);
   }

   public Shape modelToView(final int pos, final Shape a,
			    final Position.Bias b) throws BadLocationException{
     // While collapsed, every position maps to the whole allocation instead of asking children
     // that occupy no visible space.
     return isCollapsed ? a : super.modelToView(pos, a, b);
   }

   public int getNextVisualPositionFrom(final int pos, final Position.Bias b,
					final Shape a, final int direction,
					final Position.Bias[] biasRet)
     throws BadLocationException {
     // Caret movement skips a collapsed block. The next position is the element's end offset
     // whatever the direction.
     if (isCollapsed)
       return getElement().getEndOffset();
       else
       return super.getNextVisualPositionFrom(pos, b, a, direction, biasRet);
   }

   public void setParent(final View parent){
     // Moves the container listener to the new parent's container. A null parent detaches it from
     // the old one.
     containerListener.setParent(parent);
     super.setParent(parent);
   }

  /** Updates the collapsed state of this view
     *The collapsed state is determined by the display attribute
     *for this view.  The view is collapsed when its display
     *is set to 'none'.  The view is not collapsed for all
     *other values of the display.
   */
   private void updateCollapsedState(){
     AttributeSet attr = getStyleSheet().getViewAttributes(this);
     Object o = attr.getAttribute(CSS.Attribute.DISPLAY);
     // String.valueOf turns a missing attribute into the text "null", so only an explicit display
     // of none (in any case) collapses the view.
     isCollapsed = "none".equalsIgnoreCase(String.valueOf(o));
   }


     /**
     *Called when the contents of the element subordinate
     *to this view have changed.  We re-analyze the collapsed
     *state of the view and re-set the visible states of the
     *child components as appropriate.
     */
    public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
       super.changedUpdate(e, a, f);
       boolean wasCollapsed = isCollapsed;
       updateCollapsedState();
       // Work happens only when the state flips. Components are shown or hidden, and the parent
       // re-lays out because the spans jump between zero and their normal values.
       if (isCollapsed != wasCollapsed){
         resetChildVisibility();
	 getParent().preferenceChanged(this, true, true);
       }
    }

     /**
     *  Resets the visual state of the HTML components contained
     *  within this view.  We base our collapse state on whether
     *  or not we have been collapsed.
     * @see #setChildVisibility
     */
    private void resetChildVisibility(){
       setChildVisibility(this, !isCollapsed);
   }

      /** Resets the visual state of the HTML components that are
     *  subordinate to the supplied view - v.
     */
    private void setChildVisibility(View v, boolean visible){
       // Walks every descendant depth-first, not just direct children, setting the visibility of
       // each ComponentView's component.
       int i = v.getViewCount();
       while (i-- > 0){
	 View child = v.getView(i);
 	 if (child instanceof ComponentView){
	     	 Component c = ((ComponentView)child).getComponent();
	         if (c != null)
	           c.setVisible(visible);
	 }
	 if (child != null)
	   setChildVisibility(child, visible);
       }
   }

      /**
       *  Listens for changes on our parent containers so that
       *  we can make our changes after the container gets modified.
       */
    private class ParentContainerListener implements ContainerListener{

    	  /**
    	   * The container currently listened to, or null while the view has no parent.
    	   */
    	  private Container container = null;

	  /**
	   *  Our view has a new parent (or a different parent).
	   *  We need to update our listener accordingly.
	   * @param parent
	   */
	  public void setParent(View parent){
	    Container newContainer = null;
	    if (parent != null)
	      newContainer = parent.getContainer();
	    // Returning for an unchanged container keeps the listener from being registered twice.
	    if (container == newContainer)
	      return;
	    if (container != null)
	      container.removeContainerListener(this);
	    if (newContainer != null)
	      newContainer.addContainerListener(this);
	    container = newContainer;
	  }

	  /**
	   *  Indicates that a component has been added to a container
	   * @param e event ...
	   */
	  public void componentAdded(ContainerEvent e) {
	    // A newly added component could otherwise stay visible inside a collapsed block. Its
	    // visibility is reset later on the event queue, after the container has finished the
	    // addition.
	    if (e.getChild() != null)
	    	SwingUtilities.invokeLater(new VisibilityUpdater());
	  }

	  /**
	   *  Indicates that a component has been removed from a container
	   * @param e event ...
	   */
	  public void componentRemoved(ContainerEvent e) {
	    // ignore - we don't do anything here
	  }
      }

      /**
     *  Updates the visibility of components subordinate to this view.
     * Only the most recently created updater performs the update;
     * older pending updaters do nothing when run.
     */
    private class VisibilityUpdater implements Runnable{

    	  public VisibilityUpdater(){
    	  	// Each new updater becomes current when constructed. A burst of additions queues many
    	  	// runnables, but only the last one walks the view tree.
    	  	CollapsingDivView.this.currentUpdater = this;
    	  }

    	  public void run(){
    	  	if (CollapsingDivView.this.currentUpdater == this)
             CollapsingDivView.this.resetChildVisibility();
    	  }
      }

    /**
     * Written wherever an updater is constructed and read in run(). Volatile makes the latest
     * write visible to the reader.
     */
    private volatile Object currentUpdater = null; // current updater object
}
