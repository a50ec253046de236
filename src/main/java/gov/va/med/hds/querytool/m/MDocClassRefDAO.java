/*
 * Supplies DOCCLS as the call name for the lookup inherited from MAbstractReferenceDAO.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IDocClassRefDAO;

public class MDocClassRefDAO
extends MAbstractReferenceDAO
implements IDocClassRefDAO
{

    public String getCallName()
    {

        return "DOCCLS";
    }

}
