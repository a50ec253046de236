package gov.va.med.hds.querytool.ui;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Provides a view of the report results embedded in a scroll pane.
 */
public class TablePanel extends JPanel
{
    /** Label for the panel that will tell the user how to
     * prepare the report display
     */
    private JLabel label = new JLabel(
                    "Report Preview   (Drag the header bar to set the initial column sizes.)");

    /**
     * The table containing the results to be displayed
     */
    private JTable table = new JTable();

    /**
     * The scroll pane to display the result in.
     */
    private JScrollPane scrollPane;

    /**
     * Default constructor initializes components of the panel.
     */
    public TablePanel()
    {
        super();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(label);
        // Putting the table in a scroll pane is what makes its header row appear.
        scrollPane = new JScrollPane(table);
        // Resizing is off so that widths dragged by the user are kept. Wide tables scroll
        // horizontally instead of being squeezed.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Columns come only from the model given to setTableColumnModel. Setting a new table model
        // does not rebuild them or reset their widths.
        table.setAutoCreateColumnsFromModel(false);
        add(scrollPane);
    }

    /**
     * Set the data to be displayed.
     */
    public void setTableModel(TableModel model)
    {
        table.setModel(model);
        // Revalidate so the layout picks up the new row and column counts.
        table.revalidate();
    }

    /**
     * Set the geometry model to be used to display the data.
     */
    public void setTableColumnModel(TableColumnModel model)
    {
        table.setColumnModel(model);
        table.revalidate();
    }

    /**
     * Get the geometry model used to display the data.
     */
    public TableColumnModel getColumnModel()
    {
        return table.getColumnModel();
    }

    /**
     * Get the data model.
     */
    public TableModel getTableModel()
    {
        return table.getModel();
    }

    /**
     * Get the header for this table.
     */
    public JTableHeader getTableHeader()
    {
        return table.getTableHeader();
    }
}
