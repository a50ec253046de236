package gov.va.med.hds.cd.mum.boot;

/**
 * The startup class that Boot loads from mum.jar and runs.
 */
public interface IStartup
{
	/**
	 * Runs the start-up (update, then launch).
	 * @param info the directories, arguments, loader and splash screen of this start
	 * @throws Throwable any failure; Boot hands it to the abort manager
	 */
	void run(IStartupInfo info) throws Throwable;
}
