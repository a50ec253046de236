/*
 * Integration test for the configurator plugin, run against a registry and settings loaded from
 * classpath resources. setUp parses the registry, reads the settings, logs in through the security
 * plugin and then fetches the configurator plugin. One test checks the name of the configuration
 * returned synchronously for one key. The other starts an asynchronous parameter-definition query
 * and blocks until a callback answers. Callback outcomes are stored as text and turned into a test
 * failure on the test thread.
 */
package gov.va.med.hds.cd.config.itest;

import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IParameterDefinitionCallListener;
import gov.va.med.hds.cd.config.ParameterDefinitionException;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

import java.util.List;

/**
 * The test instance is both the definition-call listener and the monitor that
 * testParameterDefinitionQuery waits on.
 */
public class ConfiguratorTest extends RuntimeTestCase implements IParameterDefinitionCallListener {

    private IConfigurator configurator;
    private ISecurity securityModule;
    private IConfiguration configuration = null;
    /**
     * Null means no callback has reported a problem; either callback may set it before notifying,
     * and testParameterDefinitionQuery reads it after waking.
     */
    private String callbackFailure = null;

    public ConfiguratorTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
        // Steps run in this order: registry, then settings, then login, and only after that is the
        // configurator plugin obtained.
        parseRegistryResource("registry.xml");
        getRuntime().readSettings(getClass().getResourceAsStream("VistalinkSettings.xml"));
        securityModule = (ISecurity)getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
        securityModule.login();
        configurator = (IConfigurator)getRuntime().getPluginInstance("gov.va.med.hds.cd.config");
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * Test method for getting a Configuration.
     */
    public void testGetConfiguration() throws InterruptedException {
        try {
            IConfigurationReadyListener listener = new IConfigurationReadyListener() {
                private ConfigurationException configurationException;
                public void configurationReady(ConfigurationReadyEvent cre) {
                    configuration = cre.getConfiguration();
                    // The lock and notify are on the enclosing test instance, the same monitor
                    // that testParameterDefinitionQuery waits on.
                    synchronized(ConfiguratorTest.this) {
                        ConfiguratorTest.this.notify();
                    }
                }
                public void configurationCallFailed(ConfigurationException ce) {
                    configurationException = ce;
                    synchronized(ConfiguratorTest.this) {
                        ConfiguratorTest.this.notify();
                    }
                }
            };
            // This local shadows the field and is checked directly from the return value, without
            // waiting for the ready callback.
            IConfiguration configuration = configurator.getConfiguration("gov.va.med.hds.cd.prism", listener);
            assertEquals("gov.va.med.hds.cd.prism", configuration.toString());
        } catch(ConfigurationException e) {
            fail("ConfigurationException Caught: " + e.getMessage());
        }
    }

    /**
     * Test parameter definition query
     */
    public synchronized void testParameterDefinitionQuery() {
        try {
            configurator.parameterDefinitionQuery(this);
            // wait releases this instance's monitor so the synchronized callbacks can enter; with
            // no timeout, the test blocks until one of them calls notify.
            wait();
            // Still null here means callSucceeded's assertion passed and callFailed never ran.
            if(callbackFailure != null) {
                fail(callbackFailure);
            }
        } catch(Exception e) {
            fail("Exception Caught: " + e.getMessage());
        }
    }

    public synchronized void callSucceeded(List definitions) {
        // Expects the first definition's toString to be "BPS USRSCR"; an empty list throws
        // IndexOutOfBoundsException.
        try {
            // Catching Throwable also captures the assertion's own failure error, so it becomes
            // text instead of propagating out of the callback.
            assertEquals("BPS USRSCR", definitions.get(0).toString());
        } catch(Throwable t) {
            callbackFailure = t.toString();
        }
        // Runs whether or not the assertion passed, so the waiting test always wakes.
        notify();
    }

    public synchronized void callFailed(ParameterDefinitionException e) {
        // The exception message is kept with a prefix so the test's failure output shows which
        // callback fired.
        callbackFailure = "ParameterDefinitionException Caught: " + e.getMessage();
        notify();
    }

}
