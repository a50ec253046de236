package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation of IPerspectiveRegistry. Descriptors are
 * keyed by identifier; adding a <code>PerspectiveDescriptor</code>
 * with an identifier that is already registered replaces the
 * earlier definition.
 *
 */
public class PerspectiveRegistry implements IPerspectiveRegistry {
    /**
     * Keyed by descriptor id. As a HashMap, it gives no defined order to
     * getPerspectiveDescriptors().
     */
    private Map perspectives;

    /** Constructor. */
    public PerspectiveRegistry() {
        perspectives = new HashMap();
    }

    /**
     * Adds the specified perspective to the registry.
     * If an existing perspective registration exists with
     * the same identifier, that registration will be overwritten.
     * @param p
     */
    public void add(IPerspectiveDescriptor p) {
        perspectives.put(p.getId(), p);
    }

    /**
     * Removing an id that is not registered does nothing.
     */
    public void remove(String id) {
        perspectives.remove(id);
    }

    public void remove(IPerspectiveDescriptor p) {
        remove(p.getId());
    }

    public IPerspectiveDescriptor get(String id) {
        return (IPerspectiveDescriptor) perspectives.get(id);
    }

    public int size() {
        return perspectives.size();
    }

    /**
     * Matches by id only, so a different descriptor object with the same id counts as contained.
     */
    public boolean contains(IPerspectiveDescriptor p) {
        return contains(p.getId());
    }

    public boolean contains(String id) {
        return perspectives.containsKey(id);
    }

    /**
     * Returns a new array on each call, in no set order. An empty registry gives a zero-length
     * array.
     */
    public IPerspectiveDescriptor[] getPerspectiveDescriptors() {
        return (IPerspectiveDescriptor[]) perspectives.values().toArray(
                new IPerspectiveDescriptor[perspectives.size()]);
    }
}
