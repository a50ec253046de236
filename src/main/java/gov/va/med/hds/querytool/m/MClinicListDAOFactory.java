/*
 * Builds the clinic list data provider: each call returns a new MBufferListDAO that pages through
 * the CLINLOC M call, using the mumps connection and runtime inherited from AbstractMDAO.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IClinicListDAOFactory;

public class MClinicListDAOFactory extends AbstractMDAO implements IClinicListDAOFactory {

    /**
     * method getBufferModelDAO.
     * 
     * @return IDataNeededListener
     * @throws BufferModelException
     * @see gov.va.med.hds.querytool.dao.IClinicListDAOFactory#getBufferModelDAO()
     */
    public IDataNeededListener getBufferModelDAO() throws BufferModelException {
        // The returned listener has no buffer model yet; setBufferModel must be called on it
        // before requests arrive, because fetched items are handed to that model.
        return new MBufferListDAO(new MClinicListCalls(), mumps, runtime);
    }

}
