package gov.va.med.hds.dashboard;

import gov.va.med.hds.dashboard.items.IDashboardItem;

/**
 * Shows one dashboard item type as an icon state: critical, normal or nothing, plus an
 * acknowledged flag that is kept apart from that state.
 */
public class DashboardIconView {

	private String itemType		  = "Item";
	private Integer iconValue	  = IDashboardItem.NOTHING;
	private int itemCount		  = 0;
	private boolean acknowledged  = false;

	/**
	 * Returns true if this item's type matches that of the input.
	 * @param type the type to compare
	 * @return true if this item's type matches that of the input.
	 */
	public boolean typeEquals(Integer type) {
		// Compares with equals because both values are boxed Integers. A null type throws
		// NullPointerException.
		return type.equals(this.iconValue);
	}

	/**
	 * @param category The category to set.
	 */
	public void setItemType(String category) {
		this.itemType = category;
	}

	/**
	 * @return Returns the category.
	 */
	public String getItemType() {
		return itemType;
	}

	/**
	 * Sets the iconValue; an acknowledged value only marks the item as acknowledged.
	 * @param iconValue The iconValue to set.
	 */
	public void setIconValue(Integer iconValue) {
		// An ACKNOWLEDGED value never replaces iconValue. It only sets the flag, so a critical
		// item stays critical once acknowledged. A null argument throws NullPointerException.
		if (iconValue.equals(IDashboardItem.ACKNOWLEDGED))
			this.setAcknowledged(true);
		else
			this.iconValue = iconValue;
	}

	/**
	 * @param acknowledged The acknowledged to set.
	 */
	public void setAcknowledged(boolean acknowledged) {
		this.acknowledged = acknowledged;
	}

	/**
	 * @param itemCount The itemCount to set.
	 */
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * @return Returns the itemCount.
	 */
	public int getItemCount() {
		return itemCount;
	}

	/**
	 * @return Returns true if the item is critical.
	 */
	public boolean isCritical() {
		return this.iconValue.equals(IDashboardItem.CRITICAL);
	}

	/**
	 * @return Returns true if the item is normal.
	 */
	public boolean isNormal() {
		return this.iconValue.equals(IDashboardItem.NORMAL);
	}

	/**
	 * @return Returns the acknowledged.
	 */
	public boolean isAcknowledged() {
		return acknowledged;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Critical takes precedence over normal. Any other icon value prints as "nothing".
		return (isCritical() ? "critical" : (isNormal() ? "normal" : "nothing")) +
		  (isAcknowledged() ? " acknowledged" : "");
	}

}
