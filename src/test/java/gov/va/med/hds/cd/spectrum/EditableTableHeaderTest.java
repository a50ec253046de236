package gov.va.med.hds.cd.spectrum;

import javax.swing.JComboBox;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import junit.framework.TestCase;

/**
 * The table header that carries an editor (the dashboard's patient list picker) in a column
 * header.
 */
public class EditableTableHeaderTest extends TestCase
{
	public void testARemovedEditorLeavesTheHeader()
	{
		DefaultTableColumnModel columns = new DefaultTableColumnModel();
		columns.addColumn(new TableColumn(0));
		EditableTableHeader header = new EditableTableHeader(columns);
		JComboBox editor = new JComboBox();
		header.setHeaderEditor(editor, 0);
		header.removeHeaderEditor(0);
		assertNull(header.getHeaderEditor(0));
		assertNull(editor.getParent());
	}
}
