package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.loader.DelegatingClassLoader;

/**
 * Makes the protected DelegatingClassLoader constructor available to tests.
 */
public class TestDelegatingClassLoader extends DelegatingClassLoader {

	/**
	 * @param parent the parent loader
	 */
	public TestDelegatingClassLoader(ClassLoader parent) {
		super(parent);
	}
}
