package gov.va.med.hds.cd.spectrum.date;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 *  The popup implementation for <code>DateComboBox</code>.
 *  We assume that the <code>DateComboBox</code> can popup
 *  things in a similar was that a <code>JComboBox</code>
 *  can.   The <code>DateComboPopup</code> encapsulates
 *  the behavior of any such popup.
 *
 */
public interface IDateComboPopup {
    /** Displays the associated popup
     */
    void showPopup();

    /** Hides the popup
     */
    void hidePopup();

    /** Checks to see if the popup is visible.
     *@return true, if visible, false otherwise
     */
    boolean isVisible();

    /** Returns the mouse listener for this UI.
     *  If a caller registers this listener with the
     *  corresponding <code>DateComboBox</code>, then the UI will
     *  appropriately display the popup on appropriate
     *  button clicks.
     *@return mouse listener (if needed) that can be used
     *		in the combo box UI.  May return null
     */
    MouseListener getMouseListener();
    /** Returns the mouse-motion listener for this UI.
     *  If a caller registers this listener with the
     *  corresponding <code>DateComboBox</code>, then the UI will
     *  appropriately display the popup on appropriate
     *  mouse movements.
     *@return mouse listener (if needed) that can be used
     *		in the combo box UI.  May return null
     */
    MouseMotionListener getMouseMotionListener();
    /** Returns the key listener for this UI.
     *  If a caller registers this listener with the
     *  corresponding <code>DateComboBox</code>, then the UI will
     *  appropriately display the popup on appropriate
     *  key events.
     *
     *@return key listener (if needed) that can be used
     *		in the combo box UI.  May return null
     */
    KeyListener getKeyListener();
}
