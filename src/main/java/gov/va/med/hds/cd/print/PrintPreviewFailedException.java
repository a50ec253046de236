/*
 * Checked exception declared by IPrint.printPreview for a failed preview; its constructors only
 * forward message and cause to Exception.
 */
package gov.va.med.hds.cd.print;

public class PrintPreviewFailedException extends Exception {

    public PrintPreviewFailedException() {
        super();
    }

    public PrintPreviewFailedException(String message) {
        super(message);
    }

    public PrintPreviewFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public PrintPreviewFailedException(Throwable cause) {
        super(cause);
    }

}
