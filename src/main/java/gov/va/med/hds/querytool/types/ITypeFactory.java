package gov.va.med.hds.querytool.types;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IValue;

/**
 * Makes the value of a parameter from its editor id.
 */
public interface ITypeFactory
{
  /**
   * This method returns a new value of the type registered
   * for this id.
   *
   * @param editorID - id of desired value
   * @return value - IValue value that corresponds to the the id passed in.
   */
  IValue getValue(Object editorID);

  /**
   * Adds a value type.
   */
  void addValueType(Object key, Class value);

  /**
   * Sets the runtime.
   */
  void setRuntime(IRuntimeContext runtime);
}
