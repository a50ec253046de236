/*
 * Chooses a fresh servlet for each request from the parsed query parameters: any non-null "async"
 * entry selects AsyncDummyServlet, anything else selects SyncDummyServlet.
 */
package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.internal.CDServletContentProvider;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

/**
 * This class is a test fixture for testing the CDServletContentProvider class.
 */
public class DummyServletProvider extends CDServletContentProvider 
{	
	public DummyServletProvider() {
		super(null);
	}
	
	protected IServlet createServlet(URL u, String id, String extraPath, 
                                         Map parameters)
		throws IOException
	{
		// A null parameters map would throw NullPointerException here, so callers must pass a map
		// even when there is no query.
		if (parameters.get("async") != null) {
			return new AsyncDummyServlet();
		}
		else {
			return new SyncDummyServlet();
		}
	}
}
