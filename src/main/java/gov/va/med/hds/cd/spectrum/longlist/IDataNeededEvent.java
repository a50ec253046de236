package gov.va.med.hds.cd.spectrum.longlist;

/**
 * getSource matches EventObject's signature, so DataNeededEvent satisfies it through inheritance.
 */
public interface IDataNeededEvent {

	/**
	 * Returns the direction.
	 * @return int
	 */
	public int getDirection();

	/**
	 * Returns the length.
	 * @return int
	 */
	public int getLength();

	/**
	 * Returns the starting object.
	 * @return Object
	 */
	public Object getStartingAt();

	/**
	 * Sets the direction.
	 * @param direction The direction to set
	 */
	public void setDirection(int direction);

	/**
	 * Sets the length.
	 * @param length The length to set
	 */
	public void setLength(int length);

	/**
	 * Sets the starting object.
     *
	 * @param o The starting object to set
	 */
	public void setStartingAt(Object o);
	

    /**
     * Returns the object that created this event
     * @return The object that created this event
     */
    public Object getSource();
    
    /**
     * Marks a request that came from a search rather than a move.
     */
    public boolean isDataSearch();
    
    public void setDataSearch(boolean dataSearch);

}
