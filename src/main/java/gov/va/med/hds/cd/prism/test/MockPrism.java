/*
 * Acts as both a plugin and a desktop, and its one piece of state is the runtime context captured
 * by startup. getRuntime returns that context, and getRegistry asks it for the plugin registry, so
 * startup must run before getRegistry or the call throws NullPointerException. getActiveWindow
 * wraps this desktop in a new MockWindow on each call. Windows, registries and event sources come
 * back null, and shutdown, close and every listener method do nothing.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.IDesktopWindowListener;
import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class MockPrism
 implements IPlugin, IDesktop
{

 /**
  * Null until startup runs; no other method assigns it.
  */
 private IRuntimeContext runtime;
 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPlugin#shutdown()
  */
 public void shutdown()
  throws Exception
 {
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPlugin#startup(gov.va.med.hds.cd.runtime.IRuntimeContext, gov.va.med.hds.cd.runtime.IPluginDescriptor)
  */
 public void startup( IRuntimeContext runtime, IPluginDescriptor plugin )
  throws Exception
 {
  // The plugin descriptor argument is ignored, and a second startup call replaces the stored
  // context.
  this.runtime = runtime;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.IDesktop#close()
  */
 public void close()
 {
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.IDesktop#getActiveWindow()
  */
 public IDesktopWindow getActiveWindow()
 {
  // Builds a new window on every call, so two calls return distinct objects that share this
  // desktop.
  return new MockWindow( this );
 }

 /**
  * @return Returns the registry.
  */
 public IPluginRegistry getRegistry()
 {
  // Dereferences runtime directly, so it throws NullPointerException if startup has not run.
  return this.runtime.getPluginRegistry();
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.IDesktop#getRuntime()
  */
 public IRuntimeContext getRuntime()
 {
  // Returns null before startup.
  return this.runtime;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.IDesktop#getWindows()
  */
 public IDesktopWindow[] getWindows()
 {
  // Returns null rather than an empty array.
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.IDesktop#openWindow(java.lang.String)
  */
 public IDesktopWindow openWindow( String id )
 {
  // The id is ignored, and no window is created.
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.IDesktop#getPerspectiveRegistry()
  */
 public IPerspectiveRegistry getPerspectiveRegistry()
 {
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.IDesktop#getVisualComponentRegistry()
  */
 public IVisualComponentRegistry getVisualComponentRegistry()
 {
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.IDesktop#getActionRegistry()
  */
 public IActionRegistry getActionRegistry()
 {
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.IDesktop#addWindowListener(gov.va.med.hds.cd.prism.IDesktopWindowListener)
  */
 public void addWindowListener( IDesktopWindowListener l )
 {
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.IDesktop#removeWindowListener(gov.va.med.hds.cd.prism.IDesktopWindowListener)
  */
 public void removeWindowListener( IDesktopWindowListener l )
 {
 }
 
 /**
  * Returns null, like the three registry getters above it.
  */
 public IPerspectiveEventSource getPerspectiveEventSource()
 {
  return null;
 }
 
 public IVisualComponentEventSource getVisualComponentEventSource()
 {
   return null;
 }

 /**
  * The listener is discarded, so no desktop events ever reach it; removeDesktopListener below is
  * likewise a no-op.
  */
 public void addDesktopListener( IDesktopListener listener )
 {
 }

 public void removeDesktopListener( IDesktopListener listener )
 {
 }
}
