package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.loader.IFileLoaderFactory;
import gov.va.med.hds.cd.mum.boot.loader.SharedClassLoader;

/**
 * Makes the protected SharedClassLoader constructors available to tests.
 */
public class TestSharedClassLoader extends SharedClassLoader {

	/**
	 * @param parent the parent loader
	 */
	public TestSharedClassLoader(ClassLoader parent) {
		super(parent);
	}

	/**
	 * @param parent the parent loader
	 * @param factory makes the loader of each registered file
	 */
	public TestSharedClassLoader(ClassLoader parent, IFileLoaderFactory factory) {
		super(parent, factory);
	}
}
