/*
 * Reports failed class and resource lookups on standard error unless the failure matches an ignore
 * pattern. Each report method builds a Throwable to capture the current call stack. It tests that
 * stack and the missing name against a pattern table. If no row matches, it prints the name, a
 * shortened requestor key, the module and the stack frames from outside the loader package.
 */
package gov.va.med.hds.cd.mum.boot.loader;

import java.io.File;

public class SimpleClassLoaderErrorListener
	implements IClassLoaderErrorListener
{
	private static SimpleClassLoaderErrorListener DEFAULT =
		new SimpleClassLoaderErrorListener();

	public static IClassLoaderErrorListener getDefault()
	{
		return DEFAULT;
	}
	/**
	 * Constructor.
	 */
	public SimpleClassLoaderErrorListener()
	{
	}

	public void classNotFound(String className, String requestorKey,
		String moduleName)
	{
		// Never thrown; it only records the call stack of the failed lookup so shouldIgnore and
		// printStackTrace can inspect it.
		Throwable t = new Throwable();
		if (!shouldIgnore(IGNORED_CLASS_PATTERNS, className, t)) {
			System.err.println("\nClass Not Found: " + className);
			System.err.println("\tRequested By: " +
				cleanupRequestorKey(requestorKey) + " (of module " +
				moduleName + ")");
			printStackTrace(t);
		}
	}

	public void resourceNotFound(String resourceName, String requestorKey,
		String moduleName)
	{
		Throwable t = new Throwable();
		if (!shouldIgnore(IGNORED_RESOURCE_PATTERNS, resourceName, t)) {
			System.err.println("\nResource Not Found: " + resourceName);
			System.err.println("\tRequested By: " +
				cleanupRequestorKey(requestorKey) + " (of module " +
				moduleName + ")");
			printStackTrace(t);
		}
	}

	private String cleanupRequestorKey(String key)
	{
		if (key == null) {
			return null;
		}
		// Keeps only the segment between the last two separators, so with '/' the key
		// "a/plugins/foo/x.jar" becomes "foo"; a key with fewer than two separators comes back
		// unchanged.
		int end = key.lastIndexOf(File.separatorChar);
		if (end == -1) {
			return key;
		}
		int beg = key.lastIndexOf(File.separatorChar, end - 1);
		if (beg == -1) {
			return key;
		}
		return key.substring(beg + 1, end);
	}

	/**
	 * Each row holds a substring of the name (null matches any name), a class that must appear on
	 * the stack (null matches any non-empty stack) and a method of that class (null matches any
	 * method).
	 */
	private static final String[][] IGNORED_CLASS_PATTERNS = {
		{null, "java.util.ResourceBundle", "getBundle"},
		{null, "gov.va.med.hds.cd.url.internal.ProviderExtension",
			"buildDynamicProvider"},
		{"BeanInfo", "java.beans.Introspector", "findExplicitBeanInfo"},
		{"Listener", "gov.va.med.hds.cd.workspace.internal.Multicaster",
			"getListenerTypes"},
		{"_en_US", null, null},
		{"a.b.c.NonExistantClass", null, null},
		{"com.rsa.jsafe.JSAFE_PublicKey",
			"com.sentillion.util.platform.AuthenticatorFactory", null}
	};

	private static final String[][] IGNORED_RESOURCE_PATTERNS = {
		{"_en", "java.util.ResourceBundle", "getBundle"},
		{"_en", "javax.help.HelpUtilities", "getLocalizedResource"},
		{"log4j.xml", "org.apache.log4j.helpers.Loader", "getResource"},
		{"log4j.properties", "org.apache.log4j.helpers.Loader", "getResource"},
		{null, "gov.va.med.hds.cd.url.internal.ProviderExtension",
			"getClassPathProvider"}
	};

	private boolean shouldIgnore(String[][] patterns, String name,
		Throwable t)
	{
		for (int i = 0; i < patterns.length; i++) {
			// A row applies only when its substring is null or occurs in the name; the first row
			// whose stack test also passes suppresses the report.
			if (patterns[i][0] == null || name.indexOf(patterns[i][0]) != -1) {
				if (stackContains(t, patterns[i][1], patterns[i][2])) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean stackContains(Throwable t, String className,
		String methodName)
	{
		StackTraceElement[] stack = t.getStackTrace();
		StackTraceElement element;
		for (int i = 0; i < stack.length; i++) {
			element = stack[i];
			// A null class name matches at the first frame, so an empty stack still yields false.
			if (className == null) {
				return true;
			} else if (className.equals(element.getClassName())) {
				if (methodName == null ||
					methodName.equals(element.getMethodName()))
				{
					return true;
				}
			}
		}
		return false;
	}

	private void printStackTrace(Throwable t)
	{
		StackTraceElement[] stack = t.getStackTrace();
		StackTraceElement element;
		// Starts at index 2 to skip the report method that built the Throwable and the frame after
		// it, and drops every frame whose class name starts with the loader package prefix.
		for (int i = 2; i < stack.length; i++) {
			element = stack[i];
			if (!element.getClassName().startsWith(
				"gov.va.med.hds.cd.mum.boot.loader"))
			{
				System.err.println("\t" + element);
			}
		}
	}
}
