package gov.va.med.hds.cd.url;

import java.io.IOException;

/**
 * A class that answers cdtp URL requests by writing a response.
 */
public interface IServlet
{
    /**
     * @param request the request
     * @param response the response to write
     * @throws IOException the request could not be served
     */
    void service(IServletRequest request, IServletResponse response) throws IOException;
}
