package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;

/**
 * Makes the data provider of a paged list.
 */
public interface IBufferedListFactory
{
  /**
   * Returns the buffer model data provider.
   */
  IDataNeededListener getBufferModelDataProvider(IRuntimeContext runtime) throws BufferModelException;
}
