package gov.va.med.hds.cd.spectrum.longlist;

/**
 * Raw Comparable, so compareTo takes Object.
 */
public interface IBufferItem extends Comparable {
	/**
	 * Returns the unique id of the item
	 * 
	 * @return unique id of the item
	 */
	public Object getId();

	/**
	 * Returns the value of the item
	 * 
	 * @return value of the item
	 */
	public Object getValue();

    public void setId(Object id);
    public void setValue(Object value);
	
	public String getKey();

}
