/*
 * Builds a new column model from a query's display fields, with one resizable column per field in
 * list order. Each column uses the field itself as identifier and the field's text and width for
 * its header and size.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ColumnModelFactory
{
	/* Public */
	public static TableColumnModel getModel(IQuery q)
	{
		TableColumnModel model = new DefaultTableColumnModel();
		for(int i=0; i<q.getDisplayFields().size(); i++) {
			IDisplayField field = q.getDisplayFields().get(i);
			TableColumn col = new TableColumn();
			col.setHeaderValue(field.getDisplayText());
			col.setIdentifier(field);
			// Model index i pairs each column with position i of the table data, and that pairing
			// survives when the user moves columns.
			col.setModelIndex(i);
			col.setPreferredWidth(field.getColumnWidth());
			col.setResizable(true);
			col.setWidth(field.getColumnWidth());
			model.addColumn(col);
		}
		return model;
	}
}
