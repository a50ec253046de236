package gov.va.med.hds.cd.print.internal;

import gov.va.med.hds.cd.mum.boot.ExceptionDialog;
import gov.va.med.hds.cd.print.IPrint;
import gov.va.med.hds.cd.print.IPrintPreviewable;
import gov.va.med.hds.cd.print.IPrintable;
import gov.va.med.hds.cd.print.NoPrintServicesException;
import gov.va.med.hds.cd.print.PrintDialogCancelledException;
import gov.va.med.hds.cd.print.PrintFailedException;
import gov.va.med.hds.cd.print.PrintPluginException;
import gov.va.med.hds.cd.print.PrintPreviewFailedException;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.Arrays;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.Attribute;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The IPrint service implementation.
 * 
 * <p>
 * Client applications may acquire this interface via the Runtime's plugin registry:
 * <ul>
 * <li>IPrint print = (IPrint) runtime.getPluginInstance("gov.va.med.hds.cd.print");</li>
 * </ul>
 * <p>
 * Here is an example that will provide default print and print preview dialogs for an object that
 * implements the IPrintable interface.
 * 
 * <p>
 * <pre>
 *   // Assuming this class implements the IPrintable interface...
 *     ConsultNote consultNote = ...
 *     
 *   // Identify the flavor of printing.
 *     DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
 *   
 *   // Present the Page Setup dialog to the user.
 *     print.pageSetup(docFlavor);
 *   
 *   // Present a Print Preview of the object.
 *     try {
 *       print.printPreview(consultNote, docFlavor);
 *     }
 *     catch (PrintPreviewFailedException e) {
 *       runtime.getLogger(getClass()).error("Failed to generate print preview.", e);
 *     }
 *   
 *   // Print the object.
 *     try{
 *       print.print(consultNote, docFlavor);
 *     }
 *       catch (PrintFailedException e) {
 *       runtime.getLogger(getClass()).error("Failed to print.", e);
 *     }
 *   
 * </pre>
 * 
 * </p>
 */

public class Print implements IPrint, IPlugin {
    /**
     * Stores the runtime and creates the empty request attribute set. Every other method reads
     * requestAttributes, so startup must run before print, printPreview or pageSetup.
     */
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) {
        this.runtime = runtime;
        initDefaultAttributes();
    }

    public void shutdown() throws Exception {
    }

    /**
     * The IPrint.print() method requests System services for looking up a compatible print
     * service and requesting attributes for the job from the user, then sends the printable to
     * the selected print service.
     * @param printable The object to be printed.
     * @param docFlavor The DocFlavor of the print request. The DocFlavor identifies the type of data
     *            that is being presented to the print service for printing.
     * @throws PrintFailedException
     * @see IPrint#print(Object, DocFlavor)
     */
    public void print(Object printable, DocFlavor docFlavor) throws PrintFailedException {
        /**
         * Tell the user if there are no compatible print services that support this docFlavor.
         */
        try {
            // The dialog sets printService and fills requestAttributes, and the job below depends
            // on both, so it must come first. In both catch branches print returns normally and
            // the caller gets no exception.
            displayPrintDialog(docFlavor);
        } catch (NoPrintServicesException e) {
            // Missing services are reported to the user here rather than thrown to the caller.
            ExceptionDialog.showExceptionDialog("Print",
                    "No printers are installed. Cannot print.",
                    e);
            return;
        } catch (PrintDialogCancelledException e) {
            return;
        }

        /**
         * At this point the user has selected a print service.
         */

        DocPrintJob job = printService.createPrintJob();

        /**
         * In order to get the print job events, add a print job listener.
         */
        PrintJobListener pjlistener = new PrintJobAdapter() {
            public void printJobFailed(PrintJobEvent e) {
                notifyUserError("Print Job FAILED");
                runtime.getLogger(this.getClass()).error("Print Job FAILED");
            }

            public void printJobRequiresAttention(PrintJobEvent e) {
                runtime.getLogger(this.getClass()).error("Print job REQUIRES ATTENTION.");
            }
        };
        job.addPrintJobListener(pjlistener);
        /**
         * When sending data to a DocPrintJob object for printing, use a Doc object to package the
         * data. The Doc constructor requires the printable, the DocFlavor and a Doc attribute set
         * (may be null).
         */
        DocAttributeSet das = new HashDocAttributeSet();
        Doc doc = new SimpleDoc(printable, docFlavor, das);

        try {
            // requestAttributes is the set the user just edited in the print dialog, so choices
            // such as copies or orientation reach the job. A PrintException is shown to the user
            // and logged, not thrown.
            job.print(doc, requestAttributes);
        } catch (PrintException e) {
            notifyUserError("Print Job Failed");
            runtime.getLogger(getClass()).error("Print Job Failed", e);
        }
    }

    /**
     * 
     * @see gov.va.med.hds.cd.print.IPrint#printPreview(java.lang.Object,
     *      javax.print.DocFlavor)
     */
    public void printPreview(Object printable, DocFlavor docFlavor) throws PrintPreviewFailedException {
        // Only DocFlavor.SERVICE_FORMATTED.PRINTABLE with an IPrintable object gets past this
        // check. The cast in the init call below relies on it.
        validatePrintableAndFlavor(printable, docFlavor);
        IPrintPreviewable preview = null;
        try {
            preview = createPrintPreviewer();
        } catch (PrintPluginException e) {
            throw new PrintPreviewFailedException("Couldn't create a print previewer", e);
        }
        PageFormat pageFormat = new PageFormat();
        Paper paper = new Paper();
        // A new Paper is overwritten from requestAttributes, so the preview follows the choices
        // made in pageSetup. The margins come from setPaperImageableArea and the dimensions from
        // setPaperSize.
        setPaperImageableArea(paper);
        setPaperSize(paper);
        pageFormat.setPaper(paper);
        preview.init(runtime,
                (IPrintable) printable,
                pageFormat,
                DEFAULT_PRINT_PREVIEW_WINDOW_NAME);
    }

    /**
     * On OK, pageDialog writes the user's choices back into requestAttributes. On cancel it
     * returns null, so pageFormat becomes null and later previews fall back to the attribute-set
     * origin.
     */
    public void pageSetup(DocFlavor docFlavor) {
        PrinterJob job = PrinterJob.getPrinterJob();
        pageFormat = job.pageDialog(requestAttributes);
    }

    private void initDefaultAttributes() {
        requestAttributes = new HashPrintRequestAttributeSet();
    }

    private void validatePrintableAndFlavor(Object printable, DocFlavor docFlavor)
            throws PrintPreviewFailedException {
        // This is a reference comparison, which works because PRINTABLE is a single static
        // instance. A flavor that is equal but built separately is rejected.
        if (!(docFlavor == DocFlavor.SERVICE_FORMATTED.PRINTABLE
                && (printable instanceof IPrintable))) {
            throw new PrintPreviewFailedException("DocFlavor " + docFlavor.toString()
                    + " not supported");
        }
    }

    private void setPaperSize(Paper paper) {
        // Any MediaSizeName constant yields the same attribute category; NA_8X10 is used only as
        // the lookup key.
        Object mediaValue = requestAttributes.get(MediaSizeName.NA_8X10.getCategory());
        MediaSizeName media = (mediaValue instanceof MediaSizeName) ? (MediaSizeName) mediaValue : null;
        if (media == null) {
            // Default of a Letter Size Paper
            media = MediaSizeName.NA_LETTER;
        }

        // Get the actual MediaSize for the media name defined so that we can use
        // it.
        MediaSize size = MediaSize.getMediaSizeForName(media);
        // At 72 points per inch, Letter (8.5 x 11 in) gives 612 x 792.
        float x = size.getX(MediaSize.INCH) * 72;
        float y = size.getY(MediaSize.INCH) * 72;

        // With no orientation set, the portrait values above are kept.
        OrientationRequested orientation = (OrientationRequested) requestAttributes.get(OrientationRequested.PORTRAIT.getCategory());
        if (orientation != null) {
            if (orientation.equals(OrientationRequested.PORTRAIT)
                    || orientation.equals(OrientationRequested.REVERSE_PORTRAIT)) {
                x = size.getX(MediaSize.INCH) * 72;
                y = size.getY(MediaSize.INCH) * 72;
            }
            else if (orientation.equals(OrientationRequested.LANDSCAPE)
                    || orientation.equals(OrientationRequested.REVERSE_LANDSCAPE)) {
                // Landscape swaps the dimensions, so Letter becomes 792 x 612.
                y = size.getX(MediaSize.INCH) * 72;
                x = size.getY(MediaSize.INCH) * 72;
            }
        }

        paper.setSize(x, y);
    }

    private void setPaperImageableArea(Paper paper) {
        // Start with the MediaPrintableArea
        MediaPrintableArea mpa = new MediaPrintableArea(1, 1, 1, 1, MediaPrintableArea.INCH);
        mpa = (MediaPrintableArea) requestAttributes.get(mpa.getCategory());
        // The defaults are 72, 72, 468, 648 points. On Letter (612 x 792) that leaves a 1-inch
        // margin on every side.
        if (mpa == null) {
            // default printable area: 1 inch offsets, 6.5 x 9 inches
            mpa = new MediaPrintableArea(DEFAULT_PRINTABLE_AREA_X,
                    DEFAULT_PRINTABLE_AREA_Y,
                    DEFAULT_PRINTABLE_AREA_WIDTH,
                    DEFAULT_PRINTABLE_AREA_HEIGHT,
                    MediaPrintableArea.INCH);
        }

        double x = mpa.getX(MediaPrintableArea.INCH) * 72;
        double y = mpa.getY(MediaPrintableArea.INCH) * 72;
        double width = mpa.getWidth(MediaPrintableArea.INCH) * 72;
        double height = mpa.getHeight(MediaPrintableArea.INCH) * 72;
        // After an accepted page setup, the origin comes from pageFormat while width and height
        // still come from the attribute set.
        if (pageFormat != null) {
            x = pageFormat.getImageableX();
            y = pageFormat.getImageableY();
        }
        OrientationRequested orientation = (OrientationRequested) requestAttributes.get(OrientationRequested.PORTRAIT.getCategory());
        if (orientation != null) {
            if (orientation.equals(OrientationRequested.PORTRAIT)
                    || orientation.equals(OrientationRequested.REVERSE_PORTRAIT)) {
                paper.setImageableArea(x, y, width, height);
            }
            else if (orientation.equals(OrientationRequested.LANDSCAPE)
                    || orientation.equals(OrientationRequested.REVERSE_LANDSCAPE)) {
                // For landscape, width and height are swapped but x and y are not.
                paper.setImageableArea(x, y, height, width);
            }
        }
        else {
            paper.setImageableArea(x, y, width, height);
        }
    }

    private void displayPrintDialog(DocFlavor docFlavor)
            throws NoPrintServicesException,
                PrintDialogCancelledException {
        // A null attribute set means any service that supports the flavor is listed.
        PrintService[] services = PrintServiceLookup.lookupPrintServices(docFlavor, null);

        /**
         * If the flavor isn't supported by any print service, throw the specific exception so that
         * the caller can handle the error.
         */
        if (services.length == 0) {
            throw new NoPrintServicesException();
        }

        // Passing the previous printService, when it is still listed, preselects it in the
        // dialog. The dialog returns null when cancelled and writes the user's settings into
        // requestAttributes.
        PrintService defaultService = Arrays.asList(services).contains(printService) ? printService : services[0];
        printService = ServiceUI.printDialog(null,
                calculatePrintDialogOriginX(),
                calculatePrintDialogOriginY(),
                services,
                defaultService,
                docFlavor,
                requestAttributes);
        if (printService == null) {
            throw new PrintDialogCancelledException();
        }
    }

    /**
     * The dialog is centred on the active window. For example, a frame at x=100 with width 1026
     * gives 100 + (1026 - 426) / 2 = 400. A frame narrower than 426 puts the origin left of the
     * frame.
     */
    private int calculatePrintDialogOriginX() {
        // Get the Desktop
        IDesktop desktop = PrismUtilities.getDesktop(runtime);
        // ask the Desktop for its rootFrame
        JFrame rootFrame = desktop.getActiveWindow().getFrame();
        // center the dialog horizontally over the frame
        return (int) (rootFrame.getX() + ((rootFrame.getWidth() - PRINT_DIALOG_WINDOW_WIDTH) / 2));
    }

    /**
     * Same centring vertically. For example, y=50 with height 783 gives 50 + (783 - 383) / 2 =
     * 250.
     */
    private int calculatePrintDialogOriginY() {
        // Get the Desktop
        IDesktop desktop = PrismUtilities.getDesktop(runtime);
        // ask the Desktop for its rootFrame
        JFrame rootFrame = desktop.getActiveWindow().getFrame();
        // center the dialog vertically over the frame
        return (int) (rootFrame.getY() + ((rootFrame.getHeight() - PRINT_DIALOG_WINDOW_HEIGHT) / 2));
    }

    /*
     * Print out the attributes for a Print Request
     */
    private void printAttributes(String descriptor, Attribute[] attrs) {
        System.out.println("-----------" + descriptor + "---------");
        for (int i = 0; i < attrs.length; i++) {
            System.out.println("Attribute[" + i + "]= " + attrs[i].getName());
        }
        System.out.println("-------------------------------------END----------------------------------");
    }

    /*
     * Uses the plugin registry of the runtime to create and return an IPrintPreviewable
     * implementation.
     */
    private IPrintPreviewable createPrintPreviewer() throws PrintPluginException {
        // Exactly one extension is required, its element must be named "previewer", and its
        // "class" attribute is instantiated. Zero or several extensions fail. Any instantiation
        // error, including a failed cast, is wrapped in PrintPluginException.
        IPluginRegistry pluginRegistry = runtime.getPluginRegistry();

        IConfigurationElement[] pluginExtensionConfigs = pluginRegistry.getConfigurationElementsFor(XP_PRINTPREVIEWER);
        if (pluginExtensionConfigs.length != 1) {
            throw new PrintPluginException("The " + getClass().getName() + " plugin requires one and only one "
                    + XP_PRINTPREVIEWER + " extension.\n There were " + pluginExtensionConfigs.length
                    + " defined");
        }
        IConfigurationElement pluginConfig = pluginExtensionConfigs[0];
        if (!pluginConfig.getName().equals("previewer")) {
            throw new PrintPluginException("The extension for " + XP_PRINTPREVIEWER
                    + " must have a previewer tag");
        }

        try {
            return (IPrintPreviewable) pluginConfig.createExecutableExtension("class");
        }
        catch (Exception e) {
            throw new PrintPluginException("Couldn't instantiate the class "
                    + pluginConfig.getAttribute("class"), e);
        }
    }

    /**
     * Notify the user with a dialog that something went wrong.
     * 
     */
    private void notifyUserError(String error) {
        // A null parent centres this modal dialog on the screen. It blocks the calling thread
        // until it is dismissed.
        JOptionPane.showMessageDialog(null,
                error,
                PRINT_ERROR_WINDOW_NAME,
                JOptionPane.INFORMATION_MESSAGE);
    }

    private void setPrintable(IPrintable printable, PrinterJob job) {
        job.setPrintable(printable);
    }

    private static final String XP_PRINTPREVIEWER = "gov.va.med.hds.cd.print.previewer";
    private static final String PRINT_ERROR_WINDOW_NAME = "Printing Note";
    private static final String DEFAULT_JOB_NAME = "Care Management";
    private static final String DEFAULT_PRINT_PREVIEW_WINDOW_NAME = "Print Preview";
    private static final int PRINT_DIALOG_WINDOW_WIDTH = 426;
    private static final int PRINT_DIALOG_WINDOW_HEIGHT = 383;
    private static final float DEFAULT_PRINTABLE_AREA_X = 1;
    private static final float DEFAULT_PRINTABLE_AREA_Y = 1;
    private static final float DEFAULT_PRINTABLE_AREA_WIDTH = 6.5f;
    private static final float DEFAULT_PRINTABLE_AREA_HEIGHT = 9f;

    private IRuntimeContext runtime;
    private IPluginDescriptor plugin;
    private PrintService printService = null;
    private PageFormat pageFormat = null;
    private PrintRequestAttributeSet requestAttributes;

}
