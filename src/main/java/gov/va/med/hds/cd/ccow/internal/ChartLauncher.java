/*
 * Keeps one process-wide, append-only list of chart launchers and asks them in the order they were
 * added to open a chart, stopping at the first that reports success; false means none was added or
 * none succeeded.
 */
package gov.va.med.hds.cd.ccow.internal;

import gov.va.med.hds.cd.ccow.IChartLauncher;

/**
 *  Global object that accepts requests to launch a patient chart and delegates
 *  to an appropriate application that's CCOW aware.
 */
public class ChartLauncher
{
	private static IChartLauncher[] LAUNCHERS = null;

	protected synchronized static void addLaunchers(IChartLauncher[] launchers)
	{
		// The array must not be null, and an empty one changes nothing.
		int numAdded = launchers.length;
		if (numAdded == 0)
			return;

		int oldSize = 0;
		if (LAUNCHERS != null)
			oldSize = LAUNCHERS.length;

		// A new array replaces the old one, so a snapshot already taken never changes; for
		// example, 2 existing plus 3 added gives 5, with the added ones at indexes 2 to 4.
		IChartLauncher[] newLaunchers = new IChartLauncher[oldSize+numAdded];
		if (LAUNCHERS != null)
			System.arraycopy(LAUNCHERS, 0, newLaunchers, 0, oldSize);
		System.arraycopy(launchers, 0, newLaunchers, oldSize, numAdded);
		LAUNCHERS = newLaunchers;
	}

	public static boolean launchChart()
	{
		IChartLauncher[] launchers = null;
		// Only the reference read is locked, so launchers run outside the lock.
		synchronized (ChartLauncher.class)
		{
			launchers = LAUNCHERS;
		}
		if (launchers != null)
		{
			for (int i = 0; i < launchers.length; i++)
			{
				IChartLauncher launcher = launchers[i];
				if (launcher.launchChart())
					return true;
			}
		}
		return false;
	}

}
