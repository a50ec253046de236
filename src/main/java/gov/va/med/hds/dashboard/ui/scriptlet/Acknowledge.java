/*
 * Records acknowledgement of dashboard items from clicks in a rendered HTML page. On each init it
 * resolves the item-types plugin. For a click whose element carries autoack="true", it calls
 * acknowledge, which finds the item's DAO by the element's itemtype and marks the item complete
 * and viewed. acknowledgeAll copies the state of one checkbox to every checkbox in the document
 * through the recursive setCheckboxes walk.
 */
package gov.va.med.hds.dashboard.ui.scriptlet;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;

import javax.swing.JToggleButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

public class Acknowledge implements IScriptlet {
	private IRuntimeContext runtime;
	private ILogger logger;
	/**
	 * Stays null if the plugin lookup in init fails; getItemDAO then returns null and acknowledge
	 * does nothing.
	 */
	private IDashboardItemTypes itemTypes;
	
	public static final String CHECKBOX_SCRIPTLET_KEY = "gov.va.med.hds.dashboard.CheckBoxScriptlet.";
	public static final String ACKNOWLEDGE = "acknowledge";
	public static final String ACKNOWLEDGE_ALL = "acknowledgeAll";
    
    @Override
    public void init(IScriptletEvent event) {
    	runtime = (IRuntimeContext)event.getEnvironment();
		logger = runtime.getLogger(this.getClass());
		
		try {
			itemTypes = (IDashboardItemTypes)runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
		} catch (PluginStartupException pse) {
			logger.error(pse.getLocalizedMessage(), pse);
		} catch (PluginNotFoundException pfe) {
			logger.error(pfe.getLocalizedMessage(), pfe);
		}
		
		// event type 4: click
		if (4 == event.getType()) {
			AttributeSet attrs = event.getElement().getAttributes();
			String id = (String)attrs.getAttribute(HTML.Attribute.ID);
			String type = (String)attrs.getAttribute("itemtype");
			
			// Boolean(String) is true only for "true" in any letter case, so a missing attribute
			// (null) or any other text means no automatic acknowledgement.
			boolean autoAck = new Boolean((String)attrs.getAttribute("autoack")).booleanValue();
			
			if (autoAck) acknowledge(event, id, type);
		}
    }
	
	public void acknowledge(IScriptletEvent event, String id, String itemType) {
    	// Ids have the form prefix_itemId, so "d_42" gives "42". An id without an underscore
    	// throws ArrayIndexOutOfBoundsException, and any text after a second underscore is
    	// dropped.
    	String itemId = id.split("_")[1];
    	Element element = event.getElement();
		AttributeSet attrs = element.getAttributes();
		
		IDashboardItemDAO itemsDAO = getItemDAO(event, itemType);
		
		if (itemsDAO != null) {
			// Elements that are not checkboxes, such as the deferred div carrying autoack, always
			// acknowledge as complete. A checkbox uses its model's selected state, so unticking it
			// sets the item incomplete.
			boolean ackState = true;
			// read ack state from new checkbox state
			if ("input".equalsIgnoreCase(element.getName()) &&
				"checkbox".equalsIgnoreCase((String)attrs.getAttribute(HTML.Attribute.TYPE))) {
				JToggleButton.ToggleButtonModel model = (JToggleButton.ToggleButtonModel)
				attrs.getAttribute(StyleConstants.ModelAttribute);
				ackState = model.isSelected();
			}
			IDashboardItem item = (IDashboardItem)itemsDAO.getItem(itemId);
			item.setComplete(ackState);
			item.setViewed(true);
		}
	}
    
    public void acknowledgeAll(IScriptletEvent event) {
    	Element allCkBox = event.getElement();
    	
    	AttributeSet allAttrs = allCkBox.getAttributes();
    	JToggleButton.ToggleButtonModel allModel = (JToggleButton.ToggleButtonModel)
    		allAttrs.getAttribute(StyleConstants.ModelAttribute);
    	
    	// Starts from the root element, so every checkbox in the page takes the master box's
    	// state, including the master box itself.
    	setCheckboxes(event.getDocument().getDefaultRootElement(), allModel.isSelected());
    }
    
    /**
     * Recurses through branch elements and acts only on leaves; each input leaf of type checkbox
     * has its Swing toggle model selected or cleared to match state.
     */
    protected void setCheckboxes(Element node, boolean state) {
        if (!node.isLeaf()) {
            for (int i=0;i<node.getElementCount();i++) 
                setCheckboxes(node.getElement(i), state);
            return;
        }
        String name = node.getName();        
        if (name.equalsIgnoreCase(HTML.Tag.INPUT.toString())) {
            AttributeSet attrs = node.getAttributes();
            if ("checkbox".equalsIgnoreCase((String)attrs.getAttribute(HTML.Attribute.TYPE))) {	                                
                JToggleButton.ToggleButtonModel model = (JToggleButton.ToggleButtonModel)
	                    attrs.getAttribute(StyleConstants.ModelAttribute);
                model.setSelected(state);
            }            
        }
    }
    
    private IDashboardItemDAO getItemDAO(IScriptletEvent event, String itemType) {
    	IDashboardItemDAO itemsDAO = null;
    	
    	if (itemTypes != null) {
    		try {
				// Any exception during the type or DAO lookup is logged, and null is returned so
				// the caller skips the update.
				itemsDAO = (IDashboardItemDAO)itemTypes.getItemType(itemType).getItemDAOInstance();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
    	}
    	
    	return itemsDAO;
    }
}
