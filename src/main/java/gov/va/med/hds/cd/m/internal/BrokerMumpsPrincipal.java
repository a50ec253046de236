package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsUserInfo;

import java.io.StringReader;
import java.security.Principal;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * A Principal which also implements the IMumpsUserInfo interface, for
 * inclusion into a Subject.
 *
 */
class BrokerMumpsPrincipal implements Principal, IMumpsUserInfo {

  /**
   * Parses the demographics XML and reads five fields under result/userInfo. Every path must match
   * a node: on a missing element, selectSingleNode returns null and the following getStringValue
   * throws NullPointerException.
   */
  BrokerMumpsPrincipal(String demographics) throws DocumentException, JaxenException {
    SAXReader reader = new SAXReader();
    Document doc = reader.read(new StringReader(demographics));

    // The path is relative to the document node, so the root element must be named result.
    XPath duzXPath = new Dom4jXPath("result/userInfo/uniqueId");
    Node duzResult = (Node) duzXPath.selectSingleNode(doc);
    duz = duzResult.getStringValue();

    XPath nameXPath = new Dom4jXPath("result/userInfo/firstName");
    Node nameResult = (Node) nameXPath.selectSingleNode(doc);
    first = nameResult.getStringValue();

    nameXPath = new Dom4jXPath("result/userInfo/lastName");
    nameResult = (Node) nameXPath.selectSingleNode(doc);
    last = nameResult.getStringValue();

    nameXPath = new Dom4jXPath("result/userInfo/middleInitial");
    nameResult = (Node) nameXPath.selectSingleNode(doc);
    middle = nameResult.getStringValue();

    nameXPath = new Dom4jXPath("result/userInfo/title");
    nameResult = (Node) nameXPath.selectSingleNode(doc);
    title = nameResult.getStringValue();
  }
  /* IMumpsUserInfo implementations */

  /**
   * {@inheritDoc}
   */
  public String getName() {
    // Returns the class name, so every instance has the same Principal name, not the user's name.
    return name;
  }

  /**
   * {@inheritDoc}
   */
  public String getDuz() {
    return duz;
  }

  /**
   * {@inheritDoc}
   */
  public String getFirstName() {
    return first;
  }

  /**
   * {@inheritDoc}
   */
  public String getLastName() {
    return last;
  }

  /**
   * {@inheritDoc}
   */
  public String getMiddleName() {
    return middle;
  }

  /**
   * {@inheritDoc}
   */
  public String getTitle() {
    return title;
  }

  /**
   * {@inheritDoc}
   */
  public String getDivisionIEN() {
    // This and the following getters have no source in the demographics read here and always
    // return an empty string.
    return "";
  }

  /**
   * {@inheritDoc}
   */
  public String getDivisionStationName() {
    return "";
  }

  /**
   * {@inheritDoc}
   */
  public String getDivisionStationNumber() {
    return "";
  }

  /**
   * {@inheritDoc}
   */
  public String getDTime() {
    return "";
  }

  /**
   * {@inheritDoc}
   */
  public String getNewPerson01() {
    return "";
  }

  /**
   * {@inheritDoc}
   */
  public String getPrefix() {
    return "";
  }

  /**
   * {@inheritDoc}
   */
  public String getSuffix() {
    return "";
  }

  /**
   * {@inheritDoc}
   */
  public String getServiceSection() {
    return "";
  }

  /**
   * {@inheritDoc}
   */
  public String getLanguage() {
    return "";
  }

  /**
   * Always returns an empty string.
   */
  public String getStandardConcatenated() {
    return "";
  }

  /**
   * Name used by a Principal
   */
  private String name = BrokerMumpsPrincipal.class.getName();

  /**
   * Container for DUZ found at MUMPS host
   */
  private String duz;

  /**
   * Container for First Name at MUMPS host
   */
  private String first;

  /**
   * Container for Last Name at MUMPS host
   */
  private String last;

  /**
   * Container for Middle Name at MUMPS host
   */
  private String middle;

  /**
   * Container for Title at MUMPS host
   */
  private String title;
}
