package gov.va.med.hds.cd.print;

import javax.print.DocFlavor;

/**
 * Interface for Hybrid Desktop Print Plugin.
 * This interface is the programmatic interface to 
 * the Print Plugin.
 */
public interface IPrint {

	/** Id of Plugin as defined in its plugin.xml */
	public static final String PLUGIN_ID = "gov.va.med.hds.cd.print"; 
	
	/** Id of PrintPreview extension point defined within the plugin */
	public static final String PRINT_PREVIEW_EXTENSION_POINT_NAME = PLUGIN_ID + ".previewer";
	
	/** Name of Print Preview configuration tag */
	public static final String PRINT_PREVIEW_CONFIG_TAG_NAME = "previewer";
	
	/** Name of Print Preview class tag */
	public static final String PRINT_PREVIEW_CLASS_TAG_NAME = "class";
	
	/** 
	 * Default dots per inch used for scaling by an IPrintPreviewable implementation if
	 * no better resolution is available. 
	 */
	public static final float DEFAULT_DOTS_PER_INCH = 72;
	
	/**
	 * Requests page setup for data of the given DocFlavor. Unlike print and printPreview it
	 * declares no checked exceptions, so callers such as a handler's doAction see only unchecked
	 * failures from it.
	 */
	public void pageSetup(DocFlavor flavor);
	
	/**
	 * Print specified object using the specified DocFlavor.
	 * 
	 * @param dataObj The object containing the data to print.
	 * @param flavorObj The DocFlavor of the data to print.
	 * 
	 * @throws PrintFailedException Thrown if the print job has failed
	 * @throws UserCancelledPrintException Thrown when the user has cancelled the print job
	 */
	public void print(Object dataObj, DocFlavor flavorObj) throws PrintFailedException, UserCancelledPrintException;
	
	/**
	 * Initiate a PrintPreview using the given dataObject using the PrintPreview mechanism associated
	 * with the given DocFlavor.
	 * 
	 * @param dataObj The object containing the data to print.
	 * @param flavorObj The DocFlavor of the data to preview.
	 * 
	 * @throws PrintPreviewFailedException Thrown if the print preview fails
	 * @throws UserCancelledPrintException Thrown if the user chooses to cancel out of the print preview
	 */
	public void printPreview(Object dataObj, DocFlavor flavorObj) throws PrintPreviewFailedException, UserCancelledPrintException;
	
}
