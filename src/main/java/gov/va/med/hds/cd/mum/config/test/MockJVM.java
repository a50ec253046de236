package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.config.JVMAnalyzer;

import java.util.HashSet;

/**
 * Gives the config tests a fixed set of JVM classes, read once from this JVM, so that each test
 * does not depend on JVMAnalyzer's own scan; ShutDown returns to the scan.
 */
public class MockJVM {

	private static HashSet classes;

	/**
	 * Assigns the fixed JVM class set to JVMAnalyzer.
	 */
	public static void Init() {
		if (classes == null) {
			JVMAnalyzer.assignTestCollection(null);
			classes = new HashSet(JVMAnalyzer.getClasses());
		}
		JVMAnalyzer.assignTestCollection(classes);
	}

	/**
	 * Removes the fixed set again.
	 */
	public static void ShutDown() {
		JVMAnalyzer.assignTestCollection(null);
	}
}
