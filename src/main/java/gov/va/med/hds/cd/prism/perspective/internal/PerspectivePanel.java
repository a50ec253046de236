/*
 * Shows one perspective at a time by stacking each opened perspective's component in a CardLayout
 * under its descriptor id. The constructor builds a PerspectiveManager from the desktop's visual
 * component registry. It then shows a warning label if the model has no perspectives, or otherwise
 * activates the model's current one. After that, activation and close events from the model drive
 * the panel: a perspective is opened on its first activation, shown by card name and removed on
 * close, and the manager is told of each step. Listener registration and queries are passed
 * straight to the manager.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveAdapter;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;

import java.awt.CardLayout;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Top-level UI for perspective navigation.  Handles perspective switching
 * (loading of perspectives is handled by PerspectiveManager).
 *
 */
public class PerspectivePanel extends JPanel
implements IPerspectiveEventSource {
    
    /**
     * Card name for the no-perspectives label; perspective cards are named by descriptor id
     * instead.
     */
    private static final String NONE = "null"; 
    
    /**
     * Maps descriptor id to the open IPerspectiveReference; the same id is the card name, so an
     * entry here means a card exists.
     */
    private Map openPerspectives = new HashMap();
    private Map openingPerspectives = new HashMap();
    private CardLayout cardLayout = new CardLayout();
    private NoPerspectivesPane none;
    private String activePerspectiveId;
    private PerspectiveManager perspectiveManager;
    
    public PerspectivePanel(IDesktopWindow window, IActivePerspectiveModel model) {
        setLayout(cardLayout);
        
        IVisualComponentRegistry components = window.getDesktop().getVisualComponentRegistry();
        PerspectiveFactory factory = new PerspectiveFactory(components);
        perspectiveManager = new PerspectiveManager(factory, window);
        
        // With an empty model the placeholder label becomes the only card; otherwise the active
        // perspective is opened and shown right away.
        if (model.size() == 0) {
            none = new NoPerspectivesPane();
            add(none, NONE);
        } else {
            setActivePerspective(model.getActivePerspective());
        }
        
        // Added after the initial activation, so the first perspective is opened directly rather
        // than through an event.
        model.addPerspectiveListener(new PerspectiveModelListener());
    }
    
    public void addPerspectiveListener(IPerspectiveListener l) {
        perspectiveManager.addPerspectiveListener(l);
    }
    
    public void removePerspectiveListener(IPerspectiveListener l) {
        perspectiveManager.removePerspectiveListener(l);
    }
    
    public IPerspectiveReference getActivePerspective() {
        return perspectiveManager.getActivePerspective();
    }
    
    public IPerspectiveReference[] getPerspectives() {
        return perspectiveManager.getPerspectives();
    }
    
    private void setActivePerspective(IPerspectiveDescriptor p) {
        // Opening first makes sure a card with this id exists before show, and that the map lookup
        // below finds a reference.
        if (!isPerspectiveOpen(p)) {
            openPerspective(p);
        }
        
        activePerspectiveId = p.getId();
        cardLayout.show(this, activePerspectiveId);
        perspectiveManager.setActivePerspective(
            (IPerspectiveReference) openPerspectives.get(activePerspectiveId));
    }
    
    private void openPerspective(IPerspectiveDescriptor descriptor) {
        IPerspectiveReference p = perspectiveManager.open(descriptor);
        // The descriptor id is both the card constraint and the map key, which keeps
        // cardLayout.show and the map lookup in step.
        add(p.getComponent(), descriptor.getId());
        openPerspectives.put(descriptor.getId(), p);
    }
    
    private void closePerspective(IPerspectiveDescriptor descriptor) {
        IPerspectiveReference p = 
            (IPerspectiveReference) openPerspectives.get(descriptor.getId());
        remove(p.getComponent());
        openPerspectives.remove(descriptor.getId());
        // The component leaves the container before the manager closes the reference.
        perspectiveManager.close(p);
    }
    
    private boolean isPerspectiveOpen(String id) {
        return openPerspectives.containsKey(id);
    }
    
    private boolean isPerspectiveOpen(IPerspectiveDescriptor p) {
        return isPerspectiveOpen(p.getId());
    }
    
    private class PerspectiveModelListener extends PerspectiveAdapter {
        public void perspectiveActivated(PerspectiveEvent e) {
            setActivePerspective(e.getPerspective().getDescriptor());
        }
        public void perspectiveClosed(PerspectiveEvent e) {
            // A close event for a perspective never activated here has no card, so it is ignored.
            if (!isPerspectiveOpen(e.getPerspective().getDescriptor())) {
                return;
            }
            
            closePerspective(e.getPerspective().getDescriptor());
        }
    }
    
    private static class NoPerspectivesPane extends JLabel {
        
        private static final String NO_PERSPECTIVES_MESSAGE
            = "No perspectives configured for this user.";
        
        public NoPerspectivesPane() {
            super(NO_PERSPECTIVES_MESSAGE, UIManager.getIcon("OptionPane.warningIcon"), JLabel.CENTER);
        }
    }
    
    private static class PerspectiveLoadingPane extends JLabel {
        
        public PerspectiveLoadingPane(IPerspectiveDescriptor descriptor) {
            Object[] args = { descriptor.getName(), descriptor.getId() };
            // For example, name "Orders" and id "orders" give "Loading Orders perspective
            // (orders)".
            setText(MessageFormat.format("Loading {0} perspective ({1})", args));
        }
    }
}
