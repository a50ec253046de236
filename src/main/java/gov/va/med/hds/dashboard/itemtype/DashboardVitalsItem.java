/*
 * Dashboard item type for vital-sign readings. Its data holder is an instance of the inner
 * VitalsItem class, created through createDataType so each holder is bound to this item.
 * VitalsItem keeps every field as a string, splits qualifiers out of one ';' delimited string, and
 * sorts itself by a fixed list of measurement-name prefixes. Setting a date on the item switches
 * its output format to a vitals-specific pattern.
 */
package gov.va.med.hds.dashboard.itemtype;

import java.text.SimpleDateFormat;

/**
 * <p>Contains a list of vital sign measurement names, values,
 * units, and bmi etc.
 */
public class DashboardVitalsItem extends AbstractDashboardItem {

	public static final String ITEM_TYPE_ID = "dashboard.vitals";

	private static final String VITALS_OUTPUT_DATE_FORMAT = "MMM dd, yyyy@HH:mm";

	public DashboardVitalsItem(){
		super();
		itemTypeID = ITEM_TYPE_ID;
	}

	public Object createDataType() {
		return new VitalsItem();
	}

	public void setDate(Object itemDate){
		super.setDate(itemDate);
		// Assigned after super.setDate, so it replaces any format the parent set; the pattern
		// gives the abbreviated month, day and year, then '@' and the 24-hour time.
		dateOutputFormat = new SimpleDateFormat(VITALS_OUTPUT_DATE_FORMAT);
	}

	/**
	 * This inner class holds the values for each measurement {name, value, units, etc}
	 */
	public class VitalsItem implements IVitalsItem, Comparable {

		private String name = "";
		private String value = "";
		private String units = "";
		private String metricValue = "";
		private String metricUnits = "";
		private String bmi = "";
		private String sO2 = "";
		private String abnormal = "";
		private String [] qualifiers = new String[0];

		/**
		 * Stores all nine values through the individual setters, so the qualifier string is split
		 * here as well.
		 */
		public void setVitalValues(
		  	String name, String value, String units,
		  	String mValue, String mUnits,
		  	String bmi, String sO2,
		  	String abnormal, String qualifiers )
		{
			setName(name);
			setValue(value);
			setUnits(units);
			setMetricValue(mValue);
			setMetricUnits(mUnits);
			setBmi(bmi);
			setSO2(sO2);
			setAbnormal(abnormal);
			setQualifiers(qualifiers);
		 }

		public String getAbnormal() {
			return abnormal;
		}

		public String getBmi() {
			return bmi;
		}

		public String getMetricUnits() {
			return metricUnits;
		}

		public String getMetricValue() {
			return metricValue;
		}

		public String getName() {
			return name;
		}

		public String getSO2() {
			return sO2;
		}

		public String getUnits() {
			return units;
		}

		public String getValue() {
			return value;
		}

		public void setAbnormal(String abnormal) {
			this.abnormal = abnormal;
		}

		public void setBmi(String bmi) {
			this.bmi = bmi;
		}

		public void setMetricUnits(String metricUnits) {
			this.metricUnits = metricUnits;
		}

		public void setMetricValue(String metricValue) {
			this.metricValue = metricValue;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSO2(String sO2) {
			this.sO2 = sO2;
		}

		public void setUnits(String units) {
			this.units = units;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String[] getQualifiers() {
			return qualifiers;
		}

		/**
		 * qualifiers must not be null, since length() is called on it; an empty string gives an
		 * empty array, and "a;b" gives {"a", "b"}.
		 */
		public void setQualifiers(String qualifiers){
			this.qualifiers = 0 < qualifiers.length()
				? qualifiers.split(";") // qualifiers arrive as a ';' delimited string
				: new String[0];
		}

		/**
		 * Ranks each name by the index of the first prefix in the list that it starts with. Names
		 * that match no prefix get the list's length, ten, so they sort last and compare equal to
		 * each other. For example, "Pulse" ranks 1 and "B/P" ranks 3, so comparing them returns
		 * -1.
		 */
		public int compareTo(Object o) {
			// this is the desired order of the vital measurement types
			String [] names = new String[]{"Temp.","Pulse","Resp.","B/P","Ht.","Wt.","Pain","C/P","CVP","PO2"};
			String first = this.getName();
			String second = ((IVitalsItem)o).getName();
			int firstPosition = 0;
			int secondPosition = 0;
			int result = 0;
			while(firstPosition < names.length && !first.startsWith(names[firstPosition]) ){
				firstPosition ++;
			}
			while(secondPosition < names.length && !second.startsWith(names[secondPosition]) ){
				secondPosition ++;
			}
			if(firstPosition < secondPosition){
				result = -1;
			}else if(firstPosition > secondPosition){
				result = 1;
			}
			return result;
		}

	    public String toString(){
	    	return this.getName();
	    }

	} // end of InnerClass -----------------------------------------

}
