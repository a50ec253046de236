/*
 * Describes the ORDITM call for a buffered long list of order items. Start, direction and an
 * optional filter are sent in that order. Each reply line splits on carets into a key (piece 1)
 * and a mixed-case value (piece 2).
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;

public class MOrderItemListCalls
implements
    IMBufferListCall
{

    private String startString;

    private int direction;

    private Object filter;

    public String getCallName()
    {

        return "ORDITM";
    }

    public void clearParms()
    {

        startString = null;
        // The filter is cleared here too, so the next getParms call sends the default B unless a
        // new filter is set.
        filter = null;
        direction = 0;
    }

    public void setStartParm(String startString)
    {

        this.startString = startString;
    }

    public void setDirectionParm(int direction)
    {

        this.direction = direction;
    }

    public Collection getParms()
    {

        LinkedList parms = new LinkedList();
        parms.add(startString);
        parms.add(Integer.toString(direction));
        // getParms overwrites the filter field itself. A filter of LAB is sent as S.LAB on the
        // first call and as S.S.LAB on a second call, unless setFilterParm or clearParms runs
        // between the two calls.
        if (filter != null && filter.toString().length() >= 1)
        {
            filter = "S." + filter.toString();
        } else
        {
            // A null filter, or one whose text is empty, is sent as B.
            filter = "B";
        }
        parms.add(filter);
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

        this.filter = filter;
    }
}
