package gov.va.med.hds.cd.url;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * A request to a servlet served through a cdtp URL.
 */
public interface IServletRequest
{
    /** @return the active runtime context */
    IRuntimeContext getRuntimeContext();

    /** @return the URL connecting to the servlet */
    URL getURL();

    /** @return the ruleized id of the URL */
    String getID();

    /** @return the extra portion of the URL path if rooted above the servlet */
    String getExtraPath();

    /** @return the parameter map */
    Map getParameters();

    /**
     * @param name the parameter name
     * @return the value, or null if not found
     */
    String getParameter(String name);

    /**
     * @param name the list parameter name (without "[]")
     * @return the values, never null
     */
    String[] getParameterList(String name);

    /**
     * @return the request body, or null if none
     * @throws IOException in case of failure
     */
    InputStream getInputStream() throws IOException;

    /**
     * Adds the name/value pairs of a posted form body to the parameters.
     * @throws IOException the body cannot be read
     */
    void parsePostedFormData() throws IOException;
}
