/*
 * Supplies a content provider whose connections return the bytes of the requested URL's own text,
 * ignoring the id, extra path and parameters. It lets tests check routing by comparing the body
 * with the URL string.
 */
package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.url.internal.CDServletContentProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class DummyContentProvider extends CDServletContentProvider {
	
	public DummyContentProvider() {
		super(null);
	}

	protected URLConnection openConnection(URL u, String id, String extraPath, 
                                                   Map parameters) 
		throws IOException
	{
		return new DummyURLConnection(u);
	}

	private class DummyURLConnection extends URLConnection {

		private InputStream content;
		
		public DummyURLConnection(URL u) {
			super(u);
			// The stream is built once, so a second getInputStream call returns the same stream,
			// already consumed if it was read. The bytes use the platform default charset.
			content = new ByteArrayInputStream(u.toString().getBytes());
		}
		
		public void connect() {
		}

		public InputStream getInputStream() {
			return content;
		}
	}
}
