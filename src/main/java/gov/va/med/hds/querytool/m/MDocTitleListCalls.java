/*
 * Describes the TIU LONG LIST OF TITLES call for a buffered long list. It holds the filter, start
 * point and direction set by a caller, and returns them as the call's parameter list. It splits
 * each returned caret-delimited line into a key (piece 1) and a mixed-case display value (piece
 * 2).
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class MDocTitleListCalls
implements
    IMBufferListCall
{

    private String start = null;

    private int direction;

    private String filter;

    public String getCallName()
    {

        return "TIU LONG LIST OF TITLES";
    }

    public void clearParms()
    {

        start = null;
        // Only start and direction are reset, so a filter that was set stays in place across
        // clears.
        direction = 0;
    }

    public void setStartParm(String startString)
    {

        this.start = startString;
    }

    public void setDirectionParm(int direction)
    {

        this.direction = direction;
    }

    public Collection getParms()
    {

        List parms = new LinkedList();

        parms.add(filter);
        parms.add(start);
        // Order is filter, start, then direction as text; for example, direction 1 is sent as "1".
        parms.add(Integer.toString(direction));

        return parms;
    }

    public String getValue(String mString)
    {

        return StringUtil.toMixedCase(StringUtil.piece(mString, '^', 2));
    }

    public String getKey(String mString)
    {

        return StringUtil.piece(mString, '^', 1);
    }

    public int getExpectedCallSize()
    {

        return 44;
    }

    public void setFilterParm(Object filter)
    {

        // The filter must be non-null, because it is converted to a string as soon as it is
        // stored.
        this.filter = filter.toString();
    }
}
