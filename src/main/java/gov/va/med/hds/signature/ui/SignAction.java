/*
 * Signs the pending candidates of every signable item type with the code typed in a password
 * field, run as a privileged action under the user's security context. The code is first checked
 * through the separate validating data access object, and only then are the item types walked. The
 * first exception ends the run, is logged and shown in a warning dialog, and makes run return
 * false.
 */
package gov.va.med.hds.signature.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import java.security.PrivilegedAction;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/*******************************************************************************
 * 
 * Allows the user's signature to be executed with the user's security context.
 * 
 ******************************************************************************/
class SignAction implements PrivilegedAction {

    private Object              signature;
    private SignatureList       pane;
    private Iterator            signableTypes;
    private ILogger             logger;
    private ISignatureDAO        validSignature;
    
    SignAction(SignatureList pane, Collection signableTypes, Object signature, IRuntimeContext runtime, ISignatureDAO validSignature) {
        this.signature = signature;
        this.pane = pane;
        // The iterator is taken once, here, so run uses it up and a second run on the same
        // instance reaches no item types.
        this.signableTypes = signableTypes.iterator();
        this.logger = runtime.getLogger(this.getClass());    
        this.validSignature = validSignature;
    }
    
    public Object run() {
        boolean successful = true;
        StringBuffer failureMsg = new StringBuffer();
        // Any other kind of signature object skips all signing, and run returns true.
        if(signature instanceof JPasswordField) {
            JPasswordField signField = (JPasswordField) signature;
            
            try {
                // First validate the signature
                validSignature.sign(new String(signField.getPassword()));
                while (this.signableTypes.hasNext()) {
                    IItemEntry item = (IItemEntry) this.signableTypes.next();
                    ISignatureDAO signDAO = (ISignatureDAO) item.getItemDAOInstance();

                    List candidates = signDAO.getSignatureCandidates();
                    if(0 == candidates.size()) {
                        continue;
                    }
                    
                    // Each call gets a fresh String built from the password; if a type throws, the
                    // types after it are never attempted.
                    signDAO.sign(new String(signField.getPassword()));
                }
            } catch (Exception e) {
                this.logger.debug(e.getLocalizedMessage(), e);
                // Only the first exception's message is kept, because the loop ends on it.
                failureMsg.append(e.getLocalizedMessage());
                successful = false;
            }
            if(! successful) {
                JOptionPane.showMessageDialog(this.pane, "One or more items were not signed: " + failureMsg.toString(), "Signing Warning", JOptionPane.WARNING_MESSAGE);

            }
        }
        // The result reports whether validation and each attempted signing finished without an
        // exception.
        return new Boolean(successful);
    }
    
}
