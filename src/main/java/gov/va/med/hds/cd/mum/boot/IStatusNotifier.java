package gov.va.med.hds.cd.mum.boot;

/**
 * A splash screen that also shows start-up progress: a message, a version text, a progress bar
 * and a Cancel button.
 */
public interface IStatusNotifier extends ISplashScreen
{
	/**
	 * Shows the progress bar at 0.
	 * @param max the value of a full bar
	 * @param message the text shown with it
	 */
	void showProgressBar(long max, String message);

	/**
	 * @param progress the amount to add to the bar
	 */
	void updateProgressBar(long progress);

	/**
	 * @param delta the amount to add to the bar's maximum
	 */
	void updateProgressBarMax(long delta);

	/**
	 * @param message the new text shown with the progress bar
	 */
	void updateProgressMessage(String message);

	/**
	 * Hides the progress bar.
	 */
	void hideProgressBar();

	/**
	 * @param message the status message to show
	 */
	void displayMessage(String message);

	/**
	 * @param version the version text to show
	 */
	void setVersion(String version);

	/**
	 * @param visible whether the Cancel button shows
	 */
	void showCancelButton(boolean visible);

	/**
	 * @return true once the user has pressed Cancel
	 */
	boolean isCanceled();

	/**
	 * @param message the text shown once Cancel is pressed
	 */
	void setCancelMessage(String message);

	/**
	 * Starts a group of changes that are shown together.
	 */
	void beginDisplayUpdate();

	/**
	 * Ends a group of changes started by beginDisplayUpdate and shows them.
	 */
	void endDisplayUpdate();
}
