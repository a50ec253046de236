package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.ListModel;

/**
 * getDataRequest returning false means the request was not accepted. The box retries reset, top
 * and resize requests in tight loops until it gets true, so a model that never returns true blocks
 * its caller indefinitely.
 */
public interface IBufferModel extends ListModel {

	/**
	 * Flag value indicating the forward position in the list, higher number
	 */
	public static final int FORWARD_DIRECTION = 1;

	/**
	 * Flag value indicating the reverse position in the list, lower number
	 */
	public static final int REVERSE_DIRECTION = -1;

	/**
	 * Constant indicating no request
	 */
	public static final int NO_REQUEST = -1;

	/**
	 * Constant indicating the resultset will be returned starting at the bottom of
	 * the set.
	 */
	public static final int BOTTOM_REQUEST = 0;

	/**
	 * Constant indicating the the first element returned will be the next
	 * element after the requested searchString, returns BottomElement if
	 * setting ends before next element
	 */
	public static final int SEARCH_REQUEST = 1;

	/**
	 * Constant indicating the resultset will be returned starting at the top of
	 * the set.
	 */
	public static final int TOP_REQUEST = 2;

	/**
	 * Constant indicating the the resultset will be returned starting at the
	 * buffer position immediately after the user defined position or bottom if
	 * at bottom
	 */
	public static final int NEXT_REQUEST = 3;

	/**
	 * Constant indicating the resultset will be returned starting at the buffer
	 * position immediately prior to the user defined position or top if on top
	 */
	public static final int PREV_REQUEST = 4;

	/**
	 * Constant indicating that the data model will refresh the buffer contents
	 * and return the top of the set.
	 */
	public static final int RESET_REQUEST = 5;
	/**
	 * Registers the given IDataNeededListener. This is the listener that will
	 * be notified when data is needed in either direction.
	 * 
	 * @param l
	 */
	public void addDataNeededListener(IDataNeededListener l);

	/**
	 * Removes the given IDataNeededListener.
	 * 
	 * @param l
	 */
	public void removeDataNeededListener(IDataNeededListener l);

	/**
	 * Registers the given IListPositionListener. This is the listener that will
	 * be notified when the list position changes.
	 * 
	 * @param l
	 */
	public void addListPositionListener(IListPositionListener l);

	/**
	 * Removes the given IListPositionListener.
	 * 
	 * @param l
	 */
	public void removeListPositionListener(IListPositionListener l);

	/**
	 * Get capacity of buffer. The number of elements the buffer can contain.
	 * 
	 * @return int
	 */
	int getCapacity();
	
/**
 * Is position reported by the last buffer update at the bottom
 * @return boolean true when at bottom of buffer
 */
	boolean isAtBottom();
	
/**
 * Is position reported by the last buffer update at the top
 * @return boolean true when at top of buffer
 */
	boolean isAtTop();

/**
 * Returns true when a buffer call is in progress
 * @return boolean true when a buffer call is in progress
 */
	boolean isCallInProgress();
	
/**
 * Gets the entire contents of the buffer in list order
 * @return Object[] list buffer elements in list order
 */
	Object[] getBufferFull();

	/**
	 * The box sets this to its visible row count on every resize.
	 */
	void setDefaultCallSize(int size);

	int getDefaultCallSize();
	
	boolean getDataRequest(DataRequest request);
	
	/**
	 * Sets data into the buffer starting at the position given. If position
	 * given results in a setting that is outside the bounds of the of the
	 * BufferModel then the data set is inserted at the closer bound.
	 * 
	 * @param data
	 *            subSet to be set into the buffer
	 * @param position
	 *            position in the set buffer to begin setting
	 */
	void setData(Object[] data, int position);

}
