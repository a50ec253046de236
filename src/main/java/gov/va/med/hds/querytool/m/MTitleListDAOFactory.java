/*
 * Returns a new buffered list model for note titles on each call, pairing a fresh MTitleListCalls
 * with this DAO's inherited M connection and runtime.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.ITitleListDAOFactory;

/**
 * Implementation of ITitleListDAOFactory for M/MUMPS.
 */
public class MTitleListDAOFactory
       extends AbstractMDAO
       implements ITitleListDAOFactory
{
	
	public MTitleListDAOFactory() {}
	
	public IDataNeededListener getBufferModelDAO()
			throws BufferModelException {
		
		return new MBufferListDAO(new MTitleListCalls(),mumps, runtime);

	}
		
}
