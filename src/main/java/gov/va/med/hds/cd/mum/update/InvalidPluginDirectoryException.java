package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.MUMException;

/**
 * Raised for a directory that is not an installed plugin ("id_version" holding manifest.xml), or
 * for a plugins directory that cannot be searched.
 */
public class InvalidPluginDirectoryException extends MUMException {

	/**
	 * @param message the reason the directory was refused
	 * @param cause the underlying failure, or null
	 */
	public InvalidPluginDirectoryException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause the underlying failure
	 */
	public InvalidPluginDirectoryException(Throwable cause) {
		super(cause);
	}
}
