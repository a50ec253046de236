/*
 * Adapts an ITask held as the item's data to the dashboard item contract. Date, completion,
 * criticality and dirtiness come from the task when data is set, and from the base item otherwise.
 * setData stores the task and copies its priority and completion into the base fields.
 */
package gov.va.med.hds.dashboard.itemtype;

import gov.va.med.hds.task.data.ITask;

import java.util.Date;

/**
 * Class that implements the Task item contract;
 */
public class DashboardTaskItem
	extends AbstractDashboardItem
{
    public static final String ITEM_TYPE_ID = "dashboard.task";

    public DashboardTaskItem()
    {
    	itemTypeID = ITEM_TYPE_ID;
    }

    public Date getDate()
	{
    	return ( data != null ) ? ((ITask)data).getDueDate() : super.getDate();
	}
    
    public String getFormattedDate()
    {
    	Date dueDate = getDate();
    	return ( dueDate != null ) ? dateOutputFormat.format( dueDate ) : "";
    }
    
    public String getTitle()
    {
    	// Requires data to hold an ITask set through setData.
    	return ((ITask)data).getSubject();
    }
    
    public boolean isComplete()
    {
    	return ( data != null ) ? ((ITask)data).getCompletingUserID() != null : super.isComplete();
    }

    public boolean isCritical()
    {
    	// Only the exact string "High" counts, so "high" or "Medium" is not critical.
    	return ( data != null ) ? "High".equals( ((ITask)data).getPriority() ) : super.isCritical();
    }
    
    public boolean isDirty()
    {
    	return ( data != null ) ? ((ITask)data).isDirty() : super.isDirty();
    }	
    
    public void setCritical( String priority )
    {
    	super.setCritical( "High".equals( priority ) );
    }
    
    /**
     * Sets the content data codified according to the item descriptor type
     */
    public void setData( Object data )
    {
    	ITask task = (ITask)data;
    	this.data = data;

    	setCritical( task.getPriority() );
    	setComplete( task.getCompletingUserID() != null );
    }      
    
}
