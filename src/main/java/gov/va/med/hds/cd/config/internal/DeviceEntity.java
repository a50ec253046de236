/*
 * Describes the device entity as fixed constants: an upper-case name, a mixed-case name that
 * toString also returns, a prefix, a file number and a global reference string. Only precedence
 * varies. It defaults to 0 and can be set at construction or later through setPrecedence, so
 * several instances can carry different precedences.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

public class DeviceEntity implements IEntity
{
  private String name = "DEVICE";
  private String mixedCaseName = "Device";
  private String prefix = "DEV";
  private float fileNumber = 3.5f;
  private float precedence = 0f;
  private String entityGvn = ";%ZIS(1,";

  public DeviceEntity()
  {
  }
  
  public DeviceEntity(float precedence) {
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
