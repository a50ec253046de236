/*
 * Builds the clinician list data provider: each call returns a new MBufferListDAO driving the
 * NEWPERS M call, which MClinicianListCalls sends with a fixed PROVIDER argument after the start
 * text and direction.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IClinicianListDAOFactory;

public class MClinicianListDAOFactory extends AbstractMDAO implements IClinicianListDAOFactory {

    /**
     * method getBufferModelDAO.
     * 
     * @return IDataNeededListener
     * @throws BufferModelException
     * @see gov.va.med.hds.querytool.dao.IClinicianListDAOFactory#getBufferModelDAO()
     */
    public IDataNeededListener getBufferModelDAO() throws BufferModelException {
        // A fresh call object per listener matters because MBufferListDAO resets and refills its
        // parameters on every fetch, so sharing one between listeners would mix their requests.
        return new MBufferListDAO(new MClinicianListCalls(), mumps, runtime);
    }

}
