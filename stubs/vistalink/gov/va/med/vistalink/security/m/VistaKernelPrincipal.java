/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.security.m;

import java.security.Principal;

/**
 * A user signed on to the server, with the demographics the server sent at sign-on.
 * Keys: KEY_DUZ, KEY_NAME_NEWPERSON01, KEY_NAME_GIVENFIRST, KEY_NAME_MIDDLE, KEY_NAME_FAMILYLAST, KEY_NAME_PREFIX,
 * KEY_NAME_SUFFIX, KEY_NAME_DEGREE, KEY_TITLE, KEY_SERVICE_SECTION, KEY_LANGUAGE, KEY_DTIME, KEY_DIVISION_IEN,
 * KEY_DIVISION_STATION_NAME, KEY_DIVISION_STATION_NUMBER.
 */
public interface VistaKernelPrincipal extends Principal {

	/**
	 * @param key a demographic key, e.g. "KEY_DUZ"
	 * @return its value, "" when the server sent none
	 */
	String getUserDemographicValue(String key);
}
