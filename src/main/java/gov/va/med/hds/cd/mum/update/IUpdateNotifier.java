package gov.va.med.hds.cd.mum.update;

/**
 * Tells the user why an update had to stop.
 */
public interface IUpdateNotifier {

	/**
	 * Shows a fatal error with the default title.
	 * @param message the text shown
	 */
	public void fatalErrorMessage(String message);

	/**
	 * Shows a fatal error.
	 * @param message the text shown
	 * @param title the window title
	 */
	public void fatalErrorMessage(String message, String title);
}
