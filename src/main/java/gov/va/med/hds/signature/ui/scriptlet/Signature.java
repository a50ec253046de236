/*
 * Handles a checkbox toggle on the signature list page. The item type picks the data access
 * object, and the item is found by the id embedded in the component id. The checkbox state is
 * copied into the item's ready-to-sign flag, and the change is announced. init must run first,
 * because it caches the signature plugin and the session-scope "signature.event" model that serves
 * as the event source.
 */
package gov.va.med.hds.signature.ui.scriptlet;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.signature.ISignatureEventSource;
import gov.va.med.hds.signature.ISignaturePlugin;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import javax.swing.JToggleButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

/*******************************************************************************
 * Signature scriptlet to find the callback and call.
 * 
 ******************************************************************************/
public class Signature implements IScriptlet {
    public static final String SIGNATURE = "signature";
    
    private IRuntimeContext runtime;
    private ILogger logger;
    private IWorkspace workspace;
    private ISignaturePlugin plugin;
    private ISignatureEventSource signatureEventSource;

    public void init(IScriptletEvent event) {
        this.runtime = (IRuntimeContext) event.getEnvironment();
        this.logger = this.runtime.getLogger(this.getClass());
        try {

            // If either lookup throws, the error is only logged and the fields not yet set stay
            // null for later calls.
            this.plugin = (ISignaturePlugin) runtime.getPluginInstance("gov.va.med.hds.signature");
            this.workspace = (IWorkspace) runtime.getPluginInstance("gov.va.med.hds.cd.workspace");

            this.signatureEventSource = (ISignatureEventSource) workspace.getScope("session").getModelSpace()
                    .getModel("signature.event");

        } catch(PluginStartupException e) {
            this.logger.error(e.getLocalizedMessage(), e);
        } catch(PluginNotFoundException e) {
            this.logger.error(e.getLocalizedMessage(), e);
        }
    }
    
    /**
     * Execute the callback for this component.
     * 
     * @param event The scriptlet event
     * @param id The component id
     * @param itemType The signable item type, optionally followed by a '~' suffix
     */
    public void signature(IScriptletEvent event, String id, String itemType) {
        // For example, "note~3" becomes "note"; a type without '~' is used unchanged.
        int suffixIdx = itemType.lastIndexOf('~');
        if(-1 != suffixIdx) {
            itemType = itemType.substring(0, suffixIdx);
        }
        
        ISignatureDAO dao = null;
        // An unknown item type or a DAO that cannot be created is logged, and the toggle is
        // ignored.
        try {
            dao = (ISignatureDAO) this.plugin.getSignableItem(itemType).getItemDAOInstance();
        } catch(Exception e) {
            this.logger.error(e.getLocalizedMessage(), e);
            return;
        }
        
        // The item id is the second '_'-separated part, so "chk_42_x" gives "42"; an id with no
        // '_' throws here.
        String itemId = id.split("_")[1];
            
        Element ckBox = event.getElement();

        AttributeSet attrs = ckBox.getAttributes();
        // The checkbox's selection state lives in its toggle model, which is stored in the
        // element's attributes.
        JToggleButton.ToggleButtonModel model = (JToggleButton.ToggleButtonModel) attrs.getAttribute(StyleConstants.ModelAttribute);
        
        ISignableItem item  = (ISignableItem) dao.getItem(itemId);
        // The flag follows the checkbox: selected marks the item ready to sign, and cleared marks
        // it not ready.
        item.setReadyToSign(model.isSelected());

        this.fireChangeNotification(item);
    }
    
    private void fireChangeNotification(ISignableItem item) {
        // 0: ready to sign, 1: not ready to sign
        this.signatureEventSource.fireSignatureStatusChange(item, item.isReadyToSign() ? 0 : 1);
    }
}
