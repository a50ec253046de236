package gov.va.med.hds.cd.help.internal;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Hashtable;
import java.util.Locale;

import javax.help.HelpModel;
import javax.help.HelpSet;
import javax.help.TOCView;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Extensible (to add listeners) version of Java help's tree-based (table of contents) view.
 */
public class CustomTOCView extends TOCView implements HierarchyListener {

    /**
     * Constructor, see superclass documentation.
     */
    public CustomTOCView(HelpSet hs, String name, String label, Hashtable params) {
        super(hs, name, label, params);
    }

    /**
     * Constructor, see superclass documentation.
     */
    public CustomTOCView(HelpSet hs, String name, String label, Locale locale, Hashtable params) {
        super(hs, name, label, locale, params);
    }

    /**
     * Create tree view and register us as hierarchy listener, so we can listen for window creation.
     */
    public Component createNavigator(HelpModel model) {
        Component result = super.createNavigator(model);
        // Hierarchy events reach this listener when the navigator is added to a parent or its
        // ancestors change, which is the only point where the enclosing frame becomes reachable.
        result.addHierarchyListener(this);
        return result;
    }

    public void hierarchyChanged(HierarchyEvent e) {
        // whenever we're added to another, get that component's frame and set the icon.
        for(Component c = e.getComponent(); c != null; c = c.getParent()) {
            // Walks up the parents and sets the icon only on the nearest Frame. If no ancestor is
            // a Frame yet, nothing happens until a later hierarchy change.
            if(c instanceof Frame) {
                ((Frame) c).setIconImage(getIcon());
                return;
            }
        }
    }

    private Image getIcon() {
        // Only an ImageIcon can yield an Image. Any other Icon type, or a missing look-and-feel
        // entry, gives null, and AWT then uses the default frame icon.
        Icon i = UIManager.getDefaults().getIcon("InternalFrame.icon");
        if(i instanceof ImageIcon) { return ((ImageIcon) i).getImage(); }
        return null;
    }

}
