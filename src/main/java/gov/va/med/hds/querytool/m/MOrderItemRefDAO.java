/*
 * Supplies file number 101.43 to the name/value lookup inherited from MAbstractNameValueDAO.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IOrderItemRefDAO;

public class MOrderItemRefDAO
extends MAbstractNameValueDAO
implements IOrderItemRefDAO
{

    protected String getFileNumString()
    {

        return "101.43";
    }

}
