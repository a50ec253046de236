package mumtest.mum;

import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.update.Startup;

/**
 * Startup class of the test startup plugins: runs the update manager's startup.
 */
public class TestStartup implements IStartup {

	public void run(IStartupInfo info) throws Throwable {
		new Startup().run(info);
	}
}
