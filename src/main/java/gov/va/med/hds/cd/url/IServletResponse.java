package gov.va.med.hds.cd.url;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The response a servlet writes for a cdtp URL.
 */
public interface IServletResponse
{
    /** @return the output stream to which the response is written */
    OutputStream getOutputStream();

    /** @return the writer to which the response is written */
    ServletWriter getWriter();

    /**
     * @param type the content type of the response
     */
    void setContentType(String type);

    /**
     * @param name the header name
     * @param value the header value
     */
    void setHeader(String name, String value);

    /**
     * Commits the headers, so readers waiting for them go on.
     */
    void commitHeaders();

    /**
     * Serves another cdtp location, relative to the request URL, as this response.
     * @param location the location
     * @throws IllegalStateException the headers are already committed
     * @throws IOException the location cannot be read
     */
    void performInternalRedirect(String location) throws IllegalStateException, IOException;
}
