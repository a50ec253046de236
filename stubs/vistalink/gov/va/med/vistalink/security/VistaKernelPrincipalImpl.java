/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.security;

import gov.va.med.vistalink.adapter.cci.VistaLinkConnection;
import gov.va.med.vistalink.security.m.VistaKernelPrincipal;

import java.util.Map;

/**
 * The principal the login module puts into the subject; holds the signed-on connection.
 */
public class VistaKernelPrincipalImpl implements VistaKernelPrincipal {

	private VistaLinkConnection connection;
	private Map demographics;

	/**
	 * @param connection the signed-on connection
	 * @param demographics key to value, as sent by the server
	 */
	VistaKernelPrincipalImpl(VistaLinkConnection connection, Map demographics) {
		this.connection = connection;
		this.demographics = demographics;
	}

	/** @return the user's name as in the NEW PERSON file (FAMILY,GIVEN MIDDLE) */
	public String getName() {
		return getUserDemographicValue("KEY_NAME_NEWPERSON01");
	}

	/** {@inheritDoc} */
	public String getUserDemographicValue(String key) {
		Object v = demographics.get(key);
		return v == null ? "" : v.toString();
	}

	/** @return the connection this user signed on with, for RPCs */
	public VistaLinkConnection getAuthenticatedConnection() {
		return connection;
	}

	/** @return name and DUZ */
	public String toString() {
		return getName() + " (DUZ " + getUserDemographicValue("KEY_DUZ") + ")";
	}
}
