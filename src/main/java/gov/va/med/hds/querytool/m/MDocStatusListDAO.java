/*
 * Names the DOCSTS reference call for the inherited lookup, and converts each value it returns to
 * mixed case.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IDocStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

public class MDocStatusListDAO
extends MAbstractReferenceDAO
implements IDocStatusListDAO
{

    public String getCallName()
    {

        return "DOCSTS";
    }

    @Override
    public Object getValue(Object item) throws QueryDataDAOException
    {

        // The parent's value must be non-null, because toString is called on it before it is
        // converted to mixed case.
        return StringUtil.toMixedCase(super.getValue(item).toString());
    }

}
