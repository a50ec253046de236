/*
 * Builds an M connection for a login module. createConnections gets the "gov.va.med.hds.cd.m"
 * plugin's factory and descriptor from the runtime, creates the inherited mumps field, and
 * connects its call queue. callAuthenticate then puts that queue's user info on the subject as an
 * XmlCachePrincipal, and shutdownConnections disconnects the queue and clears mumps. All three
 * cast mumps to Mumps and its queue to XmlCacheCallQueue, so createConnections must run first.
 */
package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.DisconnectException;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.MumpsFactoryException;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.security.ConnectionFailedException;
import gov.va.med.hds.cd.security.DisconnectFailedException;
import gov.va.med.hds.util.ExceptionStackTrace;

abstract class XmlCacheLoginModuleBase extends LoginModuleBase {
	/**
	 * Passed to every connect request: a limit of 2000 ms, or two seconds.
	 */
	private final static int CONNECT_TIME_LIMIT_IN_MILLIS = 2000;

	protected void shutdownConnections() throws DisconnectFailedException {
		if (mumps != null) {
			try {
				XmlCacheCallQueue queue =
					(XmlCacheCallQueue) ((Mumps) mumps).getCallQueue();
				queue.disconnect();
			} catch (DisconnectException e) {
				throw new DisconnectFailedException(
					"Disconnect Failure.\n" + ExceptionStackTrace.getStackTrace(e));
			}
			// Reached only when disconnect succeeds; on failure mumps stays set, so a later call
			// tries the disconnect again.
			mumps = null;
		}
	}

	protected void createConnections() throws ConnectionFailedException {
		try {
			IPluginDescriptor desc =
				runtime.getPluginRegistry().getPluginDescriptor(
					"gov.va.med.hds.cd.m");
			IMumpsFactory factory =
				(IMumpsFactory) runtime.getPluginInstance(
					"gov.va.med.hds.cd.m");
			mumps = factory.create(desc);
		} catch (MumpsFactoryException e) {
			throw new ConnectionFailedException(
				"Problem with mumps connection.\n"
					+ ExceptionStackTrace.getStackTrace(e));
		} catch (PluginStartupException e) {
			throw new ConnectionFailedException(
				"Plugin would not startup.\n" + ExceptionStackTrace.getStackTrace(e));
		} catch (PluginNotFoundException e) {
			throw new ConnectionFailedException(
				"Plugin was not found.\n" + ExceptionStackTrace.getStackTrace(e));
		}

		try {
			XmlCacheCallQueue queue =
				(XmlCacheCallQueue) ((Mumps) mumps).getCallQueue();
			queue.connect(new XmlCacheConnectRequest(CONNECT_TIME_LIMIT_IN_MILLIS));
		} catch (Exception e) {
			throw new ConnectionFailedException(
				"Attempt to connect failed.\n" + ExceptionStackTrace.getStackTrace(e));
		}
	}

	protected Class getPrincipalClass() {
		return XmlCachePrincipal.class;
	}

	/**
	 * The login and password are not read; the result is always true once the principal is added.
	 */
	protected boolean callAuthenticate(String login, String password) {
		subject.getPrincipals().add(
			new XmlCachePrincipal(
				((XmlCacheCallQueue) ((Mumps) mumps).getCallQueue())
					.getMumpsUserInfo()));
		return true;
	}


}
