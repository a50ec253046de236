/*
 * Forwards every caret change in the signature field to SignatureList.signature_CaretChanged,
 * which enables the Sign button only while the field holds text and makes it the default button.
 */
package gov.va.med.hds.signature.ui;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/*******************************************************************************
 * 
 * Adapts the Key event to enable the default Action
 * 
 ******************************************************************************/
class SignatureKeyCaretAdapter implements CaretListener {
    SignatureList adaptee;
    
    SignatureKeyCaretAdapter(SignatureList adaptee) {
        this.adaptee = adaptee;
    }

    public void caretUpdate(CaretEvent e) {
        this.adaptee.signature_CaretChanged(e);
    }
}
