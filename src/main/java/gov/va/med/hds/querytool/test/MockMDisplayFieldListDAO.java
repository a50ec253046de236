/*
 * Builds display fields from "name=value" lines. get scans for ColumnName lines, reads the next
 * two lines by position as header and width, and adds one DisplayField per ColumnName to the
 * query. getDefaults reads MockSharedBroker's display data and starts a new field at each
 * DisplayName line. It sets ID, header, sort type and up to two samples from the lines that
 * follow. Each field is added to the list when the next DisplayName begins or the input ends.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IDisplayFieldList;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.dao.IDisplayFieldListDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.NameValuePair;

public class MockMDisplayFieldListDAO
implements IDisplayFieldListDAO
{

    private IRuntimeContext runtime;

    
    //------------------------------------------------------------
    // IDisplayFieldListDAO method implementations
    //------------------------------------------------------------

    public void setInitializationData(
        IRuntimeContext runtimeContext,
        IConfigurationElement configElement,
        String name,
        Object data)
    {
        runtime = runtimeContext;
    }

    public void get(IQuery query, String[] alist)
    {
        IDisplayField dfield;
        // A null list leaves the query's display fields unchanged.
        if (alist == null) {
            return;
        }
        for (int i=0; i<alist.length; i++) {
            NameValuePair nvp1 = new NameValuePair(alist[i]);
            // Lines other than ColumnName are skipped, such as a bare "Document.Cosigner" line
            // with no '='.
            if (nvp1.getLeft().compareTo("ColumnName")==0) {
                dfield = new DisplayField();
                // The next two lines are taken by position, not by name, and i moves past them so
                // they are not scanned again; fewer than two remaining lines throws
                // ArrayIndexOutOfBoundsException.
                NameValuePair nvp2 = new NameValuePair(alist[++i]);
                NameValuePair nvp3 = new NameValuePair(alist[++i]);
                dfield.setID(nvp1.getRight());
                dfield.setDisplayText(nvp2.getRight());
                // The width line's right side must be an integer, or parseInt throws.
                dfield.setColumnWidth(Integer.parseInt(nvp3.getRight()));
                query.getDisplayFields().add(dfield);
            }
        }
    }

    public void getDefaults(IDisplayFieldList displayList)
        throws QueryDAOException
    {
		String[] lines = MockSharedBroker.getDisplayData();
		IDisplayField field = null;
		NameValuePair item = null;
		String[] samples = null;
		int num = 0;
        
		for (int i=0; i<lines.length; i++) {
			item = new NameValuePair(lines[i]);
			// A DisplayName line ends the field being built and starts a new one.
			if (item.getLeft().equals("DisplayName")) {
				// New display field
				if (field != null) {
					// The previous field is added only now, once all its lines have been read.
					field.setSampleData(samples);
					displayList.add(field);
				}
				field = new DisplayField();
				// Room for exactly two samples: a third SampleData line throws
				// ArrayIndexOutOfBoundsException, and fewer leave nulls.
				samples = new String[2];
				num = 0;
				field.setListDisplayName(item.getRight());
			}
			else if (item.getLeft().equals("InternalName")) {				
				// Any line here before the first DisplayName would find field null and throw, so
				// the data must begin with DisplayName.
				field.setID(item.getRight());
			}
			else if (item.getLeft().equals("HeaderName")) {				
				field.setDisplayText(item.getRight());
			}
			else if (item.getLeft().equals("SortType")) {				
				field.setSortType(item.getRight());
			}
			else if (item.getLeft().equals("SampleData")) {				
				samples[num] = item.getRight();
				num++;
			}
		}
		// Adds the last field, which no later DisplayName line flushed; empty data adds nothing.
		if (field != null) {
			field.setSampleData(samples);
			displayList.add(field);
		}
    }

}
