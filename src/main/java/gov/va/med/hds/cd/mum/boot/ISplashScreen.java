package gov.va.med.hds.cd.mum.boot;

/**
 * The window shown while the desktop starts.
 */
public interface ISplashScreen
{
	/**
	 * Closes the splash screen.
	 */
	void close();
}
