package gov.va.med.hds.querytool;

import gov.va.med.hds.querytool.types.Empty;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Encapsulates all values for a Query.
 *
 */
public class Query implements IQuery
{
  /**
   * Query state; every change notification goes to listeners held in eList.
   */
  private IQueryID queryID;
  private String displayName = "";
  private String name = "";
  private boolean queryChanged = false;
  private Object owner;

  /**
   * Created at declaration so the constructor can seed it and attach listeners before anything
   * else runs.
   */
  private IConstraint constraints = new Constraint();

  private IDisplayFieldList displayFields;
  /**
   * Holds property-change, data-needed and finalize listeners, each kept separate by listener
   * class.
   */
  private EventListenerList eList = new EventListenerList();
  private boolean hydrateRequested = false;
  /**
   * While true, firePropertyChanged and updateChange do nothing, so bulk edits neither notify
   * listeners nor mark the query changed.
   */
  private boolean changing = false;

  private PropertyChangeListener valueChangeListener = new PropertyChangeListener()
  {
    public void propertyChange(PropertyChangeEvent e)
    {
      processParameterChange(e);
    }
  };

  private ListDataListener displayFieldsListener = new ListDataListener()
  {
    public void intervalAdded(ListDataEvent e)
    {
      firePropertyChanged("disp.add", null, null);
    }

    public void intervalRemoved(ListDataEvent e)
    {
      firePropertyChanged("disp.remove", null, null);
    }

    public void contentsChanged(ListDataEvent e)
    {
      firePropertyChanged("disp", null, null);
    }
  };

  private Query()
  {
  }

  /**
   * Re-fires constraint changes as query events. Names are matched ignoring case and sent in a
   * fixed casing; any other name is forwarded with a null property name.
   */
  private void processParameterChange(PropertyChangeEvent e)
  {
    String propertyName = null;
    if (e.getPropertyName().equalsIgnoreCase("parm.clearAll"))
    {
      displayFields.clearAll();
      propertyName = "parm.clearAll";
    }
    else if (e.getPropertyName().equalsIgnoreCase("parm.clearConstraint"))
    {
      // Remove any display fields whose category is no longer a constraint type
      List types = constraints.getDisplayFieldTypes();
      // Matches are collected first and removed afterwards, so removals cannot shift the indexes
      // of the scan loop.
      List removeList = new LinkedList();
      for (int i = 0; i < displayFields.size(); i++)
      {
        IDisplayField f = (IDisplayField) displayFields.get(i);
        if (!types.contains(f.getCategory()))
          removeList.add(f);
      }
      for (Iterator i = removeList.iterator(); i.hasNext(); )
        displayFields.remove((IDisplayField) i.next());

      propertyName = "parm.clearConstraint";
    }
    else if (e.getPropertyName().equalsIgnoreCase("parm.addConstraint"))
    {
      propertyName = "parm.addConstraint";
    }
    else if (e.getPropertyName().equalsIgnoreCase("parm"))
    {
      propertyName = "parm";
    }

    firePropertyChanged(propertyName, e.getOldValue(), e.getNewValue());
  }

  public Query(IQueryID queryID, Object context)
  {
    // Every new query starts with one Empty value in its constraints.
    Empty empty = new Empty();
    constraints.addValue(empty);
    constraints.addPropertyChangeListener(valueChangeListener);

    displayFields = new DisplayFieldList();
    displayFields.addListDataListener(displayFieldsListener);

    // Data-needed requests from the constraints reach this query's own data-needed listeners with
    // the same action command.
    constraints.addDataNeededListener(new IParmDataNeededListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        fireDataNeeded(e.getActionCommand());
      }
    });

    this.queryID = queryID;
    owner = context;
  }

  public Object getUserContext()
  {
    return owner;
  }

  /**
   *  Returns the unique identifier.
   *
   */
  public IQueryID getQueryID()
  {
    return queryID;
  }

  /**
   *  Returns the display name of the query (not the unique id).
   *
   */
  public String getDisplayName()
  {
    return displayName;
  }

  /**
   * Each listener gets its own ActionEvent whose source is this query.
   */
  private void fireDataNeeded(String action)
  {
    if (eList.getListenerCount(IDataNeededListener.class) > 0)
    {
      EventListener[] listeners = eList.getListeners(
          IDataNeededListener.class);

      for (int i = 0; i < listeners.length; i++)
      {
        IDataNeededListener listener = (IDataNeededListener) listeners[i];
        listener.actionPerformed(new ActionEvent(this,
                                                 ActionEvent.ACTION_PERFORMED,
                                                 action));
      }
    }
  }

  /**
   * Sets the display name of the query.
   *
   */
  public void setDisplayName(String displayName)
  {
    String oldName = this.displayName;
    this.displayName = displayName;
    // Even if no listener is registered, the query is marked changed unless a bulk change is in
    // progress.
    updateChange();
    firePropertyChanged("query.displayName", oldName, this.displayName);
  }

  /**
   * Sets the unique ID of the query.
   *
   */
  public void setQueryID(IQueryID queryID)
  {
    IQueryID oldID = this.queryID;
    this.queryID = queryID;

    updateChange();

    firePropertyChanged("query.id", oldID, queryID);
  }

  /**
   *  Adds the specified listener to receive query property change
   * events.
   *
   */
  public void addPropertyChangeListener(PropertyChangeListener
                                        changeListener)
  {
    eList.add(PropertyChangeListener.class, changeListener);
  }

  public void addDataNeededListener(IDataNeededListener listener)
  {
    eList.add(IDataNeededListener.class, listener);
  }

  /**
   * Fires event with the specified parameters to listeners.
   * @param propertyName String
   * @param oldVal Object
   * @param newVal Object
   */
  private void firePropertyChanged(String propertyName, Object oldVal,
                                   Object newVal)
  {
    // While changing, nothing is fired and queryChanged is left as it was.
    if (changing)
      return;

    // Set before dispatch, so listeners already see the query as changed.
    queryChanged = true;

    if (eList.getListenerCount(PropertyChangeListener.class) > 0)
    {
      // getListeners returns a new array, so listeners added or removed during dispatch do not
      // affect this loop.
      PropertyChangeListener[] listeners =
          (PropertyChangeListener[]) (PropertyChangeListener[]) eList.
          getListeners(PropertyChangeListener.class);

      // One event object is shared by all listeners.
      PropertyChangeEvent pce = new PropertyChangeEvent(this, propertyName,
          oldVal, newVal);

      for (int i = 0; i < listeners.length; i++)
      {
        PropertyChangeListener listener = (PropertyChangeListener)
            listeners[i];
        listener.propertyChange(pce);
      }
    }
  }

  /**
   *  Removes the specified listener from query property change
   * notification.
   *
   */
  public void removePropertyChangeListener(PropertyChangeListener
      changeListener)
  {
    eList.remove(PropertyChangeListener.class, changeListener);
  }

  public void removeDataNeededListener(IDataNeededListener listener)
  {
    eList.remove(IDataNeededListener.class, listener);
  }

  /**
   *  Returns true if either a property changed in the query or
   * was set directly.
   *
   * @return boolean
   */
  public boolean isQueryChanged()
  {
    return queryChanged;
  }

  /**
   * Sets the changed flag directly.
   */
  public void setChanged(boolean queryChanged)
  {
    this.queryChanged = queryChanged;
  }

  /**
   * Returns the name or blank if not set; requests hydration on first call.
   * @return String
   */
  public String getName()
  {
    // Set before firing, so a listener that calls getName again does not trigger a second
    // "query.all" request.
    if (!hydrateRequested)
    {
      hydrateRequested = true;
      fireDataNeeded("query.all");
    }

    return name;
  }

  /**
   * Sets the name.
   *
   */
  public void setName(String newVal)
  {
    String oldName = name;
    name = newVal;
    updateChange();
    firePropertyChanged("query.name", oldName, name);
  }

  public boolean isHydrateRequested()
  {
    return hydrateRequested;
  }

  public boolean isUnsavedQueryID()
  {
    // Requires a non-null queryID.
    return queryID.equals(QueryID.unsavedID);
  }

  public boolean isNullQueryID()
  {
    return queryID.equals(QueryID.nullID);
  }

  /**
   * Returns the display value for the query
   * @return String
   */
  public String toString()
  {
    return displayName;
  }

  /**
   * Sets the changing flag, which suppresses change events; when it is
   * switched off again, a "query.all" change is fired.
   * @param isChanging boolean
   */
  public void setChanging(boolean isChanging)
  {
    // Only a true-to-false switch fires. The event is sent after changing is cleared, so it is not
    // suppressed, and it also sets queryChanged.
    boolean oldChanging = changing;
    changing = isChanging;

    // If switched back, then fire event
    if (oldChanging && !isChanging)
    {
      firePropertyChanged("query.all", null, null);
    }
  }

  /**
   * Returns whether the query has a changing state.
   * @return boolean
   */
  public boolean isChanging()
  {
    return changing;
  }

  private void updateChange()
  {
    if (!changing)
    {
      queryChanged = true;
    }
  }

  /**
   * Returns list of display fields for the query.
   * @return IDisplayFieldList
   */
  public IDisplayFieldList getDisplayFields()
  {
    return displayFields;
  }

  public void init()
  {
    if (!hydrateRequested)
    {
      hydrateRequested = true;
      fireDataNeeded("query.all");
    }
  }

  /**
   * changing is held true so the clears send no events. It is then reset directly rather than
   * through setChanging, so no "query.all" is fired and queryChanged stays false. displayName and
   * queryID are kept.
   */
  public void reset()
  {
    changing = true;
    displayFields.clearAll();
    constraints.clearAll();
    constraints.clearRelationships();
    hydrateRequested = false;
    queryChanged = false;
    name = "";
    changing = false;
  }

  /**
   * Calls the constraint list to verify that the values are complete.
   * @return boolean
   */
  public boolean isValueSetComplete()
  {
    return constraints.isValueSetComplete();
  }

  public List getDisplayFieldTypes()
  {
    return constraints.getDisplayFieldTypes();
  }

  public void addFinalizeListener(IFinalizeListener listener)
  {
    eList.add(IFinalizeListener.class, listener);
  }

  public void removeFinalizeListener(IFinalizeListener listener)
  {
    eList.remove(IFinalizeListener.class, listener);
  }

  /**
   * Lets finalize listeners copy values out of the query before it is collected.
   */
  protected void finalize() throws Throwable
  {
    if (eList.getListenerCount(IFinalizeListener.class) > 0)
    {
      EventObject e = new EventObject(this);
      IFinalizeListener[] listeners =
          (IFinalizeListener[]) (IFinalizeListener[]) eList.getListeners(
          IFinalizeListener.class);
      for (int i = 0; i < listeners.length; i++)
      {
        IFinalizeListener listener = (IFinalizeListener) listeners[i];
        listener.preprocessFinalization(e);
      }
    }

    super.finalize();
  }

  public void setHydrateRequested(boolean hydrateRequested)
  {
    this.hydrateRequested = hydrateRequested;
  }

  /**
   * Equal when the IDs are equal and the display names match ignoring case.
   */
  public boolean equals(Object obj)
  {
    return (obj instanceof Query)
        && ((Query) obj).getQueryID().equals(this.getQueryID()) &&
        ((Query) obj).getDisplayName().equalsIgnoreCase(this.getDisplayName());
  }

  public IConstraint getConstraints()
  {
    return constraints;
  }
}
