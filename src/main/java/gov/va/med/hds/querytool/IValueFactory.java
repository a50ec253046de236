package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Makes a value of one value type.
 */
public interface IValueFactory
{
  /**
   * Returns the value.
   */
  IValue getValue(IRuntimeContext runtime);
}
