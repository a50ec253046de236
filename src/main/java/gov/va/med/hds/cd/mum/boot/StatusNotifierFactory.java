package gov.va.med.hds.cd.mum.boot;

public class StatusNotifierFactory {
	private static IStatusNotifier notifier;

	public static ISplashScreen newSplashScreen() {
		// Returns the assigned notifier if there is one. Otherwise each call creates a new
		// Notifier, which starts its own splash thread.
		if (notifier == null) {
			return new Notifier();
		}
		else {
			return notifier;
		}
	}

	public static void assignStatusNotifier(IStatusNotifier statusNotifier) {
		notifier = statusNotifier;
	}
}
