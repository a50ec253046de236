package gov.va.med.hds.cd.url;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Serves the content of cdtp URLs under the path of a content provider extension.
 */
public interface IContentProvider
{
    /**
     * Called once, before the first connection.
     * @param runtime the runtime context
     */
    void init(IRuntimeContext runtime);

    /**
     * @param runtime the runtime context
     * @param u the URL to serve
     * @param id the ruleized id of the URL (the class-path name it maps to)
     * @return the connection giving the content
     * @throws IOException the content cannot be served
     */
    URLConnection connect(IRuntimeContext runtime, URL u, String id) throws IOException;
}
