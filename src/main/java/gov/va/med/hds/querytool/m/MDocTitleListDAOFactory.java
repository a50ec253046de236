/*
 * Builds a new MBufferListDAO for document titles. Each instance pairs a fresh MDocTitleListCalls,
 * with its own parameter state, with the inherited mumps connection and runtime.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IDocTitleListDAOFactory;

public class MDocTitleListDAOFactory
extends AbstractMDAO
implements IDocTitleListDAOFactory
{

    public IDataNeededListener getBufferModelDAO()
    throws BufferModelException
    {

        return new MBufferListDAO(
        new MDocTitleListCalls(),
        mumps,
        runtime);
    }

}
