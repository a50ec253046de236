package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;

/**
 * M call details for the clinic list.
 */
public class MClinicListCalls implements IMBufferListCall {

    private String startString;

    private int direction;


    /**
     * method getCallName.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getCallName()
     */
    public String getCallName() {
        return "CLINLOC";
    }


    /**
     * method clearParms.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#clearParms()
     */
    public void clearParms() {
        // Resets start to null and direction to 0; MBufferListDAO sets both again right after.
        startString = null;
        direction = 0;
    }


    /**
     * method setStartParm.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#setStartParm(java.lang.String)
     */
    public void setStartParm(String param) {
        startString = param;
    }


    /**
     * method setDirectionParm.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#setDirectionParm(int)
     */
    public void setDirectionParm(int param) {
        direction = param;
    }


    /**
     * method getParms.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getParms()
     */
    public Collection getParms() {
        // Parameter order is the start text, then the direction as text, for example 1 or -1.
        LinkedList parms = new LinkedList();
        parms.add(startString);
        parms.add(Integer.toString(direction));
        return parms;
    }


    /**
     * method getValue.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getValue(java.lang.String)
     */
    public String getValue(String mString) {
        // The display value is the second ^-piece, mixed-cased. Paging continues from this value.
        return StringUtil.toMixedCase(StringUtil.piece(mString, '^', 2));
    }


    /**
     * method getKey.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getKey(java.lang.String)
     */
    public String getKey(String mString) {
        // The key is the first ^-piece of the reply line.
        return StringUtil.piece(mString, '^', 1);
    }


    /**
     * method getExpectedCallSize.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getExpectedCallSize()
     */
    public int getExpectedCallSize() {
        // Size of a full reply. A reply with fewer lines than this ends paging in MBufferListDAO.
        return 44;
    }


    /**
     * method setFilterParm.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#setFilterParm(java.lang.Object)
     */
    public void setFilterParm(Object criteria) {
        // No parms required
    }
}
