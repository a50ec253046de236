/*
 * Forwards each action event from the Sign button to SignatureList.signature_actionPerformed,
 * which acts only when the command is "Sign" and then queues the signing on the Swing event
 * thread.
 */
package gov.va.med.hds.signature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
 * 
 * Adapts the Action event of the Sign button
 * 
 ******************************************************************************/
class SignatureActionEventAdapter implements ActionListener {
    SignatureList adaptee;

    SignatureActionEventAdapter(SignatureList adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.signature_actionPerformed(e);
    }
}
