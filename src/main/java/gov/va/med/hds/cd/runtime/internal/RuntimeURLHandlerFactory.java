/*
 * Installs a JVM-wide URL stream handler factory and fills it from configuration elements
 * extending the runtime's urlHandlers extension point. registerAll first calls init to install the
 * factory, and reads elements from the registry only if that worked. Each protocol keeps its
 * element until first lookup, when createURLStreamHandler builds and caches the handler; a
 * protocol whose handler cannot be built is dropped, so the JVM uses its own handler.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Hashtable;

class RuntimeURLHandlerFactory implements URLStreamHandlerFactory
{
    private static final String PLUGIN_ID = "gov.va.med.hds.cd.runtime.urlHandlers";
    private static final String PROTOCOL = "protocol";
    private static final String HANDLER = "class";
    
    private static IRuntimeContext runtime = null;
    /**
     * Stays null when URL already had a factory, which makes registerAll skip registration.
     */
    private static RuntimeURLHandlerFactory instance = null;
    private static ILogger log = null;
    /**
     * Maps a protocol to its unbuilt IConfigurationElement or, after the first lookup, to the
     * built URLStreamHandler.
     */
    private static Hashtable handlers = new Hashtable();
    
    public static synchronized void init(ILogger logger)
    {
        log = logger;
        if (instance == null)
        {
            try {
                instance = new RuntimeURLHandlerFactory();
            } catch (Error e)
            {
                // URL.setURLStreamHandlerFactory throws an Error if a factory is already set;
                // instance stays null, so a later init tries again.
                logger.warning("URLStreamHandlerFactory already registered", e);
            }
        }
    }

    private RuntimeURLHandlerFactory() throws Error
    {
        URL.setURLStreamHandlerFactory(this);
    }
    
    public static synchronized void register(IConfigurationElement ce)
    {
        String protocol = ce.getAttribute(PROTOCOL);
        String className = ce.getAttribute(HANDLER);
        
        // The first element for a protocol wins; duplicates and elements lacking either attribute
        // are ignored.
        if (protocol != null && protocol.length() > 0 &&
            className != null && className.length() > 0 &&
            handlers.containsKey(protocol) == false)
            {
                handlers.put(protocol, ce);
            }
    }
    
    public static synchronized void registerAll(IRuntimeContext runtime, ILogger logger)
    {
        init(logger);
        
        if (instance != null)
        {
            IPluginRegistry r = runtime.getPluginRegistry();
            IConfigurationElement[] ce = r.getConfigurationElementsFor(PLUGIN_ID);
            for (int i = 0; i < ce.length; i++)
            {
                register(ce[i]);
            }
        }
    }
    

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol)
    {
        synchronized (handlers)
        {
            Object result = handlers.get(protocol);
            if (result == null) return null;
            if (result instanceof IConfigurationElement)
            {
                try 
                {
                    IConfigurationElement ce = (IConfigurationElement)result;
                    // A class that is not a URLStreamHandler fails this cast and is handled like a
                    // creation failure.
                    URLStreamHandler h = (URLStreamHandler) ce.createExecutableExtension(HANDLER);
                    handlers.put(protocol, h);
                    result = h;
                } catch (Exception e) 
                {
                    if (log != null) log.warning("Could not create URL stream handler for protocol " + protocol, e);
                    result = null;
                    // Later lookups of this protocol return null without retrying.
                    handlers.remove(protocol);
                }
            }
                
            if (result instanceof URLStreamHandler)
            {
               return (URLStreamHandler)result;
            }
            else
            {
                // Anything that could not be loaded is dropped from the table
                handlers.remove(protocol);
                return null;                
            }
        }
    }

}
