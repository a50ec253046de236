package gov.va.med.hds.dashboard.itemtype;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.clinicaldata.ui.PatientLine;
import gov.va.med.hds.dashboard.DashboardIconView;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.SensitivePatient;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.dao.IPatientListDAO;
import gov.va.med.hds.dashboard.items.IDashboardDefinition;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Object that identifies a patient and provides the resources
 * to manage painting a dashboard tree for the patient.
 */
public class AbstractDashboardPatient
    extends Hashtable
    implements IDashboardPatient
{
    /**
     * Each instance owns its formatters. setDob reads eight digits, year first, and stores them as
     * two-digit day, short month name and four-digit year, the form getDob returns.
     */
    protected SimpleDateFormat dateInputFormat = new SimpleDateFormat( "yyyyMMdd" );
    protected SimpleDateFormat dateOutputFormat = new SimpleDateFormat( "dd MMM yyyy" );

	protected String patientURL;
	protected IItemEntry itemEntry;
	protected String dashboardModuleName;
	protected IDashboardPlugin plugin;
	protected String patientName;
	protected String patientId;
	/**
	 * Starts empty rather than null because setPatient keeps this value when given a null ssn and
	 * passes it on to PatientLine.
	 */
	protected String ssn = "";
	protected String dob;
	/**
	 * Stays -1 when setPatient gets neither a date of birth nor an age.
	 */
	protected int age = -1;
	
	protected boolean sensitive = false;
	protected boolean allowSensitive = false;
	/**
	 * Set true only when the user answers the restricted-record dialog with its first option.
	 * Until then, visualizeDetail runs checkSensitivity again on every call.
	 */
	protected boolean sensitivityChecked = false;
	
	protected boolean PRFChecked = false;
	
	protected PatientLine patientLine = null;
	protected IRuntimeContext runtime;
	protected IDashboardDefinition dashDef;

    private JList prfList;		
	/**
	 * Keys are the flag names shown in the list and values are their detail text.
	 * checkPatientRecordFlags replaces the whole map.
	 */
	private Map prfDetails = Collections.synchronizedMap( new Hashtable() );
	private JTextArea detailPRF = new JTextArea(18, 60);
    private ListSelectionListener listListener = new ListSelectionListener() 
    {
		public void valueChanged( ListSelectionEvent e ) 
		{
		    // Reacts only once the selection has settled, not on each intermediate event while it
		    // is still changing.
		    if ( !e.getValueIsAdjusting() )
				fireSelectionChange();
        }
    };
    
	/**
	 * No-argument default constructor.
	 * Reflection use only.
	 */
	public AbstractDashboardPatient() {}

	/**
	 * Constructor setting all data attributes of the patient.
	 * @param id the unique identifier for the patient record
	 * @param name the name of the patient
	 * @param ssn the patient's national identifier (social security number)
	 * @param dob the date of birth formatted as Date 'YYYYMMDD'
	 * @param age the age of the patient
	 */
	public AbstractDashboardPatient( String id, String name, String ssn, String dob, String age )
	{
		setPatient( id, name, ssn, dob, age );
	}

	/**
	 * 
	 * @param id - patient identifier
	 * @param name - name of patient
	 * @param ssn - social security number
	 * @param dob - date of birth
	 * @param age - patient's age at Dashboard update
	 * 
	 * Sets the data members for the patient object
	 */
	public void setPatient( String id, String name, String ssn, String dob, String age )
	{
		setPatientId( id );
		setPatientName( name );
		if ( ssn != null )
			setSsn( ssn );
		
		// Order matters: setDob also computes an age from the date, and a non-empty age string
		// then overrides it. A non-numeric age throws NumberFormatException out of this method.
		if ( dob != null && dob.length() != 0 )
			setDob( dob );
		if ( age != null && age.length() != 0 )
			setAge( age );

		// Built from the fields, not the arguments, so the line shows the reformatted date and the
		// resolved age. A null id gives PatientLine's empty line instead.
		patientLine = ( id != null ) ? 
			new PatientLine( patientName, this.ssn, this.dob, this.age, false ) : PatientLine.emptyPatientLine(); 
	}
	
	/**
	 * @param seq the sequence for the searched containter instance
	 * @return the container for the type; null if not found
	 */
	private DashboardItems getTypeContainer( int seq )
	{
		// Linear scan for the first container whose sequence matches. Alternate containers are
		// looked up with a negated sequence in visualizeDashItems.
		DashboardItems dbItems = null;
		Iterator iter = values().iterator();
		while ( iter.hasNext() )
		{
			DashboardItems container = (DashboardItems)iter.next();
			if ( container.getSequence() == seq )
			{
				dbItems = container;
				break;
			}
		}
		
		return dbItems;
	}
	
	/**
	 * Instantiates the container in the case that there are no items for the type.
	 * @param sequence is the sequence for the dashboard entry for the container.
	 * @return the newly constructed or gotten container instance
	 */
	protected DashboardItems createEmptyContainer( int sequence )
	{
		// Registers an empty container for the entry with this sequence so entries without items
		// still display. Returns null when there is no definition or no entry has that sequence.
		if ( dashDef != null )
		{
			Iterator iter = dashDef.iterator();
			while ( iter.hasNext() )
			{
				IDashboardEntry entry = (IDashboardEntry)iter.next();
				if ( sequence == entry.getSequence() )
				{
					putItem( entry.getID(), null );
					return (DashboardItems)get( entry.getID() );
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 
	 * @param view - specific visualize type
	 * @return an object for visual representation of type and link to patient information detail
	 */
	public Object visualizeDashItems( int sequence, int view )
	{
		Object value = null;
		DashboardItems items = getTypeContainer( sequence );

		// support the existence of dash entries without dash items
		if ( items == null )
			items = createEmptyContainer( sequence );
		
		// View 1 yields the filled-in URL string and view 4 a DashboardIconView. Any other view
		// yields null.
		switch ( view )
		{
			case 1: // iterate and report for patient
				
				if ( items != null )
				{
					List dashItems = items.getItems();
					Iterator iter = dashItems.iterator();
					// Argument order must match the placeholder numbers: {0} is the patient id,
					// then one item ID per repeater in date order, then one Boolean per permission
					// key starting at the index that replaced {last}. With two items,
					// "show?pid={0}&ack={last}[&item=]" becomes
					// "show?pid={0}&ack={3}&item={1}&item={2}".
					String rawUrl = setRepeaters(items.getURL(), dashItems.size());

					List variables = new ArrayList();
					variables.add( patientId );
					while ( iter.hasNext() )
					{
						IDashboardItem item = (IDashboardItem)iter.next();
						try
						{
							// Encoding keeps characters such as '&' in an item ID from splitting
							// the query. UTF-8 is always supported by the JVM.
							variables.add(URLEncoder.encode(item.getID(), "UTF-8"));
						}
						catch (UnsupportedEncodingException e)
						{
							runtime.getLogger(getClass()).error("Unable to encode URL", e);
						}
					}

					List permissions = items.getKeys();
					if ( ( permissions.size() > 0 ) && ( plugin != null ) )
					{
			            Iterator iterator = permissions.iterator();
			            while (iterator.hasNext()) {
			            	String permission = (String)iterator.next(); // name of intended key
			                variables.add( Boolean.valueOf( plugin.hasPermission( permission ) ) );
			            }			            
					}
					
					// MessageFormat treats single quotes as quoting, so a literal quote in the URL
					// must be doubled. Booleans render as "true" or "false".
					value = MessageFormat.format( rawUrl, variables.toArray() );
				}
				break;
				
			case 4: // get an iconview aggregated from each item with appearance
				
				DashboardIconView icon = new DashboardIconView();
				
				do // one-pass loop to alternative break and return thru value
				{
					if ( items != null )
					{
						// An alternate container is stored under the negated sequence, and only
						// positive sequences look one up.
						DashboardItems alternate = ( sequence > 0 ) ? getTypeContainer( -sequence ) : null;
						boolean hasAlternate = ( alternate != null && alternate.getItems().size() > 0 );
						List dashItems = items.getItems();
						// The label becomes "name/alternate name" only when the alternate has
						// items.
						icon.setItemType( items.getName() + ( hasAlternate ? new StringBuilder( "/" ).append( alternate.getName() ).toString() : "" ) );

						// Acknowledged only when there is at least one item and, per the loop
						// below, every item is complete.
						icon.setAcknowledged(dashItems.size() > 0);
						
						// Only the primary container's items decide CRITICAL. A non-empty
						// alternate just keeps the icon from showing NOTHING.
						icon.setIconValue( ( dashItems.size() > 0 || hasAlternate ) ? ( items.hasCritical() ? IDashboardItem.CRITICAL : IDashboardItem.NORMAL ) : IDashboardItem.NOTHING );
						// The alternate adds one however many items it holds. For example, 3 items
						// plus a non-empty alternate gives a count of 4.
						icon.setItemCount( dashItems.size() + ( hasAlternate ? 1 : 0 ) );

						Iterator iter = dashItems.iterator();
						while ( iter.hasNext() )
						{
							IDashboardItem item = (IDashboardItem)iter.next();
							if ( !item.isComplete() )
							{
								icon.setAcknowledged( false );
								break;
							}
						}
					}
					
					// With no container, the icon goes out with its default settings.
					value = icon;
					
				} while( false );
				
				break;
		}
		
		return value;
	}
	
	@Override
	public String toString()
	{
		return patientName;
	}

	/**
	 * 
	 * @param patientName sets the patient name
	 */
	public void setPatientName( String patientName )
	{
		this.patientName = patientName;
	}
	
	/**
	 * 
	 * @return the patient name
	 */
	public String getPatientName()
	{
		return patientName;
	}
	
	/**
	 * 
	 * @param patientId sets the patient id
	 */
	public void setPatientId( String patientId )
	{
		this.patientId = patientId;
	}
	
	/**
	 * 
	 * @return the patient id
	 */
	public String getPatientId()
	{
		return patientId;
	}
	
	/**
	 * 
	 * @param dob sets the patient's date of birth
	 */
	public void setDob( String dob )
	{
		Calendar dobDate = Calendar.getInstance();

		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over and
			// trailing text is ignored. Only text whose start cannot be read reaches the catch.
			dobDate.setTime( dateInputFormat.parse( dob ) );
			this.dob = dateOutputFormat.format( dobDate.getTime() );
			
			int month = dobDate.get( Calendar.MONTH );
			int year = dobDate.get( Calendar.YEAR );
			int date = dobDate.get( Calendar.DATE );

			Calendar curDate = Calendar.getInstance();
			int curMonth = curDate.get( Calendar.MONTH );

			// This is the year difference, reduced by one below while this year's birthday (month,
			// then day) is still ahead. For example, someone born in month 9 gets one less while
			// the current month is 3.
			age = curDate.get( Calendar.YEAR ) - year;

			// correct one age year for incomplete age year
			if (month > curMonth || (month == curMonth && date > curDate.get( Calendar.DATE ) )) 
				age--;
		}
		catch ( ParseException pe )
		{
			// An unreadable date shows "Unknown" with age 0, not -1.
			this.dob = "Unknown";
			age = 0;
		}
	}
	
	/**
	 * 
	 * @return the patient's date of birth
	 */
	public String getDob()
	{
		return dob;
	}
	
	/**
	 * 
	 * @param ssn sets the patient's ssn
	 */
	public void setSsn( String ssn )
	{
		this.ssn = ssn;
	}
	
	/**
	 * 
	 * @return the patient's ssn
	 */
	public String getSsn()
	{
		return ssn;
	}
	
	/**
	 * 
	 * @param age sets the age
	 */
	public void setAge( String age )
	{
		// Throws NumberFormatException for non-numeric text.
		this.age = Integer.parseInt( age );
	}
	
	/**
	 * 
	 * @return the patient's age
	 */
	public String getAge()
	{
		return Integer.toString( age );
	}
	
	/**
	 * @param context - of enumerated patient context
	 * @return the url for the patient context
	 */
	public Object visualizePatient( int context )
	{
		Object visualization = null;
		switch ( context )
		{
			case 1: // url
				
				// The patient URL receives the patient id as {0} and nothing else.
				visualization = MessageFormat.format( patientURL, patientId );
				break;
								
			case 4: // dashboard row label display, pseudo-treeview for stand-alone running

				// Built lazily only when no line was set, as with the no-argument constructor.
				if ( patientLine == null )
					patientLine = new PatientLine( patientName, ssn, dob, Integer.toString( age ), false );
				
				visualization = patientLine;				
		}
		
		return visualization;
	}
	
	public Object visualizeDetail( int type, int context )
	{
		// The sensitivity check must run first: a restricted patient the user has not been cleared
		// for gets null, so nothing reaches the desktop.
		if ( !isSensitivityChecked() )
			checkSensitivity();

		// prohibit desktop delivery by returning null if sensitivity restricted patient
		if ( ( isSensitive() && !sensitiveIsAllowed() ) || dashDef == null )
			return null;

		// A type equal to the patient entry's sequence renders the patient row. Every other type
		// renders that sequence's items.
		return ( dashDef.getDefinitionByType( "dashboard.patient" ).getSequence() == type ) ? 
				visualizePatient( context ) : visualizeDashItems( type, context );
	}
	
	@Override
	public boolean equals( Object obj )
	{
		if ( obj != null )
		{
			// Matches another patient by id, or a raw id String. Patients match each other only
			// when both ids are non-null and equal.
			if ( obj instanceof IDashboardPatient ) 
			{
				Object pid = ((IDashboardPatient)obj).getPatientId();
	    		return ( pid != null && patientId != null ) ? patientId.equals( pid ) : false;
			}
			else
			if ( obj instanceof String )
				return patientId.equals( (String)obj );
		}
		
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return ( patientId != null ) ? patientId.hashCode() : 0;
	}
	
    /**
     * Contract for placing objects in the container and managing container type criteria for patient
     * as defined by the dashboard descriptor for the component.
     * 
     * @param itemType The object type of the data object instance; type based on dashboard descriptor.
     * @param item The data object instance requisite to the type as defined in the dashboard descriptor
     *             for the component.
     */
    public void putItem( String itemType, IDashboardItem item )
    {
	    // Containers are created on first use, keyed by their type, and a null item only registers
	    // the empty container. Creating one needs dashDef and a definition for the type.
	    DashboardItems items = (DashboardItems)get( itemType );
	    if ( items == null )
	    {
	        items = new DashboardItems( itemType );
	    	put( items.type, items );
	    }
	
	    if ( item != null )
	        items.putItem( item );
    }

	/**
	 * 
	 * @param itemType The object type of the data object instance; type based on dashboard descriptor.
     * @param itemID The unique identifier for the desired item
	 * @return The item for the unique identifier
	 */
	public IDashboardItem getItem( String itemType, Object itemID )
	{
        IDashboardItem item = null;
        
        // Null when the type has no container yet.
        DashboardItems items = (DashboardItems)get( itemType );
        if ( items != null )
            item = items.getItem( itemID );
        
        return item;
	}
	
	/**
	 * Support multiple URLs-in-one entry spec
	 * 
	 * @param url
	 * @param size
	 * @return
	 */
	private String setRepeaters( String url, int size )
	{
		Matcher match = Pattern.compile("^(.+)(\\[.+\\])$" ).matcher( url );
				
		if ( match.matches() )
		{
			String nonRepeatable = match.group(1);
			String repeatable = match.group(2);
			
			// sanitize and get last index
			int idx = -1;
			match = Pattern.compile( "\\{(\\d*)\\}").matcher( nonRepeatable );
	
			while ( match.find() )
			{
				try {
					int group = Integer.parseInt( match.group(1) );
					idx = ( idx < group ) ? group : idx;
				}
				catch ( NumberFormatException ne ) {};
			}
	
				// setup numbered repeaters
				match = Pattern.compile("\\[(.+)\\]" ).matcher( repeatable );
				StringBuffer appendix = new StringBuffer();
				
				// append needed repeaters
				int i = 0;
				while ( match.find() )
				{
					for( i = 0; i < size; i++ )
					{
						appendix.append( new StringBuilder( match.group(1) ).append( "{" ).append( ++idx ).append( "}" ).toString() );
					}

					nonRepeatable = new StringBuilder( nonRepeatable ).append( appendix.toString() ).toString();
				}
			
			// protect against missing sanitized last index
			return nonRepeatable.replaceFirst( "\\{last\\}", new StringBuilder( "{" ).append( ++idx ).append( "}" ).toString() );
		}
		
		// default url accounted
		return url;
	}
	
	/**
	 * Lets the inner DashboardItems pass the enclosing patient, since this inside it means the
	 * container.
	 */
	private IDashboardPatient getThis()
	{
		return this;
	}

	/**
	 * A container used for collecting dashboard item object instances, assigning a defining type and
	 * contributing to the URL mapping for the overall container instance 
	 */
	private class DashboardItems
	{
		int sequence;
		String type;
		String baseURL;
		String name;
		List permissions;
		IDashboardItemDAO dao;
		
		/**
		 * Copies sequence, name, URL and permission keys from the type's definition. If the DAO
		 * instance cannot be obtained, the error is logged and dao stays null.
		 */
		public DashboardItems( String type )
		{
			this.type = type;
			IDashboardEntry dashEntry = dashDef.getDefinition( type );
			IItemEntry item = dashEntry.getItemEntry();
			this.sequence = dashEntry.getSequence();
			this.name = item.getName();
			this.baseURL = item.getURL();
			this.permissions = item.getPermissions();
			
			try {
				this.dao = (IDashboardItemDAO)item.getItemDAOInstance();
			}
			catch ( Exception e )
			{
				runtime.getLogger( getClass() ).error( new StringBuilder( "Unable to get reference to instance of " ).append( IDashboardItemDAO.class.getName() ).toString(), e );
			}
		}

		public int getSequence()
		{
			return sequence;
		}
		
		public String getURL()
		{
			return baseURL;
		}

		public boolean hasCritical()
		{
			Iterator items = getItems().iterator();
			while ( items.hasNext() )
			{
				if ( ((IDashboardItem)items.next()).isCritical() )
					return true;
			}
			
			return false;
		}
		
		public void putItem( IDashboardItem item )
		{
			dao.putItem( item );
		}

		/**
		 * @return unmodifiable list of patient-filtered and descending date-sorted items
		 */
		public List getItems()
		{
			return getItems( false );
		}
				
		/**
		 * @param the key for the item
		 * @return the item
		 */
		public IDashboardItem getItem( Object id )
		{
			return (IDashboardItem)dao.getItem( id );
		}
				
		/**
		 * @param item - the item to get from the list
		 * @return unmodifiable list of patient-filtered and descending date-sorted items
		 */
		public List getItems( List ids )
		{
			List items = dao.getItems( ids );
			Collections.sort( items, IDashboardItemDAO.descendingDate );
			return items;
		}
		
		/**
		 * A utility to filter the list of items returned
		 * 
		 * @param dirty - indicates that only dirty items should be returned
		 * @return unmodifiable list of patient-filtered and descending date-sorted items
		 */
		public List getItems( boolean dirty )
		{
			// The DAO's list is filtered in place and sorted, so it must be modifiable. With dirty
			// false, nothing is removed.
			List items = dao.getItems( getThis() );
			Iterator iter = items.iterator();
			while ( iter.hasNext() )
			{
				IDashboardItem item = (IDashboardItem)iter.next();
				if ( dirty && !item.isDirty() )
					iter.remove();
			}

			// Newest first, and the URL repeaters and the icon follow this order.
			Collections.sort( items, IDashboardItemDAO.descendingDate );
			
			return items;
		}
		
		public String getType()
		{
			return type;
		}
		
		public String getName()
		{
			return name;
		}
		
		public List getKeys()
		{
			return permissions;
		}
	}    
	
	/**
	 *	Apply patient restricted record rules
	 */
	public boolean isSensitive()
	{
		isSensitivityChecked();
		return sensitive;
	}
	
	public boolean sensitiveIsAllowed()
	{
		return allowSensitive;
	}
	
	public void setAllowSensitive( boolean state )
	{
		allowSensitive = state;
	}
	
	public void setSensitive( boolean state )
	{
		sensitive = state;
	}
	
	public boolean isSensitivityChecked()
	{
		return sensitivityChecked;
	}
	
	public void setSensitivityChecked( boolean state )
	{
		sensitivityChecked = state;
	}
	
	protected void checkSensitivity()
	{
		// if no dashboard dao auto-set to sensitivity allowed; method for extensibility
		if ( dashDef == null )
			return;
		
		IPatientListDAO dao = null;
		try {
			dao = (IPatientListDAO)dashDef.getDefinitionByType( "dashboard.patient" ).getItemEntry().getItemDAOInstance();
			// A normal return sets the flag without marking the check done. A restricted record
			// arrives as the SensitivePatient exception instead.
			setSensitive( dao.getSensitivePatient( getPatientId() ) );
		}
		catch ( SensitivePatient sp )
		{
			IDesktop desktop = plugin.getDesktop();
			setSensitive( true );
			
			// Status 2 offers Yes and No, and other statuses a single OK. The last option is the
			// default, so for status 2 that is No. A status above 2 shows an error icon instead of
			// a warning.
			int status = sp.getStatus();
			Object[] options = new Object[ 2 == status ? 2 : 1 ];
			for ( int i = 0; i < ( 2 == status ? 2 : 1 ); i++ )
			{
				options[ i ] = ( i == 0 ) ? ( ( 2 == status ) ? "Yes" : "OK" ) : "No"; 
			}
			
			int option = JOptionPane.NO_OPTION;
			
			option = JOptionPane.showOptionDialog(desktop.getActiveWindow().getFrame(),
					sp.restrictedRecordMessage(),
					"Restricted Record",
					JOptionPane.OK_CANCEL_OPTION,
					( 2 < status ) ? JOptionPane.ERROR_MESSAGE : JOptionPane.WARNING_MESSAGE, 
					null,
					options,
					options[ options.length - 1 ] );
			
			// YES_OPTION is 0, the index of the first option, so both Yes and OK land here.
			// Closing the dialog leaves the check unmarked, and it is shown again next time.
			if ( option == JOptionPane.YES_OPTION )
			{
				setSensitivityChecked( true );
				// OK on a status above 2 marks the check done without granting access, so the
				// record stays blocked.
				setAllowSensitive( 2 >= status );
				
				// log the access when the user answered Yes
				if ( ( 2 == status ) && sensitiveIsAllowed() )
					dao.logSensitivePatient( getPatientId() );
			}
		}
		catch ( Exception e )
		{
			setSensitive( true );
			runtime.getLogger( getClass() ).error( e.getLocalizedMessage(), e );
		}
	}
	
	
	public boolean isPRFChecked()
	{
		return PRFChecked;
	}
	
	private void setPRFChecked( boolean state )
	{
		PRFChecked = state;
	}
	
	public void checkPatientRecordFlags()
	{
		// if no dashboard dao auto-set to no record flags; method for extensibility
		if ( dashDef == null )
			return;
		
		IPatientListDAO dao = null;
		try {
			dao = (IPatientListDAO)dashDef.getDefinitionByType( "dashboard.patient" ).getItemEntry().getItemDAOInstance();
			// The DAO map replaces the previous one. An empty map shows no dialog and leaves the
			// flags unchecked.
			prfDetails = dao.getPatientPRF( getPatientId() );			
			if (prfDetails.isEmpty() == false)
			{
				IDesktop desktop = plugin.getDesktop();
				Object[] options = new Object[ 1 ];
				options[ 0 ] = "Close";
				
				JOptionPane.showOptionDialog(desktop.getActiveWindow().getFrame(),
						setupPRFPanel(),
						"Patient Record Flags",
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.INFORMATION_MESSAGE, 
						null,
						options,
						options[ options.length - 1 ] );
				
				// Marked only after the dialog has been shown and closed.
				setPRFChecked( true );
			}
		}
		catch ( Exception e )
		{
			runtime.getLogger( getClass() ).error( e.getLocalizedMessage(), e );
		}
	}

	private Component setupPRFPanel() 
	{
	    JSplitPane splitPane = new JSplitPane();

		// detailPRF is one field reused by every panel built for this patient.
		detailPRF.setEditable( false );
		detailPRF.setCaretPosition( 0 );

	    JPanel bottomPane = new JPanel();
		bottomPane.setLayout(new BorderLayout());
	    JScrollPane scrollPane = new JScrollPane(detailPRF);
	    bottomPane.add(scrollPane, BorderLayout.CENTER);
	    
	    JPanel topPane = new JPanel();
		JLabel prfLabel = new JLabel("Active Flag - " + getPatientName() + " - " + getSsn());
		prfLabel.setBackground(Color.BLUE);
		prfLabel.setOpaque(true);

		prfList = new JList( prfDetails.keySet().toArray() );
		prfList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		prfList.addListSelectionListener( listListener );
		// Selecting after the listener is attached fills in the detail text for the first flag
		// before the dialog opens.
		prfList.setSelectedIndex( 0 );

		topPane.setLayout(new BorderLayout());
	    topPane.add(prfLabel, BorderLayout.NORTH);
	    topPane.add(prfList, BorderLayout.CENTER);

	    // -1 lets the divider follow the components' preferred sizes.
	    splitPane.setDividerLocation( -1 );
	    splitPane.setOrientation( JSplitPane.VERTICAL_SPLIT );
	    splitPane.add(topPane, "top");
	    splitPane.add(bottomPane, "bottom");
	    
	    return splitPane;
	}
	
    private void fireSelectionChange()
	{   	
    	String prf = (String)prfList.getSelectedValue();
		// A key without detail text leaves the previous text in place.
		if (prfDetails.get(prf) != null)
		{
			String prfInfo = (String)prfDetails.get(prf);
			detailPRF.setText(prfInfo);			
		}
	}
	
    /**
     * Stores the runtime context.
     */
    public void setInitializationData( IRuntimeContext runtime,
                                       IConfigurationElement config,
                                       String propertyName,
                                       Object data )
    	throws Exception
    {
        // Only the runtime is kept, and it supplies the logger for every error path.
        this.runtime = runtime;
    }
}
