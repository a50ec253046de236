/*
 * Supplies consult service reference data: the inherited get runs the RPC named below and splits
 * each '^'-delimited reply line into a key and a value.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IConsultServiceAllDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

public class ConsultServiceAllDAO 
    extends MAbstractReferenceDAO
    implements IConsultServiceAllDAO
{
    public String getCallName() { return "ORRHCO CSLTGRP"; }
    
    public Object getKey(Object item) throws QueryDataDAOException
    {
        // The reverse of the base class order: for a line "A^B" the key is "B" and the value is
        // "A".
        return StringUtil.piece(item.toString(), '^', 2);
    }
    
    public Object getValue(Object item) throws QueryDataDAOException
    {
        return StringUtil.piece(item.toString(), '^', 1);
    }
}
