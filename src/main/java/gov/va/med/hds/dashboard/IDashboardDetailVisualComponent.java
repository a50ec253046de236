/*
 * Marks a detail view that hears table and dashboard-item changes.
 */
package gov.va.med.hds.dashboard;

import gov.va.med.hds.dashboard.items.IDashItemChangeListener;

public interface IDashboardDetailVisualComponent

	extends IDashTableListener,
					IDashItemChangeListener
{
}
