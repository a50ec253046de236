/*
 * An event that carries one fetch request to a data supplier: the key to start at, the direction
 * (forward by default), the number of items, and whether the request is a search. Its setters
 * allow the values to be changed after the event is created.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import java.util.EventObject;

public class DataNeededEvent extends EventObject implements IDataNeededEvent {

	private int direction = IBufferModel.FORWARD_DIRECTION;
	/**
	 * Defaults are an empty-string start key, a length of 1 and a non-search request.
	 */
	private Object startingAt = new String();
	private int length = 1;
	private boolean dataSearch = false;
	
	public DataNeededEvent(Object source) {
		super(source);
	}		
	/**
	 * Constructor for DataNeededEvent.
	 * @param source
	 * @param startingAt
	 * @param direction
	 * @param length
	 * @param isDataSearch
	 */
	public DataNeededEvent(
		Object source,
		Object startingAt,
		int direction,
		int length,
		boolean isDataSearch) {
		this(source);
		this.startingAt = startingAt;
		this.direction = direction;
		this.length = length;
		this.dataSearch = isDataSearch;
	}

	/**
	 * The four-argument form always builds a non-search request.
	 */
	public DataNeededEvent(
		Object source,
		Object startingAt,
		int direction,
		int length) {
		this(source,startingAt,direction,length,false);
	}
	
	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.IDataNeededEvent#getDirection()
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.IDataNeededEvent#getLength()
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.IDataNeededEvent#getStartingAt()
	 */
	public Object getStartingAt() {
		return startingAt;
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.IDataNeededEvent#setDirection(int)
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.IDataNeededEvent#setLength(int)
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.IDataNeededEvent#setStartingAt(Object)
	 */
	public void setStartingAt(Object startingAt) {
		this.startingAt = startingAt;
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.IDataNeededEvent#isDataSearch()
	 */
	public boolean isDataSearch() {
		return dataSearch;
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.IDataNeededEvent#setDataSearch(boolean)
	 */
	public void setDataSearch(boolean dataSearch) {
		this.dataSearch = dataSearch;
	}

}
