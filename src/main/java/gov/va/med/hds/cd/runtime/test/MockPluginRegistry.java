/*
 * Serves as a hand-written test double for IPluginRegistry, recording how code under test calls
 * the registry and replaying canned answers. Each overloaded query method has three kinds of
 * fields: a call counter, one argument list per parameter, and a queue of prepared return values.
 * A test first states expectations with setExpected…Calls and addExpected…Values, then queues
 * results with setup… or setupException…, then runs the code under test, and finally calls verify.
 * Overloads keep separate state, so the setup and expectation methods must match the exact
 * overload being called, and verify then checks all counters and argument lists together.
 */
package gov.va.med.hds.cd.runtime.test;

import com.mockobjects.ExpectationCounter;
import com.mockobjects.ExpectationList;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

import mockmaker.ExceptionalReturnValue;
import mockmaker.ReturnValues;

/**
 * Every interface method follows one template: count the call, record each argument, take the next
 * queued value, and rethrow it or return it. Nothing here looks anything up; every result comes
 * from what the test queued beforehand.
 */
public class MockPluginRegistry implements IPluginRegistry  {
  /**
   * Counts calls to the one-argument getConfigurationElementsFor;
   * setExpectedGetConfigurationElementsForStringCalls fixes the count that verify compares
   * against, and the label string names the counter in failure messages.
   */
  private ExpectationCounter myGetConfigurationElementsForStringCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetConfigurationElementsForStringCalls");
  /**
   * Queue of answers for the one-argument getConfigurationElementsFor, filled by the two setup
   * methods for that overload and drained one element per call in the order the values were added.
   */
  private ReturnValues myActualGetConfigurationElementsForStringReturnValues = 
            new ReturnValues(false);
  /**
   * Holds the expected and actual first arguments of the one-argument getConfigurationElementsFor;
   * because it is a list, the n-th recorded argument is matched against the n-th expected one, so
   * call order matters.
   */
  private ExpectationList myGetConfigurationElementsForStringParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  /**
   * The two-argument overload has its own counter, queue and lists, so values prepared for the
   * one-argument version are never returned here, and calls here are never counted there.
   */
  private ExpectationCounter myGetConfigurationElementsForStringStringCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetConfigurationElementsForStringStringCalls");
  private ReturnValues myActualGetConfigurationElementsForStringStringReturnValues = 
            new ReturnValues(false);
  private ExpectationList myGetConfigurationElementsForStringStringParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  /**
   * Second-parameter values are kept in a list of their own, so an argument pair is checked
   * position by position across two lists rather than as a single tuple.
   */
  private ExpectationList myGetConfigurationElementsForStringStringParameter1Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationCounter myGetConfigurationElementsForStringStringStringCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetConfigurationElementsForStringStringStringCalls");
  private ReturnValues myActualGetConfigurationElementsForStringStringStringReturnValues = 
            new ReturnValues(false);
  private ExpectationList myGetConfigurationElementsForStringStringStringParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationList myGetConfigurationElementsForStringStringStringParameter1Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationList myGetConfigurationElementsForStringStringStringParameter2Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationCounter myGetExtensionStringStringCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionStringStringCalls");
  private ReturnValues myActualGetExtensionStringStringReturnValues = 
            new ReturnValues(false);
  private ExpectationList myGetExtensionStringStringParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationList myGetExtensionStringStringParameter1Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationCounter myGetExtensionStringStringStringCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionStringStringStringCalls");
  private ReturnValues myActualGetExtensionStringStringStringReturnValues = 
            new ReturnValues(false);
  private ExpectationList myGetExtensionStringStringStringParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationList myGetExtensionStringStringStringParameter1Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationList myGetExtensionStringStringStringParameter2Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationCounter myGetExtensionsStringCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionsStringCalls");
  private ReturnValues myActualGetExtensionsStringReturnValues = 
            new ReturnValues(false);
  private ExpectationList myGetExtensionsStringParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationCounter myGetExtensionsStringStringCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionsStringStringCalls");
  private ReturnValues myActualGetExtensionsStringStringReturnValues = 
            new ReturnValues(false);
  private ExpectationList myGetExtensionsStringStringParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationList myGetExtensionsStringStringParameter1Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationCounter myGetExtensionPointStringCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionPointStringCalls");
  private ReturnValues myActualGetExtensionPointStringReturnValues = 
            new ReturnValues(false);
  private ExpectationList myGetExtensionPointStringParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationCounter myGetExtensionPointStringStringCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionPointStringStringCalls");
  private ReturnValues myActualGetExtensionPointStringStringReturnValues = 
            new ReturnValues(false);
  private ExpectationList myGetExtensionPointStringStringParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationList myGetExtensionPointStringStringParameter1Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  /**
   * getExtensionPoints takes no arguments, so it has only a counter and a return queue and no
   * argument lists.
   */
  private ExpectationCounter myGetExtensionPointsCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetExtensionPointsCalls");
  private ReturnValues myActualGetExtensionPointsReturnValues = 
            new ReturnValues(false);
  private ExpectationCounter myGetPluginDescriptorStringCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetPluginDescriptorStringCalls");
  private ReturnValues myActualGetPluginDescriptorStringReturnValues = 
            new ReturnValues(false);
  private ExpectationList myGetPluginDescriptorStringParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationCounter myGetPluginDescriptorStringVersionCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetPluginDescriptorStringVersionCalls");
  private ReturnValues myActualGetPluginDescriptorStringVersionReturnValues = 
            new ReturnValues(false);
  private ExpectationList myGetPluginDescriptorStringVersionParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  /**
   * The label names the Version type because this list records the second parameter of the
   * two-argument getPluginDescriptor, which is a Version rather than a String.
   */
  private ExpectationList myGetPluginDescriptorStringVersionParameter1Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry gov.va.med.hds.cd.mum.Version");
  private ExpectationCounter myGetPluginDescriptorStringVersionVersionMatchConditionCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetPluginDescriptorStringVersionVersionMatchConditionCalls");
  private ReturnValues myActualGetPluginDescriptorStringVersionVersionMatchConditionReturnValues = 
            new ReturnValues(false);
  private ExpectationList myGetPluginDescriptorStringVersionVersionMatchConditionParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  private ExpectationList myGetPluginDescriptorStringVersionVersionMatchConditionParameter1Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry gov.va.med.hds.cd.mum.Version");
  /**
   * Third parameter of the three-argument getPluginDescriptor, recorded by addActual and checked
   * against the values given to
   * addExpectedGetPluginDescriptorStringVersionVersionMatchConditionValues.
   */
  private ExpectationList myGetPluginDescriptorStringVersionVersionMatchConditionParameter2Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry gov.va.med.hds.cd.runtime.VersionMatchCondition");
  private ExpectationCounter myGetPluginDescriptorsCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetPluginDescriptorsCalls");
  private ReturnValues myActualGetPluginDescriptorsReturnValues = 
            new ReturnValues(false);
  private ExpectationCounter myGetPluginDescriptorsStringCalls = 
            new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginRegistry GetPluginDescriptorsStringCalls");
  private ReturnValues myActualGetPluginDescriptorsStringReturnValues = 
            new ReturnValues(false);
  private ExpectationList myGetPluginDescriptorsStringParameter0Values = 
            new ExpectationList("gov.va.med.hds.cd.runtime.IPluginRegistry java.lang.String");
  
	/**
	 * Sets how many times the one-argument getConfigurationElementsFor must be called before
	 * verify; call it before running the code under test.
	 */
	public void setExpectedGetConfigurationElementsForStringCalls(int calls) {
	  myGetConfigurationElementsForStringCalls.setExpected(calls);
	}
	/**
	 * Appends one expected first argument; call it once per expected call, in the order the calls
	 * are expected to happen.
	 */
	public void addExpectedGetConfigurationElementsForStringValues(String arg0) {
  	myGetConfigurationElementsForStringParameter0Values.addExpected(arg0);
	}
  /**
   * Each call records itself first and only then looks at the queued answer, so a call that throws
   * is still counted and its argument is still compared.
   */
  @Override
  public IConfigurationElement[] getConfigurationElementsFor(String arg0) {
    myGetConfigurationElementsForStringCalls.inc();
    myGetConfigurationElementsForStringParameter0Values.addActual(arg0);
    // Takes the oldest queued value; for example, after setupGetConfigurationElementsForString(a)
    // and then setupGetConfigurationElementsForString(b), the first call returns a and the second
    // returns b.
    Object nextReturnValue = myActualGetConfigurationElementsForStringReturnValues.getNext();
    // A queued ExceptionalReturnValue carrying a RuntimeException is thrown instead of returned.
    // Only unchecked exceptions are rethrown, because this method declares no checked exceptions
    // and therefore cannot throw one.
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    // Any other queued value, null included, is cast to the declared array type and handed back
    // unchanged.
    return (IConfigurationElement[]) (IConfigurationElement[]) nextReturnValue;
  }
  /**
   * Queues a failure for a later call of the one-argument overload; it takes its place in the same
   * queue as normal results, so a test can interleave successes and failures in a fixed order.
   */
  public void setupExceptionGetConfigurationElementsForString(Throwable arg) {
  	myActualGetConfigurationElementsForStringReturnValues.add(new ExceptionalReturnValue(arg));
  }
  /**
   * Queues a normal result for one call; the array is stored as given, and the same reference is
   * returned to the caller.
   */
  public void setupGetConfigurationElementsForString(IConfigurationElement[] arg) {
    myActualGetConfigurationElementsForStringReturnValues.add(arg);
  }
	public void setExpectedGetConfigurationElementsForStringStringCalls(int calls) {
	  myGetConfigurationElementsForStringStringCalls.setExpected(calls);
	}
	/**
	 * Expected arguments are split across two lists; for expected calls ("a","x") and then
	 * ("b","y"), the first list receives a then b and the second receives x then y.
	 */
	public void addExpectedGetConfigurationElementsForStringStringValues(String arg0, String arg1) {
  	myGetConfigurationElementsForStringStringParameter0Values.addExpected(arg0);
  	myGetConfigurationElementsForStringStringParameter1Values.addExpected(arg1);
	}
  /**
   * Same template as the one-argument overload, but with its own counter, argument lists and
   * queue, so its results must come from setupGetConfigurationElementsForStringString.
   */
  public IConfigurationElement[] getConfigurationElementsFor(String arg0,String arg1) {
    myGetConfigurationElementsForStringStringCalls.inc();
    myGetConfigurationElementsForStringStringParameter0Values.addActual(arg0);
    myGetConfigurationElementsForStringStringParameter1Values.addActual(arg1);
    Object nextReturnValue = myActualGetConfigurationElementsForStringStringReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IConfigurationElement[]) (IConfigurationElement[]) nextReturnValue;
  }
  public void setupExceptionGetConfigurationElementsForStringString(Throwable arg) {
  	myActualGetConfigurationElementsForStringStringReturnValues.add(new ExceptionalReturnValue(arg));
  }
  public void setupGetConfigurationElementsForStringString(IConfigurationElement[] arg) {
    myActualGetConfigurationElementsForStringStringReturnValues.add(arg);
  }
	public void setExpectedGetConfigurationElementsForStringStringStringCalls(int calls) {
	  myGetConfigurationElementsForStringStringStringCalls.setExpected(calls);
	}
	public void addExpectedGetConfigurationElementsForStringStringStringValues(String arg0, String arg1, String arg2) {
  	myGetConfigurationElementsForStringStringStringParameter0Values.addExpected(arg0);
  	myGetConfigurationElementsForStringStringStringParameter1Values.addExpected(arg1);
  	myGetConfigurationElementsForStringStringStringParameter2Values.addExpected(arg2);
	}
  /**
   * The three-argument overload records all three arguments before it takes the queued value, so
   * verify can report a wrong argument even when the call threw a prepared exception.
   */
  public IConfigurationElement[] getConfigurationElementsFor(String arg0,String arg1,String arg2) {
    myGetConfigurationElementsForStringStringStringCalls.inc();
    myGetConfigurationElementsForStringStringStringParameter0Values.addActual(arg0);
    myGetConfigurationElementsForStringStringStringParameter1Values.addActual(arg1);
    myGetConfigurationElementsForStringStringStringParameter2Values.addActual(arg2);
    Object nextReturnValue = myActualGetConfigurationElementsForStringStringStringReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IConfigurationElement[]) (IConfigurationElement[]) nextReturnValue;
  }
  public void setupExceptionGetConfigurationElementsForStringStringString(Throwable arg) {
  	myActualGetConfigurationElementsForStringStringStringReturnValues.add(new ExceptionalReturnValue(arg));
  }
  public void setupGetConfigurationElementsForStringStringString(IConfigurationElement[] arg) {
    myActualGetConfigurationElementsForStringStringStringReturnValues.add(arg);
  }
	public void setExpectedGetExtensionStringStringCalls(int calls) {
	  myGetExtensionStringStringCalls.setExpected(calls);
	}
	public void addExpectedGetExtensionStringStringValues(String arg0, String arg1) {
  	myGetExtensionStringStringParameter0Values.addExpected(arg0);
  	myGetExtensionStringStringParameter1Values.addExpected(arg1);
	}
  /**
   * Two-argument getExtension: counts the call, records both arguments, then returns the next
   * value from setupGetExtensionStringString, or throws the RuntimeException queued by
   * setupExceptionGetExtensionStringString.
   */
  public IExtension getExtension(String arg0,String arg1) {
    myGetExtensionStringStringCalls.inc();
    myGetExtensionStringStringParameter0Values.addActual(arg0);
    myGetExtensionStringStringParameter1Values.addActual(arg1);
    Object nextReturnValue = myActualGetExtensionStringStringReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IExtension) nextReturnValue;
  }
  public void setupExceptionGetExtensionStringString(Throwable arg) {
  	myActualGetExtensionStringStringReturnValues.add(new ExceptionalReturnValue(arg));
  }
  /**
   * Queues one IExtension, or null, for a single future call of the two-argument getExtension;
   * queue one value for each call the test will make.
   */
  public void setupGetExtensionStringString(IExtension arg) {
    myActualGetExtensionStringStringReturnValues.add(arg);
  }
	public void setExpectedGetExtensionStringStringStringCalls(int calls) {
	  myGetExtensionStringStringStringCalls.setExpected(calls);
	}
	public void addExpectedGetExtensionStringStringStringValues(String arg0, String arg1, String arg2) {
  	myGetExtensionStringStringStringParameter0Values.addExpected(arg0);
  	myGetExtensionStringStringStringParameter1Values.addExpected(arg1);
  	myGetExtensionStringStringStringParameter2Values.addExpected(arg2);
	}
  /**
   * Three-argument getExtension keeps state apart from the two-argument form; a test that calls
   * both must prepare two separate queues and two sets of expectations.
   */
  public IExtension getExtension(String arg0,String arg1,String arg2) {
    myGetExtensionStringStringStringCalls.inc();
    myGetExtensionStringStringStringParameter0Values.addActual(arg0);
    myGetExtensionStringStringStringParameter1Values.addActual(arg1);
    myGetExtensionStringStringStringParameter2Values.addActual(arg2);
    Object nextReturnValue = myActualGetExtensionStringStringStringReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IExtension) nextReturnValue;
  }
  public void setupExceptionGetExtensionStringStringString(Throwable arg) {
  	myActualGetExtensionStringStringStringReturnValues.add(new ExceptionalReturnValue(arg));
  }
  public void setupGetExtensionStringStringString(IExtension arg) {
    myActualGetExtensionStringStringStringReturnValues.add(arg);
  }
	public void setExpectedGetExtensionsStringCalls(int calls) {
	  myGetExtensionsStringCalls.setExpected(calls);
	}
	public void addExpectedGetExtensionsStringValues(String arg0) {
  	myGetExtensionsStringParameter0Values.addExpected(arg0);
	}
  /**
   * Returns the next array queued for the one-argument getExtensions after recording the call and
   * its argument, or throws a queued runtime exception.
   */
  public IExtension[] getExtensions(String arg0) {
    myGetExtensionsStringCalls.inc();
    myGetExtensionsStringParameter0Values.addActual(arg0);
    Object nextReturnValue = myActualGetExtensionsStringReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IExtension[]) (IExtension[]) nextReturnValue;
  }
  public void setupExceptionGetExtensionsString(Throwable arg) {
  	myActualGetExtensionsStringReturnValues.add(new ExceptionalReturnValue(arg));
  }
  /**
   * Queues one IExtension array, returned as the same reference to exactly one call of
   * getExtensions(String).
   */
  public void setupGetExtensionsString(IExtension[] arg) {
    myActualGetExtensionsStringReturnValues.add(arg);
  }
	public void setExpectedGetExtensionsStringStringCalls(int calls) {
	  myGetExtensionsStringStringCalls.setExpected(calls);
	}
	public void addExpectedGetExtensionsStringStringValues(String arg0, String arg1) {
  	myGetExtensionsStringStringParameter0Values.addExpected(arg0);
  	myGetExtensionsStringStringParameter1Values.addExpected(arg1);
	}
  public IExtension[] getExtensions(String arg0,String arg1) {
    myGetExtensionsStringStringCalls.inc();
    myGetExtensionsStringStringParameter0Values.addActual(arg0);
    myGetExtensionsStringStringParameter1Values.addActual(arg1);
    Object nextReturnValue = myActualGetExtensionsStringStringReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IExtension[]) (IExtension[]) nextReturnValue;
  }
  public void setupExceptionGetExtensionsStringString(Throwable arg) {
  	myActualGetExtensionsStringStringReturnValues.add(new ExceptionalReturnValue(arg));
  }
  public void setupGetExtensionsStringString(IExtension[] arg) {
    myActualGetExtensionsStringStringReturnValues.add(arg);
  }
	public void setExpectedGetExtensionPointStringCalls(int calls) {
	  myGetExtensionPointStringCalls.setExpected(calls);
	}
	public void addExpectedGetExtensionPointStringValues(String arg0) {
  	myGetExtensionPointStringParameter0Values.addExpected(arg0);
	}
  /**
   * One-argument getExtensionPoint: the argument is recorded for verify, and the result comes only
   * from the matching queue, whatever the argument's value.
   */
  public IExtensionPoint getExtensionPoint(String arg0) {
    myGetExtensionPointStringCalls.inc();
    myGetExtensionPointStringParameter0Values.addActual(arg0);
    Object nextReturnValue = myActualGetExtensionPointStringReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IExtensionPoint) nextReturnValue;
  }
  public void setupExceptionGetExtensionPointString(Throwable arg) {
  	myActualGetExtensionPointStringReturnValues.add(new ExceptionalReturnValue(arg));
  }
  public void setupGetExtensionPointString(IExtensionPoint arg) {
    myActualGetExtensionPointStringReturnValues.add(arg);
  }
	public void setExpectedGetExtensionPointStringStringCalls(int calls) {
	  myGetExtensionPointStringStringCalls.setExpected(calls);
	}
	public void addExpectedGetExtensionPointStringStringValues(String arg0, String arg1) {
  	myGetExtensionPointStringStringParameter0Values.addExpected(arg0);
  	myGetExtensionPointStringStringParameter1Values.addExpected(arg1);
	}
  /**
   * Two-argument getExtensionPoint, fed only by setupGetExtensionPointStringString and
   * setupExceptionGetExtensionPointStringString.
   */
  public IExtensionPoint getExtensionPoint(String arg0,String arg1) {
    myGetExtensionPointStringStringCalls.inc();
    myGetExtensionPointStringStringParameter0Values.addActual(arg0);
    myGetExtensionPointStringStringParameter1Values.addActual(arg1);
    Object nextReturnValue = myActualGetExtensionPointStringStringReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IExtensionPoint) nextReturnValue;
  }
  public void setupExceptionGetExtensionPointStringString(Throwable arg) {
  	myActualGetExtensionPointStringStringReturnValues.add(new ExceptionalReturnValue(arg));
  }
  public void setupGetExtensionPointStringString(IExtensionPoint arg) {
    myActualGetExtensionPointStringStringReturnValues.add(arg);
  }
	public void setExpectedGetExtensionPointsCalls(int calls) {
	  myGetExtensionPointsCalls.setExpected(calls);
	}
  /**
   * With no parameters, only the call count is checked; the answer is still taken from the queue
   * in order.
   */
  public IExtensionPoint[] getExtensionPoints() {
    myGetExtensionPointsCalls.inc();
    // Each call consumes one queued array, so two calls need two setupGetExtensionPoints or
    // setupExceptionGetExtensionPoints entries.
    Object nextReturnValue = myActualGetExtensionPointsReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IExtensionPoint[]) (IExtensionPoint[]) nextReturnValue;
  }
  public void setupExceptionGetExtensionPoints(Throwable arg) {
  	myActualGetExtensionPointsReturnValues.add(new ExceptionalReturnValue(arg));
  }
  public void setupGetExtensionPoints(IExtensionPoint[] arg) {
    myActualGetExtensionPointsReturnValues.add(arg);
  }
	public void setExpectedGetPluginDescriptorStringCalls(int calls) {
	  myGetPluginDescriptorStringCalls.setExpected(calls);
	}
	public void addExpectedGetPluginDescriptorStringValues(String arg0) {
  	myGetPluginDescriptorStringParameter0Values.addExpected(arg0);
	}
  /**
   * One-argument getPluginDescriptor returns whatever descriptor the test queued next; the
   * argument is only recorded for comparison and plays no part in choosing the result.
   */
  @Override
  public IPluginDescriptor getPluginDescriptor(String arg0) {
    myGetPluginDescriptorStringCalls.inc();
    myGetPluginDescriptorStringParameter0Values.addActual(arg0);
    Object nextReturnValue = myActualGetPluginDescriptorStringReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IPluginDescriptor) nextReturnValue;
  }
  public void setupExceptionGetPluginDescriptorString(Throwable arg) {
  	myActualGetPluginDescriptorStringReturnValues.add(new ExceptionalReturnValue(arg));
  }
  public void setupGetPluginDescriptorString(IPluginDescriptor arg) {
    myActualGetPluginDescriptorStringReturnValues.add(arg);
  }
	public void setExpectedGetPluginDescriptorStringVersionCalls(int calls) {
	  myGetPluginDescriptorStringVersionCalls.setExpected(calls);
	}
	/**
	 * Records the expected name and Version for one future call; both lists must receive one entry
	 * per expected call so that their positions stay aligned.
	 */
	public void addExpectedGetPluginDescriptorStringVersionValues(String arg0, Version arg1) {
  	myGetPluginDescriptorStringVersionParameter0Values.addExpected(arg0);
  	myGetPluginDescriptorStringVersionParameter1Values.addExpected(arg1);
	}
  @Override
  public IPluginDescriptor getPluginDescriptor(String arg0,Version arg1) {
    myGetPluginDescriptorStringVersionCalls.inc();
    myGetPluginDescriptorStringVersionParameter0Values.addActual(arg0);
    myGetPluginDescriptorStringVersionParameter1Values.addActual(arg1);
    Object nextReturnValue = myActualGetPluginDescriptorStringVersionReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IPluginDescriptor) nextReturnValue;
  }
  public void setupExceptionGetPluginDescriptorStringVersion(Throwable arg) {
  	myActualGetPluginDescriptorStringVersionReturnValues.add(new ExceptionalReturnValue(arg));
  }
  public void setupGetPluginDescriptorStringVersion(IPluginDescriptor arg) {
    myActualGetPluginDescriptorStringVersionReturnValues.add(arg);
  }
	public void setExpectedGetPluginDescriptorStringVersionVersionMatchConditionCalls(int calls) {
	  myGetPluginDescriptorStringVersionVersionMatchConditionCalls.setExpected(calls);
	}
	public void addExpectedGetPluginDescriptorStringVersionVersionMatchConditionValues(String arg0, Version arg1, VersionMatchCondition arg2) {
  	myGetPluginDescriptorStringVersionVersionMatchConditionParameter0Values.addExpected(arg0);
  	myGetPluginDescriptorStringVersionVersionMatchConditionParameter1Values.addExpected(arg1);
  	myGetPluginDescriptorStringVersionVersionMatchConditionParameter2Values.addExpected(arg2);
	}
  /**
   * The three-argument lookup also records the VersionMatchCondition argument, but no matching is
   * done; the result is simply the next queued descriptor or runtime exception.
   */
  public IPluginDescriptor getPluginDescriptor(String arg0,Version arg1,VersionMatchCondition arg2) {
    myGetPluginDescriptorStringVersionVersionMatchConditionCalls.inc();
    myGetPluginDescriptorStringVersionVersionMatchConditionParameter0Values.addActual(arg0);
    myGetPluginDescriptorStringVersionVersionMatchConditionParameter1Values.addActual(arg1);
    myGetPluginDescriptorStringVersionVersionMatchConditionParameter2Values.addActual(arg2);
    Object nextReturnValue = myActualGetPluginDescriptorStringVersionVersionMatchConditionReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IPluginDescriptor) nextReturnValue;
  }
  public void setupExceptionGetPluginDescriptorStringVersionVersionMatchCondition(Throwable arg) {
  	myActualGetPluginDescriptorStringVersionVersionMatchConditionReturnValues.add(new ExceptionalReturnValue(arg));
  }
  public void setupGetPluginDescriptorStringVersionVersionMatchCondition(IPluginDescriptor arg) {
    myActualGetPluginDescriptorStringVersionVersionMatchConditionReturnValues.add(arg);
  }
	public void setExpectedGetPluginDescriptorsCalls(int calls) {
	  myGetPluginDescriptorsCalls.setExpected(calls);
	}
  /**
   * Returns the next queued descriptor array; because there are no arguments, only the counter set
   * by setExpectedGetPluginDescriptorsCalls is checked.
   */
  @Override
  public IPluginDescriptor[] getPluginDescriptors() {
    myGetPluginDescriptorsCalls.inc();
    Object nextReturnValue = myActualGetPluginDescriptorsReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IPluginDescriptor[]) (IPluginDescriptor[]) nextReturnValue;
  }
  public void setupExceptionGetPluginDescriptors(Throwable arg) {
  	myActualGetPluginDescriptorsReturnValues.add(new ExceptionalReturnValue(arg));
  }
  public void setupGetPluginDescriptors(IPluginDescriptor[] arg) {
    myActualGetPluginDescriptorsReturnValues.add(arg);
  }
	public void setExpectedGetPluginDescriptorsStringCalls(int calls) {
	  myGetPluginDescriptorsStringCalls.setExpected(calls);
	}
	public void addExpectedGetPluginDescriptorsStringValues(String arg0) {
  	myGetPluginDescriptorsStringParameter0Values.addExpected(arg0);
	}
  /**
   * One-argument getPluginDescriptors, with its own queue separate from the no-argument version,
   * fed by setupGetPluginDescriptorsString.
   */
  @Override
  public IPluginDescriptor[] getPluginDescriptors(String arg0) {
    myGetPluginDescriptorsStringCalls.inc();
    myGetPluginDescriptorsStringParameter0Values.addActual(arg0);
    Object nextReturnValue = myActualGetPluginDescriptorsStringReturnValues.getNext();
    if (nextReturnValue instanceof ExceptionalReturnValue
      && ((ExceptionalReturnValue) nextReturnValue).getException() instanceof RuntimeException)
      throw (RuntimeException) ((ExceptionalReturnValue) nextReturnValue).getException();
    return (IPluginDescriptor[]) (IPluginDescriptor[]) nextReturnValue;
  }
  public void setupExceptionGetPluginDescriptorsString(Throwable arg) {
  	myActualGetPluginDescriptorsStringReturnValues.add(new ExceptionalReturnValue(arg));
  }
  /**
   * Queues one array for a single later call of getPluginDescriptors(String).
   */
  public void setupGetPluginDescriptorsString(IPluginDescriptor[] arg) {
    myActualGetPluginDescriptorsStringReturnValues.add(arg);
  }
    /**
     * Checks every counter and argument list after the code under test has run, so it belongs at
     * the end of the test; calls made after verify are not covered by it.
     */
    public void verify() {
   	// Each overload's counter is checked before its argument lists, in the same order in which the
   	// fields are declared.
   	myGetConfigurationElementsForStringCalls.verify();
   	myGetConfigurationElementsForStringParameter0Values.verify();
   	myGetConfigurationElementsForStringStringCalls.verify();
   	myGetConfigurationElementsForStringStringParameter0Values.verify();
   	myGetConfigurationElementsForStringStringParameter1Values.verify();
   	myGetConfigurationElementsForStringStringStringCalls.verify();
   	myGetConfigurationElementsForStringStringStringParameter0Values.verify();
   	myGetConfigurationElementsForStringStringStringParameter1Values.verify();
   	myGetConfigurationElementsForStringStringStringParameter2Values.verify();
   	myGetExtensionStringStringCalls.verify();
   	myGetExtensionStringStringParameter0Values.verify();
   	myGetExtensionStringStringParameter1Values.verify();
   	myGetExtensionStringStringStringCalls.verify();
   	myGetExtensionStringStringStringParameter0Values.verify();
   	myGetExtensionStringStringStringParameter1Values.verify();
   	myGetExtensionStringStringStringParameter2Values.verify();
   	myGetExtensionsStringCalls.verify();
   	myGetExtensionsStringParameter0Values.verify();
   	myGetExtensionsStringStringCalls.verify();
   	myGetExtensionsStringStringParameter0Values.verify();
   	myGetExtensionsStringStringParameter1Values.verify();
   	myGetExtensionPointStringCalls.verify();
   	myGetExtensionPointStringParameter0Values.verify();
   	myGetExtensionPointStringStringCalls.verify();
   	myGetExtensionPointStringStringParameter0Values.verify();
   	myGetExtensionPointStringStringParameter1Values.verify();
   	// Only the counter is checked for getExtensionPoints, since it records no arguments.
   	myGetExtensionPointsCalls.verify();
   	myGetPluginDescriptorStringCalls.verify();
   	myGetPluginDescriptorStringParameter0Values.verify();
   	myGetPluginDescriptorStringVersionCalls.verify();
   	myGetPluginDescriptorStringVersionParameter0Values.verify();
   	myGetPluginDescriptorStringVersionParameter1Values.verify();
   	myGetPluginDescriptorStringVersionVersionMatchConditionCalls.verify();
   	myGetPluginDescriptorStringVersionVersionMatchConditionParameter0Values.verify();
   	myGetPluginDescriptorStringVersionVersionMatchConditionParameter1Values.verify();
   	myGetPluginDescriptorStringVersionVersionMatchConditionParameter2Values.verify();
   	// The no-argument getPluginDescriptors likewise has only its counter checked, while the
   	// one-argument form that follows also has its argument list compared.
   	myGetPluginDescriptorsCalls.verify();
   	myGetPluginDescriptorsStringCalls.verify();
   	myGetPluginDescriptorsStringParameter0Values.verify();
   }
}
