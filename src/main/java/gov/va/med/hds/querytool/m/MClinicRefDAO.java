package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IClinicRefDAO;

/**
 * Only the file number string is supplied here; the rest comes from MAbstractNameValueDAO.
 */
public class MClinicRefDAO extends MAbstractNameValueDAO implements IClinicRefDAO {

    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.hds.querytool.m.MAbstractNameValueDAO#getFileNumString()
     */
    protected String getFileNumString() {
        return "44"; // data element id for clinic reference
    }

}
