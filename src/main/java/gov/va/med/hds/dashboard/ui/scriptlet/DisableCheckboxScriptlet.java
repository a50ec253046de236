/*
 * Controls whether the signature checkboxes in a task detail page can be toggled. On the loaded
 * event it walks the whole element tree and enables each checkbox only if its item is not yet
 * signed. On a click whose element has enable="true", it marks the item viewed and enables its
 * 'ck_' checkbox. showAckCheckbox injects that checkbox markup once per item into a 'ckplace_'
 * placeholder, disabled at first. Item lookups go through a DAO kept in the itemsDAO field after
 * the first successful resolution.
 */
package gov.va.med.hds.dashboard.ui.scriptlet;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLDocument;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.signature.ISignableItem;

import java.io.IOException;

import javax.swing.JToggleButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

/*
 * This scriptlet is called when a task detail is loaded.
 * It disables the task signature checkboxes.  Tasks are enabled
 * when the task detail is expanded (through onClick event).
 */
public class DisableCheckboxScriptlet implements IScriptlet {	
    /**
     * Resolved once per scriptlet instance, for the item type of the first lookup; getItemDAO
     * reuses it afterwards whatever itemType is passed.
     */
    IDashboardItemDAO itemsDAO = null;    

    public void init(IScriptletEvent event) {        
        // event type 1: loaded
        if (1 == event.getType()) {
            disableSignedCheckboxes(event, event.getDocument().getDefaultRootElement());
        }

        // event type 4: click
        if (4 == event.getType()) {            
            // get attributes from the onclick href (of pseudo anchor tag)
            AttributeSet attrs = event.getElement().getAttributes();
            String id = (String)attrs.getAttribute(HTML.Attribute.ID);
            String itemType = (String)attrs.getAttribute("itemtype");

            // A missing attribute or anything other than "true" (any letter case) parses as false,
            // leaving the checkbox as it is.
            boolean enable = new Boolean((String)attrs.getAttribute("enable")).booleanValue();

            if (enable) {
                enableCheckbox(event, id,itemType);
            }            
        }
    }
     
    /*
     * disable all the checkboxes
     */
    public void disableCheckboxes(IScriptletEvent event) {        
        disableAllCheckboxes(event,event.getDocument().getDefaultRootElement());        
    }
    
    /*
     * enable the checkbox.  Making it active for signing.
     */
    private void enableCheckbox(IScriptletEvent event, String id, String itemType) {
    	// id is formatted as "<prefix>_<itemId>"
        String itemID = id.split("_")[1];
        // The checkbox id is rebuilt from the item id, so a click target with id "d_42" enables
        // the checkbox "ck_42" emitted by showAckCheckbox.
        String ckID = "ck_" + itemID;  
        // If the DAO lookup failed, itemsDAO is still null because getItemDAO only logs the
        // failure, and this call throws NullPointerException.
        IDashboardItem item = getItem(event,itemID,itemType);
        // mark the item as viewed
        item.setViewed(true);
        setEnable(event, true, ckID);
    }
    
    /**
     * Same leaf-only recursive walk as disableSignedCheckboxes, but it disables every checkbox
     * unconditionally; each checkbox needs an id because setEnable finds the element by it.
     */
    private void disableAllCheckboxes(IScriptletEvent event, Element node) {
        if(!node.isLeaf()) {
            for (int i=0;i<node.getElementCount();i++) {                                
                disableAllCheckboxes(event, node.getElement(i));
            }    
            return;        
        }                
        String name = node.getName();        
        if (name.equalsIgnoreCase(HTML.Tag.INPUT.toString())) {
            AttributeSet attrs = node.getAttributes();            
            if ("checkbox".equalsIgnoreCase((String)attrs.getAttribute(HTML.Attribute.TYPE))) {
                String id = (String)attrs.getAttribute(HTML.Attribute.ID);
                setEnable(event,false,id);
            }            
        }
    }     
        
    /*
     * Walk all the checkboxes that are on the page. Any checkbox
     * representing a signed item is disabled, the others are enabled.
     * This method is called on the loaded event.
     */
    private void disableSignedCheckboxes(IScriptletEvent event, Element node) {
        if(!node.isLeaf()) {
            for (int i=0;i<node.getElementCount();i++) {                                
                disableSignedCheckboxes(event, node.getElement(i));
            }    
            return;        
        }                
        String name = node.getName();        
        if (name.equalsIgnoreCase(HTML.Tag.INPUT.toString())) {
            AttributeSet attrs = node.getAttributes();            
            if ("checkbox".equalsIgnoreCase((String)attrs.getAttribute(HTML.Attribute.TYPE))) {
                String id = (String)attrs.getAttribute(HTML.Attribute.ID);
                // Checkboxes without an id are skipped. The id must follow prefix_itemId, and the
                // item found for the itemtype attribute must implement ISignableItem, or the cast
                // below fails.
                if (id != null) {            	                    
                    IDashboardItem item = getItem(event,id.split("_")[1],(String)attrs.getAttribute("itemtype"));                    
                    // Signed items get a disabled box and unsigned ones an enabled box; for
                    // example, isSigned() returning true gives setEnable(false).
                    setEnable(event, !((ISignableItem)item).isSigned(),id);
                } 
            }            
        }
    }     
    
    private void setEnable(IScriptletEvent event, boolean enable, String id) {           
        // Finds the element by id in the document; an id with no matching element leaves node
        // null, and the following line then throws.
        Element node = event.getDocument().getElement(id);
        AttributeSet attrs = node.getAttributes();
        JToggleButton.ToggleButtonModel model = (JToggleButton.ToggleButtonModel) 
            attrs.getAttribute(StyleConstants.ModelAttribute);        
        // Only the enabled state changes; whether the box is ticked is left as it was.
        model.setEnabled(enable);
    }
       
    protected void showAckCheckbox(IScriptletEvent event, String id, String itemType) {       
    	// strip the prefix to get the id required by ItemDAO.getItems()
    	boolean checked = false;
    	String[] itemId = {id.split("_")[1]};
    	getItemDAO(event,itemType);
    	IDashboardItem item = (IDashboardItem)itemsDAO.getItems(itemId).get(0);
    	
    	// The viewed flag doubles as the once-only guard. It is set before the placeholder is
    	// looked up, so an item whose 'ckplace_' element is missing still counts as done.
    	if (item.isViewed()) return; // so that checkox only inflated once
    	
       	// mark the item as viewed
    	item.setViewed(true);    	
    	// The initial tick follows completion, so a complete item renders with the checked
    	// attribute.
    	checked = item.isComplete();    	
    	DHTMLDocument doc = event.getDocument();
       	Element outter = doc.getElement("ckplace_" + itemId[0]);
  
        if (outter != null) {
            // The change handler name comes from a pane client property keyed by
            // CHECKBOX_SCRIPTLET_KEY plus the item type; with no property, or an empty one, the
            // box gets no onChange.
            String scriptlet = 
            (String)event.getPane().
            getClientProperty(Acknowledge.CHECKBOX_SCRIPTLET_KEY + itemType);
      
            String onChange = ""; 
            if (scriptlet != null && scriptlet.length() > 0) {
            	// For handler h, item 7 and type t this produces onChange="h('ck_7', 't')".
            	onChange = " onChange="+'"'+scriptlet+"('ck_"+itemId[0]+"', '"+itemType+"')"+'"';
            }
            
	        // The box starts disabled; enableCheckbox later enables it through the same 'ck_' id
	        // used here.
	        String inner = "<div><input disabled type='checkbox' id='ck_"+itemId[0]+"'"+onChange+
	        (checked?" checked":"")+">&nbsp Add to Sign List&nbsp</div>";
  
            try {
                // A failure to replace the placeholder content is logged, and the page keeps its
                // previous markup.
                doc.setInnerHTML(outter, inner);   
            } catch (IOException ioe) {
            	IRuntimeContext runtime = (IRuntimeContext)event.getEnvironment();
        		runtime.getLogger(this.getClass()).error(ioe.getLocalizedMessage(), ioe);
            } catch (BadLocationException ble) {
        		IRuntimeContext runtime = (IRuntimeContext)event.getEnvironment();
        		runtime.getLogger(this.getClass()).error(ble.getLocalizedMessage(), ble);
            }
        }
    } 
      
    private IDashboardItem getItem(IScriptletEvent event, String id, String itemType) {
    	getItemDAO(event, itemType);
		return (IDashboardItem)itemsDAO.getItem(id);
    }
    
    private void getItemDAO(IScriptletEvent event, String itemType) {    	
		IRuntimeContext runtime = (IRuntimeContext)event.getEnvironment();
		if (itemsDAO == null) {
			try {
				IDashboardItemTypes types = (IDashboardItemTypes)runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
				itemsDAO = (IDashboardItemDAO)types.getItemType(itemType).getItemDAOInstance();
			} catch (Exception e) {
	    		runtime.getLogger(this.getClass()).error(e.getLocalizedMessage(), e);
			}
        }
	}   
}
