package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;

/**
 * An instance of this class represents a VistaLink request on the request FIFO.
 */
class FifoRequestEntry {
   public ICallRequest request;
   public IMumpsListener listener;
   
   /**
    * This pairs a request with the listener that receives its outcome. Neither is checked for
    * null.
    */
   public FifoRequestEntry (ICallRequest request, IMumpsListener listener) {
      this.request = request;
      this.listener = listener;
   }
   
}
