/*
 * Hosts several list-selection panels as tabs and merges what they select into one shared
 * combo-box model. addPanel registers each panel under its type ID. init first hands each panel
 * its stored values, grouped by type prefix, and then gives every panel the shared model and a
 * MultiConverter tagged with its type ID before initialising it. getValues reads the shared model
 * back as keys and display text. Tab changes are recorded in a MultiSourceEditorState and sent to
 * listeners.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;
import gov.va.med.hds.util.mumps.StringUtil;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.MutableComboBoxModel;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MultiSourceEditor extends EditorPanel {
	private JPanel labelPanel = new JPanel();
	private JLabel label1 = new JLabel("Click on the tabs to view different " +
			"types of lists.  Multiple lists may be selected.");
	private JLabel label2 = new JLabel("To select lists, click items in the " +
			"left box, then click '>'.  (You may also double-click to add.)");
	private JTabbedPane tabPane = new JTabbedPane(SwingConstants.TOP);
	/**
	 * Maps type ID to its IMultiSourceEditItem. The first piece of each stored value is looked up
	 * here.
	 */
	private Map sourceItemMap = new HashMap();
	/**
	 * One model shared by every tab's panel, so selections made on any tab end up in a single
	 * list.
	 */
	private MutableComboBoxModel outModel = new DefaultComboBoxModel();
	/**
	 * Cached by getValues and rebuilt on each call to it.
	 */
	private String displayText;
	private char separator = ':';
	/**
	 * Starts at tab 0. The tab listener and setEditorState update it.
	 */
	private MultiSourceEditorState editorState = new MultiSourceEditorState(0);

	public MultiSourceEditor() 
		throws EditorException
	{
		super();
		this.putClientProperty("HelpID", "gov.va.med.hds.querytool.dpl");
		this.setLayout(new BorderLayout());
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
		labelPanel.add(label1);
		labelPanel.add(label2);
		this.add(labelPanel, BorderLayout.NORTH);
		this.add(tabPane, BorderLayout.CENTER);
		
		// Listens on the selection model rather than the pane, so event.getSource() is the
		// SingleSelectionModel whose index is read.
		tabPane.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
			    SingleSelectionModel source = (SingleSelectionModel)event.getSource();
			    // set the editor state's active tab to the new tab
			    editorState.setActiveTabNumber(source.getSelectedIndex());
				notifyEditorStateChanged(new RunnableEditorStateChangedEvent(MultiSourceEditor.this, editorState));
			}
		});
	}

	/**
	 * Must be called before init, because initReferences and initPanels only reach panels that are
	 * already in sourceItemMap. A second item with the same type ID replaces the map entry but
	 * leaves the earlier tab in place.
	 */
	public void addPanel(MultiSourceEditItem sourceItem) {
		tabPane.add(sourceItem.getTabString(), (JPanel) sourceItem.getDisplayPanel());
		sourceItemMap.put(sourceItem.getTypeID(), sourceItem);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#init()
	 */
	public void init() throws EditorException {
		// init references - do this first so other items can reference values
		this.initReferences();
		// Runs after initReferences, so each panel already holds its values when its own init
		// runs.
		this.initPanels();
	}

	private void initPanels() throws EditorException {
		MultiConverter converter = null;
		IMultiSourceEditItem sourceItem = null;
		IRunnableEditorPanel panel = null;
		Iterator i = sourceItemMap.keySet().iterator();
		while (i.hasNext()) {
			sourceItem = (IMultiSourceEditItem) sourceItemMap.get(i.next());
			if (sourceItem != null) {
				panel = sourceItem.getDisplayPanel();
				((IModelConfigurable) panel).setModel(outModel);
				// The converter's editorID is the type ID, so every key the panel produces starts
				// with that ID. initReferences uses that prefix to route values back to the right
				// panel.
				converter = new MultiConverter(sourceItem.getTypeID(),
											   sourceItem.getDescr());
				((IConvertible) panel).setConverter(converter);
				// Called only after the model and converter are set, since the panel's init relies
				// on both.
				sourceItem.getDisplayPanel().init();
			}// end if
		}//end while
	}

	/**
	 * Groups stored keys by their first colon piece and hands each group, with the prefix
	 * stripped, to the panel registered under that prefix. "r:12:3" is filed under "r" with second
	 * key "12".
	 */
	private void initReferences() throws EditorException {
		Iterator i = super.getValues().iterator();
		String firstPiece = null;
		String secondPiece = null;
		String value = null;
		Map valueMapMap = new HashMap();
		Map valueMap = null;
		
		// loop through and initialize the values
		while (i.hasNext()) {
			value = (String) i.next();
			firstPiece = StringUtil.piece(value, separator, 1);
			secondPiece = StringUtil.piece(value, separator, 2);
			
			if (!valueMapMap.containsKey(firstPiece)) {
				//add an empty map for the first key
				valueMapMap.put(firstPiece, new HashMap());
			}//end if
			
			// add the second key and value pair
			valueMap = (Map) valueMapMap.get(firstPiece);
			// Values that share both first and second pieces overwrite each other, so only the
			// last one survives.
			valueMap.put(secondPiece, value);
		}//end while
		
		
		// loop through map map and grab each map
		i = valueMapMap.keySet().iterator();
		Iterator j = null;
		LinkedList valueList = null;
		String item = null;
		String fullItem = null;
		while (i.hasNext()) {
			firstPiece = (String) i.next();
			valueMap = (Map) valueMapMap.get(firstPiece);
			
			j = valueMap.keySet().iterator();
			valueList = new LinkedList();
			while (j.hasNext()) {
				item = (String) valueMap.get(j.next());
				// Drops the type prefix and keeps pieces 2 through the last, so "r:12:3" becomes
				// "12:3".
				fullItem = StringUtil.piece(item, separator, 2, StringUtil.length(item, separator));
				// A bare id such as "12" or "12:" is passed on as "12". Anything with a non-empty
				// second piece, or three or more pieces, such as "12:3", is passed on whole.
				if (StringUtil.piece(fullItem, separator, 2).length() < 1
						&& StringUtil.length(fullItem, separator) < 3) {
					valueList.add(StringUtil.piece(fullItem, separator, 1));
				} else {
					valueList.add(fullItem);
				}//end if
			}//end while
			
			// Values whose prefix matches no registered type ID are silently dropped.
			IMultiSourceEditItem sourceItem = (IMultiSourceEditItem) sourceItemMap.get(firstPiece);
			if (sourceItem != null) {
				sourceItem.getDisplayPanel().setValues(valueList);
			}//end if

		}//end while
		
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getValues()
	 */
	public List getValues() {
		// Returns the keys in model order. The text joins each item's type description and value
		// description with " and ", for example "Registry: X and Clinic: Y".
		List result = new LinkedList();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < outModel.getSize(); i++) {
			MultiSourceItem item = (MultiSourceItem) outModel.getElementAt(i);
			if (text.length() > 0) {
				text.append(" and ");
			}
			text.append(item.getItemDescr());
			text.append(": ");
			text.append(item.getDescr());
			result.add(item.getKey());
		}//end for
		displayText = text.toString();
		return result;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getDisplayText()
	 */
	public String getDisplayText() {
		// An empty cached text makes this call getValues again, so an empty selection recomputes
		// on every call.
		if (displayText == null || displayText.length() < 1) {
		    // side effect of calling getValues sets text
			getValues();
		}
		return displayText;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getWindowHeader()
	 */
	public String getWindowHeader() {
		// Returns a fixed header regardless of which tabs are present.
		return "Patients";
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#clearModels()
	 */
	public void clearModels() {
		// Passes the call on to every registered panel. The shared outModel itself is not cleared
		// here.
		IMultiSourceEditItem item = null;
		Iterator i = sourceItemMap.values().iterator();
		while (i.hasNext()) {
			item = (IMultiSourceEditItem) i.next();
			item.getDisplayPanel().clearModels();
		}//end while
	}

	public IRunnableEditorState getEditorState() {
		return editorState;
	}

	/**
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setEditorState(IRunnableEditorState state)
	 */
	public void setEditorState(IRunnableEditorState state) {
		// Ignores states of any other type. Selecting the tab fires the tab listener when the
		// index changes, which copies the index into editorState and notifies listeners again.
		if (state != null && state instanceof MultiSourceEditorState) {
			editorState = (MultiSourceEditorState) state;
			tabPane.setSelectedIndex(editorState.getActiveTabNumber());
		}// end if
	}

}
