/*
 * Carries a run event ID to run listeners; QueryTool's run listener switches on it, and the
 * default of -1 matches none of its cases.
 */
package gov.va.med.hds.querytool;

import java.util.EventObject;

public class RunEvent extends EventObject implements IRunEvent {
    
    private int eventID = -1;
    
    public RunEvent(Object source) {
        super(source);
    }

    public RunEvent(Object source, int eventID) {
        super(source);
        this.eventID = eventID;
    }

    public int getEventID() {
        return eventID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }
}
