package gov.va.med.hds.cd.spectrum.longlist;

/**
 * Event ids run from 1 to 9 and are all distinct, so 0 matches none of them. getParameter carries
 * an optional object, which can be null.
 */
public interface ILongListEvent {
	public static final int UP = 1;
	public static final int DOWN = 2;
	public static final int PAGE_UP = 3;
	public static final int PAGE_DOWN = 4;
	public static final int HOME = 5;
	public static final int END = 6;
	public static final int SEARCH = 7;
	public static final int SELECT = 8;
	public static final int SELECT_CHANGE = 9;


    /**
     * Returns the object that created this event
     * @return The object that created this event
     */
    public Object getSource();
	
	/** Gets the id of the event.
	 * @return id field of the ILongListEvent
	 */
	public int getID();
	
	/** Sets an id on the event.
	 * @param id id field of the ILongListEvent
	 */
	public void setID(int id);
	
	/** Gets an object associated with this event.
	 * @return the object 
	 */
	public Object getParameter();
	
	/** Associates an object with this event.
	 * @param parameterObj the object 
	 */
	public void setParameter(Object parameterObj);
}
