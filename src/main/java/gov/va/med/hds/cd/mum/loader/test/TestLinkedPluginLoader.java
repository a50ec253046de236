package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.loader.LinkedPluginLoader;

/**
 * Makes the protected LinkedPluginLoader constructor available to tests.
 */
public class TestLinkedPluginLoader extends LinkedPluginLoader {

	/**
	 * @param parent the parent loader
	 */
	public TestLinkedPluginLoader(ClassLoader parent) {
		super(parent);
	}
}
