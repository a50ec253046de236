package gov.va.med.hds.cd.print;

import java.awt.print.Printable;

/**
 * Interface to be implemented by any object needing to be printed. This is the same as the 
 * Printable interface to keep whatever Printing mechanisms working the same as they always have.
 * This interface is provided to "tag" expected Printable objects as being appropriate for
 * this framework's printing mechanism.
 */
public interface IPrintable extends Printable {

}
