package gov.va.med.hds.cd.url;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * The URL plugin: serves cdtp URLs through the content provider extensions.
 */
public interface IURLPlugin
{
    /**
     * @param u the URL to open
     * @return a connection from the first matching content provider
     * @throws IOException no provider serves the URL, or it failed
     */
    URLConnection openConnection(URL u) throws IOException;
}
