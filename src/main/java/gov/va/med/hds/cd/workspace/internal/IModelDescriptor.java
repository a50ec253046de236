/*
 * Describes one declared model: its id, scope and class name, the event types it sources and
 * listens for, and a way to instantiate it.
 */
package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

public interface IModelDescriptor {
    public String getId();
    public String getScope();
    public String getClassName();
    public SourceOfEventDescriptor[] getSourceOfEventDescriptors();
    public ListenerOfEventDescriptor[] getListenerOfEventDescriptors();
    
    public Object createModel() throws Exception;
}
