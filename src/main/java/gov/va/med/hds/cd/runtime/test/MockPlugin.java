package gov.va.med.hds.cd.runtime.test;

import com.mockobjects.ExpectationCounter;
import com.mockobjects.ExpectationList;

import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import mockmaker.ExceptionalReturnValue;
import mockmaker.ReturnValues;
import mockmaker.VoidReturnValues;

/**
 * Mock plugin
 */
public class MockPlugin implements IPlugin
{
    /**
     * Checked against the expected count in verify.
     */
    private ExpectationCounter myStartupCalls =
        new ExpectationCounter("gov.va.med.hds.cd.runtime.IPlugin StartupCalls");
    /**
     * Queue of outcomes for startup. Each call takes the next entry, and an ExceptionalReturnValue
     * entry makes that call throw.
     */
    private ReturnValues myActualStartupReturnValues =
        new VoidReturnValues(false);
    private ExpectationList myStartupParameter0Values =
        new ExpectationList("gov.va.med.hds.cd.runtime.IPlugin gov.va.med.hds.cd.runtime.IRuntimeContext");
    private ExpectationList myStartupParameter1Values =
        new ExpectationList("gov.va.med.hds.cd.runtime.IPlugin gov.va.med.hds.cd.runtime.IPluginDescriptor");
    private ExpectationCounter myShutdownCalls = new ExpectationCounter("gov.va.med.hds.cd.runtime.IPlugin ShutdownCalls");
    private ReturnValues myActualShutdownReturnValues = new VoidReturnValues(false);

    /**
     * Constructs the mock
     */
    public MockPlugin()
    {
        // By default verify requires exactly one startup call. Tests expecting another count must
        // call setExpectedStartupCalls.
        setExpectedStartupCalls(1);
    }

    /**
     * Sets the number of expected startup() calls
     * @param calls the number of expected startup() calls
     */
    public void setExpectedStartupCalls(int calls)
    {
        myStartupCalls.setExpected(calls); 
    }
    /**
     * Value expectations for the parameters of method startup
     * @see #startup
     */
    public void addExpectedStartupValues(
        final IRuntimeContext param0,
        final IPluginDescriptor param1)
    {
        // The two parameters are recorded as parallel lists, and verify compares each list with
        // the actual arguments in call order.
        myStartupParameter0Values.addExpected(param0);
        myStartupParameter1Values.addExpected(param1);
    }

    /**
     * Mock startup() method
     * @see IPlugin
     */
    public void startup(
        final IRuntimeContext param0,
        final IPluginDescriptor param1)
        throws Exception
    {
        // The call and its arguments are recorded before any queued exception is thrown, so
        // failing calls still count.
        myStartupCalls.inc();
        myStartupParameter0Values.addActual(param0);
        myStartupParameter1Values.addActual(param1);
        // Consumes one queued outcome per call.
        java.lang.Object nextReturnValue =
            myActualStartupReturnValues.getNext();
        // A queued exception is rethrown as-is. Any other queued value lets the call return
        // normally.
        if (nextReturnValue instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturnValue).getException() instanceof java.lang.Exception)
        {
            throw (java.lang.Exception)((ExceptionalReturnValue)nextReturnValue).getException();
        }
        else if (nextReturnValue instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturnValue).getException() instanceof java.lang.RuntimeException)
        {
            throw (java.lang.RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
        }
    }

    /**
     * Sets up an exceptional return value for the startup method
     */
    public void setupExceptionStartup(java.lang.Throwable theException)
    {
        // Several queued exceptions are consumed one per call, in the order they were added.
        myActualStartupReturnValues.add(new ExceptionalReturnValue(theException));
    }

    /**
     * Sets the number of expected shutdown() calls
     * @param calls the number of expected shutdown() calls
     */
    public void setExpectedShutdownCalls(int calls)
    {
        myShutdownCalls.setExpected(calls); 
    }
    /**
     * Mock shutdown() method
     * @see IPlugin
     */
    public void shutdown()
        throws Exception
    {
        // Recorded before the outcome is taken, as in startup.
        myShutdownCalls.inc();
        java.lang.Object nextReturnValue =
            myActualShutdownReturnValues.getNext();
        if (nextReturnValue instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturnValue).getException() instanceof java.lang.Exception)
        {
            throw (java.lang.Exception)((ExceptionalReturnValue)nextReturnValue).getException();
        }
        else if (nextReturnValue instanceof ExceptionalReturnValue && ((ExceptionalReturnValue)nextReturnValue).getException() instanceof java.lang.RuntimeException)
        {
            throw (java.lang.RuntimeException)((ExceptionalReturnValue)nextReturnValue).getException();
        }
    }

    /**
     * Sets up an exceptional return value for the shutdown method
     */
    public void setupExceptionShutdown(java.lang.Throwable theException)
    {
        // Consumed by shutdown one entry per call, in order.
        myActualShutdownReturnValues.add(new ExceptionalReturnValue(theException));
    }

    /**
     * Verifies all the expectations that have been set on this mock object
     */
    public void verify()
    {
        // Checks call counts and the recorded startup arguments together. Shutdown takes no
        // arguments, so only its count is checked.
        myStartupCalls.verify();
        myStartupParameter0Values.verify();
        myStartupParameter1Values.verify();
        myShutdownCalls.verify();
    }

}
