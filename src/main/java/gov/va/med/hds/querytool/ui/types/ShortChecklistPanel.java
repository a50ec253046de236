/*
 * Shows a short list of name/value pairs as check boxes and turns the checked entries into the
 * editor's value list and display text. init fetches the pairs through the DAO that the strategy
 * returns for the DAO registry, fills the check box panel, then checks each id already held in the
 * base editor's values. getValues copies the checked ids back into the base editor, and
 * getDisplayText joins the looked-up descriptions with "or" and stores the result as the display
 * text.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShortChecklistPanel extends EditorPanel
{
	private CheckBoxSelection checkBoxSelectionPanel = new CheckBoxSelection();
	private Map items = new HashMap();
	private INameValuePairDAO nameValuePairDAO;
	private IShortListStrategy interfaceProvider;
	private String windowHeader;

	public ShortChecklistPanel()
	{
		super();
		add(checkBoxSelectionPanel);
	}

	public ShortChecklistPanel(IShortListStrategy interfaceProvider)
	{
		// Chains to the no-argument constructor so the check box panel is added first; init needs
		// this strategy to get its DAO.
		this();
		this.interfaceProvider = interfaceProvider;
	}

	public void init() throws EditorException
	{
		nameValuePairDAO = interfaceProvider.getDAO(super.getDaoRegistry());
		try
		{
			checkBoxSelectionPanel.setItems(nameValuePairDAO.get(items));
		}
		catch (QueryDataDAOException e)
		{
			// Wraps the DAO failure so callers see only EditorException; setupCheckedItems is then
			// skipped, so no boxes are checked.
			throw new EditorException(e);
		}
		setupCheckedItems();
	}

	private void setupCheckedItems()
	{
		// Clearing first means a repeated call leaves only the ids now in the values list checked,
		// not ones from an earlier call.
		checkBoxSelectionPanel.clearSelection();
		Iterator it = super.getValues().iterator();
		while (it.hasNext())
		{
			checkBoxSelectionPanel.setSelected(((String) it.next()), true);
		}
	}

	public String getDisplayText()
	{
		StringBuffer result = new StringBuffer();
		List selected = checkBoxSelectionPanel.getSelectedItems();
		Iterator it = selected.iterator();
		boolean first = true;
		String key;

		// Build a string of the selected values with an "or" between
		// each.
		while (it.hasNext())
		{
			if (first)
			{
				first = false;
			}
			else
			{
				result.append(" or ");
			}
			// Selected keys come back as Strings and are looked up in items for the shown text; if
			// items maps x to X and y to Y, checking both gives "X or Y".
			key = (String) it.next();

			// set up the string.
			result.append((String) items.get(key));
		}

		// Set the displayed result.
		super.setDisplayText(result.toString());

		return result.toString();
	}

	/**
	 * Returns a list containing the Id values of the selected items.
	 */
	public List getValues()
	{
		// Replaces the base editor's values with the currently checked ids, so the base getter
		// returns them.
		super.setValues(checkBoxSelectionPanel.getSelectedItems());
		return super.getValues();
	}

	public void setValues(List values)
	{
		super.setValues(values);
		// Check marks are applied here only once items holds entries; otherwise init applies them
		// when it runs.
		if (items.size() > 0)
		{
			setupCheckedItems();
		}
	}

	public String getWindowHeader()
	{
		return windowHeader;
	}

	public void setWindowHeader(String text)
	{
		windowHeader = text;
	}

	/**
	 * Free all the models
	 */
	public void clearModels()
	{
		// no op.
	}

	public IRunnableEditorState getEditorState()
	{
		// This panel is not state-enabled
		return null;
	}

	public void setEditorState(IRunnableEditorState state)
	{
		// This panel is not state-enabled

	}

}
