package gov.va.med.hds.cd.prism.perspective;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders a list of perspective descriptors by their names.
 */
public class PerspectiveDescriptorListCellRenderer extends DefaultListCellRenderer {

	/**
	 * Shows the name of an IPerspectiveDescriptor value; any other value as its text.
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		if (value instanceof IPerspectiveDescriptor) {
			value = ((IPerspectiveDescriptor) value).getName();
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
