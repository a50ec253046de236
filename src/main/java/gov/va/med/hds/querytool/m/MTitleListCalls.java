package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;

/**
 * ListBuffer calls for Patient IEN/String data.
 * As per the BufferList interface the M call has been decoupled from the
 * raw call through the use of methods to set the call parms and return
 * an object for the Strings that will be parsed by the DAO.
 * <p>
 * The Strings to parse follow the convention of this strings are multiples
 * of KEY^VALUE pairs.
 * <p>
 */
public class MTitleListCalls
        implements IMBufferListCall
{
    /**
     * The name of the call to use.
     * @return the call
     */
    public String getCallName()
    {
        return "TIU LONG LIST OF TITLES";
    }

    /**
     * Must implement the clearParms method.
     * <p>
     * Since MBufferListDAO caches the BufferListCalls clear
     * any data buffered in local variables from previous calls
     * to any methods.
     */
    public void clearParms()
    {
      // MBufferListDAO caches this object, so values from the previous request are reset here
      // before new parms are set.
      start = null;
      filter = null;
      direction = 0;
    }

    /**
     * Must set the start parm. The implementation should properly encode
     * the parm to use the character string in the call.
     * @param startString the parm value
     */
    public void setStartParm(String startString)
    {
        start = startString;
    }

    /**
     * Set the direction parm. The implementation should properly encode
     * the parm to use the integer representing the direction to request data.
     * <p>
     * The implementation should treat this parm as a single integer object.
     * For example, the I parm in GETLIST^xxx(T,K,I) should use the integer directly,
     * if the parm is required by a mumps call then the integer should be embedded in
     * an array.
     * @param directionInt the signed direction.
     */
    public void setDirectionParm(int directionInt)
    {
    	direction = directionInt;
    }

    /**
     * Return the parms required for the mumps call. 
     * May return an empty set, must not return null.
     * @return the parms
     */
    public Collection getParms()
    {
        // Parameter order is filter, start, direction. The direction is sent as a decimal string,
        // and a field left unset since clearParms is sent as null.
        LinkedList parms = new LinkedList();
        parms.add(filter);
        parms.add(start);
        parms.add(Integer.toString(direction));
        return parms;
    }

    /**
     * Return the value to use when expanding values in the caches.
     * @param mString the String retrieved from the mumps call to expand
     * @return the value data
     */
    public String getValue(String mString)
    {
        // Reply lines are "key^value". The value is the second piece in mixed case; getKey returns
        // the first piece.
        return StringUtil.toMixedCase(StringUtil.piece(mString, '^', 2));
    }

    /**
     * Return the key to use with querying IIndexs and IBufferLists.
     * @param mString the String retrieved from the mumps call to expand
     * @return the value data
     */
    public String getKey(String mString)
    {
        return StringUtil.piece(mString, '^', 1);
    }

    /**
     * Set the filter parm. The filter string that will be be sent to M
     * as a subsort filter.
     * @param  filterObject the filter to use.
     */
    public void setFilterParm(Object filterObject)
    {
        // filterObject must not be null; its toString() value is sent to M.
        filter = filterObject.toString();
    }

    /**
     * Return the expected average size of a mumps call.
     *
     * @return the size to expect
     */
    public int getExpectedCallSize()
    {
      return 44;
    }
    
    
    private String start;
    private String filter;
    //the direction with respect to the mumps call signature of <0 means locate T K- <=I
    private int direction;
}
