package gov.va.med.hds.dashboard.itemtype;

/**
 * This interface defines the methods of one vital sign measurement of a vitals item.
 */
public interface IVitalsItem
{
	/**
	 * Sets every value of the measurement at once.
	 * @param name measurement name
	 * @param value value
	 * @param units units
	 * @param mValue metric value
	 * @param mUnits metric units
	 * @param bmi body mass index
	 * @param sO2 oxygen saturation
	 * @param abnormal abnormal flag
	 * @param qualifiers ';' delimited qualifiers
	 */
	public void setVitalValues(String name, String value, String units, String mValue, String mUnits,
		String bmi, String sO2, String abnormal, String qualifiers);

	/** @return the measurement name */
	public String getName();

	/** @return the measured value */
	public String getValue();

	/** @return the units */
	public String getUnits();

	/** @return the metric value */
	public String getMetricValue();

	/** @return the metric units */
	public String getMetricUnits();

	/** @return the body mass index */
	public String getBmi();

	/** @return the oxygen saturation */
	public String getSO2();

	/** @return the abnormal flag */
	public String getAbnormal();

	/** @return the qualifiers */
	public String[] getQualifiers();
}
