package gov.va.med.hds.cd.url;

import java.io.IOException;

/**
 * Thrown when a cdtp URL cannot be served or a content provider extension is in error.
 */
public class URLPluginException extends IOException
{
    /**
     * Creates the exception with no detail message.
     */
    public URLPluginException()
    {
        super();
    }

    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public URLPluginException(String message)
    {
        super(message);
    }
}
