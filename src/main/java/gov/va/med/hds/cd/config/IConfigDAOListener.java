/*
 * Declares the callback that receives a ConfigDAOEvent when a DAO call finishes.
 */
package gov.va.med.hds.cd.config;

import java.util.EventListener;

public interface IConfigDAOListener extends EventListener {

	public void callFinished(ConfigDAOEvent event);
}
