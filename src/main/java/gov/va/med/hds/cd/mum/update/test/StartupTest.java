/*
 * Drives Startup.run against this test object, which setUp registers with three factories as
 * update manager, application launcher and plugin usage tracker. Each callback only records what
 * it was given or sets a flag. The tests then read back whether update ran, whether the
 * application launched, and which ListMaps reached the tracker. They expect the specs from
 * getSpecs to be tracked and the list from getCurrentPlugins to be handed over for deletion.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.StatusNotifierFactory;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.update.ApplicationLauncherFactory;
import gov.va.med.hds.cd.mum.update.IApplicationLauncher;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.IPluginUsageTracker;
import gov.va.med.hds.cd.mum.update.IUpdateManager;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;
import gov.va.med.hds.cd.mum.update.Startup;
import gov.va.med.hds.cd.mum.update.UpdateManagerFactory;

import java.net.URL;

import junit.framework.TestCase;

public class StartupTest extends TestCase implements IUpdateManager, IApplicationLauncher, IPluginUsageTracker, IBootConstants {

	public void testNormalStartup() throws Throwable {
		
		// Built without the -silent argument used below, so the run is expected to update and then
		// launch.
		TestStartupInfo info = new TestStartupInfo();
		
		startup.run(info);
		
		assertTrue(updated);
		assertTrue(applicationStarted);
		
		// target is what getSpecs returns and current is what getCurrentPlugins returns. These
		// checks require Startup to forward the specs for tracking and the current plugins for
		// deletion.
		assertEquals(target, trackedPlugins);
		assertEquals(current, pluginsToDelete);

	}

	public void testSilentUpdate() throws Throwable {
		
		// -silent is expected to make the run update and record plugin usage, then end with
		// SilentAbortException instead of launching.
		TestStartupInfo info = new TestStartupInfo(new String[] {"-silent"});
		
		try {
			startup.run(info);
			fail("Should have thrown a SilentAbortException");
		} catch (SilentAbortException e) {
			
		}
		
		assertTrue(updated);
		assertFalse(applicationStarted);
		
		assertEquals(target, trackedPlugins);
		assertEquals(current, pluginsToDelete);
		
	}

	public void testAbort() throws Throwable {

		// Makes update throw InvalidConfigurationException. run gets null info, which update here
		// ignores, and the exception must escape run before any launch.
		abort = true;
		
		try {
			startup.run(null);
			fail("Should have thrown InvalidConfigurationException");
		} catch (InvalidConfigurationException e) {
		}

		assertTrue(updated);
		assertFalse(applicationStarted);
		
	}

	private IStartup startup;
	private boolean updated, abort, selfUpdate, applicationStarted;
	private ListMap trackedPlugins, pluginsToDelete, target, current;

	public StartupTest(String arg0) {
		super(arg0);
	}
	
	protected void setUp() throws Exception {
		super.setUp();
		
		// Flags written by the callbacks below; resetting them here keeps each test independent of
		// the previous one.
		updated = false;
		abort = false;
		selfUpdate = false;
		applicationStarted = false;
		
		startup = new Startup();
		// Registration is what routes Startup's calls to this object; tearDown clears it again.
		UpdateManagerFactory.assignUpdateManager(this);
		ApplicationLauncherFactory.assignApplicationLauncher(this);
		PluginClassFactory.assignPluginUsageTracker(this);
		
		// Null until the tracker callbacks run, so the assertEquals checks fail if Startup never
		// calls them.
		trackedPlugins = null;
		pluginsToDelete = null;
		target = new ListMap();
		current = new ListMap();
	}
	
	protected void tearDown() throws Exception {
		super.tearDown();
		UpdateManagerFactory.assignUpdateManager(null);
		ApplicationLauncherFactory.assignApplicationLauncher(null);
		// Also clears the status notifier, which setUp does not assign.
		StatusNotifierFactory.assignStatusNotifier(null);
		PluginClassFactory.assignPluginUsageTracker(null);

	}
	
	public void update(IStartupInfo info) throws InvalidConfigurationException {
		// Set before the abort check so testAbort can still see that update was reached.
		updated = true;
		if (abort)
			throw new InvalidConfigurationException();

	}

	
	/**
	 * The null URL here and the null startup spec below are what the launcher receives;
	 * launchApplication ignores all its arguments.
	 */
	public java.net.URL getConfigFileURL(gov.va.med.hds.cd.mum.boot.IStartupInfo info) 
			throws InvalidConfigurationException {
		return null;
	}


	public ListMap getSpecs() {
		return target;
	}


	public IPluginSpec getStartupSpec() {
		return null;
	}

	
	public void launchApplication(
			URL configFile, 
			ListMap specs, 
			IStartupInfo info,
			IPluginSpec startupSpec)
		throws Throwable {
				
			applicationStarted = true;
	}


	public void close() {
		
	}

	public ListMap getCurrentPlugins() {
		return current;
	}

	public void trackPluginUsage(ListMap plugins) {
		trackedPlugins = plugins;
	}

	public void deleteUnusedPlugins(ListMap plugins) {
		pluginsToDelete = plugins;
	}

}
