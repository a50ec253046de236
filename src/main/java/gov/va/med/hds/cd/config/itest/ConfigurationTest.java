/*
 * Integration tests that log in through the security plugin and then ask the configuration plugin
 * for the configuration named gov.va.med.hds.cd.prism, checking its parameter tree, root,
 * categories, listener count and a parameter's read and write. Each test repeats the same
 * handshake: it registers an anonymous listener, stores the call's return value, then blocks on
 * this test object's monitor for up to five seconds until a callback notifies it. The callback
 * threads and the test thread share the configuration and configurationException fields, which the
 * test checks after waking to tell success, failure and timeout apart.
 */
package gov.va.med.hds.cd.config.itest;

import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterTree;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

public class ConfigurationTest extends RuntimeTestCase {

    /**
     * Kept from setUp so tearDown can log out the same session that was logged in.
     */
    private ISecurity securityModule = null;
    private IConfigurator configurator = null;
    /**
     * Written both by the test thread from the return of getConfiguration and by the ready
     * callback, so whichever assignment happens last is what the test reads.
     */
    private IConfiguration configuration = null;
    private IParameterTree parameterTree = null;
    private IParameterCategory parameterRoot = null;
    /**
     * Set only by the failure callback; a non-null value after the wait means the configurator
     * reported an error, which the test rethrows.
     */
    private ConfigurationException configurationException;

    public ConfigurationTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
        // Plugins are registered from the descriptor resource before any plugin instance is looked
        // up below.
        parseRegistryResource("registry.xml");
        getRuntime().readSettings(getClass().getResourceAsStream("VistalinkSettings.xml"));
        securityModule = (ISecurity)getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
        // Login comes before the configurator is fetched, so the configuration calls in the tests
        // run after the session is open.
        securityModule.login();
        configurator = (IConfigurator)getRuntime().getPluginInstance("gov.va.med.hds.cd.config");
    }

    protected void tearDown() throws Exception {
        configurator = null;
        configuration = null;
        // Ends the session opened in setUp before the superclass tears the runtime down.
        securityModule.logout();
        super.tearDown();
    }

    /**
     * Test method that retrieves a parameter tree.
     */
    public void testGetParameterTree() throws Exception {
        // Cleared so the check after the wait reflects only this call's outcome.
        configurationException = null;
        IConfigurationReadyListener listener = new IConfigurationReadyListener() {
            // Runs on whatever thread the configurator calls back on; notify must hold the monitor
            // of the outer test object, which is the same object the test thread waits on.
            public void configurationReady(ConfigurationReadyEvent cre) {
                configuration = cre.getConfiguration();
                synchronized(ConfigurationTest.this) {
                    ConfigurationTest.this.notify();
                }
            }
            // On failure only the exception is stored; configuration keeps whatever the direct
            // return value put there.
            public void configurationCallFailed(ConfigurationException ce) {
                configurationException = ce;
                synchronized(ConfigurationTest.this) {
                    ConfigurationTest.this.notify();
                }
            }
        };
        // The returned value is stored too, so if the call hands back a configuration directly the
        // checks below see it even when no callback fires.
        configuration = configurator.getConfiguration("gov.va.med.hds.cd.prism", listener);
        try {
            synchronized(this) {
                // Returns when a callback calls notify or after 5000 ms, whichever comes first;
                // wait releases the monitor so the callback can enter its synchronized block.
                wait(5000);
            }
        } catch (InterruptedException e) {
            fail("InterruptedException caught: " + e.getMessage());
        }
        // Both fields still null means the call returned null and neither callback fired within
        // the wait, for example when a reply takes longer than five seconds.
        if(configuration == null && configurationException == null) {
            fail("Call Timed Out...");
        }
        if(configurationException != null) {
            // Rethrowing makes the test error out with the configurator's own exception rather
            // than a bare assertion failure.
            throw configurationException;
        }
        parameterTree = configuration.getParameterTree();
        // The cast assumes the tree's root node is a parameter category; any other node type ends
        // the test with a ClassCastException.
        assertEquals("XHD PRISM PARAMETERS", ((IParameterCategory)parameterTree.getRoot()).getFullName());
    }

    /**
     * Test method that retrieves the parameter root.
     */
    public void testGetParameterRoot() throws Exception {
        configurationException = null;
        IConfigurationReadyListener listener = new IConfigurationReadyListener() {
            public void configurationReady(ConfigurationReadyEvent cre) {
                configuration = cre.getConfiguration();
                synchronized(ConfigurationTest.this) {
                    ConfigurationTest.this.notify();
                }
            }
            public void configurationCallFailed(ConfigurationException ce) {
                configurationException = ce;
                synchronized(ConfigurationTest.this) {
                    ConfigurationTest.this.notify();
                }
            }
        };
        configuration = configurator.getConfiguration("gov.va.med.hds.cd.prism", listener);
        try {
            synchronized(this) {
                wait(5000);
            }
        } catch (InterruptedException e) {
            fail("InterruptedException caught: " + e.getMessage());
        }
        if(configuration == null && configurationException == null) {
            fail("Call Timed Out...");
        }
        if(configurationException != null) {
            throw configurationException;
        }
        parameterRoot = configuration.getParameterRoot();
        // Unlike the tree root above, the parameter root is checked by its short name rather than
        // its full name.
        assertEquals("Desktop", parameterRoot.getName());
    }

    /**
     * Test method that sets the value of a parameter.
     */
    public void testPutParameterIParameter() throws Exception {
        configurationException = null;
        IConfigurationReadyListener listener = new IConfigurationReadyListener() {
            public void configurationReady(ConfigurationReadyEvent cre) {
                configuration = cre.getConfiguration();
                synchronized(ConfigurationTest.this) {
                    ConfigurationTest.this.notify();
                }
            }
            public void configurationCallFailed(ConfigurationException ce) {
                configurationException = ce;
                synchronized(ConfigurationTest.this) {
                    ConfigurationTest.this.notify();
                }
            }
        };
        configuration = configurator.getConfiguration("gov.va.med.hds.cd.prism", listener);
        try {
            synchronized(this) {
                wait(5000);
            }
        } catch (InterruptedException e) {
            fail("InterruptedException caught: " + e.getMessage());
        }
        if(configuration == null && configurationException == null) {
            fail("Call Timed Out...");
        }
        if(configurationException != null) {
            throw configurationException;
        }
        try {
            // The value is changed on the retrieved parameter object and then handed back through
            // putParameter; the test passes if neither call throws.
            IParameter toParameter = configuration.getParameter("Timeout for GUI chart");
            // Parameter values travel as strings, so a numeric setting such as 600 is written in
            // its text form.
            toParameter.setValue("600");
            configuration.putParameter(toParameter);
        } catch(NonExistentParameterException e) {
            // Both caught exception types are turned into assertion failures carrying their
            // messages; any other exception propagates out of the test.
            fail("NonexistentParameterException caught: " + e.getMessage());
        } catch(ConfigurationException e) {
            fail("ConfigurationException caught: " + e.getMessage());
        }
    }

    /**
     * Test method that retrieves the parent of a parameter.
     */
    public void testGetCategoryForParameter() throws Exception {
        configurationException = null;
        IConfigurationReadyListener listener = new IConfigurationReadyListener() {
            public void configurationReady(ConfigurationReadyEvent cre) {
                configuration = cre.getConfiguration();
                synchronized(ConfigurationTest.this) {
                    ConfigurationTest.this.notify();
                }
            }
            public void configurationCallFailed(ConfigurationException ce) {
                configurationException = ce;
                synchronized(ConfigurationTest.this) {
                    ConfigurationTest.this.notify();
                }
            }
        };
        configuration = configurator.getConfiguration("gov.va.med.hds.cd.prism", listener);
        try {
            synchronized(this) {
                wait(5000);
            }
        } catch (InterruptedException e) {
            fail("InterruptedException caught: " + e.getMessage());
        }
        if(configuration == null && configurationException == null) {
            fail("Call Timed Out...");
        }
        if(configurationException != null) {
            throw configurationException;
        }
        // Compares the category's toString output, so the test depends on that method returning
        // the category name, here Desktop.
        assertEquals("Desktop", configuration.getCategoryForParameter("Timeout for GUI chart").toString());
    }

    /**
     * Test method that retrieves the total number of listeners listening on the configuration.
     */
    public void testGetListenerCount() throws Exception {
        configurationException = null;
        IConfigurationReadyListener listener = new IConfigurationReadyListener() {
            public void configurationReady(ConfigurationReadyEvent cre) {
                configuration = cre.getConfiguration();
                synchronized(ConfigurationTest.this) {
                    ConfigurationTest.this.notify();
                }
            }
            public void configurationCallFailed(ConfigurationException ce) {
                configurationException = ce;
                synchronized(ConfigurationTest.this) {
                    ConfigurationTest.this.notify();
                }
            }
        };
        configuration = configurator.getConfiguration("gov.va.med.hds.cd.prism", listener);
        try {
            synchronized(this) {
                wait(5000);
            }
        } catch (InterruptedException e) {
            fail("InterruptedException caught: " + e.getMessage());
        }
        if(configuration == null && configurationException == null) {
            fail("Call Timed Out...");
        }
        if(configurationException != null) {
            throw configurationException;
        }
        // Expects exactly one IConfigurationReadyListener registered on the configuration after
        // this test's single getConfiguration call.
        assertEquals(1, configuration.getListenerCount(IConfigurationReadyListener.class));
    }

    /**
     * Test method that retrieves a parameter.
     */
    public void testGetParameter() throws Exception {
        configurationException = null;
        IConfigurationReadyListener listener = new IConfigurationReadyListener() {
            public void configurationReady(ConfigurationReadyEvent cre) {
                configuration = cre.getConfiguration();
                synchronized(ConfigurationTest.this) {
                    ConfigurationTest.this.notify();
                }
            }
            public void configurationCallFailed(ConfigurationException ce) {
                configurationException = ce;
                synchronized(ConfigurationTest.this) {
                    ConfigurationTest.this.notify();
                }
            }
        };
        configuration = configurator.getConfiguration("gov.va.med.hds.cd.prism", listener);
        try {
            synchronized(this) {
                wait(5000);
            }
        } catch (InterruptedException e) {
            fail("InterruptedException caught: " + e.getMessage());
        }
        if(configuration == null && configurationException == null) {
            fail("Call Timed Out...");
        }
        if(configurationException != null) {
            throw configurationException;
        }
        try {
            IParameter toParameter = configuration.getParameter("Timeout for GUI chart");
            // The value must parse as a long: for a stored 600, parseLong gives 600 and the check
            // passes, while a non-numeric value throws NumberFormatException, which is not caught
            // here and errors the test.
            assertTrue(Long.parseLong(toParameter.getValue()) > 0);
        } catch(NonExistentParameterException e) {
            // Only a missing parameter becomes an assertion failure here.
            fail("NonExistentParameterException caught: " + e.getMessage());
        }
    }
}
