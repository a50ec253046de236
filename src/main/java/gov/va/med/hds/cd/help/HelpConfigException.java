package gov.va.med.hds.cd.help;

/**
 * Thrown by the help service when a help set contribution is misconfigured.
 */
public class HelpConfigException extends Exception {

	/**
	 * @param message the detail message
	 */
	public HelpConfigException(String message) {
		super(message);
	}
}
