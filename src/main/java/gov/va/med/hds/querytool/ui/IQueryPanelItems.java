package gov.va.med.hds.querytool.ui;

import java.util.List;
import javax.swing.JPanel;

/**
 * The panel of one criteria page and its tags.
 */
public interface IQueryPanelItems
{
  /**
   * Returns list of ITagComponents.
   * @return List of Strings representing the tags of any component that this panel is dependent on.
   */
  List getDependencies();

  /**
   * Returns the panel.
   * @return JPanel The panel that these items are for.
   */
  JPanel getPanel();

  /**
   * Returns the title.
   * @return String Title of the tab that represents the panel that these items are for.
   */
  String getTitle();

  /**
   * Returns a reference to the real tag component list used to build the panel for this page.
   * @return List The real tag component list.
   */
  List getTagComponents();

  /**
   * Used to return a list of requirements for this panel.  If none have been set,
   * then this method will return null.
   * @return List List of required ITagComponent object tags.
   */
  List getRequirements();
}
