package gov.va.med.hds.cd.mum.update;

/**
 * Creates the application launcher. Tests may assign a stand-in; null restores the default.
 */
public class ApplicationLauncherFactory {

	private static IApplicationLauncher launcher;

	/**
	 * @return the assigned launcher, or a new ApplicationLauncher
	 */
	public static IApplicationLauncher newApplicationLauncher() {
		if (launcher != null) {
			return launcher;
		}
		return new ApplicationLauncher();
	}

	/**
	 * @param newLauncher the launcher to hand out, or null for the default
	 */
	public static void assignApplicationLauncher(IApplicationLauncher newLauncher) {
		launcher = newLauncher;
	}
}
