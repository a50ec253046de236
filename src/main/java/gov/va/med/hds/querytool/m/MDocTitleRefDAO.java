package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IDocTitleRefDAO;

/**
 * Document title reference DAO implementation.
 *
 * @see gov.va.med.hds.querytool.dao.IDocTitleRefDAO
 */
public class MDocTitleRefDAO
extends MAbstractNameValueDAO
implements IDocTitleRefDAO
{

    /**
     * Only the file number differs here; the name/value lookup is inherited.
     */
    protected String getFileNumString()
    {

        return "8925.1";
    }

}
