package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.querytool.types.ITypeFactory;
import gov.va.med.hds.querytool.ui.IResultsTable;

import javax.swing.Action;

/**
 * The query tool plugin: model and controller of the current query, the query collection, the run and its results.
 */
public interface IQueryTool extends IPlugin
{
  /**
   * Returns the current query.
   */
  IQuery getCurrentQuery();

  /**
   * Set the current query
   * @param currentQuery
   */
  void setCurrentQuery(IQuery currentQuery);

  /**
   * Reads the state's copy, which dispatchStateEvent sets from queryCollection.
   */
  ICombinedQueryCollection getQueryCollection();

  /**
   * Adds a query tool listener.
   */
  void addQueryToolListener(IQueryToolListener listener);

  /**
   * Removes a query tool listener.
   */
  void removeQueryToolListener(IQueryToolListener listener);

  /**
   * Any mapped state change is applied before listeners run, so they see the new state. Map keys
   * are decimal strings of the event ID; for example, ID 3 is looked up as "3". An unmapped ID
   * yields no state and leaves the current state in place.
   */
  void dispatchEvent(IQueryToolEvent e);

  /**
   * Returns the run model.
   */
  IRunQuery getRunModel();

  /**
   * Returns the message.
   */
  String getMessage();

  /**
   * Sets the message.
   */
  void setMessage(String text);

  /**
   * Returns the error.
   */
  Throwable getError();

  /**
   * Register action.
   */
  void registerAction(Object actionKey, IQueryAction action);

  /**
   * Returns the query action.
   */
  Action getQueryAction(Object actionKey);

  /**
   * Returns the new query.
   */
  IQuery getNewQuery(String displayName);

  /**
   * Returns the type factory.
   */
  ITypeFactory getTypeFactory();

  /**
   * Returns the results model.
   */
  IResultsTable getResultsModel();

  /**
   * Adds a state listener.
   */
  void addStateListener(IStateListener listener);

  /**
   * Removes a state listener.
   */
  void removeStateListener(IStateListener listener);

  /**
   * The old run model's listener is removed first so its later events no longer reach
   * runListener. The new model takes the current query at this moment; a later setCurrentQuery
   * does not reach it.
   */
  void setupRunModel();

  /**
   * Rejects a name already used as a display name in the collection. On success any old message
   * is cleared. With no collection, every name passes.
   */
  boolean isValidQueryName(String name);

  /**
   * @param state
   */
  void dispatchStateEvent(IQueryToolState state);

  /**
   * @param stateKey
   */
  IQueryToolState getState(Object stateKey);

  /**
   * Only an explicit Boolean.FALSE entry denies an action. A missing map or missing key allows
   * it. A non-Boolean value would fail the cast.
   */
  boolean isActionAuthorized(Object actionKey);

  /**
   * Requires runQuery, which setupRunModel creates. The previous table drops its references
   * first. The buffer holds 300 rows. If construction fails, the state receives null and false
   * is returned.
   */
  boolean setupResultsTable();

  /**
   * Accepts 2 to 80 characters inclusive; for example "A" and an 81-character name are rejected,
   * and null is treated as too short.
   */
  boolean isNameCorrectLength(String name);

  /**
   * Returns the available columns model.
   */
  IAvailableColumnsList getAvailableColumnsModel();
}
