package gov.va.med.hds.cd.config;

/**
 * VistA file entity information used in parameter definitions.
 *
 */
public interface IEntity {
	
	public String getName();
    
    public String getMixedCaseName();
    
	/**
	 * File numbers are floats, so fractional numbers can be represented.
	 */
	public float getFileNumber();
	
	public String getEntityGvn();
	
	/**
	 * Also a float, and can be changed later through setPrecedence.
	 */
	public float getPrecedence();
	
	public String getPrefix();
    
    public void setPrecedence(float precedence);
	
}
