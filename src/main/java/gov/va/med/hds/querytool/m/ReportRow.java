package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.IReportRow;

import java.util.ArrayList;
import java.util.List;

/**
 * This object represents a row in a database result report.
 * The Object is composed of an rowID for this row that must be the IEN
 * or identifier to the fileman row in the database.
 * The row contains a List of items that are the order of the fileman columns.
 */
public class ReportRow implements IReportRow
{
    /**
     * Construct the default object.
     */
    public ReportRow()
    {
        // Items keep insertion order, so addItem must be called in column order for getItem(index)
        // to match the column.
        itemList = new ArrayList();
    }

    /**
     * Construct the object with an id.
     * @param id the id of the row
     */
    public ReportRow(Object id)
    {
        this();
        // this() runs first so the item list exists before the id is set.
        this.id = id;
    }

    /**
     * Return a single item with the passed index within the report.
     * The size of the report may vary but the size of all the reports
     * of a query must be the same.
     * @param index the index of the item
     * @return the object at the index.
     */
    public Object getItem(int index)
    {
        // An index outside 0 to itemSize() - 1 throws IndexOutOfBoundsException.
        return itemList.get(index);
    }

    /**
     * Set the data for the row.
     * @param o the data
     */
    public void setRowID(Object o)
    {
        id = o;
    }

    /**
     * Get the data for the row.
     * @return the data
     */
    public Object getRowID()
    {
        return id;
    }

    /**
     * Add an item to the row. This method should only be called
     * by specific reportRow builders.
     * @param item the item to add
     */
    public void addItem(Object item)
    {
        itemList.add(item);
    }

    /**
     * Return the size of the items.
     * @return the size
     */
    public int itemSize()
    {
        return itemList.size();
    }

    private List itemList;
    private Object id;
}
