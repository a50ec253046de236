/*
 * Describes one fixed entity kind through getters: the name, mixed-case name, prefix, file number
 * and global reference string are constants, and precedence, which starts at zero, is the only
 * value a caller can change, through the second constructor or setPrecedence.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

/**
 * Object representing a class entity
 */
public class ClassEntity implements IEntity{

  private String name = "CLASS";
  private String mixedCaseName = "Class";
  private String prefix = "CLS";
  private float fileNumber = (float)8930;
  private float precedence = (float)0;
  private String entityGvn = ";USR(8930,";

  public ClassEntity(){}

  public ClassEntity(float precedence){
    this.precedence = precedence;
  }

  public String getName() {
    return name;
  }

  public float getPrecedence() {
    return precedence;
  }

  public String getEntityGvn(){
    return entityGvn;
  }

  public void setPrecedence(float precedence){
    this.precedence = precedence;
  }

  @Override
  public String toString(){
    // Display code that calls toString gets the mixed-case form "Class" rather than the upper-case
    // name.
    return mixedCaseName;
  }

  public float getFileNumber() {
    return fileNumber;
  }

  public String getMixedCaseName() {
    return mixedCaseName;
  }

  public String getPrefix() {
    return prefix;
  }
}
