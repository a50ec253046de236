/*
 * Patient list view that hears item changes and lets table listeners subscribe to its events.
 */
package gov.va.med.hds.dashboard;

import gov.va.med.hds.dashboard.items.IDashItemChangeListener;

public interface IDashboardPatientVisualComponent

	extends IDashItemChangeListener
{
	public void addDashTableListener(IDashTableListener l);
	public void removeDashTableListener(IDashTableListener l);
}
