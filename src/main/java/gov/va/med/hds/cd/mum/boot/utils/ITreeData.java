package gov.va.med.hds.cd.mum.boot.utils;

/**
 * A tree of named elements, as read from XML: each element has an id (an int), a name,
 * attributes in order, an optional text value and child elements in order. There is one root.
 */
public interface ITreeData
{
	/**
	 * Removes all elements.
	 */
	void clear();

	/**
	 * @return the root element's id
	 * @throws IndexOutOfBoundsException if there is no root
	 */
	int getRootID();

	/**
	 * @return true if the tree has a root element
	 */
	boolean hasRoot();

	/**
	 * @param id an element id
	 * @return the element's name
	 */
	String getName(int id);

	/**
	 * @param id an element id
	 * @return the number of attributes of the element
	 */
	int getAttributeCount(int id);

	/**
	 * @param id an element id
	 * @param attrIdx the attribute's position
	 * @return the attribute's name
	 */
	String getAttributeName(int id, int attrIdx);

	/**
	 * @param id an element id
	 * @param attrIdx the attribute's position
	 * @return the attribute's value
	 */
	String getAttributeValue(int id, int attrIdx);

	/**
	 * @param id an element id
	 * @param name an attribute name
	 * @return the attribute's value, or null if the element has no such attribute
	 */
	String getAttribute(int id, String name);

	/**
	 * @param id an element id
	 * @return the element's text, or null if it has none
	 */
	String getValue(int id);

	/**
	 * @param id an element id
	 * @return the number of child elements
	 */
	int getChildCount(int id);

	/**
	 * @param id an element id
	 * @param childIdx the child's position
	 * @return the child's id
	 */
	int getChildID(int id, int childIdx);

	/**
	 * @param id an element id
	 * @param childTag a child name
	 * @return the id of the first child with that name, or -1
	 */
	int findChildID(int id, String childTag);

	/**
	 * @param id an element id
	 * @param childTag a child name
	 * @param currentChild the child to search after, or -1 to search from the first
	 * @return the id of the next child with that name, or -1
	 */
	int findChildID(int id, String childTag, int currentChild);

	/**
	 * @param yes whether text made only of whitespace is dropped when loading (default true)
	 */
	void ignoreWhitespace(boolean yes);

	/**
	 * @param id the parent's id
	 * @param name the new element's name
	 * @return the new element's id
	 */
	int createChild(int id, String name);

	/**
	 * @param name the root's name
	 * @return the root's id
	 */
	int createRoot(String name);

	/**
	 * Copies an element of this tree, with everything below it, under another element.
	 * @param srcID the element to copy
	 * @param destID the new parent, or -1 to make the copy the root
	 * @return the copy's id
	 */
	int createChildCopy(int srcID, int destID);

	/**
	 * Copies an element of another tree, with everything below it, under an element of this one.
	 * @param src the tree to copy from
	 * @param srcID the element to copy
	 * @param destID the new parent, or -1 to make the copy the root
	 * @return the copy's id
	 */
	int createChildCopy(ITreeData src, int srcID, int destID);

	/**
	 * @param parentID the parent, or -1 to clear the whole tree
	 * @param childID the child to remove
	 */
	void removeChild(int parentID, int childID);

	/**
	 * @param id an element id
	 * @param name the attribute name
	 * @param value the value; null removes the attribute
	 */
	void setAttribute(int id, String name, String value);

	/**
	 * @param id an element id
	 * @param data the text; null for none
	 */
	void setValue(int id, String data);
}
