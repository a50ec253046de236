/*
 * Describes a change to a dashboard item: an int event code, the source item and the item's type.
 * The item-based constructor takes the type from the item's type id minus any suffix after the
 * last '~'; the other takes the type as given.
 */
package gov.va.med.hds.dashboard.items;

import java.util.EventObject;

public class DashItemChangeEvent extends EventObject
{
    public static final int ITEM_ADDED     = 0;
    public static final int ITEM_MODIFIED  = 1;
    public static final int ITEM_DELETED   = 2;
    public static final int ITEM_SIGNED    = 3;
    public static final int ITEM_COMPLETED = 4;

    /**
     * Indexed by the ITEM_* codes, so the order must match them: ITEM_SIGNED (3) gives "Signed".
     */
    private static final String[] events = {"Added", "Modified", "Deleted", "Signed", "Completed"};
    
    protected int    eventType;
    protected Object sourceItem;
    protected Object itemType;
    protected String strEvent;
    
    public DashItemChangeEvent(IDashboardItem source, int eventType)
    {
        super(source);
        this.eventType = eventType;
        this.sourceItem = source;
        // strip off uniquifier
        this.itemType = source.getTypeID();
        if (this.itemType instanceof String)
        {
            // Example: "lab~7" becomes "lab", "a~b~c" becomes "a~b"; an id with no '~' is kept
            // whole.
            int suffixIdx = ((String) itemType).lastIndexOf('~');
            if (-1 != suffixIdx)
                this.itemType = ((String) itemType).substring(0, suffixIdx); 
        }
    }
    
    public DashItemChangeEvent(Object source, Object item_type, int eventType)
    {
        super(source);
        this.sourceItem = source;
        this.itemType = item_type;
        this.eventType = eventType;
    }
    
    public int getEventType()
    {
        return this.eventType;
    }

    public String getEventDescription()
    {
        // An event code outside 0 to 4 throws ArrayIndexOutOfBoundsException here.
        return DashItemChangeEvent.events[this.eventType];
    }
    
    public Object getItemType()
    {
        return this.itemType;
    }
}
