package gov.va.med.hds.querytool.ui.types;

/**
 * A panel that is handed its model.
 */
public interface IModelConfigurable
{
  /**
   * Sets the model of the panel.
   *
   * @param model an <code>Object</code> value
   */
  void setModel(Object model);
}
