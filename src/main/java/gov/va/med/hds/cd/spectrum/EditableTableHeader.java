package gov.va.med.hds.cd.spectrum;

import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that allows putting JComponents in the column headers as
 * editors, and lays them out again as the table headers are adjusted.
 * <p>
 * Call <code>removeHeaderEditor()</code> for a column whose header has an
 * editor when that editor is no longer wanted.
 */
public class EditableTableHeader
  extends JTableHeader
  implements ComponentListener
{
  /** Client property to identify column whose table header component is an editor */
  public static final String CELL_EDITOR_KEY = "gov.va.med.hds.TableHeaderEditor";

  /** Number of editors added to the table header */
  protected int hasEditors = 0;

  // Public Constructors //--------------------------------------------------------

  public EditableTableHeader()
  { 
    super();
    // Editors are laid out by summing column widths in view order, so reordering stays off, here
    // and in setReorderingAllowed.
    super.setReorderingAllowed(false);
    addComponentListener(this);
    addMouseListener(new EditableTableHeaderMouseAdapter());
  }

  public EditableTableHeader(TableColumnModel cm)
  { 
    super(cm);
    super.setReorderingAllowed(false);
    addComponentListener(this);
    addMouseListener(new EditableTableHeaderMouseAdapter());
  }

  // Public Methods //----------------------------------------------------------

  /**
   * Assigns an editor to the header of specified column and adds it to
   * this table header.
   * 
   * @param editor Component to add to table header
   * @param column Column index
   */
  public void setHeaderEditor(JComponent editor, int column)
  {
    TableColumn tc = getColumnModel().getColumn(column);
    // The editor serves as the column identifier
    tc.setIdentifier(editor);
    // The header text is taken from the editor
    tc.setHeaderValue(editor.toString());
    
    // The client property links the editor back to its column.
    editor.putClientProperty(CELL_EDITOR_KEY, tc);
    // Editors are children of the table header itself
    add(editor); 
    
    editor.addMouseListener(new EditableTableHeaderMouseAdapter());
    // An editor is placed only if the header is showing. Otherwise the next move or resize places
    // it.
    refactorEditor(editor, column);
    // hasEditors only ever counts up. It only gates the relayout loops.
    hasEditors++;
  }

  /**
   * Removes the header editor assigned to a column.
   * 
   * @param column Column index
   */
  public void removeHeaderEditor(int column)
  {
    if (null != getHeaderEditor(column))
    {
      // The editor leaves the header, and the identifier is cleared.
      remove(getHeaderEditor(column));
      getColumnModel().getColumn(column).setIdentifier(null);
      repaint();
    }
  }

  /**
   * Retrieve the header editor of a column
   *
   * @param column Column index
   * @return Header editor
   */
  public JComponent getHeaderEditor(int column)
    { return getHeaderEditor(getColumnModel().getColumn(column)); }

  /**
   * Retrieve editor component from header editor column
   *
   * @param tc Table column header
   * @return Header editor
   */
  private JComponent getHeaderEditor(TableColumn tc)
  {
    Object editor = tc.getIdentifier();
    // A column whose identifier is not a JComponent has no editor.
    return (JComponent) (editor instanceof JComponent ? editor : null);
  }

  // Private Methods //---------------------------------------------------------

  /** Adjusts location of all header editors */
  private void refactorEditors()
  {
    if (0 < hasEditors)
    {
      Enumeration tableColumns = getColumnModel().getColumns();
  
      while (tableColumns.hasMoreElements())
      {
        TableColumn tc = (TableColumn) tableColumns.nextElement();
        JComponent editor = getHeaderEditor(tc); 
        if (null != editor)
          refactorEditor(editor, getColumnModel().getColumnIndex(editor));
      }
    }
  }

  /**
   * Adjusts location of a single header editors when table header moves or is resized
   * 
   * @param editor Header editor
   * @param column Column index
   */
  private void refactorEditor(JComponent editor, int column)
  {
    if (isShowing())
    {
      TableColumnModel tcm = getColumnModel();
      Rectangle headerBounds = getBounds();
      // Somewhat hardcoded bounds here
      int top = (int) headerBounds.getY();
      int height = (int)headerBounds.getHeight();
      // The editor is 2 px narrower than the column.
      int width = tcm.getColumn(column).getWidth() - 2; // -2 fudge factor
      int left = 0;
      // The left edge is the sum of the widths of earlier columns. For example, widths 100, 80 and
      // 120 with column 2 give left 180 and width 118.
      int i = -1; while (++i < column) left += tcm.getColumn(i).getWidth();
      Rectangle editorBounds = new Rectangle(left, top, width, height);
      editor.setBounds(editorBounds);
      editor.repaint(editorBounds);
    }
  }

  // The following event methods keep the header editors laid out.

  // ComponentListener interface methods //----------------------------------------- 
  public void componentHidden(ComponentEvent e)
  { 
    if (0 < hasEditors)
    {
      Enumeration tableColumns = getColumnModel().getColumns();
  
      while (tableColumns.hasMoreElements())
      {
        TableColumn tc = (TableColumn) tableColumns.nextElement();
        JComponent editor = getHeaderEditor(tc); 
        // Editors are hidden along with the header.
        if (null != editor && editor.isShowing())
          editor.setVisible(false);
      }
    }
  }

  public void componentMoved(ComponentEvent e)
  { 
    refactorEditors();
  }

  public void componentResized(ComponentEvent e)
  { 
    refactorEditors();
  }

  public void componentShown(ComponentEvent e)
  { 
    if (0 < hasEditors)
    {
      Enumeration tableColumns = getColumnModel().getColumns();
  
      while (tableColumns.hasMoreElements())
      {
        TableColumn tc = (TableColumn) tableColumns.nextElement();
        JComponent editor = getHeaderEditor(tc); 
        if (null != editor && editor.isVisible())
          editor.setVisible(true);
      }
    }
  }
 
  // TableColumnModelListener interface methods the JTableHeader interested in //--
  public void columnAdded(TableColumnModelEvent e)
  {
    super.columnAdded(e);
    refactorEditors();
  }

  public void columnMarginChanged(ChangeEvent e)
  {
    super.columnMarginChanged(e);
    refactorEditors();
  }

  public void columnMoved(TableColumnModelEvent e)
  {
    super.columnMoved(e);
    refactorEditors();
  }

  public void columnRemoved(TableColumnModelEvent e)
  {
    super.columnRemoved(e);
    // Editors are only relaid out while a column is being resized
    if (null != getResizingColumn())
      refactorEditors(); 
  }

  // Column reordering is always disabled
  //
  public void setReorderingAllowed(boolean reorderingAllowed)
  {
    super.setReorderingAllowed(false);
  }
}
