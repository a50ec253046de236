/*
 * Turns name=value lines into display fields appended to the query: each ColumnName line starts a
 * field, and the next two lines give its display text and its column width.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.dao.IDisplayFieldListDAO;
import gov.va.med.hds.util.mumps.NameValuePair;

/**
 * This class is an IDisplayFieldListDAO implementation.
 */
public class MDisplayFieldListDAO extends AbstractMDAO implements IDisplayFieldListDAO {

    /**
     * Creates a list of fields based on the field data for display.
     */
    public void get(IQuery query, String[] alist) {

        // A null list leaves the query's display fields unchanged.
        if (alist == null) {
            return;
        }
        for (int i = 0; i < alist.length; i++) {
            NameValuePair nvp1 = null;
            nvp1 = new NameValuePair(alist[i]);
            if (nvp1.getLeft().compareTo("ColumnName") == 0) {
                IDisplayField df = new DisplayField();
                NameValuePair nvp2;
                NameValuePair nvp3;
                // The two following lines are read by position, not by name, and the increments
                // skip them. For example, lines ColumnName=A, Title=Age, Width=10 give a field
                // with ID A, text Age and width 10.
                nvp2 = new NameValuePair(alist[++i]);
                nvp3 = new NameValuePair(alist[++i]);
                df.setID(nvp1.getRight());
                df.setDisplayText(nvp2.getRight());
                // A width that is not an integer throws NumberFormatException, and a ColumnName
                // line near the end without two lines after it throws
                // ArrayIndexOutOfBoundsException.
                df.setColumnWidth(Integer.parseInt(nvp3.getRight()));
                query.getDisplayFields().add(df);
            }
        }
    }
}
