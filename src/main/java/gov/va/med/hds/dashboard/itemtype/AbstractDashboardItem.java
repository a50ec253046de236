package gov.va.med.hds.dashboard.itemtype;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.dashboard.IDashboardItemEventSource;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

public abstract class AbstractDashboardItem implements IDashboardItem
{
	/**
	 * Each item holds its own formats because setDate replaces them to match the precision of each
	 * date string.
	 */
	protected SimpleDateFormat dateInputFormat  = new SimpleDateFormat("yyyyMMddHHmmssZ");
	protected SimpleDateFormat dateOutputFormat = new SimpleDateFormat("MMM dd, yyyy@HH:mm:ss");
	protected String  itemID      = null;
	protected String  title       = null;
	protected String  shortTitle  = null;
	protected boolean complete    = false;
	protected boolean viewed      = false;
	protected boolean dirty       = false;
	protected boolean critical    = false;
	protected Date    date        = null;
	protected String  status      = "unknown";
	protected Object  data        = null;
	protected List    comments    = new ArrayList();
	protected String  itemTypeID = "";
	protected String  dashboardModuleName;
	protected IDashboardItemTypes itemTypes;
	protected IItemEntry itemEntry = null;
	protected IDashboardPatient patient = null;
	protected IDashboardItemEventSource itemEventSource;
	protected IRuntimeContext runtime;

	public void initDashboardItem(String itemID,Object patient)
	{
		setID(itemID);
		setPatient(patient);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.dashboard.items.IDashboardItem#isComplete()
	 */
	public boolean isComplete()
	{
		return complete;
	}

	public boolean isViewed()
	{
		return viewed;
	}

	public void setComplete(boolean complete)
	{
		// Marking an item complete also makes it dirty and fires change event 4 on the Swing event
		// thread.
		this.complete = complete;
		setDirty(true);
		fireItemChanged(4);
	}

	public void setViewed(boolean viewed)
	{
		this.viewed = viewed;
	}

	public Date getDate()
	{
		return date;
	}

	public String getFormattedDate ()
	{
		// The output pattern comes from the last string passed to setDate, so a year-only date
		// prints as just the year.
		return date != null ? dateOutputFormat.format(date) : "";
	}

	private void old_setDate(Object itemDate)
	{
		if (itemDate instanceof java.util.Date)
		{
			date = (Date)itemDate;
		}
		else if (itemDate instanceof String)
		{
			String date = (String)itemDate;

			if (date != null && date.length() != 0)
			{
				boolean hasTimeZone = true; // assume it will have some time zone info

				// split off any time zone information
				String[] dateTime = date.split("[-+]");

				String tzDirection = -1 != date.indexOf('-') ? "+"  // Etc/GMT ids use the inverted sign
					: -1 != date.indexOf('+') ? "-"
							: ""; // don't need to set TZ explicitly

				if ((hasTimeZone = (tzDirection.length() != 0)))
				{
					// use the hour part of the offset as the time zone
					String id = "Etc/GMT" + tzDirection + Integer.parseInt(dateTime[1].substring(0,2));
					TimeZone tz = TimeZone.getTimeZone(id);
					dateInputFormat.setTimeZone(tz);
					dateOutputFormat.setTimeZone(tz);
				}

				if (date.length() < "yyyyMMddHHmmssZ".length() + 4)
				{
					// now check if it gives up extra info iow date includes a time portion
					// set format depending on length of date (precision) if needed
					int dateInputLength = dateTime[0].length()/2 * 2;

					String dateFormatInput = "yyyyMMddHHmmssZ".substring(0,dateInputLength)
						+ (hasTimeZone ? "Z" : "");
					String dateFormatOutput = 5 > dateInputLength ? "yyyy"
						: (7 > dateInputLength ? "MMM, yyyy"
							: (9 > dateInputLength
								? "MMM dd, yyyy@HH:mm:ss".substring(0,dateInputLength + dateInputLength/2)
								: "MMM dd, yyyy@HH:mm:ss"));
					dateInputFormat  = new SimpleDateFormat(dateFormatInput);
					dateOutputFormat = new SimpleDateFormat(dateFormatOutput);
				}

				try
				{
					this.date = dateInputFormat.parse(date);
				}
				catch (ParseException pe)
				{
					this.date = null;
				}
			}
		}
	}

	public void setDate(Object itemDate)
	{
		if (itemDate instanceof java.util.Date)
		{
			date = (Date)itemDate;
		}
		else if (itemDate instanceof String)
		{
			String date = (String)itemDate;

			if (date != null && date.length() != 0)
			{
				// strip out any time zone information
				String[] dateTime = date.split("[-+]");
				date = dateTime[0]; //Just keep the date/time without the zone

				// now check if it gives up extra info iow date includes a time portion
				// set format depending on length of date (precision) if needed
				int dateInputLength = dateTime[0].length()/2 * 2;
				String dateFormatInput = "yyyyMMddHHmmssZ".substring(0,dateInputLength);
				String dateFormatOutput = 5 > dateInputLength ? "yyyy"
					: (7 > dateInputLength ? "MMM, yyyy"
						: (9 > dateInputLength
							? "MMM dd, yyyy@HH:mm:ss".substring(0,dateInputLength + dateInputLength/2)
							: "MMM dd, yyyy@HH:mm:ss"));
				dateInputFormat  = new SimpleDateFormat(dateFormatInput);
				dateOutputFormat = new SimpleDateFormat(dateFormatOutput);

				try
				{
					this.date = dateInputFormat.parse(date);
				}
				catch (ParseException pe)
				{
					this.date = null;
				}
			}
			else
			{
				this.date = null;
			}
		}
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public boolean isCritical()
	{
		return critical;
	}

	public void setCritical(boolean critical)
	{
		this.critical = critical;
	}

	public String getLinkURL()
	{
		StringBuffer result = new StringBuffer();
		// itemEntry and patient are set only through setInitializationData and setPatient, and
		// must be in place before a link is built.
		result.append("cdtp:///gov/va/med/hds/task/Link?linkedItemType=" + itemEntry.getItemShortId());
		try
		{
			result.append("&linkedItemID=").append(URLEncoder.encode(itemID,"UTF-8"));
			result.append("&patientID=").append(URLEncoder.encode(patient.getPatientId(),"UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			// ignore
		}
		return result.toString();
	}

	/**
	 * Sets the id; a '*' marks the item critical and a '!' marks it complete.
	 * @param itemID
	 */
	public void setID(String itemID)
	{
		// The markers only ever set flags, never clear them. For example, "123*!" becomes id
		// "123", critical and complete, and setComplete also makes it dirty.
		if (-1 != itemID.indexOf('*'))
		{
			setCritical(true);
		}

		if (-1 != itemID.indexOf('!'))
		{
			setComplete(true);
		}

		this.itemID = itemID.replaceAll("[*!]","");
	}

	/**
	 * @param patient
	 */
	public void setPatient(Object patient)
	{
		this.patient = (IDashboardPatient)patient;
	}

	/**
	 * @return returns the basic identifier associated with this result
	 */
	public String getID()
	{
		return itemID;
	}


	public String getTypeID ()
	{
		return itemTypeID;
	}

	/**
	 * @return returns the patient associated with this ID
	 */
	public Object getPatient()
	{
		return patient;
	}


	/**
	 * @return returns the data contained in this item
	 * (allows subclass definition for initialization)
	 */
	public Object getData()
	{
		return data;
	}

	/**
     * @param data The data to set.
     */
    public void setData(Object data)
    {
    	this.data = data;
    }

	/**
	 * @param comment
	 */
	public void addComment(Object comment)
	{
		comments.add(comment);
	}

	/**
	 * @return Returns the comments.
	 */
	public List getComments()
	{
		return comments;
	}

	public String getTitle ()
	{
		// When no full title has been set, the short title is shown instead.
		return title == null ? shortTitle : title;
	}

	public void setTitle (String title)
	{
		// appends to any existing title on a new line
		this.title = this.title == null ? title : (this.title.concat("\n" + title));
	}

	public void fireItemChanged(int eventType)
	{
		class itemChanged implements Runnable
		{
			int eventType;
			IDashboardItem item;
			public itemChanged(IDashboardItem item,int eventType)
			{
				this.eventType = eventType;
				this.item      = item;
			}

			public void run()
			{
				itemEventSource.fireDashItemChange(item,eventType);
			}
		};

		// The listener runs later on the Swing event thread; itemEventSource comes from
		// setInitializationData.
		SwingUtilities.invokeLater(new itemChanged(this,eventType));
	}

	public void setInitializationData (IRuntimeContext runtime,
			       IConfigurationElement config, String propertyName, Object data) throws Exception
	{
		this.runtime = runtime;
		itemTypes = (IDashboardItemTypes)runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
		// The item type is looked up by getTypeID, so a subclass must set itemTypeID before this
		// runs.
		itemEntry = itemTypes.getItemType(getTypeID());
		IWorkspace workspace = (IWorkspace)runtime.getPluginInstance("gov.va.med.hds.cd.workspace");
		itemEventSource = (IDashboardItemEventSource)workspace.getScope("session").getModelSpace().getModel("dashboard.item.change");
	}

	/**
	 * @return Returns the status.
	 */
	public String getStatus ()
	{
		return status;
	}
	/**
	 * @param status The status to set.
	 */
	public void setStatus (String status)
	{
		this.status = status;
	}

	public String getShortTitle()
	{
		return shortTitle;
	}

	public void setShortTitle(String shortTitle)
	{
		this.shortTitle = shortTitle;
	}

}
