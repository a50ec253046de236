package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * <p>Description: Partial impelementation of a visual component, mainly
 * to expose the querytool ui plugin instance for use by
 * subclasses.</p>
 *
 */
public abstract class AbstractVisualComponent implements IVisualComponent 
{
    protected IQueryPageDispatch pageDispatch;
    
    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
        String propertyName, Object data) throws Exception
    {
        // Reset first so a failed lookup or cast leaves null rather than an earlier instance; the
        // error is only logged, so subclasses must allow a null pageDispatch.
        pageDispatch = null;
        try {
            pageDispatch = (IQueryPageDispatch)runtime.getPluginInstance("gov.va.med.hds.querytool.ui");
        } catch(Exception e) {
            runtime.getLogger(getClass()).error("Error starting up querytool.ui.", e);
        }
    }
}
