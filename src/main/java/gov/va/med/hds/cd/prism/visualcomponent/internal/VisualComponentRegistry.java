/*
 * Indexes component descriptors by id in a hash map. Adding a descriptor whose id is already
 * present replaces the earlier one, and get returns null for an unknown id.
 */
package gov.va.med.hds.cd.prism.visualcomponent.internal;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;

import java.util.HashMap;
import java.util.Map;

public class VisualComponentRegistry
implements IVisualComponentRegistry {

	private Map components = new HashMap();

	public void add(IVisualComponentDescriptor c) {
		components.put(c.getId(),c);
	}

	public boolean contains(IVisualComponentDescriptor c) {
		return contains(c.getId());
	}

	public boolean contains(String id) {
		return components.containsKey(id);
	}

	public IVisualComponentDescriptor get(String id) {
		return (IVisualComponentDescriptor) components.get(id);		
	}

	public int size() {
		return components.size();		
	}
	
}
