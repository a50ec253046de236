package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.workspace.IModelSpace;
import gov.va.med.hds.cd.workspace.IMulticaster;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.cd.workspace.test.Telephone;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

/**
 * The workspace plugin from its repository descriptor: a scope makes the models of its category declared by model
 * extensions and passes the events of a source model to a listener model.
 */
public class WorkspaceModelsTest extends TestCase
{
	private static final String MODELS =
		"<plugin id=\"gov.va.med.hds.cd.workspace.phones\" name=\"Phones\" version=\"1.0.0\">"
		+ "<prerequisites><requires plugin=\"gov.va.med.hds.cd.workspace\" version=\"1.0.0\"/></prerequisites>"
		+ "<extensions><extension extends=\"gov.va.med.hds.cd.workspace.model\">"
		+ "<model id=\"phone\" class=\"gov.va.med.hds.cd.workspace.test.Telephone\" scope=\"patient\">"
		+ "<source event=\"gov.va.med.hds.cd.workspace.test.TelephoneEvent\"/></model>"
		+ "<model id=\"machine\" class=\"gov.va.med.hds.cd.workspace.internal.AnsweringMachine\" scope=\"patient\">"
		+ "<listener event=\"gov.va.med.hds.cd.workspace.test.TelephoneEvent\"/></model>"
		+ "</extension></extensions></plugin>";

	private TestRuntime runtime;

	protected void tearDown() throws Exception
	{
		runtime.shutdown();
		super.tearDown();
	}

	/**
	 * A patient scope holds both models, and a ring of the phone reaches the machine; a session scope holds neither.
	 */
	public void testScopeMakesModelsAndPassesEvents() throws Exception
	{
		runtime = new TestRuntime();
		InputStream in = new FileInputStream("plugins/gov.va.med.hds.cd.workspace/manifest.xml");
		byte[] b = new byte[in.available()];
		int n = 0;
		while (n < b.length) {
			n += in.read(b, n, b.length - n);
		}
		in.close();
		String registry = "<registry>" + new String(b, "UTF-8").replaceFirst("<\\?xml[^>]*\\?>", "") + MODELS
			+ "</registry>";
		runtime.readPluginDescriptors(new ByteArrayInputStream(registry.getBytes("UTF-8")));
		IWorkspace workspace = (IWorkspace)runtime.getPluginInstance("gov.va.med.hds.cd.workspace");

		workspace.addScope("patient-1");
		workspace.addScope("session");
		IModelSpace models = workspace.getScope("patient-1").getModelSpace();
		((Telephone)models.getModel("phone")).fireRingEvent();

		assertEquals(1, ((AnsweringMachine)models.getModel("machine")).rings);
		assertFalse(workspace.getScope("session").getModelSpace().containsModel("phone"));
	}

	/**
	 * A scope passes an event of the JDK's own classes, here a property change, from its source to its listener.
	 */
	public void testScopePassesPropertyChangeEvents() throws Exception
	{
		runtime = new TestRuntime();
		IMulticaster caster = new WorkspaceScope(runtime, "patient-1").getMulticaster();
		final List changed = new ArrayList();
		caster.addListener(PropertyChangeEvent.class, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e)
			{
				changed.add(e.getPropertyName());
			}
		});
		PropertyChangeSupport source = new PropertyChangeSupport(this);
		caster.addSource(PropertyChangeEvent.class, source);
		source.firePropertyChange("name", "a", "b");
		assertEquals(Collections.singletonList("name"), changed);
	}
}
