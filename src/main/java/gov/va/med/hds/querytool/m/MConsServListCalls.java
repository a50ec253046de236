package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;

/**
 * M call details for the consult service list.
 */
public class MConsServListCalls implements IMBufferListCall {

    private String startString;

    private int direction;

    /**
     * Sent as the third parameter on every call. clearParms and setFilterParm leave it unchanged,
     * so a filter from the caller never replaces it.
     */
    private String filter = "S.CSLT"; // Only load CSLT items


    /**
     * method getCallName.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getCallName()
     */
    public String getCallName() {
        return "ORDITM";
    }


    /**
     * method clearParms.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#clearParms()
     */
    public void clearParms() {
        // Only start and direction are reset; the fixed filter stays.
        startString = null;
        direction = 0;
    }


    /**
     * method setStartParm.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#setStartParm(String)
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
        LinkedList parms = new LinkedList();
        parms.add(startString);
        parms.add(Integer.toString(direction));
        parms.add(filter);
        return parms;
    }


    /**
     * method getValue.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getValue(String)
     */
    public String getValue(String mString) {
        // The display value is the second ^-piece, mixed-cased. Paging continues from this value.
        return StringUtil.toMixedCase(StringUtil.piece(mString, '^', 2));
    }


    /**
     * method getKey.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getKey(String)
     */
    public String getKey(String mString) {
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


    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#setFilterParm(java.lang.Object)
     */
    public void setFilterParm(Object criteria) {
        // no parameters required
    }
}
