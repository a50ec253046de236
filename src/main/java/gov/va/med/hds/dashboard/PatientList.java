package gov.va.med.hds.dashboard;

import gov.va.med.hds.util.collections.ListUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A named list of patient source IDs. getPatientList caches one instance per name in
 * PatientLists.lists.
 */
public class PatientList {
  
  private boolean defaultList = false;    // Whether or not this object is the default list.

  public List listIDs;                    // List of patient Ids.
  public String listName;                 // List name.
  

  private PatientList(String listName, List listIDs) { 
    this.listIDs = listIDs;
    this.listName = listName;
  }
  
  private PatientList(String listName, List listIDs, boolean defaultList) { 
    this(listName, listIDs); 
    this.defaultList = defaultList;
  }
  
  /**
   * Method isNull.
   * @return boolean
   */
  public boolean isNull() {
     if (listIDs == null) return true;
     else return false;
  }

  /**
   * Method toXML.
   * @return String
   */
  public String toXML() {
    if (listIDs != null) {
      // Get list information for the configuration parameter.
      StringBuffer xml = new StringBuffer();
      // Example: name a"b as the default list gives <list name="a&quot;b" default="true">. The
      // default attribute is written only for the default list.
      xml.append("<list name=\"" + escapeXml(listName) + "\"" + (isDefault() ? " default=\"true\"" : "") + ">" + "\n");
      Iterator iter =  listIDs.iterator();
      while (iter.hasNext()) {
        // Get all the patient ids associated with the patient list.
        xml.append("<source id=\"" + escapeXml((String) iter.next()) + "\"/>" +
      "\n");
      }
      xml.append("</list>" + "\n");
      return xml.toString();
    }
    else return "";
  }

  // Escape characters that are not allowed inside an XML attribute value.
  private static String escapeXml(String value) {
    // Null passes through, and concatenating it writes the text "null".
    if (value == null) return null;
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return listName;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object obj) {
    // Only the ID lists are compared; name and default flag are ignored.
    if (!(obj instanceof PatientList))  return false;
    // If they are not the same lists, return false.
    else if (!ListUtil.equals(listIDs, ((PatientList) obj).listIDs)) 
      return false;
    // It is a match!
    return true;
  }

  /**
   * Method isDefault.
   * @return boolean
   */
  public boolean isDefault() {
    return defaultList;
  }
  
    /**
     * Method getPatientList.
     * @param name - String
     * @param ids - List
     * @param defaultList - boolean
     * @return PatientList
     */
  public static PatientList getPatientList(String name, List ids, boolean defaultList) {
    // The first list created under a name wins. Later calls with that name get the cached list,
    // and their ids and default flag are ignored.
    if (getLists().containsKey(name)) return (PatientList) getLists().get(name);
    PatientList list = new PatientList(name, ids, defaultList);
    getLists().put(name, list);
  return list;
  }


  /**
   * @return the shared map of patient lists keyed by name
   */
  private static Map getLists() {
    return PatientLists.lists;
  }

  /**
   * Method getPatientList.
   * @param name - String
   * @param ids - List
   * @return PatientList
   */
  public static PatientList getPatientList(String name, List ids) {
    if (getLists().containsKey(name)) return (PatientList) getLists().get(name);
    PatientList list = new PatientList(name, ids);
    getLists().put(name, list);
  return list;
  }
}
