package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;

/**
 * One source of a multi-source editor: its panel, type id and description.
 */
public interface IMultiSourceEditItem
{
  /**
   * Returns the descr.
   */
  String getDescr();

  /**
   * Returns the display panel.
   */
  IRunnableEditorPanel getDisplayPanel();

  /**
   * Returns the type ID.
   */
  String getTypeID();
}
