/*
 * Holds the settings for one tab of MultiSourceEditor: the type ID, the tab label, a description
 * and the panel to show. addPanel uses the label and panel to build the tab and files the item
 * under its type ID. initPanels builds a MultiConverter from the type ID and description.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;

public class MultiSourceEditItem implements IMultiSourceEditItem {
    private String typeID;
    private String tabString;
    private String descr;
	/**
	 * MultiSourceEditor casts this panel to JPanel, IModelConfigurable and IConvertible, so any
	 * panel stored here must implement all three.
	 */
	private IRunnableEditorPanel displayPanel;
	
	public MultiSourceEditItem() {
		super();
	}

	public MultiSourceEditItem(String typeId, String tabLabelText, String descr,
	                               IRunnableEditorPanel displayPanel) {
		this();
		this.typeID = typeId;
		this.tabString = tabLabelText;
		this.descr = descr;
		this.displayPanel = displayPanel;
	}

	/* (non-Javadoc)
	 * @see
	 * gov.va.med.hds.querytool.ui.types.IMultiSourceEditItem#getDescr()
	 */
	public String getDescr() {
		return descr;
	}

	/* (non-Javadoc)
	 * @see
	 * gov.va.med.hds.querytool.ui.types.IMultiSourceEditItem#getDisplayPanel()
	 */
	public IRunnableEditorPanel getDisplayPanel() {
		return displayPanel;
	}

	public String getTabString() {
		return tabString;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.types.IMultiSourceEditItem#getTypeID()
	 */
	public String getTypeID() {
		return typeID;
	}

	public void setDescr(String string) {
		descr = string;
	}

	public void setDisplayPanel(IRunnableEditorPanel panel) {
		this.displayPanel = panel;
	}

	public void setTabString(String string) {
		tabString = string;
	}

	public void setTypeID(String string) {
		typeID = string;
	}

}
