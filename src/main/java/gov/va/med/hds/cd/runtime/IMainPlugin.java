/*
 * A plugin that is also run with the runtime, a splash screen and command-line arguments.
 */
package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.boot.ISplashScreen;

public interface IMainPlugin extends IPlugin {

    void run(final IRuntime runtime, final ISplashScreen splashScreen, final String[] commandLineArgs);
}
