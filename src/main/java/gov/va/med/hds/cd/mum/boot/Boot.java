package gov.va.med.hds.cd.mum.boot;

import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.loader.IDesktopClassLoader;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.awt.GraphicsEnvironment;
import java.io.File;

/**
 * Main class of boot.jar: java -jar &lt;root&gt;/plugins/&lt;mum dir&gt;/boot.jar [options]
 * &lt;configuration URL&gt;. Checks the Java version, shows the splash screen (unless -silent),
 * makes the startup class loader over mum.jar beside boot.jar and runs the startup class
 * (default gov.va.med.hds.cd.mum.update.Startup). Failures go to the abort manager, after the
 * splash screen is closed.
 */
public class Boot implements IBootConstants {

	/** the lowest Java version the desktop runs on */
	private static final int[] MINIMUM_JAVA_VERSION = {1, 5};
	private static final String STARTUP_JAR = "mum.jar";
	private static final String DEFAULT_STARTUP_CLASS = "gov.va.med.hds.cd.mum.update.Startup";

	private static IAbortManager abortManager;
	private static String startupClass;
	private static IStartupInfoFactory startupInfoFactory;
	private static boolean doSplashScreen = true;

	/**
	 * Starts the desktop with Boot's own class loader as parent of the startup loader.
	 * @param args the command line
	 */
	public static void main(String[] args) {
		main(Boot.class.getClassLoader(), args);
	}

	/**
	 * Starts the desktop.
	 * @param parent parent of the startup class loader
	 * @param args the command line; may be null
	 */
	public static void main(ClassLoader parent, String[] args) {
		ISplashScreen splash = null;
		try {
			checkJavaVersion();
			IStartupInfo info = getStartupInfoFactory().createStartupInfo(args);
			if (doSplashScreen && !Utils.hasArgument(args, "-silent")) {
				splash = StatusNotifierFactory.newSplashScreen();
				info.setSplashScreen(splash);
			}
			File jar = new File(info.getStartupDirectory(), STARTUP_JAR);
			if (!jar.isFile()) {
				throw new BootFailureException(NO_STARTUP_JAR_FOUND);
			}
			ClassLoaderManager.init(args);
			IDesktopClassLoader loader = ClassLoaderManager.getClassLoader(parent);
			loader.assignPlugin(new StartupDesktopPlugin(jar));
			info.setLoader((ClassLoader) loader);
			newStartup((ClassLoader) loader).run(info);
		} catch (Throwable t) {
			if (splash != null) {
				splash.close();
			}
			getAbortManager().abort(t, !(t instanceof SilentAbortException));
		}
	}

	private static IStartup newStartup(ClassLoader loader) throws BootFailureException {
		String name = startupClass == null ? DEFAULT_STARTUP_CLASS : startupClass;
		try {
			return (IStartup) loader.loadClass(name).newInstance();
		} catch (ClassNotFoundException e) {
			throw new BootFailureException(UNEXPECTED_STARTUP_FAILURE, e);
		} catch (ClassCastException e) {
			throw new BootFailureException(UNEXPECTED_STARTUP_FAILURE, e);
		} catch (InstantiationException e) {
			throw new BootFailureException(UNEXPECTED_STARTUP_FAILURE, e);
		} catch (IllegalAccessException e) {
			throw new BootFailureException(UNEXPECTED_STARTUP_FAILURE, e);
		}
	}

	/**
	 * Compares the leading numbers of "java.version" ("1.4.0_01", "17.0.2") with the minimum.
	 */
	private static void checkJavaVersion() throws IncompatibleVersionException {
		String version = System.getProperty("java.version");
		String[] parts = (version == null ? "" : version).split("[._-]");
		for (int i = 0; i < MINIMUM_JAVA_VERSION.length; i++) {
			int n = i < parts.length ? leadingNumber(parts[i]) : 0;
			if (n > MINIMUM_JAVA_VERSION[i]) {
				return;
			}
			if (n < MINIMUM_JAVA_VERSION[i]) {
				throw new IncompatibleVersionException("Java " + MINIMUM_JAVA_VERSION[0] + "."
					+ MINIMUM_JAVA_VERSION[1] + " or later is required; this is Java " + version);
			}
		}
	}

	private static int leadingNumber(String text) {
		int end = 0;
		while (end < text.length() && Character.isDigit(text.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Integer.parseInt(text.substring(0, end));
	}

	private static IStartupInfoFactory getStartupInfoFactory() {
		return startupInfoFactory == null ? new StartupInfoFactory() : startupInfoFactory;
	}

	private static IAbortManager getAbortManager() {
		return abortManager == null ? new DefaultAbortManager() : abortManager;
	}

	/**
	 * @param manager receives start failures; null restores the default, which reports the
	 *        failure and ends the program
	 */
	public static void assignAbortManager(IAbortManager manager) {
		abortManager = manager;
	}

	/**
	 * @param className the startup class run from mum.jar; null restores the default
	 */
	public static void assignStartupClass(String className) {
		startupClass = className;
	}

	/**
	 * @param factory makes the startup environment; null restores StartupInfoFactory
	 */
	public static void assignStartupInfoFactory(IStartupInfoFactory factory) {
		startupInfoFactory = factory;
	}

	/**
	 * @param value false to start without the splash screen
	 */
	public static void setDoSplashScreen(boolean value) {
		doSplashScreen = value;
	}

	/**
	 * Prints the failure, shows it when the user is to be warned and a screen exists, and ends
	 * the program (status 0 after a silent abort, else 1).
	 */
	private static class DefaultAbortManager implements IAbortManager {
		public void abort(Throwable e, boolean warnUser) {
			if (warnUser) {
				e.printStackTrace();
				if (!GraphicsEnvironment.isHeadless()) {
					ExceptionDialog.showExceptionDialog("Startup Failure", String.valueOf(e.getMessage()), e);
				}
			}
			System.exit(warnUser ? 1 : 0);
		}
	}
}
