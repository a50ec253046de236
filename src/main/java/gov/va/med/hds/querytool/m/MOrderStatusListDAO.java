/*
 * Names the ORDSTS reference call for the inherited lookup and converts each value to mixed case.
 * The parent must return a non-null value, because toString is called on it.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IOrderStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

/**
 * Order status reference DAO implementation
 *
 * @see gov.va.med.hds.querytool.dao.IOrderStatusListDAO
 */
public class MOrderStatusListDAO
extends MAbstractReferenceDAO
implements IOrderStatusListDAO
{

    public String getCallName()
    {

        return "ORDSTS";
    }

    @Override
    public Object getValue(Object item) throws QueryDataDAOException
    {

        return StringUtil.toMixedCase(super.getValue(item).toString());
    }
}
