/*
 * Checks that ModelRegistry stores model descriptors by id and groups them by scope. Six mock
 * descriptors spread over session, patient and perspective scopes are added. Each id is then
 * looked up with contains, and each scope's result array is searched by the local identity helper.
 */
package gov.va.med.hds.cd.workspace.test;

import gov.va.med.hds.cd.workspace.IWorkspaceConstants;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;
import gov.va.med.hds.cd.workspace.internal.IModelDescriptor;
import gov.va.med.hds.cd.workspace.internal.ModelRegistry;

import junit.framework.TestCase;

public class ModelRegistryTest extends TestCase implements IWorkspaceConstants {

	/**
	 * Collection of Model Descriptors used in tests
	 */

	private MockModelDescriptor model1 = new MockModelDescriptor("model1", "session");
	/**
	 * Scopes split as model1 and model4 in session, model2, model3 and model5 in patient, and
	 * model6 alone in perspective; the scope assertions below rely on this split.
	 */
	private MockModelDescriptor model2 = new MockModelDescriptor("model2", "patient");
	private MockModelDescriptor model3 = new MockModelDescriptor("model3", "patient");
	private MockModelDescriptor model4 = new MockModelDescriptor("model4", "session");
	private MockModelDescriptor model5 = new MockModelDescriptor("model5", "patient");
	private MockModelDescriptor model6 = new MockModelDescriptor("model6", "perspective");
	
	
	public ModelRegistryTest(String name) {
		super(name);
	}

	public void testModelRegistry() {
		ModelRegistry registry = new ModelRegistry();
		
		// add model descriptors to it
		registry.addModelDescriptor(model1);
		registry.addModelDescriptor(model2);
		registry.addModelDescriptor(model3);
		registry.addModelDescriptor(model4);
		registry.addModelDescriptor(model5);
		registry.addModelDescriptor(model6);
		
		// test contains capability
		assertTrue(registry.contains(model1.getId()));
		assertTrue(registry.contains(model2.getId()));
		assertTrue(registry.contains(model3.getId()));
		assertTrue(registry.contains(model4.getId()));
		assertTrue(registry.contains(model5.getId()));
		assertTrue(registry.contains(model6.getId()));
		
		// test filter by scope capability
		IModelDescriptor[] modelsInSessionScope = registry.getModelDescriptorsInScope("session");
		assertTrue(contains(modelsInSessionScope, model1));
		assertTrue(contains(modelsInSessionScope, model4));
		
		IModelDescriptor[] modelsInPatientScope = registry.getModelDescriptorsInScope("patient");
		assertTrue(contains(modelsInPatientScope, model2));
		assertTrue(contains(modelsInPatientScope, model3));
		assertTrue(contains(modelsInPatientScope, model5));
	
		// model6 is the only descriptor with perspective scope, so this array needs only that one
		// match.
		IModelDescriptor[] modelsInPerspectiveScope = registry.getModelDescriptorsInScope("perspective");
		assertTrue(contains(modelsInPerspectiveScope, model6));	
		
	}
	
	/**
	 * Does IModelDescriptor array contain IModelDescriptor
	 * @param descriptors The array to search
	 * @param descriptor The descriptor to find
	 * @return true if found, false otherwise
	 */
	private boolean contains(IModelDescriptor[] descriptors, IModelDescriptor descriptor) {
		// Linear search by reference (==) rather than equals, so the registry must hand back the
		// very descriptor objects passed to addModelDescriptor; an empty array returns false.
		for (int i=0; i<descriptors.length; i++) {
			if (descriptors[i] == descriptor) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Minimal descriptor carrying just id and scope, the two values the registry test reads; the
	 * class name, event descriptors and createModel all return null.
	 */
	private class MockModelDescriptor implements IModelDescriptor {
		
		private String id;
		private String scope;

		public MockModelDescriptor(String id, String scope) {
			this.id = id;
			this.scope = scope;
		}
		
		public String getId() {
			return id;
		}

		public String getScope() {
			return scope;
		}
		
		public String getClassName() {
			return null;
		}

		public SourceOfEventDescriptor[] getSourceOfEventDescriptors() {
			return null;
		}

		public ListenerOfEventDescriptor[] getListenerOfEventDescriptors() {
			return null;
		}
			 
		public Object createModel() throws Exception {
			return null;
		}
	}
			 
}
