/*
 * Describes the location entity as fixed constants: an upper-case name, a mixed-case name that
 * toString also returns, a prefix, a file number and a global reference string. Only precedence
 * varies. It defaults to 0 and can be set at construction or later through setPrecedence, so
 * several instances can carry different precedences.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

public class LocationEntity implements IEntity
{
  private String name = "LOCATION";
  private String mixedCaseName = "Location";
  private String prefix = "LOC";
  private float fileNumber = 44f;
  private float precedence = 0f;
  private String entityGvn = ";SC(";

  public LocationEntity()
  {
  }
  
  public LocationEntity(float precedence) {
	  this.precedence = precedence;
	  
  }

  /**
   * @return Returns the name.
   */
  public String getName()
  {
    return name;
  }

  /**
   * @return Returns the precedence.
   */
  public float getPrecedence()
  {
    return precedence;
  }

  public String getEntityGvn()
  {
    return entityGvn;
  }
  
  public void setPrecedence(float precedence) {
	  this.precedence = precedence;
  }
  
  public String toString() {
	  return mixedCaseName;
  }

  public float getFileNumber()
  {
    return fileNumber;
  }

  public String getMixedCaseName()
  {
    return mixedCaseName;
  }

  public String getPrefix()
  {
    return prefix;
  }
}
