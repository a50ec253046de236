package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.CallRequestCacheException;
import gov.va.med.hds.cd.m.CallRequestException;
import gov.va.med.hds.cd.m.ConnectException;
import gov.va.med.hds.cd.m.DisconnectException;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IConnectListener;
import gov.va.med.hds.cd.m.IConnectRequest;
import gov.va.med.hds.cd.m.IDisconnectListener;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.RPCLogEventObject;
import gov.va.med.hds.cd.m.TimedResult;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;
import gov.va.med.hds.util.ExceptionStackTrace;
import gov.va.med.hds.util.collections.Fifo;
import gov.va.med.hds.util.collections.FifoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * CallQueueBase is a base implementation of a Queue of Requests to a Mumps Server.
 * It manages a processor thread which processes CallRequests, connects and
 * disconnects against the Mumps Service, and a dispatch thread which delivers
 * the results to listeners.
 * Concrete subclasses implement particular RPC protocols.
 * If the settings ask for recording, calls and their results are kept in a
 * CallRequestCache which is written to the record file on disconnect.
 *
 */
public abstract class CallQueueBase implements ICallQueue {
  static final String DEFAULT_RPC_CONTEXT = "XHDXC DESKTOP";
  private static final String CALLQUEUE_PROCESSOR_THREAD_NAME = "CallQueue Processor";
  private static final String CALLQUEUE_DISPATCH_THREAD_NAME = "CallQueue Dispatch";
  private static final int DISCONNECT_TIME_LIMIT = 15000;   // wait up to 15 secs for disconnect.
  private MumpsConnectionSettings settings;
  private CallRequestCache callCache = null;
  private boolean connected = false;
  private IConnectRequest connectPending = null;
  private IConnectListener connectPendingListener = null;
  private Exception connectDoneException = null;
  boolean connectTimedOut;
  /**
   * Both the call Fifo and the result Fifo are created with this capacity.
   */
  private static final int MAX_FIFO_ENTRIES = 300;
  private Fifo callFifo = null;
  private Fifo resultFifo = null;
  private boolean destroyPending = false;
  private IDisconnectListener destroyPendingListener = null;
  private boolean disconnectDone = false;
  private DisconnectException disconnectDoneException = null;
  boolean disconnectTimedOut;
  private Thread processorThread;
  private Thread dispatchThread;
  protected ILogger log;
  private ArrayList logListeners = new ArrayList();
  private IRuntimeContext runtime;
  protected int rpcTimeLimitOverride = 0;
  protected boolean useRpcTimeLimitOverride = false;

  /**
   * Constructor for a CallQueueBase.
   * @param runtime Runtime context this object will run in.
   * @param settings Connection Settings for this Call Queue.
   * @throws CallQueueException Signals a general failure to create this object.
   */
  public CallQueueBase(IRuntimeContext runtime,
      MumpsConnectionSettings settings)
      throws CallQueueException {

    // The cache is created before any thread starts, so a cache failure aborts construction with
    // no threads left running.
    this.runtime = runtime;
    this.log = runtime.getLogger(this.getClass());
    this.settings = settings;
    try {
      createCache();
    } catch (CallRequestCacheException e) {
      throw new CallQueueException(e);
    }

    // callFifo and resultFifo are created before the threads start, so both threads see them.
    callFifo = new Fifo(MAX_FIFO_ENTRIES);
    resultFifo = new Fifo(MAX_FIFO_ENTRIES);
    class CallProcessor extends Thread {
      /**
       * Run the single thread.  The processor initialization is done
       * first, then it services the call Fifo and waits to be notified
       * again.
       */
      public void run() {
        // subclass specific processor initialization
        try {
          // A failure here is printed, and the thread still goes on to service the Fifo.
          processConnectInit();
        } catch (Exception e) {
          // not expected; print the stack trace and carry on
          System.out.println(ExceptionStackTrace.getStackTrace(e));
        }
        while (true) {
          boolean failed = false;
          try {
            serviceCallFifo();
          } catch (Exception e) {
            failed = true;
            runtime.getLogger(this.getClass().getName()).error(
                "Servicing call FIFO failed.", e);
          }
          // The processor waits on its own Thread object. add, connect and disconnect wake it with
          // notify on that same object; it checks for work under that lock so no notify is missed
          // (after a failure it waits for the next notify).
          try {
            synchronized (this) {
              if (failed || connectPending == null && !destroyPending && callFifo.getCount() == 0) {
                this.wait();
              }
            }
          } catch (InterruptedException e) {
            // The loop has no exit; an interrupt is only logged and servicing continues.
            runtime.getLogger(this.getClass().getName()).error(
                CALLQUEUE_PROCESSOR_THREAD_NAME + " thread was interrupted.", e);
          }
        }
      }
    }

    processorThread = new CallProcessor();
    processorThread.setName(CALLQUEUE_PROCESSOR_THREAD_NAME);
    processorThread.start();

    class DispatchProcessor extends Thread {
      /**
       * Run the single thread.  It is free to dispatch Results that
       * might make their way into the Fifo at this point.
       */
      public void run() {
        while (true) {
          try {
            serviceResultFifo();
          } catch (Exception e) {
            runtime.getLogger(this.getClass().getName()).error(
                "Failed processing dispatch FIFO." , e);
          }
          try {
            synchronized (this) {
              if (resultFifo.getCount() == 0) {
                this.wait();
              }
            }
          } catch (InterruptedException e) {
            runtime.getLogger(this.getClass().getName()).error(
                CALLQUEUE_DISPATCH_THREAD_NAME + " thread was interrupted.", e);
          }
        }
      }
    }

    dispatchThread = new DispatchProcessor();
    dispatchThread.setName(CALLQUEUE_DISPATCH_THREAD_NAME);
    dispatchThread.start();

  }
  /**
   * Allows client to cause a default timelimit for all
   * calls.
   * @param millis number of milliseconds
   */
  public void enableTimeLimitOverride(int millis) {
    this.useRpcTimeLimitOverride = true;
    this.rpcTimeLimitOverride = millis;
  }

  /**
   * Allows client to disable the default timelimit for all
   * calls.
   */
  public void disableTimeLimitOverride() {
    // Only the flag is cleared; the last millis value is kept for the next enable.
    this.useRpcTimeLimitOverride = false;
  }

  /**
   * Subclasses override with one time initialization
   * required before the
   * Processor thread starts servicing requests.
   * @throws CallQueueProcessConnectInitException Signals any failure to
   * initialize this object.
   */
  protected abstract void processConnectInit()
      throws CallQueueProcessConnectInitException;

  /**
   * Subclasses override with an actual processing of a request.
   *
   * @param request The Request to process.  This request is not null.
   * @return the String result of this request.
   * @throws Exception The app can wrap any failure in this exception.
   */
  protected abstract String processRequest(ICallRequest request) throws Exception;

  /**
   * Subclasses override with an actual processing of a Connect request.
   *
   * @param request The Connect Request to process.  This request should not be null.
   * @exception ConnectException Signals any general failure with the Connect.
   * @exception UserCancelledAuthenticationException Signals that the user cancelled
   * authentication.
   */
  protected abstract void processConnect(IConnectRequest request)
      throws ConnectException, UserCancelledAuthenticationException;

  /**
   * Subclasses override to provide actual disconnect.
   * This often means shutting down or closing sockets.
   *
   * @throws Exception Any general exception is allowed.
   */
  protected abstract void processDisconnect() throws Exception;

  /**
   * Add a CallRequest for processing.
   *
   * @param request CallRequest which must be processed in FIFO order.
   * @param notifyWhenProcessed A Listener which is Notified when the request has been processed.
   * @throws CallQueueException The queue is not connected or a problem occurred adding the
   * request to the "Queue". There is currently no mechanism for removing a request from the
   * Queue once it has been added.
   */
  public synchronized void add(
      ICallRequest request,
      IMumpsListener notifyWhenProcessed)
      throws CallQueueException {
    // Requires a connected queue. The request runs on the processor thread, and its listener may
    // be null.
    log.debug("Adding call request:" + request.getCallName());
    System.out.println("add(?,?) - Adding call request: "
        + request.getCallName());

    // We should not be adding calls that are not connected
    if (!connected) {
      throw new CallQueueException("CallQueue must be connected by security before adds can be accomplished.");
    }

    try {
      callFifo.add(new FifoRequestEntry(request, notifyWhenProcessed));
      synchronized (processorThread) {
        processorThread.notify();
      }
    } catch (FifoException e) {
      throw new CallQueueException(e);
    }
  }

  /**
   * Add a CallRequest and wait for its result.
   * @param request CallRequest to process.
   * @throws MumpsException Signals a timeout or a failure of the call.
   * @return String result of the call.
   */
  public synchronized String add(ICallRequest request) throws MumpsException {
    // wait releases this monitor, so other blocking calls may wait at the same time; each keeps its
    // outcome in its own listener.
    System.out.println("add(?) - Adding call request: "
        + request.getCallName());
    CallDoneListener listener = new CallDoneListener();
    this.add(request, listener);
    // the override replaces the request's own time limit (milliseconds)
    return listener.waitForResult(request,
        useRpcTimeLimitOverride ? rpcTimeLimitOverride : request.getCallTimeLimit());
  }

  /**
   * The listener of one blocking call. It is queued with that call's request alone, so it keeps
   * that request's own outcome: a reply to another call, or the late reply to a call that timed
   * out, neither ends this call's wait nor becomes its result.
   */
  protected class CallDoneListener implements IMumpsListener {
    private boolean done = false;
    private String result = null;
    private MumpsException exception = null;

    /** {@inheritDoc} */
    public void CallFailed(ICallRequest request, MumpsException e) {
      done(null, e);
    }

    /** {@inheritDoc} */
    public void CallSucceeded(ICallRequest request, String result) {
      done(result, null);
    }

    private void done(String result, MumpsException e) {
      synchronized (CallQueueBase.this) {
        this.result = result;
        this.exception = e;
        this.done = true;
        // several calls may wait on the queue's monitor; each checks its own listener
        CallQueueBase.this.notifyAll();
      }
    }

    /**
     * Waits on the queue's monitor, which the caller holds, until this call is done.
     * @param request the call's request
     * @param millis the most to wait; 0 waits without limit
     * @return the call's result
     * @throws MumpsException the call failed or timed out
     */
    public String waitForResult(ICallRequest request, long millis) throws MumpsException {
      try {
        long end = System.currentTimeMillis() + millis;
        for (long left = millis; !done && (millis == 0 || left > 0); left = end - System.currentTimeMillis()) {
          CallQueueBase.this.wait(millis == 0 ? 0 : left);
        }
      } catch (InterruptedException e) {
        throw new CallQueueException(e);
      }
      if (!done) {
        throw new CallQueueException("Call " + request.getCallName()
            + " timed out after " + millis + " millis.");
      }
      if (exception != null) {
        throw exception;
      }
      return result;
    }
  }

  /**
   * Adds a listener that is told about every executed call.
   * @param listener the listener to add
   * @throws gov.va.med.hds.cd.m.CallQueueException
   */
  public void addLogListener(IRPCLogListener listener)
      throws CallQueueException {
    synchronized (logListeners) {
      logListeners.add(listener);
    }
  }

  /**
   * Removes a listener added with addLogListener.
   * @param listener the listener to remove
   * @throws gov.va.med.hds.cd.m.CallQueueException
   */
  public void removeLogListener(IRPCLogListener listener)
      throws CallQueueException {
    synchronized (logListeners) {
      logListeners.remove(listener);
    }
  }

  /**
   * For each result, the log listeners are told first, and then the request's own listener through
   * dispatch.
   */
  private void serviceResultFifo() throws FifoException {
    while (resultFifo.getCount() > 0) {
      FifoResultEntry result = (FifoResultEntry) resultFifo.pop();
      notifyListeners(result);
      result.dispatch();
    }
  }

  private void notifyListeners(FifoResultEntry result)
      throws FifoException {
    // The event object is built only when at least one log listener is registered.
    Object[] listeners;
    synchronized (logListeners) {
      listeners = logListeners.toArray();
    }
    if (listeners.length > 0) {
      RPCLogEventObject data;

      try {
        data = new RPCLogEventObject(
            this,
            result.request.copy(),
            result.result,
            result.exception);
      } catch (CallRequestException e) {
        throw new FifoException(e);
      }

      for (int i = 0; i < listeners.length; i++) {
        ((IRPCLogListener) listeners[i]).callExecuted(data);
      }
    }
  }

  /**
   * Destroy comes first, then connect, then calls. The condition is checked again after each step,
   * so a destroy or connect that arrives while calls are queued runs before the remaining calls.
   */
  private void serviceCallFifo() throws Exception {
    System.out.println("+++++++ serviceCallFifo() +++++++++++");
    System.out.println("destroyPending: " + this.destroyPending + " count: "
        + this.callFifo.getCount());
    // Keep going while any request is pending.
    while ((connectPending != null) || destroyPending
        || (callFifo.getCount() > 0)) {
      if (destroyPending) {
        // a destroy always comes first
        processDestroyPending();
      } else if (connectPending != null) {
        // the connect has priority over any
        // pending Calls, which will be flushed.
        processConnectPending();
      } else {
        processFifo();
      }
    }
  }

  /**
   * Handles one request per call. Elapsed time covers processRequest only, and the result is
   * cached before it is queued for dispatch.
   */
  private void processFifo() throws Exception {
    System.out.println("******** processFifo() *********");
    String result = null;
    FifoRequestEntry request = null;

    try {
      request = ((FifoRequestEntry) callFifo.pop());
      long startTime = System.currentTimeMillis();
      result = processRequest(request.request);
      long elapsedTime = System.currentTimeMillis() - startTime;
      TimedResult timedResult = new TimedResult(result, elapsedTime);
      addToCache(request.request, timedResult);
      resultFifo.add(new FifoResultEntry(request.request, request.listener, timedResult, null));
    } catch (Exception e) {
      // A failure is delivered like a result, with a null result and the cause wrapped in a
      // CallQueueException that names the call.
      resultFifo.add(new FifoResultEntry(
          request.request,
          request.listener,
          null,
          new CallQueueException("Call Failed "
              + "\"" + request.request.getCallName() + "\"", e)));
    }
    // do the serviceResultFifo if we can
    synchronized (dispatchThread) {
      // The dispatch thread is woken after every request so that results are delivered while later
      // calls still run.
      dispatchThread.notify();
    }
  }

  private void processConnectPending() throws FifoException {
    IConnectRequest pending;
    IConnectListener pendingListener;
    synchronized (this) {
      pending = connectPending;
      pendingListener = connectPendingListener;
    }
    boolean connectSucceeded = false;
    try {
      this.processConnect(pending);
      connectSucceeded = true;
    } catch (ConnectException e) {
      pendingListener.ConnectFailed(pending, e);
    } catch (UserCancelledAuthenticationException e) {
      pendingListener.ConnectFailed(pending, e);
    }
    // Calls queued before the new Connect are rejected.
    while (callFifo.getCount() > 0) {
      FifoRequestEntry request = null;
      // we wind up discarding these, so
      // notify the listener
      request = ((FifoRequestEntry) callFifo.pop());
      if (request.listener != null) {
        request.listener.CallFailed(request.request,
            new CallQueueException("New Connection is being established. Call request rejected."));
      }
    }
    if (!connectSucceeded) {
      connected = false;
    } else if (pendingListener != null) {
      connected = true;
      pendingListener.ConnectSucceeded(pending);
    }
    // In any case do not keep the Connect Request around
    // since its single servicing is done! A newer one stays pending.
    synchronized (this) {
      if (connectPending == pending) {
        connectPending = null;
        connectPendingListener = null;
      }
    }
  }

  /**
   * Fails the queued calls and cancels any pending connect before the subclass disconnect runs.
   */
  private void processDestroyPending()
      throws FifoException, DisconnectException {
    // Reject any calls still queued
    while (callFifo.getCount() > 0) {
      FifoRequestEntry request = (FifoRequestEntry) callFifo.pop();
      if (request.listener != null) {
        request.listener.CallFailed(request.request,
            new CallQueueException("Connection is being destroyed. Call request rejected."));
      }
    }
    if (connectPending != null) {
      if (connectPendingListener != null) {
        connectPendingListener.ConnectFailed(connectPending,
            new ConnectException("Connection is being destroyed. This connect request has been cancelled."));
      }
      connectPending = null;
      connectPendingListener = null;
    }
    // Now do the actual subclass disconnect processing
    try {
      processDisconnect();
    } catch (Exception e) {
      if (destroyPendingListener != null) {
        destroyPendingListener.DisconnectFailed(new DisconnectException(e));
      }
      destroyPendingListener = null;
    }
    if (destroyPendingListener != null) {
      connected = false;
      destroyPendingListener.DisconnectSucceeded();
    }
    destroyPendingListener = null;
    // Clearing the flag is what lets serviceCallFifo leave its loop.
    destroyPending = false;
  }

  /**
   * Uses a listener
   * Signals that this object is ready to be destroyed
   * and that the request should be processed immediately
   * before any other request.
   *
   * @throws DisconnectException if the call cache cannot be written
   */
  synchronized void disconnect(IDisconnectListener listener)
      throws DisconnectException {
    // The record file is written here on the caller's thread, before the processor disconnects. If
    // writing fails, destroyPending is already set but the processor is not woken, so the destroy
    // runs at its next wake-up.
    destroyPending = true;
    destroyPendingListener = listener;
    try {
      destroyCache();
    } catch (CallRequestCacheException e) {
      throw new DisconnectException(e);
    }
    // get the Processor thread out of Wait if necessary
    synchronized (processorThread) {
      processorThread.notify();
    }
  }

  /**
   * Signals that this object is ready to be destroyed
   * and waits until the disconnect has been processed
   * or the time limit has passed.
   *
   * @throws DisconnectException if the disconnect failed or timed out
   */
  synchronized void disconnect() throws DisconnectException {
    // The state is reset on each call. The wait below ends early on a listener notify, or after
    // DISCONNECT_TIME_LIMIT, which is 15 seconds.
    disconnectDone = false;
    disconnectDoneException = null;
    disconnectTimedOut = true;
    // this method could signal this thread from a
    // separate thread when the disconnect
    // request finishes
    disconnect(new IDisconnectListener() {
      public synchronized void DisconnectFailed(DisconnectException e) {
        disconnectDone = true;
        disconnectDoneException = e;
        disconnectTimedOut = false;
        synchronized (CallQueueBase.this) {
          CallQueueBase.this.notifyAll();
        }
      }
      public synchronized void DisconnectSucceeded() {
        disconnectDone = true;
        disconnectTimedOut = false;
        synchronized (CallQueueBase.this) {
          CallQueueBase.this.notifyAll();
        }
      }
    });
    // wait for DisconnectSucceeded or DisconnectFailed to get the disconnect
    // done, or wait DISCONNECT_TIME_LIMIT for a timeout; other listeners notify this
    // monitor too (the late result of a timed-out call), so wait again until done.
    try {
      long end = System.currentTimeMillis() + DISCONNECT_TIME_LIMIT;
      for (long left = DISCONNECT_TIME_LIMIT; disconnectTimedOut && left > 0; left = end - System.currentTimeMillis()) {
        this.wait(left);
      }
    } catch (InterruptedException e) {
      throw new DisconnectException(e);
    }
    if (disconnectTimedOut) {
      throw new DisconnectException("Disconnect timed out after "
          + DISCONNECT_TIME_LIMIT + " milliseconds.");
    }
    if (disconnectDoneException != null) {
      throw disconnectDoneException;
    }
  }

  /**
   * Queues a connect request for the processor thread; the listener
   * is told when it has been processed.
   */
  protected synchronized void connect(
      IConnectRequest request,
      IConnectListener listener) {
    connectPending = request;
    connectPendingListener = listener;
    // get the Processor thread out of Wait if necessary
    synchronized (processorThread) {
      processorThread.notify();
    }
  }

  /**
   * Queues a connect request and waits until it has been processed
   * or its time limit has passed.
   * @param request the connect request; its time limit is in seconds
   * @throws Exception if the connect failed or timed out
   */
  protected synchronized void connect(IConnectRequest request)
      throws Exception {
    // Assume a timeout until ConnectSucceeded or ConnectFailed clears the flag.
    connectTimedOut = true;
    connectDoneException = null;
    // this method could signal this thread from a
    // separate thread when the connect
    // request finishes
    this.connect(request, new IConnectListener() {
      public synchronized void ConnectFailed(IConnectRequest request, Exception e) {
        connectDoneException = e;
        connectTimedOut = false;
        synchronized (CallQueueBase.this) {
          CallQueueBase.this.notifyAll();
        }
      }
      public synchronized void ConnectSucceeded(IConnectRequest request) {
        connectTimedOut = false;
        synchronized (CallQueueBase.this) {
          CallQueueBase.this.notifyAll();
        }
      }
    });
    // wait for ConnectSucceeded or ConnectFailed to get the connection
    // done, or wait timeLimit seconds for a timeout
    try {
      // The time limit is in seconds. For example, 30 becomes a wait of 30000 ms, and 0 waits
      // without limit. Calls' listeners notify this monitor too, so wait again until done.
      long limit = request.getTimeLimit() * 1000L;
      long end = System.currentTimeMillis() + limit;
      for (long left = limit; connectTimedOut && (limit == 0 || left > 0); left = end - System.currentTimeMillis()) {
        this.wait(limit == 0 ? 0 : left);
      }
    } catch (InterruptedException e) {
      throw new ConnectException(e);
    }
    if (connectTimedOut) {
      throw new ConnectException("Connection timed out after "
          + request.getTimeLimit() + " milliseconds.");
    }
    if (connectDoneException != null) {
      throw connectDoneException;
    }

  }

  /**
   * Writes the whole cache to the record file, replacing its contents, and then drops the cache so
   * that a later disconnect writes nothing.
   */
  private void destroyCache() throws CallRequestCacheException {
    if (callCache != null) {
      File file = new File(settings.getRecordFileName());
      FileOutputStream out = null;
      try {
        out = new FileOutputStream(file);
      } catch (Exception e) {
        throw new CallRequestCacheException(e);
      }
      try {
        callCache.write(out);
        out.flush();
        out.close();
      } catch (IOException e) {
        throw new CallRequestCacheException(e);
      } finally {
        try {
          out.close();
        } catch (IOException e) {
          // a second close does nothing; any earlier failure is already reported
        }
      }
      callCache = null;
    }
  }

  /**
   * Recording only. With append, the record file must already exist: a missing file fails the
   * constructor. Its entries are loaded so that the rewrite on disconnect keeps them.
   */
  private void createCache() throws CallRequestCacheException {
    if (settings.isRecord()) {
      callCache = new CallRequestCache(runtime);
      if (settings.isRecordAppend()) {
        File file = new File(settings.getRecordFileName());
        FileInputStream input = null;
        try {
          input = new FileInputStream(file);
        } catch (FileNotFoundException e) {
          throw new CallRequestCacheException(e);
        }
        try {
          callCache.load(input);
        } finally {
          try {
            input.close();
          } catch (IOException e) {
            // the entries are already loaded
          }
        }
      }
    }
  }

  private void addToCache(ICallRequest request, TimedResult result)
      throws CallRequestCacheException {
    CallRequestCache cache = callCache;
    if (settings.isRecord() && cache != null) {
      // A request already in the cache is not added again, so the first recorded result stays.
      if (!cache.contains(request)) {
        cache.add(request, result);
      }
    }

  }
}
