/*
 * Serves a Swing list a sliding window of at most defaultCallSize rows taken from a larger ordered
 * buffer of items, and asks registered data-needed listeners for more items whenever a move runs
 * past what the buffer holds. getDataRequest starts one background thread per request.
 * processDataRequest then dispatches on the request ID (0 bottom, 1 search, 2 top, 3 next, 4 prev,
 * 5 reset) to a get method. That method either rebuilds the window from the buffer, or fires a
 * data-needed event and returns the code of the set method that will merge the reply. The thread
 * then waits up to five seconds for setData, merges the delivered items into the buffer and
 * rebuilds the window. Window changes reach list and position listeners on the event dispatch
 * thread.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataListener;

/**
 * buffer holds fetched items in list order, bounded by maxSize, and smallList is built from
 * consecutive buffer entries. Paging locates the window by looking up its first or last element in
 * buffer. boundryKnown together with atTop and atBottom records whether the buffer's ends are the
 * real ends of the data.
 */
public class BufferModel implements IBufferModel
{
	/**
	 * The maximum size the cache can be grown to.
	 */
	private int maxSize = 300;

	/**
	 * An internal cache, this will be automatically resized up to maxSize
	 */
	private LinkedList buffer = new LinkedList();
	
	/**
	 * Whether we have absolutely found the top/bottom of the list or not
	 */
	private boolean boundryKnown = false;
	
	/**
	 * Is the current list at the top of the list, or not
	 */
	private boolean atTop = false;
	
	/**
	 * Is the current list at the bottom of the list, or not
	 */
	private boolean atBottom = false;
	
	/**
	 * Whenever we fill the SmallList we'll use this as the default call size
	 */
	private int defaultCallSize = 10;
	
	/**
	 * The listeners registered with the model
	 */
	private EventListenerList eventListenerList = new EventListenerList();

	/**
	 * While a callback to the DataProvider is in progress, we set this to true. 
	 * When the Model is considering making a callback, it will check this first for true
	 */
	private volatile boolean callInProgress = false;
	
	/**
	 * When a DataRequest is made, we'll stash it here while we're dealing with it
	 */
	private DataRequest dataRequest;
	
	/**
	 * We use a thread to make the data callback and wait around for it
	 */
	private Thread modelThread;

	/**
	 * To pass the items returned from the DataProvider back to the model thread
	 */
	private Object [] dbDataReceived;
	
	/**
	 * How many items that are expected from the DataProvider
	 */
	private int dbDataSizeExpected;
	
	/**
	 * Our main storage location for the list model, this provides just the subset required at 
	 * the moment. What that subset is depends on the request, and the Cache (above).
	 * The request thread builds each new window apart and then swaps it in, so the event thread
	 * that reads it never sees a window half changed.
	 */
	private volatile LinkedList smallList = new LinkedList();
	
	/**
	 * Helper object to compare two instances of our list item objects
	 */
	private Comparator comparator = new BufferItemComparator();
	
	/**
	 * If they're searching, but we need another round of data before showing results, then we'll
	 * stash the position here, so we can resume filling the small list with it
	 */
	private int pendingSearchPosition = -1;
		
	public BufferModel()
	{
		super();
	}

	/**
	 * Only the buffer limit changes; the window size stays at defaultCallSize.
	 */
	public BufferModel( int capacity )
	{
		this();
		this.maxSize = capacity;
	}
	
	public int getCapacity()
	{
		return this.maxSize;
	}
	
	/**
	 * All three listener kinds share one EventListenerList keyed by class, so each fire method
	 * picks out only its own kind.
	 */
	public void addListDataListener( ListDataListener listener ) 
	{ 
		this.eventListenerList.add( ListDataListener.class, listener ); 
	}

	public void removeListDataListener( ListDataListener listener ) 
	{ 
		this.eventListenerList.remove( ListDataListener.class, listener ); 
	}
		
	@Override
	public void addDataNeededListener(IDataNeededListener listener)
	{
		this.eventListenerList.add( IDataNeededListener.class, listener );		
	}
	
	@Override
	public void removeDataNeededListener(IDataNeededListener listener)
	{
		this.eventListenerList.remove( IDataNeededListener.class, listener );
		
	}

	public void addListPositionListener( IListPositionListener listener )
	{
		this.eventListenerList.add( IListPositionListener.class, listener );
	}
	
	public void removeListPositionListener( IListPositionListener listener )
	{
		this.eventListenerList.remove( IListPositionListener.class, listener );
	}

    /**
     * Synchronized so two callers can't both see callInProgress false and start two threads. A
     * request made while one is running is dropped and false is returned, so the caller has to
     * retry. Each accepted request gets a fresh thread, since a Thread can be started only once.
     */
    public synchronized boolean getDataRequest( DataRequest req )
    {
        if( ! this.callInProgress )
        {
        	this.callInProgress = true;
            this.dataRequest = req;
            
            this.makeModelThread();
        
            this.modelThread.start();
            return( true );
        }
        return( false );
    }

    /**
     * callInProgress is cleared whether processDataRequest returns or throws. A thrown exception
     * is rethrown unchecked and ends the thread after the flag is cleared, so later requests are
     * still accepted.
     */
    private void makeModelThread() {
		modelThread = new Thread( new Runnable()
    	{
    		public void run()
    		{
    			try {
					processDataRequest();
				} catch (Exception e) 
				{
					clearCallInProgress();
					throw new RuntimeException( e );
				}
    			clearCallInProgress();
    		}
    	}, "BufferModel_Request" );
	}

	private void clearCallInProgress() {
		// dataRequest is cleared before the flag is released. In the other order, a new
		// getDataRequest could store its request in between and then have it wiped here.
		dataRequest = null;
		this.callInProgress = false;
	}

	/**
	 * Runs on the request thread. Reset needs no data. For every other request, the get method
	 * either serves the window from the buffer and returns -1, or asks listeners for data and
	 * returns which set method should merge the reply.
	 */
	private void processDataRequest() throws BufferModelException
	{
        int dataCallMade = -1;
        
    	if( this.dataRequest == null || this.dataRequest.getRequestID() == 5 )
    	{
    		this.reset();
    	}
    	else
    	{
        	// A requested size of 0 stands for the default fetch size.
        	if( this.dataRequest.getSize() == 0 ) this.dataRequest.setSize( this.defaultCallSize );
            
        	// Cleared before the get method fires its event, because a listener may call setData
        	// before fireDataNeeded returns. A non-null value afterwards then means the reply has
        	// already arrived and no wait is needed.
        	this.dbDataReceived = null;
        	switch( this.dataRequest.getRequestID() )
	        {
	            case 0:
	            	dataCallMade = this.getBottom();
	            	break;
	        
	            case 1:
	                dataCallMade = this.getSearch();
	                break;
	        
	            case 2:
	                dataCallMade = this.getTop();
	                break;
	        
	            case 3:
	                dataCallMade = this.getNext();
	                break;
	        
	            case 4:
	                dataCallMade = this.getPrev();
	                break;
	        }
            if( dataCallMade != -1 )
            {
            	if(this.dbDataReceived == null)
            	{
            		try
            		{
            			// Waiting needs the modelThread monitor, the same one setData notifies on.
            			// The wait gives up after 5000 ms and an interrupt is ignored; either way
            			// a still-null reply skips the merge and leaves the window as it was.
            			synchronized(this.modelThread)
            			{
            				// checked again under the lock: setData may land between the check above and this wait
            				if(this.dbDataReceived == null) this.modelThread.wait( 5000 );
            			}
            		} catch (InterruptedException e) {}
            	}

            	if(this.dbDataReceived != null) this.processDataReceived( dataCallMade );
            }
    	}
	}
	
    /**
     * Maps the get method's code to its merge: 0 rebuilds from the bottom, 1 from a search reply
     * and 2 from the top, while 3 and 4 extend the buffer after and before what it holds.
     */
    private void processDataReceived( int dataType ) throws BufferModelException
    {
        switch( dataType )
        {
            case 0:
                setBottom();
                break;
        
            case 1:
                setSearch();
                break;
        
            case 2:
                setTop();
                break;
        
            case 3:
                this.setNext();
                break;
        
            case 4:
                this.setPrev();
                break;
        }
    }


	/**
	 * Unless the bottom is known, this requests the last rows with a null start and direction -1,
	 * and setBottom merges them. If the bottom is known but the buffer holds fewer rows than
	 * requested, it asks for the shortfall before the first buffered item and merges through
	 * setPrev. Otherwise it shows the last defaultCallSize rows, e.g. 25 buffered rows give
	 * indices 15 to 24.
	 */
	private int getBottom() throws BufferModelException
    {
        if( boundryKnown == false || atBottom == false )
        {
            this.fireDataNeeded( null, -1, this.dataRequest.getSize() );
            return( 0 );
        }
        // Do we now have what's needed for a complete bottom?
        if( buffer.size() < this.dataRequest.getSize() && buffer.size() > 0 )
        {
            this.fireDataNeeded( buffer.getFirst(), -1, this.dataRequest.getSize() - buffer.size() );
            return( 4 );
        }
        else
        {
            if( buffer.size() >= this.defaultCallSize )
            {
            	this.fillSmallList( buffer.size() - this.defaultCallSize, this.defaultCallSize, 0 );
            }
            else
            {
            	this.fillSmallList( 0, buffer.size(), 0 );
            }
            

            return( -1 );
        }
    }

    /**
     * Replaces the buffer with the reply. Because addFirst puts the reply's element 0 at the
     * bottom, the reply is read from the bottom upward. A reply shorter than expected means the
     * top was reached too.
     */
    private void setBottom()
    {
    	this.resetBuffer();
    	
        if( this.dbDataReceived.length < this.dbDataSizeExpected ) 
        {
        	this.atTop = true;
        }
        this.atBottom = true;
        this.boundryKnown = true;

        for( int i = 0; i < this.dbDataReceived.length; i++)
        {
            this.buffer.addFirst( this.dbDataReceived[i] );
        }
        
        if( this.buffer.size() >= this.defaultCallSize )
        {
        	this.fillSmallList( this.buffer.size() - this.defaultCallSize, this.defaultCallSize, this.dataRequest.getRequestID() );
        }
        else
        {
        	this.fillSmallList( 0, this.buffer.size(), this.dataRequest.getRequestID() );
        }
    }

    /**
     * Turns the change in window size into one list event. From 4 rows to 10 fires an add of rows
     * 4 to 9, and from 10 to 4 a removal of rows 4 to 9. Equal sizes fire a change of rows 0 to
     * size-1, with an empty window still reporting row 0 so the range is never reversed.
     */
    private void callContentsChanged( int oldSize, int type )
    {
        // find our upper end of our buffer
        int newSize = this.smallList.size();
        if( newSize > oldSize )
        {
            // rows were added
            this.fireIntervalAdded( 
            		oldSize, newSize - 1,
                    type, this.defaultCallSize );
        }
        else if( oldSize > newSize )
        {
            // rows were deleted
            this.fireIntervalRemoved( 
            		newSize, oldSize - 1, 
                    type, this.defaultCallSize );
        }
        else
        {
            // the JList still wants to come back and get new info.
            if ( newSize < 1 ) newSize = 1;
            this.fireListContentsChanged( 0, newSize - 1, 
                    type,
                    this.defaultCallSize );
        }
    }

    /**
     * Mirror of getBottom. Unless the top is known, it requests the first rows with a null start
     * and direction 1 for setTop. When the buffer is short, it asks for the shortfall after the
     * last buffered item for setNext. Otherwise it shows the first defaultCallSize rows.
     */
    private int getTop() throws BufferModelException
    {
        if( boundryKnown == false || atTop == false )
        {
            this.fireDataNeeded( null, 1, this.dataRequest.getSize() );
            return( 2 );
        }
        if( buffer.size() < this.dataRequest.getSize() && buffer.size() > 0 )
        {
            this.fireDataNeeded( buffer.getLast(), 1, this.dataRequest.getSize() - buffer.size() );
            return( 3 );
        }
        else
        {
        	this.fillSmallList( 0, this.defaultCallSize, 2 );
            return( -1 );
        }
    }

    /**
     * Builds a new window from buffer[start, start+size) and swaps it in with one assignment. size
     * is cut to what the buffer has past start, e.g. start 0 and size 10 on a 7-item buffer copies
     * 7 items.
     */
    private void fillSmallList( int start, int size, int type )
    {
        int oldSize = this.smallList.size();
    	LinkedList window = new LinkedList();
    	
    	if( start + size > this.buffer.size() )
    	{
    		size = this.buffer.size() - start;
    	}
    	
        List subList = this.buffer.subList( start, start + size );
        for(Iterator i = subList.iterator(); i.hasNext(); )
        {
        	window.add( i.next() );
        }
        this.smallList = window;
        this.callContentsChanged( oldSize, type );
    }

    /**
     * Slides the window down: it copies the current rows, adds up to size buffer rows from start,
     * then drops rows from the front until defaultCallSize remain. With 10 rows shown and 3 added,
     * the first 3 fall off. If start is at or past the buffer's end nothing is added, but an event
     * still fires.
     */
    private void appendSmallList( int start, int size, int type )
    {
        int oldSize = this.smallList.size();
        LinkedList window = new LinkedList( this.smallList );

        if( start < this.buffer.size() )
        {
	    	if( start + size > this.buffer.size() )
	    	{
	    		size = this.buffer.size() - start;
	    	}
	    	
	        List subList = this.buffer.subList( start, start + size );
	        for(Iterator i = subList.iterator(); i.hasNext(); )
	        {
	        	window.addLast( i.next() );
	        }
	        while(window.size() > this.defaultCallSize)
	        {
	        	window.removeFirst();
	        }
        }
        this.smallList = window;
        this.callContentsChanged( oldSize, type );
    }

    /**
     * Slides the window up. Buffer rows start, start-1 and so on are each put at the front, so
     * they keep buffer order; this stops at index 0 or after size rows. Rows then drop off the end
     * down to defaultCallSize. A start of -1 means nothing lies above, and the window is kept.
     */
    private void prependSmallList( int start, int size, int type )
    {
        int oldSize = this.smallList.size();
        LinkedList window = new LinkedList( this.smallList );

    	if( start > -1 )
    	{
	        for(int i = 0; i < size && start - i > -1; i++)
	        {
	        	window.addFirst( this.buffer.get( start - i ) );
	        }
	        while(window.size() > this.defaultCallSize)
	        {
	        	window.removeLast();
	        }
    	}
        this.smallList = window;
        this.callContentsChanged( oldSize, type );
    }

    /**
     * Replaces the buffer with the reply in its own order and marks the top reached. A reply
     * shorter than asked for marks the bottom reached as well. The window then shows the first
     * defaultCallSize rows.
     */
    private void setTop()
    {
    	this.resetBuffer();

    	if( this.dbDataReceived.length < this.dbDataSizeExpected ) this.atBottom = true;
    	for( int i = 0; i < this.dbDataReceived.length; i++)
        {
            buffer.addLast( this.dbDataReceived[i] );
        }
        this.boundryKnown = true;
        this.atTop = true;
        this.fillSmallList( 0, this.defaultCallSize, this.dataRequest.getRequestID() );
    }
    
    /**
     * The boundary flags are cleared along with the buffer because they describe its ends.
     */
    private void resetBuffer()
    {
        this.buffer = new LinkedList();
        this.atBottom = false;
        this.atTop = false;
        this.boundryKnown = false;
    }

    /**
     * True only when the real bottom is known and either both lists are empty or the window's last
     * row is the very object last in the buffer, compared by identity. The window is read once
     * into a local so that a swap by the request thread can't change it mid-check.
     */
    public boolean isAtBottom() 
    {
        LinkedList window = this.smallList;
        return( ( this.boundryKnown && this.atBottom ) && 
        		( ( window.size() == 0 && this.buffer.size() == 0 ) ||
        	      window.getLast() == this.buffer.getLast()
        	    )
              );
    }

    /**
     * Indices past the window's end give null.
     */
    public Object getElementAt( int index ) 
    { 
        LinkedList window = this.smallList;
        if( index < window.size() ) return( window.get( index ) );
        return( null );
    }
    
    /**
     * Top counterpart of isAtBottom, comparing first rows by identity.
     */
    public boolean isAtTop() 
    {
        LinkedList window = this.smallList;
        return( ( this.boundryKnown && this.atTop ) && 
        		( ( window.size() == 0 && this.buffer.size() == 0 ) ||
        		  window.getFirst() == this.buffer.getFirst()
        		)
            );
    }
    
    public boolean isCallInProgress()
    {
        return( this.callInProgress );
    }

    /**
     * The list's size is the window's, not the buffer's.
     */
    public int getSize() 
    { 
        return( this.smallList.size() ); 
    }

    /**
     * Finds where the searched item falls relative to the buffer. Inside it, the window is placed
     * at that row. When the whole list is shorter than a window, listeners are told the position
     * instead. When too few rows follow the match and the bottom isn't known, more rows after the
     * buffer are requested first. Before or after the buffer, the first or last window is shown
     * when that end is known; otherwise a search reply for the item is requested and merged by
     * setSearch.
     */
    private int getSearch() throws BufferModelException
    {
        int dataCallMade = -1;
    	
        this.pendingSearchPosition = -1;
    	
    	Object item = this.dataRequest.getStartAt();
        int position = this.indexWithinBuffer( item );
        if( position >= 0 && position <= this.buffer.size() - 1 )
        {
            if( boundryKnown && atTop && atBottom && this.buffer.size() < this.defaultCallSize )
            {
            	// This list is smaller than the default view size, just tell the list to scroll to it
                this.firePositionChanged( position, 1 );
            }
            else if( ( ! boundryKnown || atBottom == false ) && 
            		   ( position + this.dataRequest.getSize() + 1 > this.buffer.size() ) )
            {
            	// Data found, but not at the end of the list
            	int diff = ( position + this.defaultCallSize ) - this.buffer.size();
            		// E.g. with a buffer of 100, a match at 95 and a default of 10, 95 + 10 - 100
            		// = 5 rows are asked for after the last buffered item. The match is kept so
            		// setNext can place the window there once they arrive.
            		dataCallMade = 3;
            		this.fireDataNeeded( this.buffer.get( this.buffer.size() - 1 ), 1, diff );
            		this.pendingSearchPosition = position;
            }
            else
            {
            	// Found data within buffer, fill small list
            	this.fillSmallList( position, this.defaultCallSize, 1 );
            }
        }
        else if( position < 0 ) // Item sorts before the start of the buffer
        {
            //check if we are at the top
            if( boundryKnown && ( boundryKnown == false || atTop == true ) )
            {
            	// We are at the top, so just fill from the buffer
            	this.fillSmallList( 0, this.defaultCallSize, 1 );
            }
            else
            {
            	// We need to ask for data for initial search
            	this.resetBuffer();
            	// The buffer is dropped because setSearch rebuilds it wholly from the reply.
            	dataCallMade = 1;
            	this.fireDataNeeded( item, 1, this.dataRequest.getSize(), true );
            }
        }
        else
        {
            // The condition reduces to boundryKnown && atBottom: the item sorts past the known
            // last row, so the last window, or the whole buffer if shorter, is shown.
            if( boundryKnown && ( boundryKnown == false || atBottom == true ) )
            {
                if( this.buffer.size() < this.defaultCallSize )
                {
                	this.fillSmallList( 0, this.buffer.size(), 1 );
                }
                else
                {
                	this.fillSmallList( this.buffer.size() - this.defaultCallSize, this.defaultCallSize, 1 );
                }
            }
            else
            {
            	this.resetBuffer();
            	dataCallMade = 1;
                this.fireDataNeeded( item, 1, this.dataRequest.getSize(), true );
            }
        }
        return( dataCallMade );
    }

    /**
     * Returns a negative value when the item sorts before the first buffered row, a value of at
     * least the buffer's size when after the last, and otherwise its index or that of the nearest
     * row. An empty buffer returns 1, which getSearch treats as past the end, so it requests a
     * search. The end checks compare toString case-insensitively. Inside, binarySearch with the
     * comparator gives an insertion point r that -r - 1 turns into an index, e.g. r = -3 gives 2.
     */
    private int indexWithinBuffer( Object item )
    {
    	if( this.buffer.size() < 1 ) return( 1 );
        
    	int result = 0;
        if( ( result = item.toString().compareToIgnoreCase( this.buffer.getFirst().toString() ) ) < 0 ) return( result );
        
        if( ( result = item.toString().compareToIgnoreCase( this.buffer.getLast().toString() ) ) > 0 ) return( this.buffer.size() - 1 + result );
        
        result = Collections.binarySearch( this.buffer, item, this.comparator ); 
        if( result < 0 )
        {
        	result = result * -1 - 1;
            result = this.closestMatchIndex( item.toString(), result );
        }
        return( result );
    }

    /**
     * Chooses between the rows at index-1 and index using StringUtil.diffStartIgnoreCase against
     * each. A -1 from the after row picks index, then a -1 from the before row picks index-1;
     * otherwise the before row wins whenever its value is at least the after row's. At 0 or at the
     * buffer's size, index is returned as is.
     */
    private int closestMatchIndex( String text, int index )
    {
    	if(index > 0 && index < this.buffer.size())
    	{
    		int beforeIndex = StringUtil.diffStartIgnoreCase( text, this.buffer.get(index - 1).toString() );
    		int afterIndex = StringUtil.diffStartIgnoreCase( text, this.buffer.get(index).toString() );
    		if(afterIndex == -1) return( index );
    		if(beforeIndex == -1) return( index - 1 );
    		if(beforeIndex >= afterIndex) return( index - 1 );
    	}
    	return( index );
    }

    /**
     * Listeners are called only on the event dispatch thread. From any other thread, such as the
     * request thread, the same call is posted with invokeLater, so listeners run after the window
     * was swapped and may read a later window than the one that caused the event. Type code 0
     * marks a change, and list listeners hear it before position listeners.
     */
    private void fireListContentsChanged( int index0, int index1, int type, int size ) 
    {
        if(SwingUtilities.isEventDispatchThread())
        {
        BufferListDataEvent event = null;
        event = new BufferListDataEvent( this, 
        		                         0,
        		                         index0,
        		                         index1,
        		                         type,
        		                         size );
        
        if( this.eventListenerList.getListenerCount( ListDataListener.class ) > 0)
        {
            ListDataListener [] listeners = (ListDataListener [])(this.eventListenerList.getListeners( ListDataListener.class ));
            for(int i = 0; i < listeners.length; i++)
            {
                listeners[i].contentsChanged( event );
            }
        }
        if( this.eventListenerList.getListenerCount( IListPositionListener.class ) > 0)
        {
            IListPositionListener [] listeners = (IListPositionListener [])(this.eventListenerList.getListeners( IListPositionListener.class ));
            for(int i = 0; i < listeners.length; i++)
            {
                listeners[i].contentsChanged( event );
            }
        }
        	
        }
        else
        {
	    	final int capturedIndex0 = index0;
	    	final int capturedIndex1 = index1;
	    	final int capturedType = type;
	    	final int capturedSize = size;
	    	
	    	Runnable callFireListChanged = new Runnable()
	    	{
	    		public void run()
	    		{
	    			BufferModel.this.fireListContentsChanged( capturedIndex0, capturedIndex1, capturedType, capturedSize );
	    		}
	    	};
	    	
	    	SwingUtilities.invokeLater( callFireListChanged );
        }
    }

    /**
     * Unlike the other fire methods, this calls position listeners on the calling thread, which
     * from getSearch is the request thread. The event's range is the single row position.
     */
    private void firePositionChanged( int position, int requestType )
    {
        BufferListDataEvent event = null;

        event = new BufferListDataEvent( this,
  		                                 0,
  		                                 position,
  		                                 position,
  		                                 requestType );
  
	      if( this.eventListenerList.getListenerCount( IListPositionListener.class ) > 0)
	      {
				    IListPositionListener [] listeners = (IListPositionListener [])(this.eventListenerList.getListeners( IListPositionListener.class ));
				    for(int i = 0; i < listeners.length; i++)
				    {
				        listeners[i].positionUpdated( event );
				    }
	      }
    }
    
    /**
     * Same thread handling as fireListContentsChanged, with type code 1 for added rows.
     */
    private void fireIntervalAdded( int index0, int index1, int type, int size ) 
    { 
        if(SwingUtilities.isEventDispatchThread())
    	{
			BufferListDataEvent event = null;

			event = new BufferListDataEvent( this,
					                         1,
					                         index0,
					                         index1,
					                         type,
					                         size );

			if( this.eventListenerList.getListenerCount( ListDataListener.class ) > 0)
			{
			    ListDataListener [] listeners = (ListDataListener [])(this.eventListenerList.getListeners( ListDataListener.class ));
			    for(int i = 0; i < listeners.length; i++)
			    {
			        listeners[i].intervalAdded( event );
			    }
			}
		    if( this.eventListenerList.getListenerCount( IListPositionListener.class ) > 0)
		    {
			    IListPositionListener [] listeners = (IListPositionListener [])(this.eventListenerList.getListeners( IListPositionListener.class ));
			    for(int i = 0; i < listeners.length; i++)
			    {
			        listeners[i].intervalAdded( event );
			    }
		    }
    	}
    	else
    	{
	    	final int capturedIndex0 = index0;
	    	final int capturedIndex1 = index1;
	    	final int capturedType = type;
	    	final int capturedSize = size;
	    	
	    	Runnable callFireIntervalAdded = new Runnable()
	    	{
	    		public void run()
	    		{
	    			BufferModel.this.fireIntervalAdded( capturedIndex0, capturedIndex1, capturedType, capturedSize );
	    		}
	    	};
	    	
	    	SwingUtilities.invokeLater( callFireIntervalAdded );
    	}
    }
    
    /**
     * Same thread handling as fireListContentsChanged, with type code 2 for removed rows.
     */
    private void fireIntervalRemoved( int index0, int index1, int type, int size ) 
    { 
        if(SwingUtilities.isEventDispatchThread())
    	{
			BufferListDataEvent event = null;
			
			event = new BufferListDataEvent( this,
					                         2,
					                         index0,
					                         index1,
					                         type,
					                         size );
			
			if( this.eventListenerList.getListenerCount( ListDataListener.class ) > 0)
			{
			    ListDataListener [] listeners = (ListDataListener [])(this.eventListenerList.getListeners( ListDataListener.class ));
			    for(int i = 0; i < listeners.length; i++)
			    {
			        listeners[i].intervalRemoved( event );
			    }
			}
		    if( this.eventListenerList.getListenerCount( IListPositionListener.class ) > 0)
		    {
			    IListPositionListener [] listeners = (IListPositionListener [])(this.eventListenerList.getListeners( IListPositionListener.class ));
			    for(int i = 0; i < listeners.length; i++)
			    {
			        listeners[i].intervalRemoved( event );
			    }
		    }
    	}
    	else
    	{
    		final int capturedIndex0 = index0;
    		final int capturedIndex1 = index1;
    		final int capturedType = type;
    		final int capturedSize = size;
    		
    		Runnable callFireIntervalRemoved = new Runnable()
    		{
    			public void run()
    			{
    				BufferModel.this.fireIntervalRemoved( capturedIndex0, capturedIndex1, capturedType, capturedSize );
    			}
    		};
    		
    		SwingUtilities.invokeLater( callFireIntervalRemoved );
    	}
    }

    private void fireDataNeeded( Object start, int direction, int length ) throws BufferModelException
	{
		fireDataNeeded( start, direction, length, false );
	}
	
	/**
	 * Calls each data-needed listener synchronously with one shared event. The first
	 * DataProviderException is wrapped and ends the loop, so later listeners aren't called. With
	 * no listeners nothing is asked for, and processDataRequest waits for setData until its
	 * timeout.
	 */
	private void fireDataNeeded( Object start, int direction, int length, boolean dataSearch ) throws BufferModelException
	{
		IDataNeededListener [] listeners = null;

        if( this.eventListenerList.getListenerCount( IDataNeededListener.class ) > 0 )
        {
            DataNeededEvent event = new DataNeededEvent( this, start, direction, length, dataSearch );
            listeners = (IDataNeededListener [])( this.eventListenerList.getListeners( IDataNeededListener.class ) );
            for(int i = 0; i < listeners.length; i++)
            {
                try {
					listeners[i].getDataRequest( event );
				} catch (DataProviderException e) 
				{
					throw new BufferModelException( e );
				}
            }
        }
	}

    /**
     * Pages down from the window's last row, found in the buffer by equals; an empty window does
     * nothing, and a row missing from the buffer is an error. pos is the first unshown row. When
     * fewer than size+1 rows remain from it, a known bottom lets the rest be shown; otherwise the
     * shortfall is requested after the window's last row. E.g. with a buffer of 50 and the last
     * row shown at 44, pos is 45 and 10 - 50 + 45 = 5 rows are asked for.
     */
    private int getNext() throws BufferModelException
    {
        int result = -1;
        if( this.smallList.size() == 0 ) return( result );
        
        // Get current last
        Object searchItem = this.smallList.getLast();
        int pos = 0;
        if( ( pos = buffer.indexOf( searchItem ) ) >= 0 )
        {
            pos = pos + 1;
            if( pos + this.dataRequest.getSize() + 1 > this.buffer.size() )
            {
                // Going to be at the end of buffer?
                if( this.boundryKnown && ( this.boundryKnown == false || atBottom == true ) )
                {
                    // We're at atBottom, so fill
                	this.appendSmallList( pos, this.dataRequest.getSize(), 3 );
                }
                else
                {
                    // Nope, ask for some more
                	this.fireDataNeeded( searchItem, 1, 
                                         this.dataRequest.getSize() - this.buffer.size() + pos );
                	result = 3;
                }
            }
            else
            {
                // no, ok, fill from the buffer
            	this.appendSmallList( pos, this.dataRequest.getSize(), 3 );
            }
        }
        else
        {
            throw new BufferModelException("Data request not found.");
        }
        return( result );
    }

    /**
     * Merges rows fetched after the buffer's end. A reply whose first element equals the current
     * last row has that element skipped. Fewer new rows than expected means the bottom was
     * reached, e.g. 10 expected and 10 received with a repeat gives 9.
     */
    private void setNext() throws BufferModelException
    {
        // We've been called, from here db has finished, populate what we get
        int startPosition = 0;
        if( this.buffer.size() > 0 && this.dbDataReceived.length > 0 )
        {
        	Object endItem = this.buffer.getLast();
	        if( this.dbDataReceived[ 0 ].equals( endItem ) ) startPosition = 1;
        }
        if( this.dbDataReceived.length - startPosition < this.dbDataSizeExpected ) 
        {
        	this.boundryKnown = true;
        	this.atBottom = true;
        }

        for(int i = startPosition; i < this.dbDataReceived.length; i++)
        {
            this.buffer.addLast( this.dbDataReceived[ i ] );
        }

        // Trimming from the front loses the top, and the real ends stay known only if the bottom
        // is. Each removal shifts indices down by one, so a pending search position moves with
        // them, e.g. 5 removals turn 120 into 115.
        if( this.buffer.size() > this.maxSize )
        {
            if( this.atBottom == false ) this.boundryKnown = false;
            this.atTop = false;
            while( this.buffer.size() > this.maxSize )
            {
            	// Remove extra off of front
            	this.buffer.removeFirst();
            	if( this.pendingSearchPosition > 0 ) this.pendingSearchPosition--;
            }
        }
        
        int pos = 0;
        // The window is extended from just past its last row. When a search was waiting on these
        // rows, the window is rebuilt at the kept position with the same row count and the pending
        // mark is cleared.
        if( ( pos = this.buffer.indexOf( this.smallList.getLast() ) ) >= 0 )
        {
        	this.appendSmallList( pos + 1, this.dataRequest.getSize(), this.dataRequest.getRequestID() );
        	if(this.pendingSearchPosition > -1)
        	{
        		this.fillSmallList( this.pendingSearchPosition, this.smallList.size(), 1 );
        		this.pendingSearchPosition = -1;
        	}
        }
        else
        {
            throw new BufferModelException("Invalid data in model:NEXT");
        }
    }

    /**
     * Pages up from the window's first row; pos is the nearest unshown row above it. When fewer
     * than size rows lie above, a known top lets the rest be shown; otherwise the shortfall is
     * requested before the window's first row. E.g. with the first row shown at 3, pos is 2 and 10
     * - 2 - 1 = 7 rows are asked for.
     */
    private int getPrev() throws BufferModelException
    {
        int result = -1;
        if( this.smallList.size() == 0 ) return( result );
        
        // get current first 
        Object searchItem = this.smallList.getFirst();
        int pos = 0;
        if( ( pos = buffer.indexOf( searchItem ) ) >= 0 )
        {
            pos  = pos - 1;
            if( pos - this.dataRequest.getSize() + 1 < 0 )
            {
                // Going to be at top of buffer?
                if( this.boundryKnown && ( this.boundryKnown == false || atTop == true ) )
                {
                    // We're at the top, so fill
                    this.prependSmallList( pos, this.dataRequest.getSize(), 4 );
                }
                else
                {
                    // Ask for prev before current first
                	this.fireDataNeeded( searchItem, -1, this.dataRequest.getSize() - pos - 1 );
                    result = 4;
                }
            }

            else // we have it all, so get from the buffer
            {
            	this.prependSmallList( pos, this.dataRequest.getSize(), 4 );
            }
        } 
        else
        {
            throw new BufferModelException("Invalid data in model:PREV");            
        }
        return( result );
    }

    /**
     * Mirror of setNext for rows fetched before the buffer's start. A repeated current first row
     * is skipped, and a short reply marks the top. Each row goes to the front, so element 0 ends
     * up next to the old first row. Trimming removes rows from the end, after which the bottom is
     * no longer known; pendingSearchPosition is not adjusted here.
     */
    private void setPrev() throws BufferModelException
    {
        // We've been called, from here db has finished, populate what we get
        int startPosition = 0;
        if( this.buffer.size() > 0 && this.dbDataReceived.length > 0 )
        {
            Object topItem= this.buffer.getFirst();
        	if( this.dbDataReceived[ 0 ].equals( topItem ) ) startPosition = 1;
        }
        
        if( this.dbDataReceived.length - startPosition < this.dbDataSizeExpected )
        {
            this.boundryKnown = true; 
            this.atTop = true;
        }

        for( int i = startPosition; i < this.dbDataReceived.length; i++ )
        {
            this.buffer.addFirst( this.dbDataReceived[ i ] );
        }
        
        if( this.buffer.size() > this.maxSize )
        {
            if( this.atTop == false ) this.boundryKnown = false;
            this.atBottom = false;
            while( this.buffer.size() > this.maxSize )
            {
            	// Remove extra from the end
            	this.buffer.removeLast();
            }
        }
        
        int pos = this.buffer.indexOf( this.smallList.getFirst() );
        if( pos >= 0 )
        {
        	this.prependSmallList( pos - 1, this.dataRequest.getSize(), this.dataRequest.getRequestID() );
        }
        else
        {
            throw new BufferModelException("Invalid data in model:PREV");            
        }
    }

    /**
     * toArray gives a new array of the buffered items in order.
     */
    public Object [] getBufferFull()
    {
        return( this.buffer.toArray() );
    }

    /**
     * Replaces the buffer with a search reply in its own order. A short reply means the bottom was
     * reached. atTop stays false either way, so a later move up asks for rows.
     */
    private void setSearch()
    {
        this.resetBuffer();

        if( this.dbDataReceived.length < this.dbDataSizeExpected ) 
        {
            this.atBottom = true;
            this.boundryKnown = true;
            this.atTop = false;
        }
        else
        {
            this.atBottom = false;
            this.boundryKnown = false;
        }
    
        for( int i = 0; i < this.dbDataReceived.length; i++)
        {
            this.buffer.addLast( this.dbDataReceived[ i ] );
        }   

        this.fillSmallList( 0, this.defaultCallSize, this.dataRequest.getRequestID() );
    }

	public int getDefaultCallSize() 
	{
		return defaultCallSize;
	}

	/**
	 * Sets both the window size and the default fetch size; windows built after the change are
	 * trimmed to the new value.
	 */
	public void setDefaultCallSize(int defaultCallSize) 
	{
		this.defaultCallSize = defaultCallSize;
	}
	
	/**
	 * The removal event covers as many rows as the window held before the reset.
	 */
	private void reset()
	{
		// The event's type code 5 matches the reset request ID, and nothing fires when the window
		// was already empty.
		int size = this.smallList.size();
		this.resetBuffer();
		this.smallList = new LinkedList();
		if( size > 0 )
		{
			this.fireIntervalRemoved( 0, size - 1, 5, size );
		}
	}

	/**
	 * The fields are written before notify so that the woken request thread finds them.
	 * modelThread must already exist, since synchronizing on null throws NullPointerException.
	 * sizeExpected is compared with the reply's length, and a shorter reply is taken as the end of
	 * the data.
	 */
	public void setData( Object [] items, int sizeExpected )
	{
		this.dbDataReceived = items;
		this.dbDataSizeExpected = sizeExpected;
		synchronized( this.modelThread )
		{
			this.modelThread.notify();
        }

	}
}
