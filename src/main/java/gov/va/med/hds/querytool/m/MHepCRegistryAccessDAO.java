/*
 * Sends the key name ROR VA HEPC USER through the inherited boolean call HASKEY and returns that
 * call's true or false result.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IHepCRegistryAccessDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

public class MHepCRegistryAccessDAO
extends MAbstractBooleanDAO
implements IHepCRegistryAccessDAO
{

    @Override
    protected String getCallName()
    {

        return "HASKEY";
    }

    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.hds.querytool.dao.IHepCRegistryAccessDAO#getResult()
     */
    public boolean getResult()
    throws QueryDAOException
    {

        return super.getData("ROR VA HEPC USER");
    }

}
