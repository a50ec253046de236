package gov.va.med.hds.cd.mum.boot;

/**
 * A status notifier that owns its window.
 */
public interface IStatusManager extends IStatusNotifier
{
	/**
	 * Makes sure the window is made and shown.
	 */
	void ensureWindowDisplayed();
}
