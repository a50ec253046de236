package gov.va.med.hds.querytool;

public class QueryID implements IQueryID
{
  private Comparable queryID = nullID;

  public static final QueryID nullID = new QueryID("nullID");
  public static final QueryID unsavedID = new QueryID("newID");

  public QueryID()
  {
  }

  /**
   *
   * @param id Comparable
   */
  public QueryID(Comparable id)
  {
    queryID = id;
  }

  public String toString()
  {
    return queryID.toString();
  }

  /**
   *
   * @param queryID Comparable
   */
  public void setQueryID(Comparable queryID)
  {
    this.queryID = queryID;
  }

  /**
   * Compares the wrapped values, so two QueryIDs wrapping equal values are equal; hashCode uses
   * the same value.
   */
  public boolean equals(Object o)
  {
    return (o instanceof QueryID)
        && queryID.equals(((QueryID) o).queryID);
  }

  /**
   * null, nullID and unsavedID are all invalid.
   */
  public static boolean isValid(IQueryID queryID)
  {
    return (queryID != null)
        && !queryID.equals(nullID)
        && !queryID.equals(unsavedID);
  }

  /**
   * Special comparable that always places unsaved or null id at end of list.
   * @param o Object
   * @return int
   */
  public int compareTo(Object o)
  {
    if (this.equals(nullID) || this.equals(unsavedID))
      return 1;

    // A QueryID argument is unwrapped; any other argument is compared against the wrapped value directly.
    Object other = (o instanceof QueryID) ? ((QueryID) o).queryID : o;
    return queryID.compareTo(other);
  }

  /**
   * Returns the hashcode of the query identifier.
   * @return int
   */
  public int hashCode()
  {
    return queryID.hashCode();
  }
}
