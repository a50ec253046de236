package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.m.ICallRequest;

import java.util.EventObject;

/**
 * The outcome of an IConfigDAO query, handed to an IConfigDAOListener: either
 * the object the result handler made of the call's reply, or the exception
 * that ended the call.
 */
public class ConfigDAOEvent extends EventObject
{
    private ICallRequest request;
    private Exception exception;
    private Object resultObject;

    /**
     * @param source the object that reports the outcome
     * @param request the call request that was queried
     */
    public ConfigDAOEvent(Object source, ICallRequest request)
    {
        super(source);
        this.request = request;
    }

    /**
     * @return the call request that was queried
     */
    public ICallRequest getRequest()
    {
        return request;
    }

    /**
     * @return the exception that ended the call, or null if it succeeded
     */
    public Exception getException()
    {
        return exception;
    }

    /**
     * @param exception the exception that ended the call
     */
    public void setException(Exception exception)
    {
        this.exception = exception;
    }

    /**
     * @return the object the result handler made of the reply
     */
    public Object getResultObject()
    {
        return resultObject;
    }

    /**
     * @param resultObject the object the result handler made of the reply
     */
    public void setResultObject(Object resultObject)
    {
        this.resultObject = resultObject;
    }
}
