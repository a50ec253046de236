/*
 * Test double for IPluginDescriptor built on the mockobjects and mockmaker helpers. A test first
 * queues return values or exceptions through the setup methods, and states expected call counts
 * and arguments through the setExpected and addExpected methods. It then hands the mock to the
 * code under test. Each interface getter except getPluginClassLoader bumps its own counter,
 * records any argument, and takes the next entry from its own ReturnValues queue, so values come
 * back in the order they were set up. Afterwards verify() checks the counters and argument lists
 * against the expectations.
 */
package gov.va.med.hds.cd.runtime.test;

import com.mockobjects.ExpectationCounter;
import com.mockobjects.ExpectationList;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import mockmaker.ExceptionalReturnValue;
import mockmaker.ReturnValues;

public class MockPluginDescriptor implements IPluginDescriptor {
	/**
	 * Counts calls to getExtension; the string given here names this expectation in the messages
	 * mockobjects reports when verify finds a mismatch.
	 */
	private ExpectationCounter myGetExtensionCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginDescriptor GetExtensionCalls");
	/**
	 * Queue of values handed back by getExtension, one per call, in the order setupGetExtension
	 * and setupExceptionGetExtension added them; every ReturnValues field here is built the same
	 * way, with false.
	 */
	private ReturnValues myActualGetExtensionReturnValues = new ReturnValues(false);
	/**
	 * Collects each argument passed to getExtension so verify can compare them, in order, with
	 * those given to addExpectedGetExtensionValues.
	 */
	private ExpectationList myGetExtensionParameter0Values = new ExpectationList("gov.va.med.hds.cd.runtime.IPluginDescriptor java.lang.String");
	private ExpectationCounter myGetExtensionPointCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginDescriptor GetExtensionPointCalls");
	private ReturnValues myActualGetExtensionPointReturnValues = new ReturnValues(false);
	private ExpectationList myGetExtensionPointParameter0Values = new ExpectationList("gov.va.med.hds.cd.runtime.IPluginDescriptor java.lang.String");
	private ExpectationCounter myGetExtensionPointsCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginDescriptor GetExtensionPointsCalls");
	private ReturnValues myActualGetExtensionPointsReturnValues = new ReturnValues(false);
	private ExpectationCounter myGetExtensionsCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginDescriptor GetExtensionsCalls");
	private ReturnValues myActualGetExtensionsReturnValues = new ReturnValues(false);
	private ExpectationCounter myGetLabelCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginDescriptor GetLabelCalls");
	private ReturnValues myActualGetLabelReturnValues = new ReturnValues(false);
	private ExpectationCounter myGetPluginPrerequisitesCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginDescriptor GetPluginPrerequisitesCalls");
	private ReturnValues myActualGetPluginPrerequisitesReturnValues = new ReturnValues(false);
	private ExpectationCounter myGetProviderNameCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginDescriptor GetProviderNameCalls");
	private ReturnValues myActualGetProviderNameReturnValues = new ReturnValues(false);
	private ExpectationCounter myGetUniqueIdentifierCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginDescriptor GetUniqueIdentifierCalls");
	private ReturnValues myActualGetUniqueIdentifierReturnValues = new ReturnValues(false);
	private ExpectationCounter myGetVersionCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginDescriptor GetVersionCalls");
	private ReturnValues myActualGetVersionReturnValues = new ReturnValues(false);
	private ExpectationCounter myGetClassNameCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginDescriptor GetClassNameCalls");
	private ReturnValues myActualGetClassNameReturnValues = new ReturnValues(false);
	private ExpectationCounter myGetRuntimeContextCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginDescriptor GetRuntimeContextCalls");
	private ReturnValues myActualGetRuntimeContextReturnValues = new ReturnValues(false);
	private ExpectationCounter myGetPluginClassLoaderCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPluginDescriptor GetPluginClassLoaderCalls");
	private ReturnValues myActualGetPluginClassLoaderReturnValues = new ReturnValues(false);
	
	/**
	 * All state lives in the field initialisers, so a fresh instance starts with no expectations
	 * and empty queues.
	 */
	public MockPluginDescriptor() { }
	
	/**
	 * Sets how many times getExtension must be called for verify to pass; if it is never called,
	 * the counter has no expectation and its count goes unchecked.
	 */
	public void setExpectedGetExtensionCalls(int count) {
		myGetExtensionCalls.setExpected(count);
	}
	/**
	 * Appends one expected argument: calling this with "a" and then "b" expects getExtension("a")
	 * followed by getExtension("b").
	 */
	public void addExpectedGetExtensionValues(String param0) {
		myGetExtensionParameter0Values.addExpected(param0);
	}
	public IExtension getExtension(String param0) {
		// The call and its argument are recorded before the queued value is taken, so a call still
		// counts toward verify even when it ends by throwing.
		myGetExtensionCalls.inc();
		myGetExtensionParameter0Values.addActual(param0);
		Object nextReturn = myActualGetExtensionReturnValues.getNext();
		// Only a queued ExceptionalReturnValue holding an unchecked exception is rethrown as-is;
		// every other entry goes on to the cast below.
		if (nextReturn instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturn).getException() instanceof RuntimeException) {
			throw (RuntimeException)((ExceptionalReturnValue)nextReturn).getException();
		}
		// A cast of null succeeds, so setupGetExtension(null) makes this call return null.
		return (IExtension) nextReturn;
	}
	
	/**
	 * Exceptions share the queue with ordinary values, so setupGetExtension(x) then
	 * setupExceptionGetExtension(e) returns x on the first call and throws e on the second.
	 */
	public void setupExceptionGetExtension(Throwable thrown) {
		myActualGetExtensionReturnValues.add(new ExceptionalReturnValue(thrown));
	}
	
	public void setupGetExtension(IExtension rval) {
		myActualGetExtensionReturnValues.add(rval);
	}
	
	/**
	 * Expected count for getExtensionPoint, checked by verify only once set.
	 */
	public void setExpectedGetExtensionPointCalls(int count) {
		myGetExtensionPointCalls.setExpected(count);
	}
	public void addExpectedGetExtensionPointValues(String param0) {
		myGetExtensionPointParameter0Values.addExpected(param0);
	}
	/**
	 * Same record-then-take order as getExtension, but with its own counter, argument list and
	 * queue, so setups for one method never feed the other.
	 */
	public IExtensionPoint getExtensionPoint(String param0) {
		myGetExtensionPointCalls.inc();
		myGetExtensionPointParameter0Values.addActual(param0);
		Object nextReturn = myActualGetExtensionPointReturnValues.getNext();
		if (nextReturn instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturn).getException() instanceof RuntimeException) {
			throw (RuntimeException)((ExceptionalReturnValue)nextReturn).getException();
		}
		return (IExtensionPoint) nextReturn;
	}
	
	/**
	 * Queues a throw for a later getExtensionPoint call, at its place among the values queued by
	 * setupGetExtensionPoint.
	 */
	public void setupExceptionGetExtensionPoint(Throwable thrown) {
		myActualGetExtensionPointReturnValues.add(new ExceptionalReturnValue(thrown));
	}
	
	public void setupGetExtensionPoint(IExtensionPoint rval) {
		myActualGetExtensionPointReturnValues.add(rval);
	}
	
	public void setExpectedGetExtensionPointsCalls(int count) {
		myGetExtensionPointsCalls.setExpected(count);
	}
	/**
	 * Takes no argument, so only the call count is recorded before the next queued array is taken.
	 */
	public IExtensionPoint[] getExtensionPoints() {
		myGetExtensionPointsCalls.inc();
		Object nextReturn = myActualGetExtensionPointsReturnValues.getNext();
		if (nextReturn instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturn).getException() instanceof RuntimeException) {
			throw (RuntimeException)((ExceptionalReturnValue)nextReturn).getException();
		}
		return (IExtensionPoint[]) nextReturn;
	}
	
	public void setupExceptionGetExtensionPoints(Throwable thrown) {
		myActualGetExtensionPointsReturnValues.add(new ExceptionalReturnValue(thrown));
	}
	
	/**
	 * Each array queued here answers exactly one getExtensionPoints call, in the order queued.
	 */
	public void setupGetExtensionPoints(IExtensionPoint[] rval) {
		myActualGetExtensionPointsReturnValues.add(rval);
	}
	
	public void setExpectedGetExtensionsCalls(int count) {
		myGetExtensionsCalls.setExpected(count);
	}
	/**
	 * Same pattern as getExtensionPoints: count the call, take the next entry, rethrow it if it
	 * holds an unchecked exception, else cast it to an array.
	 */
	public IExtension[] getExtensions() {
		myGetExtensionsCalls.inc();
		Object nextReturn = myActualGetExtensionsReturnValues.getNext();
		if (nextReturn instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturn).getException() instanceof RuntimeException) {
			throw (RuntimeException)((ExceptionalReturnValue)nextReturn).getException();
		}
		return (IExtension[]) nextReturn;
	}
	
	public void setupExceptionGetExtensions(Throwable thrown) {
		myActualGetExtensionsReturnValues.add(new ExceptionalReturnValue(thrown));
	}
	
	public void setupGetExtensions(IExtension[] rval) {
		myActualGetExtensionsReturnValues.add(rval);
	}
	
	public void setExpectedGetLabelCalls(int count) {
		myGetLabelCalls.setExpected(count);
	}
	/**
	 * Counts the call, then returns the next queued label or throws the next queued unchecked
	 * exception.
	 */
	@Override
	public String getLabel() {
		myGetLabelCalls.inc();
		Object nextReturn = myActualGetLabelReturnValues.getNext();
		if (nextReturn instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturn).getException() instanceof RuntimeException) {
			throw (RuntimeException)((ExceptionalReturnValue)nextReturn).getException();
		}
		return (String) nextReturn;
	}
	
	public void setupExceptionGetLabel(Throwable thrown) {
		myActualGetLabelReturnValues.add(new ExceptionalReturnValue(thrown));
	}
	
	public void setupGetLabel(String rval) {
		myActualGetLabelReturnValues.add(rval);
	}
	
	public void setExpectedGetPluginPrerequisitesCalls(int count) {
		myGetPluginPrerequisitesCalls.setExpected(count);
	}
	/**
	 * Prerequisite arrays come from their own queue, so a test that expects two calls must queue
	 * two entries.
	 */
	public IPluginPrerequisite[] getPluginPrerequisites() {
		myGetPluginPrerequisitesCalls.inc();
		Object nextReturn = myActualGetPluginPrerequisitesReturnValues.getNext();
		if (nextReturn instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturn).getException() instanceof RuntimeException) {
			throw (RuntimeException)((ExceptionalReturnValue)nextReturn).getException();
		}
		return (IPluginPrerequisite[]) nextReturn;
	}
	
	public void setupExceptionGetPluginPrerequisites(Throwable thrown) {
		myActualGetPluginPrerequisitesReturnValues.add(new ExceptionalReturnValue(thrown));
	}
	
	public void setupGetPluginPrerequisites(IPluginPrerequisite[] rval) {
		myActualGetPluginPrerequisitesReturnValues.add(rval);
	}
	
	public void setExpectedGetProviderNameCalls(int count) {
		myGetProviderNameCalls.setExpected(count);
	}
	/**
	 * Counts the call and returns the next string queued through setupGetProviderName.
	 */
	public String getProviderName() {
		myGetProviderNameCalls.inc();
		Object nextReturn = myActualGetProviderNameReturnValues.getNext();
		if (nextReturn instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturn).getException() instanceof RuntimeException) {
			throw (RuntimeException)((ExceptionalReturnValue)nextReturn).getException();
		}
		return (String) nextReturn;
	}
	
	public void setupExceptionGetProviderName(Throwable thrown) {
		myActualGetProviderNameReturnValues.add(new ExceptionalReturnValue(thrown));
	}
	
	public void setupGetProviderName(String rval) {
		myActualGetProviderNameReturnValues.add(rval);
	}
	
	public void setExpectedGetUniqueIdentifierCalls(int count) {
		myGetUniqueIdentifierCalls.setExpected(count);
	}
	/**
	 * Unique identifiers come from a separate queue, not shared with getLabel or getClassName even
	 * though all three return strings.
	 */
	@Override
	public String getUniqueIdentifier() {
		myGetUniqueIdentifierCalls.inc();
		Object nextReturn = myActualGetUniqueIdentifierReturnValues.getNext();
		if (nextReturn instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturn).getException() instanceof RuntimeException) {
			throw (RuntimeException)((ExceptionalReturnValue)nextReturn).getException();
		}
		return (String) nextReturn;
	}
	
	public void setupExceptionGetUniqueIdentifier(Throwable thrown) {
		myActualGetUniqueIdentifierReturnValues.add(new ExceptionalReturnValue(thrown));
	}
	
	public void setupGetUniqueIdentifier(String rval) {
		myActualGetUniqueIdentifierReturnValues.add(rval);
	}
	
	public void setExpectedGetVersionCalls(int count) {
		myGetVersionCalls.setExpected(count);
	}
	/**
	 * Returns the next queued Version, or throws the next queued unchecked exception.
	 */
	@Override
	public Version getVersion() {
		myGetVersionCalls.inc();
		Object nextReturn = myActualGetVersionReturnValues.getNext();
		if (nextReturn instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturn).getException() instanceof RuntimeException) {
			throw (RuntimeException)((ExceptionalReturnValue)nextReturn).getException();
		}
		return (Version) nextReturn;
	}
	
	public void setupExceptionGetVersion(Throwable thrown) {
		myActualGetVersionReturnValues.add(new ExceptionalReturnValue(thrown));
	}
	
	public void setupGetVersion(Version rval) {
		myActualGetVersionReturnValues.add(rval);
	}
	
	public void setExpectedGetClassNameCalls(int count) {
		myGetClassNameCalls.setExpected(count);
	}
	/**
	 * Counts the call and returns the next string queued through setupGetClassName.
	 */
	@Override
	public String getClassName() {
		myGetClassNameCalls.inc();
		Object nextReturn = myActualGetClassNameReturnValues.getNext();
		if (nextReturn instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturn).getException() instanceof RuntimeException) {
			throw (RuntimeException)((ExceptionalReturnValue)nextReturn).getException();
		}
		return (String) nextReturn;
	}
	
	public void setupExceptionGetClassName(Throwable thrown) {
		myActualGetClassNameReturnValues.add(new ExceptionalReturnValue(thrown));
	}
	
	public void setupGetClassName(String rval) {
		myActualGetClassNameReturnValues.add(rval);
	}
	
	public void setExpectedGetRuntimeContextCalls(int count) {
		myGetRuntimeContextCalls.setExpected(count);
	}
	/**
	 * Counts the call and returns the next queued IRuntimeContext, or throws the next queued
	 * unchecked exception.
	 */
	public IRuntimeContext getRuntimeContext() {
		myGetRuntimeContextCalls.inc();
		Object nextReturn = myActualGetRuntimeContextReturnValues.getNext();
		if (nextReturn instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturn).getException() instanceof RuntimeException) {
			throw (RuntimeException)((ExceptionalReturnValue)nextReturn).getException();
		}
		return (IRuntimeContext) nextReturn;
	}
	
	public void setupExceptionGetRuntimeContext(Throwable thrown) {
		myActualGetRuntimeContextReturnValues.add(new ExceptionalReturnValue(thrown));
	}
	
	public void setupGetRuntimeContext(IRuntimeContext rval) {
		myActualGetRuntimeContextReturnValues.add(rval);
	}
	
	public void setExpectedGetPluginClassLoaderCalls(int count) {
		myGetPluginClassLoaderCalls.setExpected(count);
	}
	public ClassLoader getPluginClassLoader(){
		// return this class's classloader instead of a set-up value
		return this.getClass().getClassLoader();
	}
	
	public void setupExceptionGetPluginClassLoader(Throwable thrown) {
		myActualGetPluginClassLoaderReturnValues.add(new ExceptionalReturnValue(thrown));
	}
	
	public void setupGetPluginClassLoader(ClassLoader rval) {
		myActualGetPluginClassLoaderReturnValues.add(rval);
	}
	
	/**
	 * Checks every counter given an expected count, plus both argument lists; the return-value
	 * queues are not checked here, so values left unconsumed do not make this method fail.
	 */
	public void verify() {
		myGetExtensionCalls.verify();
		myGetExtensionParameter0Values.verify();
		myGetExtensionPointCalls.verify();
		myGetExtensionPointParameter0Values.verify();
		myGetExtensionPointsCalls.verify();
		myGetExtensionsCalls.verify();
		myGetLabelCalls.verify();
		myGetPluginPrerequisitesCalls.verify();
		myGetProviderNameCalls.verify();
		myGetUniqueIdentifierCalls.verify();
		myGetVersionCalls.verify();
		myGetClassNameCalls.verify();
		myGetRuntimeContextCalls.verify();
		myGetPluginClassLoaderCalls.verify();
	}
}
