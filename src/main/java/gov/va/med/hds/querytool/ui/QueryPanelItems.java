package gov.va.med.hds.querytool.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Simple class used to hold information about the query panels that are used
 * in the QueryWizardPanel.
 *
 */
public class QueryPanelItems implements IQueryPanelItems {

  private JPanel panel;
  private List dependencies;
  private List requirements;
  private String title; // this is used to help store text for the query panels.
  /**
   * The list starts empty and the factory appends to it. The four-argument constructor replaces it
   * with the caller's list.
   */
  private List tagComponents = new ArrayList();

  public QueryPanelItems() {
  }

/**
 * Constructor
 * @param title String Name of the tab used by this panel object.
 * @param page JPanel The panel.
 * @param dlist List List of dependency ITagComponents (refers by tag).
 * @param components List List of tag components on the panel.
 */
  public QueryPanelItems(String title, JPanel page, List dlist, List components) {
    // This constructor sets no requirements, so getRequirements returns null until setRequirements
    // is called.
    this.title = title;
    this.panel = page;
    dependencies = dlist;
    tagComponents = components;
  }

  /**
   * Returns list of ITagComponents.
   * @return List of Strings representing the tags of any component that this panel is dependent on.
   */
  public List getDependencies() {
    return dependencies;
  }

/**
 * Returns the panel.
 * @return JPanel The panel that these items are for.
 */
  public JPanel getPanel() {
    return panel;
  }

/**
 * Use to set the dependency list.
 * @param list List List of dependency ITagComponents.
 */
  public void setDependencies(List list) {
    dependencies = list;
  }

/**
 * Used to set the panel.
 * @param panel JPanel Panel that is stored in this collection of items.
 */
  public void setPanel(JPanel panel) {
    this.panel = panel;
  }

/**
 * Returns the title.
 * @return String Title of the tab that represents the panel that these items are for.
 */
  public String getTitle() {
    return title;
  }

/**
 * Used to set the title.
 * @param string String The tab name.
 */
  public void setTitle(String string) {
    title = string;
  }

/**
 * Returns a reference to the real tag component list used to build the panel for this page.
 * @return List The real tag component list.
 */
  public List getTagComponents() {
    // Returns the stored list itself, so changes made through it change this object.
    return tagComponents;
  }

/**
 * Used to return a list of requirements for this panel.  If none have been set,
 * then this method will return null.
 * @return List List of required ITagComponent object tags.
 */
  public List getRequirements() {
    // As filled by QueryPanelFactory, this is a list of lists of tag strings, one inner list per
    // required element.
    return requirements;
  }

/**
 * Used to add the list of requirements.
 * @param list List of requirements as defined by the xml page.
 */
  public void setRequirements(List list) {
    requirements = list;
  }

}
