/*
 * Carries an event ID, plus an optional query and value, to query tool listeners;
 * QueryTool.dispatchEvent also uses the ID to choose a state switch. The ID defaults to 0, and the
 * query and value stay null when a shorter constructor is used.
 */
package gov.va.med.hds.querytool;

import java.util.EventObject;

public class QueryToolEvent extends EventObject implements IQueryToolEvent {

    private int eventID = 0;
    private IQuery query;
    private IValue value;

    public QueryToolEvent(Object source) {
        super(source);
    }
    
    public QueryToolEvent(Object source, int eventID) {
        super(source);
        this.eventID = eventID;
    }

    public QueryToolEvent(Object source, int eventID, IQuery query) {
        super(source);
        this.eventID = eventID;
        this.query = query;
    }

    public QueryToolEvent(Object source, int eventID, IQuery query, IValue value) {
        super(source);
        this.eventID = eventID;
        this.query = query;
        this.value = value;
    }

    public int getEventID() {
        return eventID;
    }

    public IQuery getQuery() {
        return query;
    }

    public IValue getValue() {
        return value;
    }
}
