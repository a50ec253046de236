/*
 * Stands in for the runtime context in tests: plugin queries return null or fixed booleans,
 * listener registration does nothing, and each logger request builds a fresh logger. That logger
 * turns fatal and error calls into JUnit failures and ignores warning, info, debug and generic log
 * calls. Code under test that logs an error therefore fails the running test at once. A test can
 * hand this object to anything that needs a runtime without building a plugin registry.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.Level;

import java.io.PrintWriter;
import java.io.StringWriter;

import junit.framework.Assert;

public class MockRuntime implements IRuntimeContext
{
	public IConfigurationElement[] getSettings()
	{
		return null;
	}
	
	public IPluginRegistry getPluginRegistry()
	{
		return null;
	}
	
	/**
	 * Reports every plugin as active whatever the id, while the versioned overload further down
	 * reports none as active.
	 */
	public boolean isPluginActive(String id)
	{
		return true;
	}
	
	public Object getPluginInstance(String pluginId)
		throws PluginStartupException, PluginNotFoundException
	{
		return null;
	}
	
	public Object getPluginInstance(String pluginId, Version version)
		throws PluginStartupException, PluginNotFoundException
	{
		return null;
	}

	public ILogger getLogger(Class clazz)
	{
		// Delegates to the name-based overload with the fully qualified class name; a null class
		// throws NullPointerException here.
		return getLogger(clazz.getName());
	}

	public ILogger getLogger(String name)
	{
		// A new anonymous logger is built on each call, so handlers and flags are never shared
		// between loggers, and the name is not used.
		return new ILogger() {
			public void fatal(String message)
			{
				// Assert.fail throws AssertionFailedError, so the caller's code after the log call
				// does not run.
				Assert.fail(message);
			}
			
			public void fatal(String message, Throwable t)
			{
				Assert.fail(getInternalMessage(message, t));
			}
			
			public void error(String message)
			{
				Assert.fail(message);
			}

			public void error(String message, Throwable t)
			{
				Assert.fail(getInternalMessage(message, t));
			}

			public void warning(String message)
			{
			}

			public void warning(String message, Throwable t)
			{
			}

			public void info(String message)
			{
			}

			public void info(String message, Throwable t)
			{
			}

			public void debug(String message)
			{
			}

			public void debug(String message, Throwable t)
			{
			}

			public void log(Level level, String message)
			{
			}

			public void log(Level level, String message, Throwable t)
			{
			}

			public void addHandler(IHandler logHandler)
			{
			}

			public void removeHandler(IHandler logHandler)
			{
			}

			public void setUseParentHandlers(boolean b)
			{
			}
			
			public boolean getUseParentHandlers()
			{
				return false;
			}
			
			private String getInternalMessage(String message, Throwable t)
			{
				// The message, then ": ", then the full stack trace all go into the same
				// StringWriter buffer, so the failure text reads like "load failed:
				// java.io.IOException ..." followed by the trace lines. A null throwable makes
				// printStackTrace throw NullPointerException instead of failing the assertion.
				StringWriter w = new StringWriter();
				StringBuffer buffer = w.getBuffer();
				buffer.append(message);
				buffer.append(": ");
				t.printStackTrace(new PrintWriter(w));
				return w.toString();
			}
		};
	}

	public ILogger getRootLogger()
	{
		// The root logger is built like any other, so it also fails the test on error or fatal
		// messages.
		return getLogger("root");
	}

	public boolean isPluginActive(String pluginID, Version version)
	{
		return false;
	}

	public boolean isPluginActivating(String pluginID, Version version)
	{
		return false;
	}

	public void addPluginActivationListener(IPluginActivationListener l)
	{
	}

	public void removePluginActivationListener(IPluginActivationListener l)
	{
	}

}
