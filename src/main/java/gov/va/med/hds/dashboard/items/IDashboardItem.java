package gov.va.med.hds.dashboard.items;

import gov.va.med.hds.cd.runtime.IExecutableExtension;

import java.util.Date;
import java.util.List;

/**
 * A single dashboard entry for one patient. It is built as an executable extension and then filled
 * by initDashboardItem.
 */
public interface IDashboardItem extends IExecutableExtension
{
	/**
	 * View codes for how much detail to render. The values run from 1 to 4, so none of these
	 * constants is 0.
	 */
	public final int DASH_VIEW_DETAIL = 1;
	public final int DASH_VIEW_COMPLETE = 2;
	public final int DASH_VIEW_SUMMARY = 3;
	public final int DASH_VIEW_ICON = 4;
	
    /**
     * Status codes. Compare them with equals(), not ==, because new Integer creates instances
     * distinct from the ones Integer.valueOf or autoboxing return.
     */
    public static final Integer NOTHING      = new Integer(0); // completed
    public static final Integer NORMAL       = new Integer(1); // green
    public static final Integer CRITICAL     = new Integer(2); // red
    public static final Integer ACKNOWLEDGED = new Integer(3); // yellow
    
    /**
     * SimpleDateFormat pattern for incoming dates: fourteen digits from year down to second, then
     * a numeric zone offset such as -0500.
     */
    public static final String INPUT_DATE_FORMAT = "yyyyMMddHHmmssZ";
    /**
     * Display pattern: month name, day and year, then '@' and the time on a 24-hour clock.
     */
    public static final String OUTPUT_DATE_FORMAT = "MMM dd, yyyy@HH:mm:ss";
    
    /**
     * Standard initialization method for dashboard items.
     * 
     * @param id the item id.
     * @param item the data source.
     */
    public void initDashboardItem(String id, Object item);
    
    /**
     * Identification of item type among all dashboard items.
     * 
     * @return the dashboard item type, which is used for logos, etc.
     */
    public String getTypeID();
    
	/**
	 * Get item's unique identier. Unique across all items.
     * Used interactively in item's plugin and for persisting info.
     * 
	 * @return the item id.
	 */
	public String getID();
    
    /**
     * Get item's title (used in unknown circumstances).
     * 
     * @return item's title
     */
    public String getTitle();

	/**
	 * Get item's short  title (used in dashboard icon labels).
	 * 
	 * @return item's short title.
	 */
	public String getShortTitle();

	/**
	 * Indicates if item has been completed or not.
	 * 
	 * @return boolean true if completed.
	 */
	public boolean isComplete();
    
    /**
     * Indicates if item has been viewed or not.
     * 
     * @return boolean true if viewed
     */
	public boolean isViewed();

    /**
     * Indicates if item has been changed since last save.
     * 
     * @return boolean true if dirty
     */
    public boolean isDirty();
	
	/**
	 * Indicates item status as normal or critical.
	 * 
	 * @return boolean true if critical.
	 */
	public boolean isCritical();
	
	/**
	 * Get status date of item.
	 * 
	 * @return date associated with item's status.
	 */
	public Date getDate();

	/**
	 * Summary state of item.
	 * 
	 * @return summary description from item.
	 */
	public String getStatus();
	
    /**
     * URL offset identifying the  data associated 
     * with the item.
     * 
     * @return data portion of the link URL, or null.
     */
    public String getLinkURL();
    
	/**
	 * Get status dates of item as a formatted string.
	 * 
	 * @return string representation of item's status date.
	 */
	public String getFormattedDate();
    
    /**
     * Get identifying information for patient to which the item is attached.
     * 
     * @return object holding patient info.
     */
    public Object getPatient();
    
    /** 
     * Get content of item suitable for display within item's detailed view.
     * 
     * @return contents of item suitable for display in item's detailed view.
     */
    public Object getData();
    
    /**
     * Gets any comments associated with the item.
     * 
     * @return List of comments, or null.
     */
    public List getComments();
    
    /**
     * Set item's unique identifier.
     * 
     * @param id the item id.
     */
    public void setID(String id);
    
    /**
     * Set item's title.
     * 
     * @param title the item's title.
     */
    public void setTitle(String title);
    
    /**
     * Set item's short title.
     * 
     * @param shortTitle the item's short title.
     */
    public void setShortTitle(String shortTitle);
    
    /**
     * Set item's complete state.
     * 
     * @param complete true if complete.
     */
    public void setComplete(boolean complete);

    /**
     * Set item's viewed state.
     * 
     * @param viewed true if viewed.
     */
    public void setViewed(boolean viewed);
    
    /**
     * Set item's dirty flag.
     * 
     * @param dirty true if dirty.
     */
    public void setDirty(boolean dirty);
    
    /**
     * Set item's critical state.
     * 
     * @param critical true if critical.
     */
    public void setCritical(boolean critical);
    
    /**
     * Set item's status date.
     * 
     * @param date status date for item.
     */
    public void setDate(Object date);

    /**
     * Set item's state summary.
     * 
     * @param status description of item's state.
     */
    public void setStatus(String status);
    
    /**
     * Set patient information on the item.
     * 
     * @param patient object representing information identifying
     * a patient.
     */
    public void setPatient(Object patient);

    /**
     * Set the data source on which the item is based.
     * 
     * @param data the item's data source.
     */
    public void setData(Object data);

    /**
     * Adds a comment to the item's list of comments. 
     * 
     * @param comment comment to add to the list.
     */
    public void addComment(Object comment);
    
}
