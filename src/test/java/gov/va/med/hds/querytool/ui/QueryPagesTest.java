package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionModel;
import gov.va.med.hds.querytool.HTMLQueryTextFactory;
import gov.va.med.hds.querytool.IConstraint;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.types.NoEditor;
import gov.va.med.hds.querytool.types.TextLine;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;

import junit.framework.TestCase;

/**
 * The criteria text of a query as the user reads it, and the Selected Fields list of the field
 * selection page as it follows its column model.
 */
public class QueryPagesTest extends TestCase
{
	/**
	 * The criteria show a read-only value's text and a selectable value's prompt as written, with
	 * their &amp;, &lt; and &gt;.
	 */
	public void testCriteriaShowTextAsWritten() throws Exception
	{
		NoEditor fixed = new NoEditor("1000500");
		fixed.setDefaultDisplayText("Orders & Consults <all>");
		TextLine text = new TextLine();
		text.setID("2010500");
		final List values = Arrays.asList(new Object[] { fixed, text });
		InvocationHandler h = new InvocationHandler()
		{
			public Object invoke(Object proxy, Method m, Object[] args)
			{
				if (m.getName().equals("getConstraints")) {
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IConstraint.class }, this);
				}
				if (m.getName().equals("iterator")) {
					return values.iterator();
				}
				return null;
			}
		};
		IQuery query = (IQuery) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IQuery.class }, h);

		HTMLSelectionModel html = new HTMLSelectionModel();
		HTMLQueryTextFactory.updateText(html, query);
		JEditorPane pane = new JEditorPane("text/html", html.getHTML());
		Document d = pane.getDocument();
		String shown = d.getText(0, d.getLength());
		assertTrue(shown, shown.indexOf("Orders & Consults <all>") >= 0);
		assertTrue(shown, shown.indexOf("< enter text >") >= 0);
	}

	/**
	 * Adding or removing a field keeps the selection of the Selected Fields list on the field the
	 * user chose.
	 */
	public void testSelectedFieldStaysChosen()
	{
		ColumnListModel columns = new ColumnListModel();
		QueryColumnPage page = new QueryColumnPage();
		page.setTableColumnModel(columns);
		page.setOutputListModel(columns);
		String[] names = { "Name", "SSN", "Ward" };
		for (int i = 0; i < names.length; i++) {
			columns.addColumn(column(names[i]));
		}

		page.setOutSelected(0);
		columns.addColumn(column("Order"));
		assertEquals("[Name]", selected(page, columns));

		page.setOutSelected(2);
		columns.removeColumn(columns.getColumn(1));
		assertEquals("[Ward]", selected(page, columns));
	}

	/** the names selected in the Selected Fields list */
	private static String selected(QueryColumnPage page, ColumnListModel columns)
	{
		List names = new ArrayList();
		for (int i = 0; i < columns.getSize(); i++) {
			if (page.getOutSelectionModel().isSelectedIndex(i)) {
				names.add(columns.getElementAt(i));
			}
		}
		return names.toString();
	}

	private static TableColumn column(String name)
	{
		TableColumn column = new TableColumn();
		column.setIdentifier(name);
		column.setHeaderValue(name);
		return column;
	}
}
