package gov.va.med.hds.cd.mum.update;

/**
 * Creates the update manager and the update notifier. Tests may assign stand-ins; null restores
 * the default.
 */
public class UpdateManagerFactory {

	private static IUpdateManager manager;
	private static IUpdateNotifier notifier;

	/**
	 * @return the assigned manager, or a new UpdateManager
	 */
	public static IUpdateManager newUpdateManager() {
		if (manager != null) {
			return manager;
		}
		return new UpdateManager();
	}

	/**
	 * @param newManager the manager to hand out, or null for the default
	 */
	public static void assignUpdateManager(IUpdateManager newManager) {
		manager = newManager;
	}

	/**
	 * @return the assigned notifier, or a new UpdateNotifier
	 */
	public static IUpdateNotifier newUpdateNotifier() {
		if (notifier != null) {
			return notifier;
		}
		return new UpdateNotifier();
	}

	/**
	 * @param newNotifier the notifier to hand out, or null for the default
	 */
	public static void assignUpdateNotifier(IUpdateNotifier newNotifier) {
		notifier = newNotifier;
	}
}
