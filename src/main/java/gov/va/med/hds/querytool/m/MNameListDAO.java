/*
 * Supplies file number 200 to the name/value lookup inherited from MAbstractNameValueDAO.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.INameListDAO;

public class MNameListDAO
extends MAbstractNameValueDAO
implements INameListDAO
{

    protected String getFileNumString()
    {

        return "200";
    }

}
