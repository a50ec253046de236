package gov.va.med.hds.querytool.ui.test;

import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.PrivacyLevel;
import gov.va.med.hds.querytool.SensitiveListItem;
import gov.va.med.hds.querytool.ui.SensitiveAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

/** 
 * Unit Test Class for SensitiveAdapter
 */
public class SensitiveAdapterTest extends TestCase implements ISensitiveList 
{
	private SensitiveAdapter adapter;
	private List             list;
	private ActionListener   listener;
	private List             eventList;
	/**
	 * The thread running the test. Listeners on the event thread notify on it to wake the wait in
	 * testFireCheckChange.
	 */
	private Thread 					 testThread; 

	/**
	 *  Constructor for SensitiveAdapterTest.
	 *  @param pName Test name.
	 */
	public SensitiveAdapterTest( String pName ) 
	{
		super( pName );
	}
		
	public static void main( String[] args )
	{
		TestRunner.run( SensitiveAdapterTest.class );
	}

	
	protected void setUp() throws Exception 
	{
		super.setUp();
		adapter   = new SensitiveAdapter();
		list      = new ArrayList();
		// Ten items with IDs "0" to "9"; testGetSize and testGetElementAt depend on this count and
		// order.
		for ( int i= 0; i<10; i++ )
		{
			ISensitiveListItem item = new SensitiveListItem
				( Integer.toString(i), "n"+Integer.toString(i), 
				  new PrivacyLevel("Own Record - Access Denied"), false );
			list.add( item );
		}
		eventList = new ArrayList();
		
		testThread = Thread.currentThread();
		
		// The test itself is the model, so the adapter registers its listener through
		// addActionListener here; testSetModel checks that registration.
		adapter.setModel( this );
	}

	/**
	 * Notify the thread that an event has been fired by SensitiveAdapter.
	 */
	private void notifyThread()
	{
		// notify needs the monitor of testThread held, or it throws IllegalMonitorStateException.
		synchronized ( testThread )
		{
			testThread.notify();
		}
	}
	
	/**
	 * 
	 * @throws InterruptedException
	 */
	public void testFireCheckChange() throws InterruptedException
	{
		ListDataListener dataListener = new ListDataListener()
		{
			public void intervalAdded(ListDataEvent e)
			{
				eventList.add(e);
				Assert.assertTrue
					( "SensitiveAdapter is not using the Swing event thread.", 
					    SwingUtilities.isEventDispatchThread() );
				notifyThread();
			}

			public void intervalRemoved(ListDataEvent e)
			{
				eventList.add(e);
				Assert.assertTrue
					( "SensitiveAdapter is not using the Swing event thread.", 
						SwingUtilities.isEventDispatchThread() );
				notifyThread();
			}

			public void contentsChanged(ListDataEvent e)
			{
				eventList.add(e);
				Assert.assertTrue
					( "SensitiveAdapter is not using the Swing event thread.", 
						SwingUtilities.isEventDispatchThread() );
				notifyThread();
			}

		};
		adapter.addListDataListener( dataListener );

		ISensitiveListItem item = new SensitiveListItem
		  ( "fred", "jones", new PrivacyLevel("Sensitive"), false );
		// The item goes into the backing list before fireChange, so the adapter sees 11 items when
		// it reacts.
		list.add( item );
		// This calls the adapter's listener on the test thread; the listeners above expect the
		// resulting event on the Swing event thread.
		fireChange();

		// Now wait for the dataListeners to execute in Swing event thread.
		synchronized ( testThread )
		{
			// Waits at most 200 ms. A notify that comes before the wait starts is lost, and the
			// count is then checked after the timeout.
			testThread.wait( 200 );
		}

		// Exactly one event is expected for one change; a second would mean the adapter forwarded
		// it more than once.
		assertEquals
		  ( "SensitiveAdapter fired too many events.", 1, eventList.size() );
	}
	
	public void testGetSize()
	{
		assertEquals
		  ( "SensitiveAdapter.getSize failed:", 10, adapter.getSize() );
	}
	
	public void testGetElementAt()
	{
		assertEquals
		  ( "SensitiveAdapter.getSize failed:", "9", 
		  		((ISensitiveListItem)adapter.getElementAt(9)).getPatientID().toString() );
	}
	
	public void testSetModel()
	{
		assertNotNull
			( "SensitiveAdapter setup failed: no listener registered.", listener );
		adapter.setModel( null );
		assertNull
			( "SensitiveAdapter.setModel failed: listener not removed.", listener );
	}
	
	/**
	 * Implementation of ISensitiveList.getItem method.
	 * This method is used to mock the list model.
	 */
	public ISensitiveListItem getItem(int pIndex)
	{
		// Out-of-range indexes, including any index on an empty list, return null instead of
		// throwing.
		if (( pIndex < 0 ) || ( pIndex > list.size()-1 ))
			return null;
		return (ISensitiveListItem)list.get( pIndex );
	}

	public boolean isChanging()
	{
		// Always false, so the adapter never sees the model as in the middle of a change.
		return false;
	}

	/**
	 *  Implementation of ISensitiveList.getSize method.
	 *  This method is used to mock the list model.
	 */
	public int getSize()
	{
		return list.size();
	}

	/**
	 *  Implementation of ISensitiveList.addActionListener method.
	 *  This method is used to mock the list model.
	 */
	public void addActionListener(ActionListener pListener)
	{
		// Only one listener is kept; a later registration replaces the earlier one.
		listener = pListener;
	}

	/**
	 *  Implementation of ISensitiveList.removeActionListener method.
	 *  This method is used to mock the list model.
	 */
	public void removeActionListener(ActionListener pListener)
	{
		// Clears only for the same instance, so setModel(null) must pass back exactly the listener
		// it added.
		if ( pListener == listener )
			listener = null;
	}
	
	/**
	 * Do nothing.
	 */
	public void removeAllListeners() {
		
	}

	/**
	 * Do nothing
	 * 
	 * @see gov.va.med.hds.querytool.ISensitiveList#clearList()
	 */
	public void clearList() {
		
	}

	/**
	 * Do nothing.
	 * 
	 * @see gov.va.med.hds.querytool.ISensitiveList#setChanging(boolean)
	 */
	public void setChanging(boolean pValue) {
		
	}

	/**
	 * Do nothing.
	 * 
	 * @see gov.va.med.hds.querytool.ISensitiveList#checkAll()
	 */
	public void checkAll() {
		
	}

	/**
	 * Do nothing.
	 * 
	 * @see gov.va.med.hds.querytool.ISensitiveList#clearAllChecks()
	 */
	public void clearAllChecks() {
		
	}
	
	/**
	 * Do nothing.
	 * 
	 * @see gov.va.med.hds.querytool.ISensitiveList#add(ISensitiveListItem)
	 */
	public void add(ISensitiveListItem pItem) {
		
	}

	/**
	 * Cause a change event.
	 */
	private void fireChange()
	{
		// Nothing is fired when no listener is registered.
		if ( listener != null )
		{
			ActionEvent event = new ActionEvent( this, 0, null );
			listener.actionPerformed( event );
		}
	}

	
}
