package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.event.ListDataEvent;

/**
 * Represents a BufferList change.
 */

public class BufferListDataEvent extends ListDataEvent
{

    /**
     * updateType and size stay 0 when a shorter constructor is used.
     */
    private int updateType;
	private int size;

/**
 * Construct a data event object for a BufferList with source, type and
 * indexes.
 */
public BufferListDataEvent(Object source, int type, int index_0, int index_1)
    {
    // type takes the ListDataEvent constants CONTENTS_CHANGED, INTERVAL_ADDED or INTERVAL_REMOVED.
    super(source, type, index_0, index_1);
    }

/**
 * Construct a data event object for a BufferList with source, type,
 * indexes and updateType.
 */
public BufferListDataEvent(Object source, int type, int index_0, int index_1,
                           int updateType)
    {
    super(source, type, index_0, index_1);
    this.updateType = updateType;
    }

/**
 * Construct a data event object for a BufferList with source, type,
 * indexes, updateType and size.
 */
public BufferListDataEvent(Object source, int type, int index_0, int index_1,
                           int updateType, int size)
    {
    super(source, type, index_0, index_1);
    this.updateType = updateType;
    this.size       = size;
    }

/**
 * This returns 0 unless the event was built with an updateType.
 */
public int getUpdateType()
{
       return updateType;
}

public int getSize()
{
    return size;
}

}
