package gov.va.med.hds.cd.session;

import java.util.EventListener;

/**
 * Listener of a desktop session.
 */
public interface ISessionListener extends EventListener
{
}
