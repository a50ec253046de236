package gov.va.med.hds.querytool.ui;

import javax.swing.ListModel;
import javax.swing.table.TableColumnModel;

/**
 * The columns of a query, as a table column model and as a list.
 */
public interface IColumnListModel extends TableColumnModel, ListModel
{
}
