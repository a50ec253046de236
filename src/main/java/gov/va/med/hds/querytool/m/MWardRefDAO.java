package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IWardRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

/**
 * Implementation of IWardRefDAO.
 */
public class MWardRefDAO
        extends MAbstractReferenceDAO
        implements IWardRefDAO
{
    public MWardRefDAO()
    {

    }

    /**
     * Returns the name of the call to be used to retrieve data. The call is
     * intended to to be a get all call with no parameters.
     *
     * @return Call to retrieve the data from the DAO
     */
    public String getCallName()
    {
        return "WARDS";
    }

    /**
     * Returns the value for an item. Will convert the data to mixed case
     * if it is invalid upper case. (AbstractReferenceDAO returns the data
     * as upper case.)

     * @param item  Item to lookup value
     *
     * @return Value for item
     *
     * @throws   QueryDataDAOException if error getting data
     */
    public Object getValue(Object item)
            throws QueryDataDAOException
    {
        // The inherited value comes back upper case and is turned into mixed case here.
        return StringUtil.toMixedCase(super.getValue(item).toString());
    }
}
