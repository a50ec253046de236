package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.prism.DesktopCloseVetoException;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.IDesktopWindowListener;
import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.JFrame;

/**
 * Test stand-in for the desktop shell plugin (gov.va.med.hds.cd.prism) in the DAO-level job tests: a desktop
 * with no window, which keeps its desktop listeners. It opens the session scope of the workspace at startup, as
 * the shell does when the desktop opens.
 */
public class TestDesktop implements IPlugin, IDesktop
{
	/** listeners added by plugins (the signature plugin's close guard) */
	public static List listeners = new ArrayList();

	private IRuntimeContext runtime;

	/** the one window: a frame that is never shown, the parent of the dialogs the dashboards open */
	private final IDesktopWindow window = new IDesktopWindow()
	{
		private JFrame frame;

		public IDesktop getDesktop()
		{
			return TestDesktop.this;
		}

		public ActionMap getActionMap()
		{
			return new ActionMap();
		}

		public IVisualComponentEventSource getVisualComponentEventSource()
		{
			return null;
		}

		public void setActivePerspective(String perspectiveId)
		{
			activePerspective = perspectiveId;
		}

		public IPerspectiveReference[] getPerspectives()
		{
			return new IPerspectiveReference[0];
		}

		public synchronized JFrame getFrame()
		{
			if (frame == null) {
				frame = new JFrame("test desktop");
			}
			return frame;
		}

		public IPerspectiveReference getActivePerspective()
		{
			return null;
		}

		public void addPerspectiveListener(IPerspectiveListener listener)
		{
		}

		public void removePerspectiveListener(IPerspectiveListener listener)
		{
		}
	};

	/** the last perspective a plugin switched to */
	public static String activePerspective;

	public void startup(IRuntimeContext context, IPluginDescriptor descriptor) throws Exception
	{
		runtime = context;
		listeners.clear();
		activePerspective = null;
	}

	public void shutdown() throws Exception
	{
	}

	public void addDesktopListener(IDesktopListener listener)
	{
		listeners.add(listener);
	}

	public void removeDesktopListener(IDesktopListener listener)
	{
		listeners.remove(listener);
	}

	public IRuntimeContext getRuntime()
	{
		return runtime;
	}

	public IPerspectiveRegistry getPerspectiveRegistry()
	{
		return null;
	}

	public IVisualComponentRegistry getVisualComponentRegistry()
	{
		return null;
	}

	public IActionRegistry getActionRegistry()
	{
		return null;
	}

	public IPerspectiveEventSource getPerspectiveEventSource()
	{
		return null;
	}

	public IVisualComponentEventSource getVisualComponentEventSource()
	{
		return null;
	}

	public IDesktopWindow[] getWindows()
	{
		return new IDesktopWindow[0];
	}

	public IDesktopWindow openWindow(String name)
	{
		return null;
	}

	public void close() throws DesktopCloseVetoException
	{
	}

	public IDesktopWindow getActiveWindow()
	{
		return window;
	}

	public void addWindowListener(IDesktopWindowListener listener)
	{
	}

	public void removeWindowListener(IDesktopWindowListener listener)
	{
	}
}
