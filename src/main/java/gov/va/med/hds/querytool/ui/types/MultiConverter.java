/*
 * Turns an IBufferItem picked in a bucket into a MultiSourceItem whose key joins editorID, the
 * item's id and the current value with colons. Callers change value between conversions, and each
 * new item takes whatever value is set at that moment.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.spectrum.bucket.IConverter;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;

public class MultiConverter implements IConverter {
	private String editorID;
	private String value = "";
	private String descr;
	
	public MultiConverter() {
		super();
	}
	
	public  MultiConverter(String editorID, String descr) {
		this();
		this.editorID = editorID;
		this.descr = descr;
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.spectrum.bucket.IConverter#convert(java.lang.Object)
	 */
	public Object convert(Object bufferItem) {
		IBufferItem bItem = (IBufferItem) bufferItem;
		// For editorID "r", id 12 and value "3" the key is "r:12:3". With the default empty value
		// it is "r:12:". The item's value becomes descr, and this converter's descr becomes the
		// itemDescr.
		MultiSourceItem result = new MultiSourceItem(editorID + ":" + bItem.getId().toString() + ":" + value,
		                                             bItem.getValue().toString(),
		                                             descr);
		return result;
	}

	public String getEditorID() {
		return editorID;
	}

	public String getValue() {
		return value;
	}

	public void setEditorID(String string) {
		editorID = string;
	}

	public void setValue(String string) {
		value = string;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String string) {
		descr = string;
	}

}
