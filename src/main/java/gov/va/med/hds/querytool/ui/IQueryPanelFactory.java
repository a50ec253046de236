package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Builds the criteria pages of the wizard from their description.
 */
public interface IQueryPanelFactory
{
  /**
   * Used to either give you a list of IQueryPanelItems, or build it if it has not already been built.
   * @return List A list of IQueryPanelItems
   * @throws QueryDAOException Any errors while loading the xml file get thrown up to the caller.
   */
  List getPanels() throws QueryDAOException;

  /**
   * Used to give you a collection of all of the buttons on all of the pages.
   * @return Collection A list of JComponents
   */
  Collection getButtons();

  /**
   * Used to initialize the selection and enabled state of all the check groups.
   */
  void initializeCheckGroups();

  /**
   * Used to obtain a reference to the button Map that is built while procrssing
   * this page.
   * @return Map A reference to the Map object that holds the tag key and the button component as the value.
   */
  Map getButtonMap();
}
