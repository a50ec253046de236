/*
 * Builds the consult service list data provider: each call returns a new MBufferListDAO driving
 * the ORDITM M call, which MConsServListCalls restricts with its fixed S.CSLT filter argument.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IConsServListDAOFactory;

public class MConsServListDAOFactory extends AbstractMDAO implements IConsServListDAOFactory {

    /**
     * method getBufferModelDAO.
     * 
     * @return IDataNeededListener
     * @throws BufferModelException
     * @see gov.va.med.hds.querytool.dao.IConsServListDAOFactory#getBufferModelDAO()
     */
    public IDataNeededListener getBufferModelDAO() throws BufferModelException {
        // Uses the inherited mumps connection and runtime, so this factory must be initialized
        // before it is asked for a listener.
        return new MBufferListDAO(new MConsServListCalls(), mumps, runtime);
    }

}
