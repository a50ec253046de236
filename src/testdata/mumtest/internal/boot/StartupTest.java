package mumtest.internal.boot;

import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;

import java.io.File;

/**
 * Test startup class: shows that it ran by writing StartupWasRun.Test into the startup directory
 * and by showing a message on the splash screen, if there is one.
 */
public class StartupTest implements IStartup {

	public void run(IStartupInfo info) throws Throwable {
		new File(info.getStartupDirectory(), "StartupWasRun.Test").createNewFile();
		if (info.getSplashScreen() instanceof IStatusNotifier) {
			((IStatusNotifier) info.getSplashScreen()).displayMessage("StartupWasRun");
		}
	}
}
