package gov.va.med.hds.querytool;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * A query of the query tool: its name, criteria (constraints), display fields and identity.
 */
public interface IQuery
{
  /**
   * Returns the user context.
   */
  Object getUserContext();

  /**
   *  Returns the unique identifier.
   */
  IQueryID getQueryID();

  /**
   *  Returns the display name of the query (not the unique id).
   */
  String getDisplayName();

  /**
   * Sets the display name of the query.
   */
  void setDisplayName(String displayName);

  /**
   * Sets the unique ID of the query.
   */
  void setQueryID(IQueryID queryID);

  /**
   *  Adds the specified listener to receive query property change
   * events.
   */
  void addPropertyChangeListener(PropertyChangeListener changeListener);

  /**
   * Adds a data needed listener.
   */
  void addDataNeededListener(IDataNeededListener listener);

  /**
   *  Removes the specified listener from query property change
   * notification.
   */
  void removePropertyChangeListener(PropertyChangeListener changeListener);

  /**
   * Removes a data needed listener.
   */
  void removeDataNeededListener(IDataNeededListener listener);

  /**
   *  Returns true if either a property changed in the query or
   * was set directly.
   *
   * @return boolean
   */
  boolean isQueryChanged();

  /**
   * Sets the changed flag directly.
   */
  void setChanged(boolean queryChanged);

  /**
   * Returns the name or blank if not set; requests hydration on first call.
   * @return String
   */
  String getName();

  /**
   * Sets the name.
   */
  void setName(String newVal);

  /**
   * Tells whether the query has the ID of an unsaved query.
   */
  boolean isUnsavedQueryID();

  /**
   * Tells whether the query has the null query ID.
   */
  boolean isNullQueryID();

  /**
   * Sets the changing flag, which suppresses change events; when it is
   * switched off again, a "query.all" change is fired.
   * @param isChanging boolean
   */
  void setChanging(boolean isChanging);

  /**
   * Returns whether the query has a changing state.
   * @return boolean
   */
  boolean isChanging();

  /**
   * Returns list of display fields for the query.
   * @return IDisplayFieldList
   */
  IDisplayFieldList getDisplayFields();

  /**
   * Init.
   */
  void init();

  /**
   * changing is held true so the clears send no events. It is then reset directly rather than
   * through setChanging, so no "query.all" is fired and queryChanged stays false. displayName and
   * queryID are kept.
   */
  void reset();

  /**
   * Calls the constraint list to verify that the values are complete.
   * @return boolean
   */
  boolean isValueSetComplete();

  /**
   * Returns the display field types.
   */
  List getDisplayFieldTypes();

  /**
   * Adds a finalize listener.
   */
  void addFinalizeListener(IFinalizeListener listener);

  /**
   * Removes a finalize listener.
   */
  void removeFinalizeListener(IFinalizeListener listener);

  /**
   * Sets the hydrate requested.
   */
  void setHydrateRequested(boolean hydrateRequested);

  /**
   * Returns the constraints.
   */
  IConstraint getConstraints();
}
