/*
 * Checked exception for the link panel package, offering the four usual constructors that pass a
 * message, a cause, both or neither on to Exception.
 */
package gov.va.med.hds.cd.spectrum.linkpanel;

public class HTMLSelectionException extends Exception 
{
    public HTMLSelectionException() 
    {
        super();
    }

    public HTMLSelectionException(String message) 
    {
        super(message);
    }

    public HTMLSelectionException(String message, Throwable cause) 
    {
        super(message, cause);
    }

    public HTMLSelectionException(Throwable cause) 
    {
        super(cause);
    }
}
