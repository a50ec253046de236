/*
 * Keeps a map of named workspace scopes and tells registered listeners when one is added or
 * removed. The constructor registers four internal listeners, each keyed on a scope-id prefix.
 * When a scope whose id starts with one of those prefixes is added, the matching listener looks up
 * that category's model descriptors in the registry built by startup. It then creates each model,
 * stores it in the scope's model space and wires its events to the scope's multicaster. startup
 * must therefore run before addScope.
 */
package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.workspace.EventRegistrar;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.cd.workspace.IWorkspaceListener;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;
import gov.va.med.hds.cd.workspace.WorkspaceEvent;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.EventListenerList;

public class Workspace implements IPlugin, IWorkspace
{
	private IRuntimeContext runtime;
	private ILogger log;
	private EventListenerList listenerList = new EventListenerList();
	private Map scopes = new HashMap();
	private ModelRegistry modelRegistry;
	
	public Workspace()
	{
		// Each registrar reads the model registry only when an event fires, which is why the
		// registrars can be added here, before startup has built the registry.
		this.addWorkspaceListener(new ModelRegistrar("session"));
		this.addWorkspaceListener(new ModelRegistrar("patient"));
		this.addWorkspaceListener(new ModelRegistrar("perspective"));
		this.addWorkspaceListener(new ModelRegistrar("custom"));
	}
	
	public void addWorkspaceListener(IWorkspaceListener l)
	{
		listenerList.add(IWorkspaceListener.class, l);
	}

	public void removeWorkspaceListener(IWorkspaceListener l)
	{
		listenerList.remove(IWorkspaceListener.class, l);
	}
	
	protected void fireWorkspaceScopeAdded(IWorkspaceScope scope)
	{
		WorkspaceEvent event = new WorkspaceEvent(this, scope);
		// Listeners are called synchronously on the caller's thread, and nothing catches their
		// exceptions, so a listener that throws stops the remaining ones from being notified.
		IWorkspaceListener[] listeners = (IWorkspaceListener[]) listenerList.
			getListeners(IWorkspaceListener.class);
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].workspaceScopeAdded(event);
		}
	}

	protected void fireWorkspaceScopeRemoved(IWorkspaceScope scope)
	{
		WorkspaceEvent event = new WorkspaceEvent(this, scope);
		IWorkspaceListener[] listeners = (IWorkspaceListener[]) listenerList.
			getListeners(IWorkspaceListener.class);
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].workspaceScopeRemoved(event);
		}
	}
	
	public void addScope(String scopeId)
	{
		// A duplicate id is ignored without replacing the scope or firing an event, so models are
		// created at most once per id.
		if (scopes.containsKey(scopeId)) return; // already exists
		if (this.isReservedScope(scopeId)) return;
		// The scope is stored before the event fires, so listeners calling getScope during
		// dispatch can find it.
		scopes.put(scopeId, new WorkspaceScope(runtime, scopeId));
		if (log != null) log.info("added workspace scope: "+scopeId);
		fireWorkspaceScopeAdded(this.getScope(scopeId));
	}
	
	public void removeScope(String scopeId)
	{
		if (!scopes.containsKey(scopeId)) return;
		// The scope is fetched before removal so that the removed event can still carry it.
		IWorkspaceScope scope = this.getScope(scopeId);
		scopes.remove(scopeId);
		if (log != null) log.info("removed workspace scope: "+scopeId);
		fireWorkspaceScopeRemoved(scope);
	}
	
	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception
	{
		this.runtime = runtime;
		// log is set only here, and createModelsInScope uses it without a null check.
		log = (ILogger) runtime.getLogger(this.getClass());
		this.createModelRegistry();
	}

	public void shutdown() throws Exception
	{
		// The map is dropped without firing removed events for the scopes it held.
		scopes = null;
	}
	
	private boolean isReservedScope(String scopeId)
	{
		// TODO implement
		return false;
	}
	
	public IWorkspaceScope getScope(String scopeId)
	{
		return (IWorkspaceScope) scopes.get(scopeId);
	}
		
	private ModelRegistry getModelRegistry()
	{
		return modelRegistry;
	}
	
	private void createModelRegistry()
	{
		ModelRegistryReader reader = new ModelRegistryReader(runtime);
		modelRegistry = (ModelRegistry) reader.readModelRegistry(runtime.getPluginRegistry());
	}
	
	private void createModelsInScope(IWorkspaceScope scope, IModelDescriptor[] models)
	{
		// Models are created in descriptor order. A failed creation leaves model null and returns,
		// so later descriptors are skipped. A failure while connecting events is logged, and the
		// loop goes on to the next model.
		for (int i = 0; i < models.length; i++)
		{
			Object model = null;
			
			try
			{
				model = models[i].createModel();
				// The model is stored under its descriptor id before events are wired, so it stays
				// in the model space even if wiring fails.
				scope.getModelSpace().putModel(models[i].getId(), model);
				Object[] args = { models[i].getId(),
					models[i].getClassName(),
					scope.getId() };
				log.info(MessageFormat.format(
					"created model ''{0}'' (instance of ''{1}'') in workspace scope ''{2}''",
					args));
			}
			catch (Exception e)
			{
				Object[] args = { models[i].getId(),
					models[i].getClassName(),
					scope.getId() };
				log.error(MessageFormat.format(
					"error creating model ''{0}'' (instance of ''{1}'') in workspace scope ''{2}''",
					args), e);
				
			}
			
			// TODO implement trace logging
			
			// no point in continuing if we couldn't create the model
			if (model == null) return;
			
			// Sources are connected before listeners, so if connecting sources throws, the
			// listener step is skipped for this model.
			try
			{
				// connect the model to the scope's multicaster
				EventRegistrar.connectSources(scope.getMulticaster(), model, models[i].getSourceOfEventDescriptors());
				EventRegistrar.connectListeners(scope.getMulticaster(), model, models[i].getListenerOfEventDescriptors());
			}
			catch (Exception e)
			{
				Object[] args = { models[i].getId(),
					models[i].getClassName(),
					scope.getId() };
				log.error(MessageFormat.format(
					"error connecting events for model ''{0}'' (instance of ''{1}'') in worksace scope ''{2}''",
					args), e);
			}
			// TODO implement trace logging
		}
	}
	
	private class ModelRegistrar implements IWorkspaceListener
	{
		private String scopeCategory;
		
		public ModelRegistrar(String scope)
		{
			this.scopeCategory = scope;
		}
		
		public void workspaceScopeAdded(WorkspaceEvent e)
		{
			// Scopes of other categories are ignored, so each added scope gets models from every
			// registrar whose prefix its id starts with.
			if (!this.isScopeCategory(e.getScope())) return;
			IModelDescriptor[] models = getModelRegistry().getModelDescriptorsInScope(scopeCategory);
			createModelsInScope(e.getScope(), models);
		}
		
		public void workspaceScopeRemoved(WorkspaceEvent e)
		{
			if (!this.isScopeCategory(e.getScope())) return;
			// TODO do we need to clean up?  probably garbage collection ok for now...
		}
		
		private boolean isScopeCategory(IWorkspaceScope s)
		{
			// This is a prefix match: with category "session", the ids "session" and "session2"
			// match, but "my-session" does not.
			return s.getId().startsWith(scopeCategory);
		}
	}
}
