/*
 * Opens connections for URLs using this handler by passing each one to a plugin kept in static
 * fields, so install must run before any such URL is opened.
 */
package gov.va.med.hds.cd.url.internal.cdtp;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.internal.URLPlugin;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
    private static IRuntimeContext runtime;
    private static URLPlugin urlPlugin;

	public Handler() {
		super();
	}

    public static void install(IRuntimeContext runtimeContext, URLPlugin plugin) { 
            runtime = runtimeContext;
            urlPlugin = plugin;
    }
    
	@Override
	protected URLConnection openConnection(URL u) throws IOException {
		// Throws NullPointerException if install has not yet supplied a plugin.
		return urlPlugin.openConnection(u);
	} 

	
}
