/*
 * Builds a new StartupInfo from the given command-line arguments.
 */
package gov.va.med.hds.cd.mum.boot;

public class StartupInfoFactory implements IStartupInfoFactory {

	public IStartupInfo createStartupInfo(String[] args) {
		return new StartupInfo(args);
	}

}
