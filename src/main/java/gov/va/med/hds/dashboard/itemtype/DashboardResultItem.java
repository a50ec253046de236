/*
 * Marks a dashboard item as a result and lets callers choose how its content is held.
 * createDataType records the chosen kind and returns a StringBuffer for text results, an empty
 * ChemistryLabResult for data results, or null for any other value. The inner ChemistryLabResult
 * holds one lab value's name, value, units, reference range and critical flag, set one at a time
 * or all at once through setResult.
 */
package gov.va.med.hds.dashboard.itemtype;

/**
 * Class that implements the result item contract
 */
public class DashboardResultItem
	extends AbstractDashboardItem
{
    public static final String ITEM_TYPE_ID = "dashboard.result";
    public static final int TEXT_RESULT = 0x01;
    public static final int DATA_RESULT = 0x02;
    private int resultType;
    
    public DashboardResultItem()
    {
    	itemTypeID = ITEM_TYPE_ID;
    }
    
    public void setResultType( int type )
    {
    	resultType = type;
    }
    
    public int getResultType()
    {
    	return resultType;
    }
    
    public Object createDataType( int type )
    {
    	setResultType( type );
    	
    	// The kind is stored before the choice is made, so an unknown kind is still kept. For
    	// example, createDataType(2) stores 2 and returns a new ChemistryLabResult, while
    	// createDataType(3) stores 3 and returns null.
    	return ( TEXT_RESULT == type ) ? new StringBuffer() :
    		   ( DATA_RESULT == type ) ? new ChemistryLabResult() : null;
    }
    
    class ChemistryLabResult
    	implements IChemistryLabResult
    {
    	private String resultName, resultValue, units, refRange, criticalFlag;
    	public ChemistryLabResult() {}
    	
    	public ChemistryLabResult( String resultName, String resultValue, String units, String refRange, String criticalFlag )
    	{
    		setResult( resultName, resultValue, units, refRange, criticalFlag );
    	}

		public String getResultName() 
		{
			return resultName;
		}

		public String getResultValue() 
		{
			return resultValue;
		}

		/**
		 * @return the units
		 */
		public String getUnits() 
		{
			return units;
		}

		public String getRefRange() 
		{
			return refRange;
		}

		public String getCriticalFlag() 
		{
			// A missing flag reads as a single space rather than null, so callers always get a
			// printable value.
			return ( criticalFlag == null ) ? " " : criticalFlag;
		}
		
		public boolean isCriticalResult() 
		{
			// Only a flag with a non-blank character counts as critical: " H " is critical, while
			// null or "  " is not.
			return ( criticalFlag != null && criticalFlag.trim().length() != 0 );
		}

		public void setCriticalFlag(String criticalFlag) 
		{
			this.criticalFlag = criticalFlag;
		}

		public void setRefRange(String refRange) 
		{
			this.refRange = refRange;
		}

		public void setResultName(String resultName) 
		{
			this.resultName = resultName;
		}

		public void setResultValue(String resultValue) 
		{
			this.resultValue = resultValue;
		}

		public void setUnits(String units) 
		{
			this.units = units;
		}

		public void setResult(String resultName,
				String resultValue, 
				String units,
				String refRange,
				String criticalFlag) 
		{
			this.resultName = resultName;
			this.resultValue = resultValue;
			this.units = units;
			this.refRange = refRange;
			this.criticalFlag = criticalFlag;
		}
    	
    	
    }
}
