/*
 * Handles the mouse for an editable table header and its editor components. Entering the header
 * shows the editor of the column under the pointer, and entering any other component requests
 * focus for it. Leaving a component other than the header copies its toString() value into the
 * header value of the TableColumn stored in its client property.
 */
package gov.va.med.hds.cd.spectrum;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.table.TableColumn;

/**
 * MouseAdapter for EditableTableHeader.
 * 
 *
 */
class EditableTableHeaderMouseAdapter extends MouseAdapter {
	
	/**
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		if (e.getSource() instanceof EditableTableHeader) {
			EditableTableHeader source = (EditableTableHeader)e.getSource();
			int colIndex = source.getColumnModel().getColumnIndexAtX(e.getX());
			// getColumnIndexAtX gives -1 when the pointer lies outside every column, so no editor
			// is looked up then.
			JComponent editor = colIndex < 0 ? null : source.getHeaderEditor(colIndex);
			if (null != editor) {
				editor.setVisible(true);
			}
		} else if (e.getSource() instanceof JComponent) {
			JComponent source = (JComponent)e.getSource();
			source.requestFocusInWindow();
		} 
	}
	
	/**
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		if (e.getSource() instanceof JComponent) {
			if (!(e.getSource() instanceof EditableTableHeader)) {
				JComponent source = (JComponent)e.getSource();
				TableColumn tc = (TableColumn)source.getClientProperty("gov.va.med.hds.TableHeaderEditor");
				if (null != tc) {
					tc.setHeaderValue(source.toString());
				}
			}
		}
	}
}
