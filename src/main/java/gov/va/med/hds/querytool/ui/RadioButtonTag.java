package gov.va.med.hds.querytool.ui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * Radio button that carries a tag value.
 */
public class RadioButtonTag extends JRadioButton implements ITagComponent {

  private String tag;

  public RadioButtonTag() {
    super();
  }

  /**
   * @param icon
   */
  public RadioButtonTag(Icon icon) {
    super(icon);
  }

  /**
   * @param a
   */
  public RadioButtonTag(Action a) {
    super(a);
  }

  /**
   * @param icon
   * @param selected
   */
  public RadioButtonTag(Icon icon, boolean selected) {
    super(icon, selected);
  }

  /**
   * @param text
   */
  public RadioButtonTag(String text) {
    super(text);
  }

  /**
   * @param text
   * @param selected
   */
  public RadioButtonTag(String text, boolean selected) {
    super(text, selected);
  }

  /**
   * @param text
   * @param icon
   */
  public RadioButtonTag(String text, Icon icon) {
    super(text, icon);
  }

  /**
   * @param text
   * @param icon
   * @param selected
   */
  public RadioButtonTag(String text, Icon icon, boolean selected) {
    super(text, icon, selected);
  }

  /**
   * Used to obtain the tag for this component.
   *
   * @return String tag value.
   */
  public String getTag() {

    // The tag is null until setTag is called. The factory sets it only from a tag attribute, and
    // untagged buttons stay out of its button map.
    return tag;
  }

  /**
   * Used to set the tag for the component.
   *
   * @param text Tag to be saved off for this component.
   */
  public void setTag(String text) {
    tag = text;
  }
  
  public boolean isRadioButton() {
    // Always true for this class.
    return true;
  }
}
