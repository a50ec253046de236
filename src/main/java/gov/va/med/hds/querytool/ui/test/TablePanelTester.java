/*
 * Manual launcher, not a JUnit test, that shows a TablePanel in a window: it fills a three-column
 * table model, builds a matching column model, hands both to the panel and packs the frame. Any
 * exception raised while building is printed rather than rethrown.
 */
package gov.va.med.hds.querytool.ui.test;

import gov.va.med.hds.querytool.ui.TablePanel;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** 
 * Quick class for test.
 */
public class TablePanelTester 
{

	/**
	 * Tests a TablePanel
	 * 
	 * @param args
	 */
	public static final void main(String[] args) 
	{

		try 
		{
			JFrame       frame       = new JFrame("TablePanel");
			TablePanel   tablePanel  = new TablePanel();

			javax.swing.table.DefaultTableModel  tableModel = new DefaultTableModel();
			// Each addColumn call supplies one column's cells, so three arrays of three strings
			// give a table of three rows.
			tableModel.addColumn("col1", new String[]{"one",  "two",  "three"});
			tableModel.addColumn("col2", new String[]{"2one", "2two", "2three"});
			tableModel.addColumn("col3", new String[]{"3one", "3two", "3three"});


			TableColumnModel   columns  = new DefaultTableColumnModel();
			TableColumn        col      = null;

			col = new TableColumn();
			col.setHeaderValue( "col1" );
			// The model index links this view column to model column 0; the other two use 1 and 2,
			// so changing them changes which data appears under each header.
			col.setModelIndex(    0    );
			col.setPreferredWidth(80   );
			col.setResizable(    true  );
			columns.addColumn( col );

			col = new TableColumn();
			col.setHeaderValue( "col2" );
			col.setModelIndex(    1    );
			col.setPreferredWidth(80   );
			col.setResizable(    true  );
			columns.addColumn( col );

			col = new TableColumn();
			col.setHeaderValue( "col3" );
			col.setModelIndex(    2    );
			col.setPreferredWidth(80   );
			col.setResizable(    true  );
			columns.addColumn( col );

			tablePanel.setTableModel( tableModel );
			tablePanel.setTableColumnModel( columns );

			frame.getContentPane().add(tablePanel);
			frame.pack();
			frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
			frame.show();
		}
		catch (Exception ioe) 
		{
			ioe.printStackTrace();
		}
	}

}
