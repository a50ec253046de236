package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.security.IUserInfo;

/**
 * This input interface modifies the base user information interface
 * to add VistA-specific parameters.
 */

public interface IMumpsUserInfo extends IUserInfo
{

	//------------------------------------------------------------------------	
	// Properties
	//------------------------------------------------------------------------	


	/**
	 * @return Site VistA institution IEN (Institution file, "IEN")
	 */
	String getDivisionIEN();


	/**
	 * @return VistA institution name (Institution file, .01
	 * field)
	 */
	String getDivisionStationName();


	/**
	 * @return VistA institution station number (Institution
	 * file, 99 field)
	 */
	String getDivisionStationNumber();


	/**
	 * @return VISTA user var DT
	 */
	String getDTime();


	/**
	 * @return User IEN (New Person file)
	 */
	String getDuz();


	/**
	 * @return Value of .01 field of New Person file for current
	 * user.
	 */
	String getNewPerson01();
}
