package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IRegistryRefDAO;

/**
 * Registry reference list. All loading is inherited; only the RPC name is supplied here.
 */
public class MRegistryRefDAO
        extends MAbstractReferenceDAO
        implements IRegistryRefDAO
{

    /**
     *  Constructor.
     */
    public MRegistryRefDAO()
    {
    }

    /**
     *  Returns the name of the call to be used to retrieve data. The call is
     * intended to to be a get all call with no parameters.
     *
     * @return Call to retrieve the data from the DAO
     */
    public String getCallName()
    {
        return "REGLST";
    }
}
