/*
 * Names the SIGNSTS reference call for the inherited lookup and converts each value to mixed case.
 * The parent must return a non-null value, because toString is called on it.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IOrderSigStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

/**
 * Order signature status reference DAO implementation
 *
 * @see gov.va.med.hds.querytool.dao.IOrderSigStatusListDAO
 */
public class MOrderSigStatusListDAO
extends MAbstractReferenceDAO
implements IOrderSigStatusListDAO
{

    public String getCallName()
    {

        return "SIGNSTS";
    }

    @Override
    public Object getValue(Object item) throws QueryDataDAOException
    {

        return StringUtil.toMixedCase(super.getValue(item).toString());
    }
}
