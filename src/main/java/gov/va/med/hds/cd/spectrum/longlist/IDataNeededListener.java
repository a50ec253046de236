/*
 * Contract for a supplier that fills a buffer model when data is needed, with a settable filter.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import java.util.EventListener;

public interface IDataNeededListener extends EventListener {

	/**
	 * Called when data is needed
	 * 
	 * @param request
	 */
	public void getDataRequest(DataNeededEvent request) throws DataProviderException;
	
	public void setBufferModel(IBufferModel bufferModel);
	
	public void setFilter(Object filter);
}
