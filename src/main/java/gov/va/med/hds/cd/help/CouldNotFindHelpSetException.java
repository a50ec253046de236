package gov.va.med.hds.cd.help;

/**
 * Thrown by the help service when a help set cannot be found.
 */
public class CouldNotFindHelpSetException extends Exception {

	/**
	 * @param message the detail message
	 */
	public CouldNotFindHelpSetException(String message) {
		super(message);
	}
}
