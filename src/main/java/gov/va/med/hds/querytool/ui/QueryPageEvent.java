package gov.va.med.hds.querytool.ui;

import java.util.EventObject;

/**
 * <p> QueryPageEvent class is used as the event carrying
 * the from and to indexes of a change in a column list <p>
 *
 */
public class QueryPageEvent extends EventObject implements
        IQueryPageEvent{
    /**
     * These fields stay -1 for an event built from the source alone until the setters are called.
     */
    private int fromIndex = -1;

    private int toIndex = -1;

    private int eventID = -1;
    
    /**
     * Null until set; setIndexArray stores the caller's array itself, so later changes to it show
     * through this event.
     */
    private int[] indexArray;

    /**
     * Constructor for QueryPageEvent
     * 
     * @param source
     * @param eventID
     * @param fromIndex
     * @param toIndex
     */
    public QueryPageEvent(Object source, int eventID, int fromIndex, int toIndex){
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.eventID = eventID;
    }
    
    public QueryPageEvent(Object source) {
        super(source);
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.ui.IQueryPageEvent#getFromIndex()
     */
    public int getFromIndex(){
        return this.fromIndex;
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.ui.IQueryPageEvent#getToIndex()
     */
    public int getToIndex(){
        return this.toIndex;
    }

    
    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }
    
    
    public void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.ui.IQueryPageEvent#getEventID()
     */
    public int getEventID(){
        return this.eventID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.ui.IQueryPageEvent#setIndexArray(int[])
     */
    public void setIndexArray(int[] array){
        this.indexArray = array;
    }
    
    public int[] getIndexArray(){
        return this.indexArray;
    }
    

    
}
