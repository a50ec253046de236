package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionModel;
import gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionPanel;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.cd.spectrum.linkpanel.ISelectionEventListener;
import gov.va.med.hds.querytool.HTMLQueryTextFactory;
import gov.va.med.hds.querytool.IQuery;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public class QueryHTMLPanel extends HTMLSelectionPanel implements
        IQueryHTMLPanel {

    /**
     * Private links model for this class. This model is connected to an
     * associated panel and updates it as needed when the query changes.
     */
    private IHTMLSelectionModel selectionModel = new HTMLSelectionModel();

    /**
     * The query object that is currently associated with this panel.
     */
    private IQuery query;

    /**
     * Listens in on changes to the query and updates the display when
     * changes occur.
     */
    private PropertyChangeListener changeListener = new PropertyChangeListener() {

        public void propertyChange(PropertyChangeEvent evt) {
            // The event's contents are ignored; the whole text is rebuilt from the query held in
            // the field at the time the listener runs.
            processChangeEvent(query);

        }

    };

    public QueryHTMLPanel() {
        super();
        this.setModel(selectionModel);
    }

    /**
     * Connects this panel to a query model, removing change listeners from
     * the old query (if any) and adding change listeners to the new query
     * (if any). Also, updates the view immediately to reflect the new 
     * query.
     */
    public void setQueryModel(IQuery query) {
        // The listener is removed from the old query before the field is replaced, so a previously
        // shown query stops refreshing this panel.
        if (this.query != null) {
            this.query.removePropertyChangeListener(changeListener);
        }
        this.query = query;

        if (query != null) {
            query.addPropertyChangeListener(changeListener);
            // While the query reports it is changing, the immediate refresh is skipped; the
            // listener refreshes the text on later change events.
            if (!query.isChanging()) {
                processChangeEvent(query);
            }
        } else {
            // A null query still triggers an update, so text from the previous query does not stay
            // on screen.
            processChangeEvent(null);
        }

    }

    /**
     * Processes the change event for the query. Because the update is
     * changing user-facing elements, it must occur on the event dispatch
     * thread.
     * @param query  the query object to examine for change.
     */
    private void processChangeEvent(final IQuery query) {
        // Calls off the event dispatch thread are re-posted with the same query argument and run
        // later on that thread; calls on it update at once.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    processChangeEvent(query);
                }
            });
        } else {
            HTMLQueryTextFactory.updateText(selectionModel, query);
        }
    }

    /**
     * Adds a listener for parameter events to the currently active 
     * parameter model.
     */
    public void addSelectionEventListener(ISelectionEventListener listener) {
        selectionModel.addEventListener(listener);
    }

    /**
     * Removes a listener for parameter events from the currently active
     * parameter model, if any.
     */
    public void removeSelectionEventListener(ISelectionEventListener listener) {
        selectionModel.removeEventListener(listener);
    }

    /**
     * Returns the links model used by this panel.
     */
    public IHTMLSelectionModel getSelectionModel() {
        return selectionModel;
    }


}
