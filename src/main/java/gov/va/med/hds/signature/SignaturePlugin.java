package gov.va.med.hds.signature;

import gov.va.med.hds.cd.prism.DesktopCloseVetoException;
import gov.va.med.hds.cd.prism.DesktopEvent;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import java.awt.Frame;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Default implementation of a signature plug-in.
 */
public class SignaturePlugin
    implements IPlugin,
               ISignaturePlugin,
               IDesktopListener
{
    /**
     * Reference to the runtime context.
     */
    private IRuntimeContext runtime;

    /**
     * Collection of signable items.
     */
    private Map signableItems = Collections.synchronizedMap(new Hashtable());

    /**
     * Default constructor.
     */
    public SignaturePlugin()
    {
        super();
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.runtime.IPlugin#startup(gov.va.med.hds.cd.runtime.IRuntimeContext, gov.va.med.hds.cd.runtime.IPluginDescriptor)
     */
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
        throws Exception
    {
        this.runtime = runtime;
        // runtime must be set before registering, because desktopClosing uses it as soon as the
        // desktop calls back.
        PrismUtilities.getDesktop(runtime).addDesktopListener(this);
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.runtime.IPlugin#shutdown()
     */
    public void shutdown()
        throws Exception
    {
        PrismUtilities.getDesktop(runtime).removeDesktopListener(this);
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.signature.ISignaturePlugin#getSignableItem(java.lang.String)
     */
    public IItemEntry getSignableItem(String id)
    {
        // The map loads on first use. If no registered type needs a signature it stays empty, so
        // every call queries the item types again.
        if(signableItems.isEmpty())
        {
            getSignableItems();
        }
        return (IItemEntry) signableItems.get(id);
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.signature.ISignaturePlugin#values()
     */
    public Collection values()
    {
        if(signableItems.isEmpty())
        {
            getSignableItems();
        }
        return signableItems.values();
    }

    /**
     * Called when the desktop is closing.  Checks to see if there are items
     * that require signatures.  If so then the user is asked if they wish to 
     * sign the item(s).  Selecting "Sign" switches the user to the Sign List
     * perspective and vetoes the close.  Selecting "Exit" allows
     * the desktop to close normally.
     * 
     * @param e The event which triggered this processing.
     * 
     * @throws DesktopCloseVetoException When the user chooses to sign the
     * pending items instead of closing.
     * 
     * @see gov.va.med.hds.cd.prism.IDesktopListener#desktopClosing(gov.va.med.hds.cd.prism.DesktopEvent)
     */
    public void desktopClosing(DesktopEvent e)
        throws DesktopCloseVetoException
    {
        boolean hasPending = false;
        IItemEntry itemType;
        // values() fills the map if needed, so the pending check works even before any item was
        // looked up.
        Iterator signables = values().iterator();
        while (signables.hasNext())
        {
            itemType = (IItemEntry) signables.next();
            try
            {
                // Any failure from an item type, including a DAO that is not an ISignatureDAO, is
                // logged and that type counts as having nothing pending.
                ISignatureDAO dao = (ISignatureDAO) itemType.getItemDAOInstance();
                if (0 < dao.getSignatureCandidates().size())
                {
                    hasPending = true;
                    // One pending item is enough to ask the user, so the remaining types are not
                    // queried.
                    break;
                }
            }
            catch (Exception ex)
            {
                runtime.getLogger(this.getClass()).error(ex.getLocalizedMessage(), ex);
            }
        }
        
        if(hasPending)
        {
            // Build out the dialog box.
            IDesktop desktop = PrismUtilities.getDesktop(runtime);
            IDesktopWindow activeWindow = desktop.getActiveWindow();
            // With a null parent JOptionPane falls back to its default frame.
            Frame parent = null;
            if(activeWindow != null)
            {
                parent = activeWindow.getFrame();
            }
            
            Object[] options = {"Sign", "Exit"};
            int reply = JOptionPane.showOptionDialog(
                parent,
                "There are documents or orders you have selected for signing.\n" +
                "To sign these items click the '" + options[0] + 
                    "' button to open the Sign List perspective.",
                "Outstanding Transactions",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[0]);

            // If the user chose to sign then switch perspective and veto the exit.
            if(reply == 0)
            {
                if(activeWindow != null)
                {
                    // The veto is thrown even when there is no active window to switch.
                    activeWindow.setActivePerspective("dashboard.signatureList");
                }
                throw new DesktopCloseVetoException("Pending items on Sign List", e);
            }
        }
    }

    /**
     * No-op.
     * 
     * @param e The event which triggered this processing.
     * 
     * @see gov.va.med.hds.cd.prism.IDesktopListener#desktopOpening(gov.va.med.hds.cd.prism.DesktopEvent)
     */
    public void desktopOpening(DesktopEvent e)
    {
    }

    /**
     * No-op.
     * 
     * @param e The event which triggered this processing.
     * 
     * @see gov.va.med.hds.cd.prism.IDesktopListener#desktopClosed(gov.va.med.hds.cd.prism.DesktopEvent)
     */
    public void desktopClosed(DesktopEvent e)
    {
    }

    /**
     * Retrieves the registered signable items from the dashboard item types
     * interface.
     *
     */
    private void getSignableItems()
    {
        try
        {
            // On any failure here the map stays empty and the next call tries again.
            IDashboardItemTypes itemTypes = (IDashboardItemTypes)
                runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
            Iterator items = itemTypes.itemIterator();
            while(items.hasNext())
            {
                IItemEntry item = (IItemEntry) items.next();
                if(item.requiresSignature())
                {
                    // Keyed by item ID, so a repeated ID or a second load replaces the entry
                    // instead of adding one.
                    signableItems.put(item.getID(), item);
                }
            }
        }
        catch(Exception ex)
        {
            runtime.getLogger(getClass()).error("Unable to get instance of " + IDashboardItemTypes.class.getName(), ex);
        }
    }
}
