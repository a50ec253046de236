package gov.va.med.hds.querytool.ui;

/**
 * A panel of criteria that is enabled with its check box.
 */
public interface IEnablePanel
{
  /**
   * Sets the text to use for the border surrounding the EnablePanel.
   *
   * @param text The text to use in the title area of the border.
   */
  void setBorderText(String text);

  /**
   * Sets whether the border around this EnablePanel should be visible or not. Using
   * this method directly can be useful if a border is already being drawn around
   * a subclass and simply doesn't need to render an additional border.
   *
   * @param visible <b>true</b> to have the border area drawn and <b>false</b> to
   * not draw the border area.
   */
  void setBorderVisible(boolean visible);

  /**
   * Returns whether or not any of the components managed by this EnablePanel contain
   * selections. Each contained ITagComponent is checked for selection, and each contained
   * IEnablePanel is asked the same; the process stops and returns a <b>true</b> value as
   * soon as one is found to be selected.
   *
   * @return <b>true</b> if at least one component included in this panel is selected and
   * <b>false</b> if no components included in this panel are selected.
   */
  boolean containsSelectedItems();
}
