package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsUserInfo;

import java.security.Principal;

/**
 * Principal object filled in when a client application is authenticated
 * using Cache xml.
 */
class XmlCachePrincipal implements Principal, IMumpsUserInfo {
	/**
	 * These fields match the IMumpsUserInfo getters one to one. Any of them is null if info
	 * returned null.
	 */
	private String divisionIEN;
	private String divisionStationName;
	private String divisionStationNumber;
	private String dTime;
	private String duz;
	private String newPerson01;
	private String firstName;
	private String lastName;
	private String middleName;
	private String prefix;
	private String suffix;
	private String title;
	private String language;
	private String serviceSection;

	/**
	 * Reads every value from info exactly once. There are no setters, so later changes in info are
	 * not seen here. A null info throws NullPointerException.
	 */
	XmlCachePrincipal(IMumpsUserInfo info) {
		this.divisionIEN = info.getDivisionIEN();
		this.divisionStationName = info.getDivisionStationName();
		this.divisionStationNumber = info.getDivisionStationNumber();
		this.dTime = info.getDTime();
		this.duz = info.getDuz();
		this.newPerson01 = info.getNewPerson01();
		this.firstName = info.getFirstName();
		this.lastName = info.getLastName();
		this.middleName = info.getMiddleName();
		this.prefix = info.getPrefix();
		this.suffix = info.getSuffix();
		this.title = info.getTitle();
		this.language = info.getLanguage();
		this.serviceSection = info.getServiceSection();
	}

	/**
	 * Get the name of this object.
	 * @return Class name.
	 */
	public String getName() {
		// Every instance returns the same name, so the name never identifies a user. equals and
		// hashCode are not overridden, so two principals built from the same info count as
		// different objects in a principal set.
		return XmlCachePrincipal.class.getName();
	}

	/**
	 * Get the VISTA division IEN.
	 * @return The VISTA division IEN.
	 */
	public String getDivisionIEN() {
		return divisionIEN;
	}

	/**
	 * Get the VISTA divison station name.
	 * @return The VISTA divison station name.
	 */
	public String getDivisionStationName() {
		return divisionStationName;
	}

	/**
	 * Get the VISTA divison station number.
	 * @return The VISTA divison station number.
	 */
	public String getDivisionStationNumber() {
		return divisionStationNumber;
	}

	/**
	 * Get the DTime value of the user.
	 * @return The DTime value of the user.
	 */
	public String getDTime() {
		return dTime;
	}

	/**
	 * Get the DUZ (user IEN) of the current user.
	 * @return The DUZ (user IEN) of the current user.
	 */
	public String getDuz() {
		return duz;
	}

	/**
	 * Get the NewPerson01 value of the user at the time of authentication.
	 * @return The NewPerson01 value of the user at the time of authentication.
	 */
	public String getNewPerson01() {
		return newPerson01;
	}

	/**
	 * Get the users first name.
	 * @return The users first name.
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * Get the users last name.
	 * @return The users last name.
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * Get the users middle name.
	 * @return The users middle name.
	 */
	public String getMiddleName() {
		return middleName;
	}

	/**
	 * Get the user title prefix.
	 * @return The user title prefix.
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Get the user title suffix.
	 * @return The user title suffix.
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * Get the user title.
	 * @return The user title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Get the language preference of the user.
	 * @return The language preference of the user.
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Get the users service section.
	 * @return The users service section.
	 */
	public String getServiceSection() {
		return serviceSection;
	}

}
