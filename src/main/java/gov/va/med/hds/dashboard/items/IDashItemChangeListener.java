/*
 * Receives DashItemChangeEvent notices through itemUpdated; CLIENT_PROPERTY holds a fixed key
 * string for this listener type.
 */
package gov.va.med.hds.dashboard.items;

import java.util.EventListener;

public interface IDashItemChangeListener extends EventListener
{
    public static final String CLIENT_PROPERTY = "gov.va.med.hds.dashboard.IDashItemChangeListener";
    
    public void itemUpdated(DashItemChangeEvent event);
}
