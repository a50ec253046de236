package gov.va.med.hds.cd.spectrum.longlist;

/** A BufferItem is a default implementation of the interface IBufferItem. <br>
A BufferItem holds an object id and the object value. By default both values
are Strings.

@see gov.va.med.hds.cd.spectrum.longlist.IBufferItem

*/
public class BufferItem implements IBufferItem{

/** Return the id Object of this BufferItem.
 * @return the id
 */
public Object getId() {
	return id;
}

/** Return the value Object of this BufferItem.
 * @return the value
 */
public Object getValue() {
	return value;
}

/** Set the id object of this BufferItem.
 * @param id the id to set
 */
public void setId(Object id) {
	this.id = id;
}

/** Set the value object of this BufferItem.
 * @param value the value to set
 */
public void setValue(Object value) {
	this.value = value;
}

	/**
	 * Empty-string defaults let getKey and toString work after the no-arg constructor. A null set
	 * later makes them throw NullPointerException.
	 */
	private Object value = new String();
	private Object id    = new String();

	/**
	 * The NUL separator keeps value and id apart: "ab"/"c" gives "AB\0C" but "a"/"bc" gives
	 * "A\0BC". Because NUL sorts below every other char, a value that is a prefix of another sorts
	 * first.
	 */
	private static final char sep = '\000';

	/** Construct an empty buffer item. */
	public BufferItem() {

	}

	/** Construct BufferItem using value and id as its properties.
	 * @param value The object holding the item value
	 * @param id The object holding the item ID
	 */
	public BufferItem(Object value, Object id) {
		this.value = value;
		this.id	= id;
	}

	/** Routine to get the Unique Key for this BufferItem. <br>
	The key is a string composed of this object's upper-cased value and id, separated
	by a NUL character.
	@return A string representing the unique key for this item.
    */
	  public String getKey() {
		// Upper-casing makes keys case-insensitive, so "abc"/"1" and "ABC"/"1" are equal.
		return value.toString().toUpperCase()+sep+id.toString().toUpperCase();
		}


/** Return the string form of this BufferItem's value object.
	@return A string representing the value of this item.
    */
	 public String toString() {
		return value.toString();
		}

/** Compare this object's key to the key presented via a parameter.
 * @param o An IBufferItem to compare against this IBufferItem.
 * @return boolean true if the object passed is also an IBufferItem and has
 * the same key as this object.
 * Always returns false if the object is not an IBufferItem.
 */
public boolean equals(Object o) {
	if (o instanceof IBufferItem && this.getKey().compareTo( ( (IBufferItem) o).getKey()) == 0)
		return true;
	else
		return false;
}

/** Return a hash code consistent with equals, based on this object's key.
 * @return int the hash code of the key
 */
public int hashCode() {
	return getKey().hashCode();
}

/** Compare this object's key to the key presented via a parameter.
	 * The object must be an IBufferItem.
	 * @return int Returns 0 if both objects have the same key. Returns a negative integer
	 * if this object has a lesser key value than the object passed in the parameter,
	 * or a positive integer if this object has a greater key value.
	 */
	public int compareTo(Object o) {

		// This throws ClassCastException when o is not an IBufferItem.
		return this.getKey().compareTo( ( (IBufferItem) o).getKey());
	}

}
