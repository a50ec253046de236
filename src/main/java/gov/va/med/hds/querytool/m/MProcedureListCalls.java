/*
 * Describes an ORDITM long-list call that is fixed to procedures. The caller sets start and
 * direction, and the filter never changes. Parameters go out as start, direction, filter, and each
 * reply line splits on carets into a key (piece 1) and a mixed-case value (piece 2).
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;

public class MProcedureListCalls
implements
    IMBufferListCall
{

    private String startString;

    private int direction;

    /**
     * Matches what MOrderItemListCalls sends when its filter is PROC.
     */
    private String filter = "S.PROC";

    public String getCallName()
    {

        return "ORDITM";
    }

    /**
     * Nothing is reset, so start and direction keep their last values until they are set again.
     */
    public void clearParms()
    {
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
        // the filter is fixed to procedures
    }
}
