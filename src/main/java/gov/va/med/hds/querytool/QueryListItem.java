package gov.va.med.hds.querytool;

import java.lang.ref.SoftReference;
import java.util.EventObject;

/**
 * List entry holding its query only through a SoftReference. The display name and ID are cached so
 * they stay available after the query is collected.
 */
public class QueryListItem implements ISoftListItem
{
  private SoftReference queryReference;
  private String displayName;
  private IQueryID queryID;
  /**
   * When the query is about to be finalized, its values are copied into the cache.
   */
  private IFinalizeListener queryFinalListener =
      new IFinalizeListener()
  {
    public void preprocessFinalization(EventObject event)
    {
      fireQueryPreFinalization(event);
    }
  };
  private IHardReferenceManager refManager;

  public QueryListItem()
  {
  }

  /**
   * Creates a QueryListItem with a null Query.
   * @param id Object
   * @param displayName String
   *
   */
  public QueryListItem(Object id, String displayName,
      IHardReferenceManager refManager)
  {
    this.refManager = refManager;
    // No query is referenced; only the cached name and ID are set.
    init(id, displayName);
  }

  /**
   *
   * @param id Object
   * @param item Object
   * @param displayName String
   */
  public QueryListItem(Object id, Object item, String displayName,
      IHardReferenceManager refManager)
  {
    this.refManager = refManager;
    setDisplayName(displayName);
    setID(id);
    setItem(item);
  }

  public QueryListItem(Object item, IHardReferenceManager refManager)
  {
    this.refManager = refManager;
    init(item);
  }

  /**
   *
   * @param item Object
   */
  private void init(Object item)
  {
    IQuery query = (IQuery) item;
    setDisplayName(query.getDisplayName());
    setID(query.getQueryID());
    setItem(query);
  }

  /**
   *
   * @param id Object
   * @param displayName String
   */
  private void init(Object id, String displayName)
  {
    setDisplayName(displayName);
    setID(id);
  }

  public Object getItem()
  {
    if (queryReference != null &&
        queryReference.get() != null)
    {
      return queryReference.get();
    }

    return null;
  }

  /**
   * Replaces the referenced query, keeping the previous query's values
   * cached and registering the new query with the reference manager.
   * @param item Object
   */
  public void setItem(Object item)
  {
    // The previous query is detached: removed from the manager, its finalize listener dropped, and
    // its values cached.
    IQuery q = queryReference != null ? (IQuery) queryReference.get() : null;
    if (q != null)
    {
      try
      {
        // A manager exception is ignored, and the swap goes ahead.
        refManager.removeItem(q);
      }
      catch (HardReferenceManagerException e)
      {
      }
      q.removeFinalizeListener(queryFinalListener);
      setValuesFromQuery(q);
    }

    // null clears the reference but keeps the values cached from the previous query.
    if (item == null)
    {
      queryReference = null;
      return;
    }

    IQuery query = (IQuery) item;
    try
    {
      refManager.addItem(query);
    }
    catch (HardReferenceManagerException e)
    {
    }
    queryReference = new SoftReference(query);
    query.addFinalizeListener(queryFinalListener);
    // The cache is refreshed from the new query at once.
    setValuesFromQuery(query);

  }

  public String getDisplayName()
  {
    Object q = queryReference != null ? queryReference.get() : null;
    if (q != null)
    {
      return ( (IQuery) q).getDisplayName();
    }

    // Falls back to the cached name once the query has been collected or when none is set.
    return displayName;
  }

  /**
   *
   * @param name String
   */
  public void setDisplayName(String name)
  {
    displayName = name;
  }

  public Object getID()
  {
    Object q = queryReference != null ? queryReference.get() : null;
    if (q != null)
    {
      return ( (IQuery) q).getQueryID();
    }

    return queryID;
  }

  /**
   *
   * @param queryID Object
   */
  public void setID(Object queryID)
  {
    this.queryID = (IQueryID) queryID;
  }

  public String toString()
  {
    return getDisplayName();
  }

  /**
   *
   * @param o Object
   * @return boolean
   */
  public boolean equals(Object o)
  {
    return (o instanceof ISoftListItem)
        && ( (ISoftListItem)o).getID().equals(getID()) &&
        ( (ISoftListItem)o).getDisplayName().equalsIgnoreCase(getDisplayName());
  }

  /**
   *
   * @param o Object
   * @return int
   */
  public int compareTo(Object o)
  {
    // Uses getDisplayName, so the ordering follows the live query's name when available.
    return getDisplayName().compareToIgnoreCase(((ISoftListItem)o).getDisplayName());
  }

  private void fireQueryPreFinalization(EventObject event)
  {
    IQuery q = (IQuery) event.getSource();
    // refManager may be null here; finalization skips the manager in that case.
    if (refManager != null)
    {
      try
      {
        refManager.removeItem(q);
      }
      catch (HardReferenceManagerException e)
      {
      }
    }
    setValuesFromQuery(q);
  }

  private void setValuesFromQuery(IQuery q)
  {
    // The query's own ID object is cached, so it stays equal to the original.
    displayName = new String(q.getDisplayName());
    queryID = q.getQueryID();
  }

  /**
   *
   * @param referenceManager IHardReferenceManager
   */
  public void setReferenceManager(IHardReferenceManager referenceManager)
  {
    this.refManager = referenceManager;
  }

  public IHardReferenceManager getReferenceManager()
  {
    return refManager;
  }
}
