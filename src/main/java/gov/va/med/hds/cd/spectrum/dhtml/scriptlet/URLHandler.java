package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class URLHandler extends URLStreamHandler {

    /**
     * All Spectrum DHTML scriptlet URLs are considered
     * illegal according to URLHandler.
     */
    protected URLConnection openConnection(URL u) throws IOException {
        // Every connection attempt fails, so these URLs can never be opened as streams.
        throw new IOException();
    }
}
