/*
 * Listener told when a dashboard table's selection or contents change.
 */
package gov.va.med.hds.dashboard;

import java.util.EventListener;

public interface IDashTableListener extends EventListener {
    public void valueChanged(DashTableEvent e);
    public void tableChanged(DashTableEvent e);
}
