/*
 * Holds the model instances that belong to one workspace scope, keyed by model id in a HashMap.
 * Models are stored and returned as given; nothing here creates them or checks their type.
 */
package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.workspace.IModelSpace;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;

import java.util.HashMap;
import java.util.Map;

public class ModelSpace implements IModelSpace {
    private Map models = new HashMap();
    private ILogger log;
    private IWorkspaceScope scope;

    public ModelSpace(ILoggingCapable logging, WorkspaceScope scope) {
        log = logging.getLogger(getClass());
        this.scope = scope;
    }

    public IWorkspaceScope getScope() {
        return scope;
    }
    
    public Object getModel(String id) {
        return models.get(id);
    }

    /**
     * A second put with the same id replaces the earlier model.
     */
    public void putModel(String id, Object model) {
        models.put(id, model);
    }

    public boolean containsModel(String id) {
        return models.containsKey(id);
    }

}
