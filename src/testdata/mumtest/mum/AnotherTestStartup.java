package mumtest.mum;

import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.update.Startup;

/**
 * Startup class of the second test startup plugin: runs the update manager's startup.
 */
public class AnotherTestStartup implements IStartup {

	public void run(IStartupInfo info) throws Throwable {
		new Startup().run(info);
	}
}
