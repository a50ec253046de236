/*
 * Keeps model descriptors indexed two ways, by id in one map and by scope in a map of lists, so
 * callers can fetch one model or every model declared for a scope. addModelDescriptor and
 * removeModelDescriptor keep both maps in step, and the id map alone decides whether a descriptor
 * is present.
 */
package gov.va.med.hds.cd.workspace.internal;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ModelRegistry {
    private Map modelsById = new HashMap();
    private Map modelsByScope = new HashMap();
    
    public ModelRegistry() {
        super();
    }
    
    public void addModelDescriptor(IModelDescriptor model) {
        // The first descriptor registered under an id wins; later ones with the same id are
        // dropped silently and never reach the scope index.
        if (modelsById.containsKey(model.getId())) {
            // ignore this model since we already have one with this id
            return;
        }
        modelsById.put(model.getId(), model);
        addDescriptorByScope(model);
    }
    
    private void addDescriptorByScope(IModelDescriptor model) {
        // A scope list is created on first use and left in place when removal empties it.
        List models = (List)modelsByScope.get(model.getScope());
        if (models == null) {
            models = new LinkedList();
            modelsByScope.put(model.getScope(), models);
        }
        models.add(model);
    }
    
    /**
     * Both the id index and the scope index are updated here.
     */
    public void removeModelDescriptor(IModelDescriptor model) {
        // The descriptor actually stored under the id is the one taken out of its scope list,
        // which may be a different object from the argument with the same id.
        IModelDescriptor stored = (IModelDescriptor)modelsById.remove(model.getId());
        if (stored != null) {
            List models = (List)modelsByScope.get(stored.getScope());
            if (models != null) {
                models.remove(stored);
            }
        }
    }
    
    public boolean contains(String modelId) {
        return modelsById.containsKey(modelId);
    }
    
    public IModelDescriptor getModelDescriptor(String modelId) {
        return (IModelDescriptor)modelsById.get(modelId);
    }
    
    public IModelDescriptor[] getModelDescriptorsInScope(String scopeId) {
        List models = (List)modelsByScope.get(scopeId);
        // Both a missing and an emptied scope list yield a fresh empty array; otherwise the array
        // is a copy, so callers cannot alter the stored list.
        if (models != null && models.isEmpty() == false) {
            return (IModelDescriptor[])models.toArray(
                    new IModelDescriptor[models.size()]);
        } else {
            return new IModelDescriptor[0];
        }
    }

}
