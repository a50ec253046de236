package gov.va.med.hds.cd.mum.boot;

/**
 * Constants of the boot loader: line break and boot failure messages.
 */
public interface IBootConstants
{
	/** the line break of this platform, used in every multi-line message */
	public static final String EOL = System.getProperty("line.separator", "\n");

	/** message of the BootFailureException when mum.jar is not beside boot.jar */
	public static final String NO_STARTUP_JAR_FOUND =
		"The startup jar (mum.jar) was not found in the startup directory.";

	/** message of the BootFailureException when the startup class can't be loaded or made */
	public static final String UNEXPECTED_STARTUP_FAILURE =
		"Unexpected failure while loading the startup class.";
}
