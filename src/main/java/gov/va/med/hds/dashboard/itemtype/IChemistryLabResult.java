package gov.va.med.hds.dashboard.itemtype;

/**
 * This interface defines all of the methods that must be implemented by Lab results.
 */
public interface IChemistryLabResult
{

	/**
	 * Sets result name, value, units, reference range, and critical flag.
	 * @param resultName
	 * @param resultValue
	 * @param units 
	 * @param refRange 
	 * @param criticalFlag
	 */
	public void setResult( String resultName, String resultValue, String units, String refRange, String criticalFlag );
	
	/**
	 * Sets the result name.
	 * @param resultName
	 */
	public void setResultName( String resultName );
	
	/**
	 * Sets the result value.
	 * @param resultValue
	 */
	public void setResultValue( String resultValue );
	
	/**
	 * Sets the lab results units.
	 * @param units
	 */
	public void setUnits( String units );
	
	/**
	 * Sets the lab result reference range.
	 * @param refRange
	 */
	public void setRefRange( String refRange );
	
	/**
	 * Sets the result critical flag.
	 * @param criticalFlag
	 */
	public void setCriticalFlag( String criticalFlag );	
	
	/**
	 * @return Returns the lab result name.
	 */
	public String getResultName();
	
	/**
	 * @return Returns the lab result value.
	 */
	public String getResultValue();
	
	/**
	 * @return Returns the lab result units.
	 */
	public String getUnits();
	
	/**
	 * @return Returns the lab reference range.
	 */
	public String getRefRange();
	
	/**
	 * @return Returns the lab critical flag.
	 */
	public String getCriticalFlag();	
	
	/**
     * @return true if the result is critical.
     */
    public boolean isCriticalResult();	
}
