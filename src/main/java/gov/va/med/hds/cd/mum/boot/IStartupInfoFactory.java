package gov.va.med.hds.cd.mum.boot;

/**
 * Makes the startup information for Boot (tests assign their own).
 */
public interface IStartupInfoFactory
{
	/**
	 * @param args the command line arguments
	 * @return the startup information
	 */
	IStartupInfo createStartupInfo(String[] args);
}
