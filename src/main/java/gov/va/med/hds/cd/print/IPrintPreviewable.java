package gov.va.med.hds.cd.print;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.print.PageFormat;

/**
 * Interface implemented by any object to be invoked during print processing
 * if it specifies a preview service. 
 */
public interface IPrintPreviewable {
	
	/**
	 * Called to initialize the Print Preview object
	 * @param pluginInstance the runtime context
	 * @param printable an implementor of IPrintable
	 * @param pf the PageFormat to print
	 * @param initialPopupLocationStr text string of Runtime Context toolbar's location at time of print preview initiation
	 */
	public void init(IRuntimeContext pluginInstance, IPrintable printable, PageFormat pf, String initialPopupLocationStr);

}
