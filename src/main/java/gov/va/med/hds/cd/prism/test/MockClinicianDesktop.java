/*
 * Records and scripts the calls that a component makes on an IDesktop, so the component can be
 * tested without a real desktop. A test first states the expected call counts and arguments. It
 * then queues return values or exceptions for each method, runs the code under test, and finally
 * calls verify(). Each scripted method has its own counter and queue, so entries queued for one
 * method never feed another, and the methods share no state. Calls take queued entries first in,
 * first out, so setup has to happen before the code under test makes the matching call.
 */
package gov.va.med.hds.cd.prism.test;

import com.mockobjects.ExpectationCounter;
import com.mockobjects.ExpectationList;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.IDesktopWindowListener;
import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import mockmaker.ExceptionalReturnValue;
import mockmaker.ReturnValues;
import mockmaker.VoidReturnValues;

/**
 * Scripted IDesktop for tests. Each recorded method increments a call counter, logs its argument
 * if it has one, then takes the next queued return value or exception. The window listener methods
 * and getActiveWindow do nothing, take no expectations and are not checked by verify().
 */
public class MockClinicianDesktop
 implements IDesktop
{

//gov.va.med.hds.cd.prism.IDesktop
  private ExpectationCounter myAddDesktopListenerCalls
   = new ExpectationCounter( "gov.va.med.hds.cd.prism.IDesktop AddDesktopListenerCalls" );
  /**
   * Void methods only ever queue exceptions through their setupException method. No plain return
   * value is added to this queue.
   */
  private ReturnValues myActualAddDesktopListenerReturnValues
   = new VoidReturnValues( false );
  /**
   * Holds the listeners passed in, in call order, for comparison with those added through
   * addExpectedAddDesktopListenerValues.
   */
  private ExpectationList myAddDesktopListenerValues
   = new ExpectationList( "gov.va.med.hds.cd.prism.IDesktop gov.va.med.hds.cd.prism.IDesktopListener" );
  public void setExpectedAddDesktopListenerCalls( int calls )
  {
   // The stored count is compared with the actual number of calls only when verify() runs, not
   // during the call itself.
   myAddDesktopListenerCalls.setExpected( calls );
  }

  public void addExpectedAddDesktopListenerValues( IDesktopListener listener )
  {
    // Expected listeners are matched against actual ones by position. Adding A and then B expects
    // A to be registered first and B second.
    myAddDesktopListenerValues.addExpected( listener );
  }

  
  /**
   * The counter and argument are recorded before the queue is read, so a call that throws a
   * scripted exception still counts toward the expected totals.
   */
  public void addDesktopListener( IDesktopListener listener )
  {
    // Counting comes before anything else, so the call is counted even when the code below throws.
    myAddDesktopListenerCalls.inc();

    // The listener is recorded on every call, whether or not the test added any expected values.
    myAddDesktopListenerValues.addActual( listener );

    // Reading the entry removes it from the queue, so the nth call meets the nth queued exception.
    Object nextReturnValue = myActualAddDesktopListenerReturnValues.getNext();
    // Only RuntimeExceptions are rethrown, because the interface method declares no checked
    // exceptions. Any other queued Throwable is still taken off the queue, and the call returns
    // normally.
    if( nextReturnValue instanceof ExceptionalReturnValue )
    {
     // The wrapped Throwable is tested, not the wrapper. For example, a queued
     // IllegalStateException passes and is thrown, while a queued Error fails this test.
     if( ((ExceptionalReturnValue)nextReturnValue).getException() instanceof RuntimeException )
     {
      // The instanceof check just above guarantees that this cast succeeds.
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
     }
    }
  }

  /**
   * Each queued exception is used up by one call. Pass a RuntimeException; a checked one is
   * removed from the queue without being thrown.
   */
  public void setupExceptionAddDesktopListener( Throwable exception )
  {
    // Wrapping marks the entry as an exception, so the call sites can tell it apart from an
    // ordinary queued value.
    myActualAddDesktopListenerReturnValues.add( new ExceptionalReturnValue( exception ) );
  }
  
    /**
     * Remove calls have their own counter and list, so verify() checks add and remove mismatches
     * separately.
     */
    private ExpectationCounter myRemoveDesktopListenerCalls
   = new ExpectationCounter( "gov.va.med.hds.cd.prism.IDesktop RemoveDesktopListenerCalls" );
  private ReturnValues myActualRemoveDesktopListenerReturnValues
   = new VoidReturnValues( false );
  /**
   * Listeners passed to removeDesktopListener, kept in call order and compared by position in
   * verify().
   */
  private ExpectationList myRemoveDesktopListenerValues
   = new ExpectationList( "gov.va.med.hds.cd.prism.IDesktop gov.va.med.hds.cd.prism.IDesktopListener" );
  /**
   * This count is independent of the add count, so a test can expect two adds and one remove.
   */
  public void setExpectedRemoveDesktopListenerCalls( int calls )
  {
   myRemoveDesktopListenerCalls.setExpected( calls );
  }

  public void addExpectedRemoveDesktopListenerValues( IDesktopListener listener )
  {
    myRemoveDesktopListenerValues.addExpected( listener );
  }

  
  /**
   * Follows the same steps as addDesktopListener: count the call, record the listener, then take
   * the next queued entry and rethrow it if it wraps a RuntimeException.
   */
  public void removeDesktopListener( IDesktopListener listener )
  {
    myRemoveDesktopListenerCalls.inc();

    myRemoveDesktopListenerValues.addActual( listener );

    Object nextReturnValue = myActualRemoveDesktopListenerReturnValues.getNext();
    if( nextReturnValue instanceof ExceptionalReturnValue )
    {
     if( ((ExceptionalReturnValue)nextReturnValue).getException() instanceof RuntimeException )
     {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
     }
    }
  }

  /**
   * Queue one exception for each removeDesktopListener call that should fail. The first call takes
   * the first entry queued.
   */
  public void setupExceptionRemoveDesktopListener( Throwable exception )
  {
    myActualRemoveDesktopListenerReturnValues.add( new ExceptionalReturnValue( exception ) );
  }
  
  
  
  private ExpectationCounter myGetRuntimeCalls
   = new ExpectationCounter( "gov.va.med.hds.cd.prism.IDesktop GetRuntimeCalls" );
  /**
   * Values and exceptions share this one queue in setup order. For example, setupGetRuntime(a)
   * followed by setupExceptionGetRuntime(e) makes the first call return a and the second throw e.
   */
  private ReturnValues myActualGetRuntimeReturnValues
   = new ReturnValues( false );
  /**
   * The expected count is independent of the queue. Setting 2 here while queuing only one value
   * does not supply a second value.
   */
  public void setExpectedGetRuntimeCalls( int calls )
  {
   myGetRuntimeCalls.setExpected( calls );
  }

  
  /**
   * Takes one entry from the getRuntime queue per call, so queued contexts a and b come back as a
   * and then b.
   */
  public IRuntimeContext getRuntime()
  {
    myGetRuntimeCalls.inc();

    // This single queue holds both the contexts from setupGetRuntime and the wrapped exceptions
    // from setupExceptionGetRuntime.
    Object nextReturnValue = myActualGetRuntimeReturnValues.getNext();
    if( nextReturnValue instanceof ExceptionalReturnValue )
    {
     if( ((ExceptionalReturnValue)nextReturnValue).getException() instanceof RuntimeException )
     {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
     }
    }
    // A queued checked exception reaches this cast instead of being thrown, so it shows up as a
    // ClassCastException.
    return (IRuntimeContext)nextReturnValue;
  }

  /**
   * The exception takes its place in the queue in setup order, between any values queued before
   * and after it.
   */
  public void setupExceptionGetRuntime( Throwable exception )
  {
    myActualGetRuntimeReturnValues.add( new ExceptionalReturnValue( exception ) );
  }
  
  /**
   * Queues one return value, used by one getRuntime call in the order it was added.
   */
  public void setupGetRuntime( IRuntimeContext s )
  {
    myActualGetRuntimeReturnValues.add( s );
  }
  
    /**
     * Each getter from here on repeats the getRuntime layout: its own counter, one queue mixing
     * values and exceptions, and a setter for each.
     */
    private ExpectationCounter myGetPerspectiveRegistryCalls
   = new ExpectationCounter( "gov.va.med.hds.cd.prism.IDesktop GetPerspectiveRegistryCalls" );
  private ReturnValues myActualGetPerspectiveRegistryReturnValues
   = new ReturnValues( false );
  public void setExpectedGetPerspectiveRegistryCalls( int calls )
  {
   myGetPerspectiveRegistryCalls.setExpected( calls );
  }

  
  /**
   * A RuntimeException queued through setupExceptionGetPerspectiveRegistry is thrown. Any other
   * entry is cast to IPerspectiveRegistry and returned.
   */
  public IPerspectiveRegistry getPerspectiveRegistry()
  {
    myGetPerspectiveRegistryCalls.inc();

    Object nextReturnValue = myActualGetPerspectiveRegistryReturnValues.getNext();
    if( nextReturnValue instanceof ExceptionalReturnValue )
    {
     if( ((ExceptionalReturnValue)nextReturnValue).getException() instanceof RuntimeException )
     {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
     }
    }
    // The queue stores plain Objects, so the type is checked only here, when the call happens.
    return (IPerspectiveRegistry)nextReturnValue;
  }

  public void setupExceptionGetPerspectiveRegistry( Throwable exception )
  {
    myActualGetPerspectiveRegistryReturnValues.add( new ExceptionalReturnValue( exception ) );
  }
  
  /**
   * Values and exceptions for this getter share one queue, so the order in which they are set up
   * decides which call gets which.
   */
  public void setupGetPerspectiveRegistry( IPerspectiveRegistry s )
  {
    myActualGetPerspectiveRegistryReturnValues.add( s );
  }
  
    /**
     * Counter and queue for getVisualComponentRegistry, filled by its two setup methods below.
     */
    private ExpectationCounter myGetVisualComponentRegistryCalls
   = new ExpectationCounter( "gov.va.med.hds.cd.prism.IDesktop GetVisualComponentRegistryCalls" );
  private ReturnValues myActualGetVisualComponentRegistryReturnValues
   = new ReturnValues( false );
  public void setExpectedGetVisualComponentRegistryCalls( int calls )
  {
   myGetVisualComponentRegistryCalls.setExpected( calls );
  }

  
  /**
   * Counts the call, takes the next queued entry, and either throws it or returns it cast to
   * IVisualComponentRegistry.
   */
  public IVisualComponentRegistry getVisualComponentRegistry()
  {
    myGetVisualComponentRegistryCalls.inc();

    Object nextReturnValue = myActualGetVisualComponentRegistryReturnValues.getNext();
    if( nextReturnValue instanceof ExceptionalReturnValue )
    {
     if( ((ExceptionalReturnValue)nextReturnValue).getException() instanceof RuntimeException )
     {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
     }
    }
    return (IVisualComponentRegistry)nextReturnValue;
  }

  public void setupExceptionGetVisualComponentRegistry( Throwable exception )
  {
    myActualGetVisualComponentRegistryReturnValues.add( new ExceptionalReturnValue( exception ) );
  }
  
  /**
   * Queue one registry for each call the test expects. Each call takes the next registry in setup
   * order.
   */
  public void setupGetVisualComponentRegistry( IVisualComponentRegistry s )
  {
    myActualGetVisualComponentRegistryReturnValues.add( s );
  }
  
    /**
     * Counter and queue for getActionRegistry. No argument list is needed because the getter takes
     * no parameters.
     */
    private ExpectationCounter myGetActionRegistryCalls
   = new ExpectationCounter( "gov.va.med.hds.cd.prism.IDesktop GetActionRegistryCalls" );
  private ReturnValues myActualGetActionRegistryReturnValues
   = new ReturnValues( false );
  public void setExpectedGetActionRegistryCalls( int calls )
  {
   myGetActionRegistryCalls.setExpected( calls );
  }

  
  /**
   * Same steps as the other getters, drawing only from the action registry queue.
   */
  public IActionRegistry getActionRegistry()
  {
    myGetActionRegistryCalls.inc();

    Object nextReturnValue = myActualGetActionRegistryReturnValues.getNext();
    if( nextReturnValue instanceof ExceptionalReturnValue )
    {
     if( ((ExceptionalReturnValue)nextReturnValue).getException() instanceof RuntimeException )
     {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
     }
    }
    return (IActionRegistry)nextReturnValue;
  }

  public void setupExceptionGetActionRegistry( Throwable exception )
  {
    myActualGetActionRegistryReturnValues.add( new ExceptionalReturnValue( exception ) );
  }
  
  /**
   * Queue the registries in the order the code under test will ask for them.
   */
  public void setupGetActionRegistry( IActionRegistry s )
  {
    myActualGetActionRegistryReturnValues.add( s );
  }
  
    /**
     * Counter and queue for getPerspectiveEventSource, independent of the perspective registry
     * ones above.
     */
    private ExpectationCounter myGetPerspectiveEventSourceCalls
   = new ExpectationCounter( "gov.va.med.hds.cd.prism.IDesktop GetPerspectiveEventSourceCalls" );
  private ReturnValues myActualGetPerspectiveEventSourceReturnValues
   = new ReturnValues( false );
  public void setExpectedGetPerspectiveEventSourceCalls( int calls )
  {
   myGetPerspectiveEventSourceCalls.setExpected( calls );
  }

  
  /**
   * Each call takes one entry from this method's queue and returns it as an
   * IPerspectiveEventSource, unless the entry wraps a RuntimeException.
   */
  public IPerspectiveEventSource getPerspectiveEventSource()
  {
    myGetPerspectiveEventSourceCalls.inc();

    Object nextReturnValue = myActualGetPerspectiveEventSourceReturnValues.getNext();
    if( nextReturnValue instanceof ExceptionalReturnValue )
    {
     if( ((ExceptionalReturnValue)nextReturnValue).getException() instanceof RuntimeException )
     {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
     }
    }
    return (IPerspectiveEventSource)nextReturnValue;
  }

  public void setupExceptionGetPerspectiveEventSource( Throwable exception )
  {
    myActualGetPerspectiveEventSourceReturnValues.add( new ExceptionalReturnValue( exception ) );
  }
  
  public void setupGetPerspectiveEventSource( IPerspectiveEventSource s )
  {
    myActualGetPerspectiveEventSourceReturnValues.add( s );
  }
  
    /**
     * Counter and queue for getVisualComponentEventSource, kept apart from the visual component
     * registry queue.
     */
    private ExpectationCounter myGetVisualComponentEventSourceCalls
   = new ExpectationCounter( "gov.va.med.hds.cd.prism.IDesktop GetVisualComponentEventSourceCalls" );
  private ReturnValues myActualGetVisualComponentEventSourceReturnValues
   = new ReturnValues( false );
  public void setExpectedGetVisualComponentEventSourceCalls( int calls )
  {
   myGetVisualComponentEventSourceCalls.setExpected( calls );
  }

  
  /**
   * Throws a queued RuntimeException or returns the next queued source, in setup order.
   */
  public IVisualComponentEventSource getVisualComponentEventSource()
  {
    myGetVisualComponentEventSourceCalls.inc();

    Object nextReturnValue = myActualGetVisualComponentEventSourceReturnValues.getNext();
    if( nextReturnValue instanceof ExceptionalReturnValue )
    {
     if( ((ExceptionalReturnValue)nextReturnValue).getException() instanceof RuntimeException )
     {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
     }
    }
    return (IVisualComponentEventSource)nextReturnValue;
  }

  public void setupExceptionGetVisualComponentEventSource( Throwable exception )
  {
    myActualGetVisualComponentEventSourceReturnValues.add( new ExceptionalReturnValue( exception ) );
  }
  
  /**
   * Queues one event source for one future call of getVisualComponentEventSource.
   */
  public void setupGetVisualComponentEventSource( IVisualComponentEventSource s )
  {
    myActualGetVisualComponentEventSourceReturnValues.add( s );
  }

  /**
   * Counter and queue for getWindows. Each queued entry is a whole array that serves one call.
   */
  private ExpectationCounter myGetWindowsCalls
  = new ExpectationCounter( "gov.va.med.hds.cd.prism.IDesktop GetWindowsCalls" );
  private ReturnValues myActualGetWindowsReturnValues
   = new ReturnValues( false );
  public void setExpectedGetWindowsCalls( int calls )
  {
  myGetWindowsCalls.setExpected( calls );
  }

  
  /**
   * Same pattern as the other getters. The queued array is returned as the next result, or a
   * queued RuntimeException is thrown.
   */
  public IDesktopWindow[] getWindows()
  {
  myGetWindowsCalls.inc();

  Object nextReturnValue = myActualGetWindowsReturnValues.getNext();
  if( nextReturnValue instanceof ExceptionalReturnValue )
  {
   if( ((ExceptionalReturnValue)nextReturnValue).getException() instanceof RuntimeException )
   {
    throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
   }
  }
   // The cast to IDesktopWindow[] is written twice. The second cast has no further effect.
   return (IDesktopWindow[])(IDesktopWindow[])nextReturnValue;
  }

  public void setupExceptionGetWindows( Throwable exception )
  {
     myActualGetWindowsReturnValues.add( new ExceptionalReturnValue( exception ) );
  }
  
  /**
   * One array serves one call. Queue an empty array to script a desktop with no windows.
   */
  public void setupGetWindows( IDesktopWindow[] s )
  {
     myActualGetWindowsReturnValues.add( s );
  }
  
    /**
     * Counter, queue and argument list for openWindow, which is the only getter-style method that
     * takes an argument.
     */
    private ExpectationCounter myOpenWindowCalls
   = new ExpectationCounter( "gov.va.med.hds.cd.prism.IDesktop OpenWindowCalls" );
  private ReturnValues myActualOpenWindowReturnValues
   = new ReturnValues( false );
  /**
   * Records perspective ids in call order. verify() compares them with the ids added through
   * addExpectedOpenWindowValues.
   */
  private ExpectationList myOpenWindowValues
   = new ExpectationList( "gov.va.med.hds.cd.prism.IDesktop java.lang.String" );
  public void setExpectedOpenWindowCalls( int calls )
  {
   myOpenWindowCalls.setExpected( calls );
  }

  /**
   * Ids are compared by position. Calling openWindow("a") and then openWindow("b") meets
   * expectations added as a and then b.
   */
  public void addExpectedOpenWindowValues( String perspectiveId )
  {
    myOpenWindowValues.addExpected( perspectiveId );
  }

  
  /**
   * The id is recorded before the scripted result is read, so it appears in the actual list even
   * when the call throws.
   */
  public IDesktopWindow openWindow( String perspectiveId )
  {
    // Counted first, as in the other methods, so throwing calls still add to the total.
    myOpenWindowCalls.inc();

    myOpenWindowValues.addActual( perspectiveId );

    Object nextReturnValue = myActualOpenWindowReturnValues.getNext();
    if( nextReturnValue instanceof ExceptionalReturnValue )
    {
     if( ((ExceptionalReturnValue)nextReturnValue).getException() instanceof RuntimeException )
     {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
     }
    }
    // Returns the window queued for this call, in setup order.
    return (IDesktopWindow)nextReturnValue;
  }

  public void setupExceptionOpenWindow( Throwable exception )
  {
    myActualOpenWindowReturnValues.add( new ExceptionalReturnValue( exception ) );
  }

  /**
   * Queue one window for each openWindow call the test expects to succeed.
   */
  public void setupOpenWindow( IDesktopWindow s )
  {
    myActualOpenWindowReturnValues.add( s );
  }
  
    /**
     * close takes no arguments, so it has a counter and an exception queue but no value list.
     */
    private ExpectationCounter myCloseCalls
   = new ExpectationCounter( "gov.va.med.hds.cd.prism.IDesktop CloseCalls" );
  private ReturnValues myActualCloseReturnValues
   = new VoidReturnValues( false );
  public void setExpectedCloseCalls( int calls )
  {
   myCloseCalls.setExpected( calls );
  }

  
  /**
   * No argument is recorded here. Only the call count and any queued exception matter.
   */
  public void close()
  {
    // The call is counted before the queue is read, matching the other void methods.
    myCloseCalls.inc();

    Object nextReturnValue = myActualCloseReturnValues.getNext();
    if( nextReturnValue instanceof ExceptionalReturnValue )
    {
     if( ((ExceptionalReturnValue)nextReturnValue).getException() instanceof RuntimeException )
     {
      throw (RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
     }
    }
  }

  /**
   * Queue a RuntimeException to make the next close() call throw it.
   */
  public void setupExceptionClose( Throwable exception )
  {
    myActualCloseReturnValues.add( new ExceptionalReturnValue( exception ) );
  }

  /**
   * Checks every call counter, and the openWindow and desktop listener argument lists.
   */
  public void verify()
  {
    // The counters are checked in interface order, and each argument list is checked right after
    // its matching counter.
    myAddDesktopListenerCalls.verify();
    myAddDesktopListenerValues.verify();
    myRemoveDesktopListenerCalls.verify();
    myRemoveDesktopListenerValues.verify();
    // The getters take no arguments, so each is checked by call count alone.
    myGetRuntimeCalls.verify();
    myGetPerspectiveRegistryCalls.verify();
    myGetVisualComponentRegistryCalls.verify();
    myGetActionRegistryCalls.verify();
    myGetPerspectiveEventSourceCalls.verify();
    myGetVisualComponentEventSourceCalls.verify();
    myGetWindowsCalls.verify();
    myOpenWindowCalls.verify();
    myOpenWindowValues.verify();
    myCloseCalls.verify();
  }

 /**
  * Window listener registration is ignored: nothing is stored, counted or checked, so window
  * listener calls cannot be verified through this mock.
  */
 public void addWindowListener( IDesktopWindowListener l )
 {
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.IDesktop#getActiveWindow()
  */
 public IDesktopWindow getActiveWindow()
 {
  // Always null; this method is not scripted.
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.IDesktop#removeWindowListener(gov.va.med.hds.cd.prism.IDesktopWindowListener)
  */
 public void removeWindowListener( IDesktopWindowListener l )
 {
 }


}
