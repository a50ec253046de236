package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class creates and assembles the panels for the QueryWizardPanel.
 * The information regarding the panels is stored in the queryWizardPanel.xml file.
 * This class will load that file, read the data, and create a set of QueryPanelItems.
 * There is a QueryPanelItems object for each individual panel;: these QueryPanelItems objects
 * contain all of the tags, the panel object, and the title for each panel.  This
 * class constructs and assembles a panel from all of the data provided by the queryWizardPanel.xml file.
 * This class can also build a list of buttons (ITagComponent objects), and a map of those buttons keyed
 * by a unique tag id.  JCheckBox objects placed within a CheckBoxPanel need their selection status and
 * enable state possibly updated; this is done by calling the initializeCheckGroups method.
 *
 */
public class QueryPanelFactory implements IQueryPanelFactory {

  // Strings used to parse the xml file
  private static final String CHECKED_VALUE = "checked";
  private static final String FALSE_VALUE =  "false";
  private static final String TITLE_ATTRIBUTE = "title";
  private static final String DEPENDENCY_ELEMENT = "dependency";
  private static final String DEFAULT_SETTING_ATTRIBUTE = "defaultSetting";
  private static final String IS_VISIBLE_ATTRIBUTE = "isVisible";
  private static final String RADIOBUTTON_ELEMENT = "radioButton";
  private static final String ELEMENT_ELEMENT = "element";
  private static final String REQUIRED_ELEMENT = "required";
  private static final String PAGE_ELEMENT = "page";
  private static final String RADIO_GROUP_ELEMENT = "radioGroup";
  private static final String GROUP_BOX_ELEMENT = "groupBox";
  private static final String CHECK_BOX_GROUP_ELEMENT = "checkBoxGroup";
  private static final String LABEL_ELEMENT = "label";
  private static final boolean FINAL_PAGE = true;   // used to determine what
  private static final boolean NOT_FINAL_PAGE = false;   // type of filler panel to use

  // List of IQueryPanelItems.
  private List panelList = new LinkedList();

  // Map of ITagComponent keyed by tag value
  private Map allButtonMap = new HashMap();

  // List of all CheckBoxPanel objects (the type of panel that the components are in is irrellevant).
  // This list will need to be checked after a load to determin if any checkboxes should be disabled based on its panel's content.
  private List checkGroupList       = new LinkedList();

  // List of all ITagComponent objects. These need to all be enabled after a reset.
  private List allButtonList = new LinkedList();

  // tokens used to parse the XML document.
  private final String TAG = "tag";
  private final String CHECKBOX = "checkBox";

/**
 * Used to either give you a list of IQueryPanelItems, or build it if it has not already been built.
 * @return List A list of IQueryPanelItems
 * @throws QueryDAOException Any errors while loading the xml file get thrown up to the caller.
*/
  public List getPanels() throws QueryDAOException  {

  // The built list is cached, so later calls return the same list and leave the button list and
  // map alone. If the document has no page elements, the list stays empty and the next call parses
  // again.
  if (panelList.size() > 0) {
    return panelList;
  }

  panelList.clear();    // clear out pre-existing panels
  allButtonMap.clear(); // clear out button mappings
  allButtonList.clear();// clear out button list

  DocumentBuilderFactory factory;
  DocumentBuilder builder;
  Document document;

  try {
   factory= DocumentBuilderFactory.newInstance();
   // External general and parameter entities are turned off, so parsing reads only the bundled
   // resource itself.
   factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
   factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
   builder = factory.newDocumentBuilder();
   // The file is loaded from beside this class on the class path. A missing resource or any parse
   // failure reaches the caller as QueryDAOException.
   document = builder.parse(QueryPanelFactory.class.getResourceAsStream("queryWizardPanel.xml")); // get the root of the results document
   document.getDocumentElement();
  }
  catch (Exception e) {
    throw new QueryDAOException(e);
  }

  if (document != null) {
    // Pages are found anywhere in the document, in document order, and that order becomes the
    // panel order.
    NodeList childNodes = document.getElementsByTagName(PAGE_ELEMENT);

    if (childNodes.getLength() > 0) {
      for (int i = 0; i < childNodes.getLength(); i++) {
        panelList.add(createPage(childNodes.item(i),allButtonList));
      }
    }
  }

  // now we have a map of all the panels, let's map all of the tag components.
  Iterator i = allButtonList.iterator();
  ITagComponent e = null;
  while(i.hasNext()) {
    e = (ITagComponent)i.next();
    // Only components with a non-empty tag are mapped. When two share a tag, the later one in page
    // order replaces the earlier in the map, while both stay in the button list.
    if (e.getTag() != null && e.getTag().length() > 0)
        allButtonMap.put(e.getTag(),e);
  }

  return panelList;
}

/**
 * Used to give you a collection of all of the buttons on all of the pages.
 * @return Collection A list of JComponents
 */
  public Collection getButtons() {
    // This is the live list, and it is empty until getPanels has run.
    return allButtonList;
  }

/**
 * Used to assemble the individual panels of the individual pages.
 * @param pageNode Node The xml page node that will be used to build a page.
 * @param buttonList List A buttonList that will be populated as the page is built.
 * @return QueryPanelItems An object used to hold everything that we need to know about this page.
 */
  private QueryPanelItems createPage(Node pageNode, List buttonList) {
    // This page's buttons are gathered separately so the page item gets only its own, while
    // buttonList keeps growing across pages.
    List singlePageButtonList = new LinkedList();
    QueryPanelItems pageItems = new QueryPanelItems();
    pageItems.setTitle(getTitle(pageNode));
    // Dependencies, requirements and elements are all read from the same sibling chain under the
    // page node. Each reader picks out only its own element name.
    pageItems.setDependencies(getDepend(pageNode.getFirstChild()));
    pageItems.setRequirements(getRequirements(pageNode.getFirstChild()));
    EnablePanel panel = getPanel(pageNode.getFirstChild(),singlePageButtonList, FINAL_PAGE);
    panel.add(Box.createVerticalGlue());  // make any excess space vertical space that is positioned at the bottom of the panel.
    pageItems.setPanel(panel);
    pageItems.getTagComponents().addAll(singlePageButtonList);
    buttonList.addAll(singlePageButtonList);
    return pageItems;
  }

  /**
   * Used to get the requirements specified on the xml page.  getRequirements returns a list of lists,
   * the primary list containing all list of requirements.
   * @param eNodes Node The page node.
   * @return List List of lists of tags used to implement ANDing and ORing of required buttons.
   */
  private List getRequirements(Node eNodes) {
    // Each required element becomes one inner list of its tag texts, in document order. For
    // required elements with tags A,B and then C, the result is [[A,B],[C]]. With no required
    // elements the result is empty, not null.
    List result = new LinkedList();
    Node aNode;
    Node tagNode;
    List subResult = null;
    while (eNodes != null) {
      if (eNodes.getNodeName().equals(REQUIRED_ELEMENT)) {
        aNode = eNodes.getFirstChild();
        // The previous group is stored only once the next one starts, and the last group is stored
        // after the loop.
        if (subResult != null)
          result.add(subResult);
        subResult = new LinkedList();
        while(aNode != null) {
          if (aNode.getNodeName().equals(TAG)) {
            tagNode = aNode.getFirstChild();
            // Each tag element must hold a text child, and that text is the stored tag.
            subResult.add(tagNode.getNodeValue());
          }
          aNode = aNode.getNextSibling();
        }
      }
      eNodes = eNodes.getNextSibling();
    }
    if (subResult != null)
      result.add(subResult);
    return result;
  }

/**
 * Get panel used to build a panel.  This method will also be used to build sub panels such as those found in the
 * group box.
 * @param node Node This is the node used to begin building the panel.
 * @param buttons List This is the buttonList that will be populated.
 * @param isFinalPage boolean Whether a filler is added to take up the remaining vertical space.
 * @return EnablePanel This is the panel or sub-panel.
 */
  private EnablePanel getPanel(Node node, List buttons, boolean isFinalPage) {

    if (node == null) {
      return null;
    }

    EnablePanel result = new EnablePanel();
    GridBagConstraints c = initConstraints();

    result.setLayout(new GridBagLayout());

    Component comp = null;

    // cycle through all element siblings and assemble the panel.
    while (node != null) {
      // Only element nodes become rows; whitespace text and other siblings are skipped.
      if (node.getNodeName().equals(ELEMENT_ELEMENT)) {
        comp = getElement(node,buttons);
        if (comp != null) {
          result.add(comp, c);
          // The row advances only when something was added, so rows stay contiguous in a single
          // column.
          c.gridy++;
        }
      }
      node = node.getNextSibling();
    }
    // The filler takes all leftover height (weighty 1), which keeps the rows packed at the top.
    if (isFinalPage) {
      c.fill = GridBagConstraints.BOTH;
      c.weighty = 1.0;
      result.add(Box.createVerticalGlue(), c);
    }
    return result;
  }

  /**
   * Used to init the incremental constraints object.
   * @return GridBagContraints The initialized constraints object.
   */
  private GridBagConstraints initConstraints() {
    GridBagConstraints c = new GridBagConstraints();
    // Each row spans the full width at its preferred height: weightx 1 with horizontal fill
    // stretches it across, and weighty 0 gives it no extra height.
    c.anchor     = GridBagConstraints.NORTHWEST;
    c.fill       = GridBagConstraints.HORIZONTAL;
    c.gridheight = 1;
    c.gridwidth  = 1;
    c.gridx      = 0;
    c.gridy      = 0;
    c.insets     = new Insets(0,0,0,0);
    c.ipadx      = 0;
    c.ipady      = 0;
    c.weightx    = 1.000000;
    c.weighty    = 0.000000;
    return c;
  }

/**
 * This is a recursive method used to assemble and return a component from the child items of an element.
 * @param item Node Element node used to process the child items of an element.
 * @param buttons List List of buttons that we will add any createad buttons to.
 * @return Component A created item that had its children proccessed.
 */
  private Component getElement(Node item, List buttons) {

    if (item == null) {
      return null;
    }

    Component result = null;
    Node node = item.getFirstChild();

    // If an element holds several recognised children, the last one is returned. Buttons made for
    // the earlier ones are still added to the list.
    while(node != null) {
      if (node.getNodeName().equals(LABEL_ELEMENT)) {
        Node textNode = node.getFirstChild();
        result = new JLabel(textNode.getNodeValue());
      }
      else if (node.getNodeName().equals(CHECKBOX)) {
        result = getButton(node, new CheckBoxTag());
        buttons.add(result);
      }
      else if (node.getNodeName().equals(CHECK_BOX_GROUP_ELEMENT)) {
        result = getCheckBoxGroup(node, buttons);
      }
      else if (node.getNodeName().equals(GROUP_BOX_ELEMENT)) {
        result = getGroupBox(node, buttons);
      }
      else if (node.getNodeName().equals(RADIO_GROUP_ELEMENT)) {
        result = getRadioGroup(node, buttons);
      }
      node = node.getNextSibling();
    }

    return result;
  }

/**
 * Used to build a Radio Group and its associated radio buttons.
 * @param node Node Node created from the xml document that these buttons will be built from.
 * @param buttons List List of buttons in which we will add cerated radio buttons.
 * @return Component A newly created radio group with its buttons populated.
 */
  private Component getRadioGroup(Node node, List buttons) {

    if (node == null) {
      return null;
    }

    RadioPanel newPanel = new RadioPanel();
    // setupPanel returns the same panel it was given. It sets a border title only when the title
    // attribute is non-empty.
    RadioPanel radioPanel = (RadioPanel)setupPanel(node, newPanel);
    Node item = null;
    item = node.getFirstChild();
    ITagComponent button = null;

    while (item != null) {
      // Only radioButton children are used, and RadioPanel.add rejects anything that is not a
      // radio button.
      if (item.getNodeName().equals(RADIOBUTTON_ELEMENT)) {
        button = (ITagComponent)getButton(item, new RadioButtonTag());
        buttons.add(button);
        radioPanel.add((Component)button);
      }
      item = item.getNextSibling();
    }

    return radioPanel;
  }

/**
 * Used to build a button (ex. JCheckBox or JRadio). This method will process the button node
 * provided in the first parameter and configure the ITagComponent object from it.
 * @param button ITagComponent object that will describe and represent the button.  This will be a checkbox or radio button.
 * @return Component the configured button.
 * @param node Node xml node object needed to build the object.
 */
  private Component getButton(Node node, ITagComponent button) {

    Node item;

    // A null node yields the button unconfigured.
    if (node == null) {
      return (Component)button;
    }
    else if (!node.hasAttributes()) {
      throw new RuntimeException("Invalid Query Wizard Panel Data:Button Attributes");
    }

    if ((item = node.getAttributes().getNamedItem(TAG)) != null) {
      button.setTag(item.getNodeValue());
    }

    if ((item = node.getAttributes().getNamedItem(IS_VISIBLE_ATTRIBUTE)) != null) {
      // Any value other than exactly "false" leaves the button visible.
      button.setVisible(!item.getNodeValue().equals(FALSE_VALUE));
    }

    if ((item = node.getAttributes().getNamedItem(DEFAULT_SETTING_ATTRIBUTE)) != null) {
      // Only the exact value "checked" selects the button; any other value deselects it.
      button.setSelected(item.getNodeValue().equals(CHECKED_VALUE));
    }

    Node textNode = node.getFirstChild();

    if (textNode != null) {
      button.setText(textNode.getNodeValue());
    }
    else {
      throw new RuntimeException("Invalid Query Wizard Panel Data:Button Label");
    }

    return (Component)button;
  }

/**
 * Used to build a CheckBoxPanel and its associated check box.
 * @param node Node Node created from the xml document that these buttom will be built from.
 * @param buttons List List of buttons in which we will add cerated  buttons to.
 * @return Component A newly created CheckBoxPanel with its buttons populated.
 */
  private Component getCheckBoxGroup(Node node, List buttons) {
    if (node == null) {
      return null;
    }
    CheckBoxPanel panel = new CheckBoxPanel();
    // The panel is registered at creation so initializeCheckGroups can sync it after loading.
    checkGroupList.add(panel);

    Node item = node.getFirstChild();
    ITagComponent button = null;
    while(item != null) {
      if (item.getNodeName().equals(CHECKBOX)) {
        // The first checkBox child becomes the panel's own check box. The loop stops there,
        // leaving item on that node.
        button = (ITagComponent)getButton(item,panel.getCheckBox());
        buttons.add(button);
        break;
      }
      item = item.getNextSibling(); // second node will be a panel.
    }

    if (button == null)
      throw new RuntimeException("CheckGroup box definition is invalid.");

    // Sibling nodes after the check box form the sub-panel, and only element nodes among them
    // become rows. If there are no siblings, no sub-panel is added.
    Component c = getPanel(item.getNextSibling(),buttons,NOT_FINAL_PAGE);
    if (c != null) {
      panel.add(c);
    }
    return panel;
  }

/**
 * Used to create a group box and assemble its sub buttons and items.
 * @param node Node The group box node object that will be used to build this panel.
 * @param buttons List List of buttons in which we will add buttons to.
 * @return Component A newly created and assembled group box panel.
 */
  private Component getGroupBox(Node node, List buttons) {
    if (node == null) {
      return null;
    }
    String title = getTitle(node);
    EnablePanel panel = getPanel(node.getFirstChild(),buttons,NOT_FINAL_PAGE);
    // Any title attribute, even an empty one, turns the border on.
    if (title != null) {
      panel.setBorderText(title);
      panel.setBorderVisible(true);
    }
    return (Component)panel;
  }

/**
 * Used to set the border text of a panel from the title of an xml Node.
 * All panels have titles whether they appear in the UI or not.
 * @param node Node Node used to set up the panel.
 * @param panel IEnablePanel Panel that we will be working with and returning
 * @return IEnablePanel The panel that was set up.
 */
  private IEnablePanel setupPanel(Node node, IEnablePanel panel) {
    String title = getTitle(node);
    if (title != null && title.length() > 0) {
      panel.setBorderText(title);
    }
    return panel;
  }

/**
 * Used to return a dependency List.  The List will contain all of the tags used for a dependency,
 * thus forming a list of dependencies.
 * @param node Node First of the xml nodes to search for dependencies.
 * @return List The list of dependencies saved as defined by the xml doc.
 */
  private List getDepend(Node node) {
    List result = new LinkedList();
    while (node != null) {
      // Tags from every dependency element go into one flat list, unlike requirements, which keep
      // one list per element. Each tag element must hold text.
      if (node.getNodeName().equals(DEPENDENCY_ELEMENT)) {
        Node aNode = node.getFirstChild();
        Node tagNode;
        while(aNode != null) {
          if (aNode.getNodeName().equals(TAG)) {
            tagNode = aNode.getFirstChild();
            result.add(tagNode.getNodeValue());
          }
          aNode = aNode.getNextSibling();
        }
      }
      node = node.getNextSibling();
    }
    return result;
  }

/**
 * Used to get the title from the xml document as stored in the "title" attribute of most elements.
 * @param node Node The node that we are parsing the title out of.
 * @return String The found title, null if no title is found.
 */
  private String getTitle(Node node) {
    String result = null;
    Node item = null;
    // getAttributes is null for non-element nodes, so node must be an element.
    if ((item = node.getAttributes().getNamedItem(TITLE_ATTRIBUTE)) != null) {
      result = item.getNodeValue();
    }
    return result;
  }

  /**
   * Used to initialize the selection and enabled state of all the check groups.
   */
  public void initializeCheckGroups() {

    // Now we need to determine what should be enabled and disabled based on whether there are any children components that are selected.
    Iterator i = checkGroupList.iterator();
    CheckBoxPanel panel;
    while(i.hasNext()) {
      panel = (CheckBoxPanel)i.next();
      // This brings each check box in line with its content: selected when any item inside is
      // selected, otherwise cleared. doClick toggles the box through its normal listeners. When
      // the box already matches, fireUpdateCheckBox is called instead.
      if (panel.containsSelectedItems()) {
        if(!panel.getCheckBox().isSelected())
          panel.getCheckBox().doClick();
        else {
          panel.fireUpdateCheckBox();
        }
      }
      else {
        if (panel.getCheckBox().isSelected()) {
          panel.getCheckBox().doClick();
        }
        else {
          panel.fireUpdateCheckBox();
        }
      }
    }
  }

/**
 * Used to obtain a reference to the button Map that is built while procrssing
 * this page.
 * @return Map A reference to the Map object that holds the tag key and the button component as the value.
 */
  public Map getButtonMap() {
    // This is the live map, filled only by getPanels and keyed by tag strings.
    return allButtonMap;
  }
}
