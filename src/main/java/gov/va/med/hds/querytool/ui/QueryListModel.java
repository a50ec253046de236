/*
 * Presents one flat Swing list made of three runs: the collection's predefined queries, then three
 * fixed formatting strings (blank, the custom-search entry, blank), then the user-defined queries.
 * getSize and getElementAt compute positions by offsetting through these runs. Collection change
 * events reach list listeners through fireDataChange, always on the event dispatch thread.
 * setModel must supply a non-null collection before size or elements are read, since both
 * dereference it.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQueryCollectionEvent;
import gov.va.med.hds.querytool.IQueryCollectionListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

/**
 * QueryList model extends the AbstractListModel class and lists the
 * predefined queries, a set of formatting strings, and the user
 * defined queries.
 *
 */
public class QueryListModel extends AbstractListModel implements IQueryListModel
{
  private ICombinedQueryCollection queryCollection;
  
  /**
   * Swing list listeners expect updates on the event dispatch thread, so events from other threads
   * are re-posted there with invokeLater.
   */
  private IQueryCollectionListener collectionListener = new IQueryCollectionListener() { 
      public void collectionChanged(final IQueryCollectionEvent event) {
          if (SwingUtilities.isEventDispatchThread()) {
              fireDataChange(event);
          } else {
              SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                      fireDataChange(event);
                  }
              });
          }
      }
  };
  
  private List stringList = new ArrayList();
  
  private final String BLANKS = "     ";
  private final String CUSTOM_QUERY_STRING = "Create Custom Search...";

  /**
   * Constructor for QueryListModel
   */
  public QueryListModel()
  {
    super();
    
    // These three strings sit between the two query runs; their order fixes which index holds the
    // custom-search entry.
    stringList.add(BLANKS);
    stringList.add(CUSTOM_QUERY_STRING);
    stringList.add(BLANKS);
  }
  
  /* (non-Javadoc)
   * @see javax.swing.ListModel#getSize()
   */
  public int getSize() {
      return stringList.size() + queryCollection.getSize();
  }
  
  /* (non-Javadoc)
   * @see javax.swing.ListModel#getElementAt(int)
   */
  public Object getElementAt(int index) {
      Object result = null;
      
      // With 2 predefined, 3 strings and 1 user query (size 6): index 3 becomes 3-2=1, giving
      // "Create Custom Search..."; index 5 becomes 5-2-3=0, giving user query 0. Indices outside
      // every run return null.
      if ((index < queryCollection.getPredefinedQuerySize())
          && (index > -1))
      {
          result = queryCollection.getPredefinedQueryItem(index);
      }
      else
      {
          index = index - queryCollection.getPredefinedQuerySize();
          
          if ((index < stringList.size()) && (index > -1))
          {
              result = stringList.get(index);
          } 
          else
          {
              index = index - stringList.size();
              
              if ((index < queryCollection.getUserDefinedQuerySize())
                  && (index > -1))
              {
                  result = queryCollection.getUserQueryItem(index);
              }
          }
      }
      
      return result;
  }
  
  /* (non-Javadoc)
   * @see gov.va.med.hds.querytool.ui.IQueryListModel#setModel(gov.va.med.hds.querytool.ICombinedQueryCollection)
   */
  public void setModel(ICombinedQueryCollection queryCollection) {
      // Detaching from the old collection stops its events from refreshing this list after the
      // switch.
      if (this.queryCollection != null) {
          this.queryCollection.removeChangeListener(collectionListener);
      }
      this.queryCollection = queryCollection;
      if (this.queryCollection != null) {
          queryCollection.addChangeListener(collectionListener);
      }
  }
  
  public void fireDataChange(IQueryCollectionEvent event) {
      // Reports the whole range, 0 to size-1, as changed, rather than the specific rows.
      fireContentsChanged(this, 0, stringList.size() + queryCollection.getSize() - 1);
  }
  
  /**
   * Method determines if the object is a saved query
   * and not a string used to format the view
   */
  public boolean isQueryItem(Object item)
  {
    // Any non-String counts as a query, so the formatting entries are told apart only by being
    // Strings.
    return (!(item instanceof String));
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.querytool.ui.IQueryListModel#isCustomQuerySelection(java.lang.Object)
   */
  public boolean isCustomQuerySelection(Object item)
  {
    return ((item instanceof String)
        && item.equals(CUSTOM_QUERY_STRING));
  }
  
  
}
