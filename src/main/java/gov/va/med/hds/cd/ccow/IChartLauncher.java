package gov.va.med.hds.cd.ccow;

/**
 * Starts a chart application.
 */
public interface IChartLauncher
{
	/**
	 * @return true if a chart application was started
	 */
	public boolean launchChart();
}
