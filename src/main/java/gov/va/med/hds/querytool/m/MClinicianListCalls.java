package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;

/**
 * M call details for the clinician (provider) list.
 */

public class MClinicianListCalls implements IMBufferListCall {

    private static final String NEWPERS_RPC_KEY = "NEWPERS";

    private String startString;

    private String direction;


    /**
     * Class Constructor.
     */
    public MClinicianListCalls() {
        init();
    }


    /**
     * method init.
     */
    private void init() {
        // The cleared state is empty strings rather than null, so a cleared call sends empty
        // parameters, not nulls.
        startString = new String();
        direction = new String();
    }


    /**
     * method clearParms.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#clearParms()
     */
    public void clearParms() {
        init();
    }


    /**
     * method getCallName.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getCallName()
     */
    public String getCallName() {
        return NEWPERS_RPC_KEY;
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
     * method getParms.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getParms()
     */
    public Collection getParms() {
        LinkedList parms = new LinkedList();
        parms.add(startString);
        parms.add(direction);
        // The third parameter is always the fixed text PROVIDER, sent after the start and the
        // direction.
        parms.add("PROVIDER");
        return parms;
    }


    /**
     * method getValue.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#getValue(String)
     */
    public String getValue(String mString) {
        return StringUtil.toMixedCase(StringUtil.piece(mString, '^', 2));
    }


    /**
     * method setDirectionParm.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#setDirectionParm(int)
     */
    public void setDirectionParm(int DIRECTION) {
        // Stored as text, so -1 is kept as "-1".
        direction = Integer.toString(DIRECTION);
    }


    /**
     * method setStartParm.
     * 
     * @see gov.va.med.hds.querytool.m.IMBufferListCall#setStartParm(String)
     */
    public void setStartParm(String startString) {
        this.startString = startString;
    }


    /*
     * (non-Javadoc)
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
    public void setFilterParm(Object filter) {
        // No parms required.
    }
}
