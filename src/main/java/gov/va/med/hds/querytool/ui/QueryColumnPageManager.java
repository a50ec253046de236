/*
 * Keeps a query's display-field list, the page's selected-fields list and the sample table's
 * columns in step. Page events arrive through pageListener and fireUIEvent, which only edit
 * query.getDisplayFields(). That list's data events come back through queryListListener and are
 * mirrored into columnListModel, which the page uses both as its selected-list model and as its
 * table column model. setAvailableColumnsModel must come before setQueryModel, because the rebuild
 * looks fields up in the available list, and clearModels detaches the query and the page, so both
 * setters are needed again afterwards.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class QueryColumnPageManager {
    private IQuery query;
    private IAvailableColumnsList availableColumnsList;
    private QueryColumnPage queryColumnPage;
    private ListDataListener queryListListener = new ListDataListener() {

            public void intervalAdded(ListDataEvent e) {
                fireItemAdded(e);
            }


            public void intervalRemoved(ListDataEvent e) {
                fireItemRemoved(e);
            }


            public void contentsChanged(ListDataEvent e) {
                fireContentsChanged(e);
            }
        };
    private IQueryPageListener pageListener = new IQueryPageListener() {

            public void pageEvent(IQueryPageEvent e) {
                fireUIEvent(e);
            }
        };
    /**
     * One object used as both the table's column model and the selected list's model, so the two
     * show the same entries.
     */
    private IColumnListModel columnListModel = new ColumnListModel();
    private AvailableColumnList availableColumnList = new AvailableColumnList();
    private SampleTableModel sampleTableModel = new SampleTableModel();


    public QueryColumnPageManager() {
        super();
    }


    /**
     * Moves the data listener from the old query to the new one before rebuilding, so edits to the
     * old query no longer reach the columns.
     */
    public void setQueryModel(IQuery query) {
        if (this.query != null)
            this.query.getDisplayFields()
                .removeListDataListener(queryListListener);

        this.query = query;

        if (query != null)
            query.getDisplayFields().addListDataListener(queryListListener);

        syncColumnModel();
    }


    public void setAvailableColumnsModel(
        IAvailableColumnsList availableColumnsList) {
        this.availableColumnsList = availableColumnsList;
        sampleTableModel.setAvailableColumnsModel(availableColumnsList);
        availableColumnList.setAvailableColumnModel(availableColumnsList);
    }


    public void setPageModel(QueryColumnPage queryColumnPage)
        throws QueryDAOException {
        this.queryColumnPage = queryColumnPage;
        // The available list becomes the page's input list, and columnListModel serves as both the
        // column model and the output list; the page listener is added last.
        queryColumnPage.setInputListModel(availableColumnList);
        queryColumnPage.setTableModel(sampleTableModel);
        queryColumnPage.setTableColumnModel(columnListModel);
        queryColumnPage.setOutputListModel(columnListModel);
        queryColumnPage.setOutputListModel(columnListModel);
        queryColumnPage.addPageListener(pageListener);
    }


    /**
     * Drops every column, then adds one per display field in list order, each tied to that field's
     * position in the available list.
     */
    private void syncColumnModel() {
        clearAll(columnListModel);

        // rebuild table using table column list
        for (int i = 0; i < query.getDisplayFields().size(); i++) {
            IDisplayField f = query.getDisplayFields().get(i);
            addColumnFromField(availableColumnsList.indexOf(f), f);
        }
    }


    private void fireContentsChanged(ListDataEvent e) {
        // Selects the row at index1 first, so the moved row stays selected on the page.
        queryColumnPage.setOutSelected(e.getIndex1());

        // If the column at index0 already holds this field, the column order already matches (as
        // after a header drag that updateQuery has copied into the query), so the move is skipped;
        // otherwise the column is moved to match.
        if (columnListModel.getColumn(e.getIndex0())
                .getIdentifier().equals(query.getDisplayFields().get(
                        e.getIndex0())))
            return;

        columnListModel.moveColumn(e.getIndex0(), e.getIndex1());
    }


    private void fireItemRemoved(ListDataEvent e) {
        // Removes at index0 once per row in the interval, because later columns slide down after
        // each removal; e.g. rows 2 to 4 remove column 2 three times.
        for (int i = 0; i < ((e.getIndex1() - e.getIndex0()) + 1); i++) {
            TableColumn col = columnListModel.getColumn(e.getIndex0());
            columnListModel.removeColumn(col);
        }
    }


    private void fireItemAdded(ListDataEvent e) {
        // Each new field gets a column appended at the end of the column model.
        for (int i = e.getIndex0(); i < (e.getIndex1() + 1); i++) {
            IDisplayField f = query.getDisplayFields().get(i);
            int dataPos = availableColumnsList.indexOf(f);
            addColumnFromField(dataPos, f);
        }
    }


    private void addColumnFromField(int dataPosition, IDisplayField f) {
        // The column's identifier is the available list's field object, while its header text and
        // width come from f; when no field is found at that position, no column is made.
        IDisplayField refField = availableColumnsList.getMutable(dataPosition);

        if (refField == null)
            return;

        TableColumn col = new TableColumn();
        col.setHeaderValue(f.getDisplayText());
        col.setIdentifier(refField);
        // The model index is the position in the available list, so the column shows that column
        // of sampleTableModel.
        col.setModelIndex(dataPosition);


        col.setPreferredWidth(f.getColumnWidth());
        col.setWidth(f.getColumnWidth());
        col.setResizable(true);
        columnListModel.addColumn(col);
    }


    /**
     * Always removes column 0 until none remain; removing by a rising index would skip columns as
     * the rest shift down.
     */
    private void clearAll(TableColumnModel columnModel) {
        while (columnModel.getColumnCount() > 0) {
            TableColumn col = columnModel.getColumn(0);

            columnModel.removeColumn(col);
        }
    }


    /**
     * Only edits the display-field list; the columns then follow through queryListListener.
     */
    private void fireUIEvent(IQueryPageEvent e) {
        switch (e.getEventID()) {
        case 1: // clear all
            query.getDisplayFields().clearAll();
            break;

        case 2: // add all
            addAll();
            break;

        case 3: // add selected items
            if ((e.getIndexArray() != null) && (e.getIndexArray().length > 0)) {
                for (int i = 0; i < e.getIndexArray().length; i++) {
                    // Each selected index is added on its own, in array order.
                    addItems(e.getIndexArray()[i], e.getIndexArray()[i]);
                }
            }

            break;

        case 4: // remove selected items
            if ((e.getIndexArray() != null) && (e.getIndexArray().length > 0)) {
                // Walks the indices from last to first, so removing one row does not shift the
                // rows still to be removed; for ascending indices such as {1, 3}, row 3 is removed
                // before row 1.
                for (int i = e.getIndexArray().length - 1; i > -1; i--) {
                    removeItems(e.getIndexArray()[i], e.getIndexArray()[i]);
                }
            }

            break;

        case 5: // move up
            // Both moves use the selected list's anchor index, not the indices carried by the
            // event.
            query.getDisplayFields()
                .moveUp(queryColumnPage.getOutSelectionModel()
                    .getAnchorSelectionIndex());

            break;

        case 6: // move down
            query.getDisplayFields()
                .moveDown(queryColumnPage.getOutSelectionModel()
                    .getAnchorSelectionIndex());

            break;

        case 7: // column moved
            updateQuery(e.getFromIndex(), e.getToIndex());
            break;

        case 8: // column width changed
            resizeRequest();

            break;

        default:
            break;
        }
    }


    /**
     * Copies each column's current width back to the field at the same position, which relies on
     * column i matching display field i.
     */
    private void resizeRequest() {
        for (int i = 0; i < query.getDisplayFields().size(); i++) {
            IDisplayField field = query.getDisplayFields()
                .get(i);
            TableColumn column = columnListModel.getColumn(i);

            if (field.getColumnWidth() != column.getWidth())
                field.setColumnWidth(column.getWidth());
        }
    }


    private void updateQuery(int fromIndex, int toIndex) {
        // If the column at fromIndex already is this field, the query already has this order and
        // nothing moves.
        if (columnListModel.getColumn(fromIndex)
                .getIdentifier().equals(query.getDisplayFields().get(
                        fromIndex)))
            return;

        // Steps the field one place per call; e.g. from 4 to 1 calls moveUp at 4, 3 and 2, and
        // from 1 to 3 calls moveDown at 1 and 2.
        if ((fromIndex - toIndex) > 0) {
            for (int i = fromIndex; i > toIndex; i--) {
                query.getDisplayFields().moveUp(i);
            }
        } else if ((toIndex - fromIndex) > 0) {
            for (int i = fromIndex; i < toIndex; i++) {
                query.getDisplayFields().moveDown(i);
            }
        }
    }


    private void addAll() {
        // With an empty available list the range is 0 to -1, so nothing is added.
        addItems(0, availableColumnsList.size() - 1);
    }


    private void addItems(int fromIndex, int toIndex) {
        for (int i = fromIndex; i < (toIndex + 1); i++) {
            query.getDisplayFields()
                .add(availableColumnsList.getMutable(i));
        }
    }


    private void removeItems(int fromIndex, int toIndex) {
        // Runs once per index in the range but always removes at fromIndex, since each removal
        // shifts the later fields down.
        for (int i = toIndex; i > (fromIndex - 1); i--) {
            query.getDisplayFields().removeAt(fromIndex);
        }
    }


    /**
     * Detaches the listeners and nulls the query and the page; the column model object is emptied
     * but kept for reuse.
     */
    public void clearModels() {
        if (columnListModel != null)
            clearAll(columnListModel);

        if (query != null) {
            query.getDisplayFields()
                .removeListDataListener(queryListListener);
            query = null;
        }

        if (queryColumnPage != null) {
            queryColumnPage.removePageListener(pageListener);
            queryColumnPage.clearModels();
            queryColumnPage = null;
        }
    }
}
