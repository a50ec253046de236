package gov.va.med.hds.cd.mum.loader.test;

/**
 * A class loader test that can name the loaders it made, for ClassLoaderUtils' failure messages.
 */
public interface IClassLoaderTest {

	/**
	 * @param loader a loader of the test
	 * @return a name for it
	 */
	public String getLoaderName(ClassLoader loader);
}
