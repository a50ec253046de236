package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.TimedResult;

/**
 * An instance of this class represents a VistaLink response that will be delivered
 * to a VistaLink listener.
 */
class FifoResultEntry {
   /**
    * The request to which this result entry is a response
    */
   public ICallRequest request = null;
   /**
    * The object to which the result entry will be delivered
    */
   public IMumpsListener listener = null;
   /**
    * The result of the request being executed on a VistaLink server
    */
   public TimedResult result = null;
   /**
    * The exception generated as a result of attempting to retrieve
    * the VistaLink call result
    */
   public CallQueueException exception = null;
    
   /**
    * Initializes the result entry
    * @param request {@link ICallRequest}
    *            The request being executed
    * @param listener {@link IMumpsListener}
    *            The caller's listener
    * @param result {@link TimedResult}
    *            The result of the call
    * @param exception {@link CallQueueException}
    *            The exception that was raised during call
    */
   public FifoResultEntry(
         ICallRequest request, 
         IMumpsListener listener,
         TimedResult result,
         CallQueueException exception) {
      // Either a result or an exception carries the outcome. Dispatch decides between them by the
      // exception alone.
      this.request = request;
      this.listener = listener;
      this.result = result;
      this.exception = exception;
   }
   
   /**
    * Dispatched the result to the called listener
    */
   public void dispatch() {
      
      // A non-null exception wins even when a result is also set. Otherwise result must be
      // non-null, because its result field is read.
      if (this.exception != null) {
         
         // Send VistaLink error
         listener.CallFailed(
               request, 
               exception);
         
      } else {
         
         // Send VistaLink result
         listener.CallSucceeded(request, result.result);
         
      }
   }


}
