/*
 * Holds one selected entry: key is the value stored for the query, descr is the entry's own text,
 * and itemDescr names the source type it came from.
 */
package gov.va.med.hds.querytool.ui.types;

public class MultiSourceItem {
	private String key;
	private String descr;
	private String itemDescr;
	
	public MultiSourceItem() {
		super();
	}
	
	public MultiSourceItem(String key, String descr, String itemDescr) {
		this();
		this.key = key;
		this.descr = descr;
		this.itemDescr = itemDescr;
	}

	public String getDescr() {
		return descr;
	}

	public String getItemDescr() {
		return itemDescr;
	}

	public String getKey() {
		return key;
	}

	public void setDescr(String string) {
		descr = string;
	}

	public void setItemDescr(String string) {
		itemDescr = string;
	}

	public void setKey(String string) {
		key = string;
	}

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Used as the list text, with the entry's description and its source type separated by a
        // tab.
        return descr + "\t" + itemDescr;
    }
	
	/**
	 * Equality depends on the key alone, so two items with the same key but different descriptions
	 * count as equal.
	 */
	public boolean equals(Object obj){
		if(obj instanceof MultiSourceItem)
			return((this.key.compareTo(((MultiSourceItem)obj).key))==0);
		else 
			return false;
	}
}
