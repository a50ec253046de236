package gov.va.med.hds.cd.mum.update;

/**
 * Creates the configuration reader. Tests may assign a stand-in; null restores the default.
 */
public class ConfigReaderFactory {

	private static IConfigReader reader;

	/**
	 * @return the assigned reader, or a new ConfigReader
	 */
	public static IConfigReader newConfigReader() {
		if (reader != null) {
			return reader;
		}
		return new ConfigReader();
	}

	/**
	 * @param newReader the reader to hand out, or null for the default
	 */
	public static void assignConfigReader(IConfigReader newReader) {
		reader = newReader;
	}
}
