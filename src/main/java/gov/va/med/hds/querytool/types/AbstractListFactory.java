/*
 * Fetches the DAO registry plugin from the runtime context and passes it to a subclass, which
 * builds the listener that feeds data to a buffered list. Any exception thrown by the lookup or
 * the cast is wrapped in a BufferModelException.
 */
package gov.va.med.hds.querytool.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.ui.types.IBufferedListFactory;

public abstract class AbstractListFactory implements IBufferedListFactory {

     /**
      * Replaced on every call to getBufferModelDataProvider, so only the registry from the latest
      * runtime is kept.
      */
     private IDaoRegistry daoRegistry;
     
     public IDataNeededListener getBufferModelDataProvider(IRuntimeContext runtime) throws BufferModelException {
        
          try {
               // get access to the DAO Registry for creating the data providers
               daoRegistry =
                    (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
          } catch(Exception e) {
               throw new BufferModelException(e);
          }
          
          return getDataProvider(daoRegistry);
     }
     
     protected abstract IDataNeededListener getDataProvider(IDaoRegistry daoRegistry) throws BufferModelException;
}
