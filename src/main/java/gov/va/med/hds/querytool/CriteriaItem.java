package gov.va.med.hds.querytool;

import java.util.LinkedList;
import java.util.List;

/**
 * Default criteria item implementation.
 *
 */
public class CriteriaItem implements ICriteriaItem {

	/**
	 * Defaults to 0 until setOrder is called.
	 */
	private int order = 0;
	private String tag = null;
	private String caption = null;
	private String constraintName = null;
	/**
	 * Defaults to a named editor rather than null, so getEditorID is non-null until set to null.
	 */
	private Object editorID = "null.editor";

	/**
	 * There is no setter. Callers fill the list returned by getValues, which is this list itself.
	 */
	private List values = new LinkedList();

	/**
	 * Default constructor.
	 */
	public CriteriaItem() {
		super();
	}

	/**
	 * @see ICriteriaItem#getCaption()
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @see ICriteriaItem#getEditorID()
	 */
	public Object getEditorID() {
		return editorID;
	}

	/**
	 * @see ICriteriaItem#getConstraintName()
	 */
	public String getConstraintName() {
		return constraintName;
	}

	/**
	 * Gets the order of this item.
	 * @return Order.
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * @see ICriteriaItem#getTag()
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @see ICriteriaItem#getValues()
	 */
	public List getValues() {
		return values;
	}

	/**
	 * Sets the caption for this constraint.
	 * @param caption Label to display.
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Sets the editor that will display this constraint's values.
	 * @param editorID ID of editor.
	 */
	public void setEditorID(Object editorID) {
		this.editorID = editorID;
	}

	/**
	 * Sets the constraint name.
	 * @param name Constraint name.
	 */
	public void setConstraintName(String name) {
		this.constraintName = name;
	}

	/**
	 * Sets the order of this item.
	 * @param order Order.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Sets the tag for this constraint.
	 * @param tag Tag to set.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

}
