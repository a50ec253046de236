/*
 * Builds the tree model for an editor that lists each registered plugin's configuration under one
 * fixed root. The constructor creates a 300-entry buffer model, looks up the plugin registry and
 * configurator, and then calls buildModel. buildModel puts a "Retrieving data..." placeholder
 * under the root and asks the configurator for a mutable configuration for every plugin
 * descriptor, with this model as the ready listener. As each configuration reports ready, its root
 * is inserted under the fixed root, and the first insertion removes the placeholder. Failures for
 * one plugin are logged and do not stop the others.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigurationChangeEvent;
import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationChangeListener;
import gov.va.med.hds.cd.config.IConfigurationEditorModel;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterDefinitionDataProvider;
import gov.va.med.hds.cd.config.IParameterTree;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;

public class ConfigurationEditorModel
        implements IConfigurationEditorModel,
        IConfigurationReadyListener,
        IConfigurationChangeListener {
    private IBufferModel bufferModel;
    private IConfigurator configurator;
    private IRuntimeContext runtime;
    private IPluginRegistry pluginRegistry;

    /**
     * The placeholder is set to null after its removal, so it is removed from the tree once at
     * most.
     */
    private IParameterCategory retrieveNode = new ParameterCategory("Retrieving data...", null);
    private IParameterTree configTreeModel = null;
    private IParameterCategory configRoot = new ParameterCategory("HealtheVet Plugins", null);
    private ParameterDefinitionDataProvider dataProvider;

    public ConfigurationEditorModel(IRuntimeContext runtime)
            throws PluginStartupException,
            PluginNotFoundException {
        this.runtime = runtime;
        bufferModel = new BufferModel(300);
        pluginRegistry = runtime.getPluginRegistry();

        // The configurator is later cast to the concrete Configurator, so any other implementation
        // raises ClassCastException in buildModel.
        configurator = (IConfigurator) runtime.getPluginInstance("gov.va.med.hds.cd.config");
        buildModel();
    }

    private void buildModel() {
        IPluginDescriptor[] pluginDescriptors = pluginRegistry.getPluginDescriptors();
        configRoot.insert(retrieveNode);
        configTreeModel =
                new ParameterTree(configRoot);

        for (int i = 0; i < pluginDescriptors.length; i++) {
            // Readiness is reported later through configurationReady, so at this point the tree
            // only shows the placeholder.
            try {
                ((Configurator) configurator).getMutableConfiguration(pluginDescriptors[i].getUniqueIdentifier(), this);
            } catch (ConfigurationException e) {
                runtime.getLogger(getClass()).error("Unable to get mutable configuration for " +
                        pluginDescriptors[i], e);
            }
        }
    }

    private void buildConfigNode(IConfiguration configuration) {
        IParameterCategory pRoot = configuration.getParameterRoot();
        // A configuration whose root is missing or has an empty name adds nothing to the tree.
        if (pRoot == null || pRoot.getName().equals("")) {
            return;
        }
        if (retrieveNode != null) {
            configTreeModel.removeNodeFromParent(retrieveNode);
            retrieveNode = null;
        }
        // Nodes are inserted in the order in which configurations become ready, not in registry
        // order.
        configTreeModel.insertNodeInto(pRoot, configRoot);
    }

    public IParameterTree getParameterTree() {
        return configTreeModel;
    }

    /**
     * Returns null, not a provider.
     */
    public IParameterDefinitionDataProvider getDataProvider() {
        return null;
    }

    public void configurationChanged(ConfigurationChangeEvent cce) {
    }

    /**
     * Called once per configuration that loads successfully.
     */
    public void configurationReady(ConfigurationReadyEvent cre) {
        buildConfigNode(cre.getConfiguration());
    }

    /**
     * A failed load adds no node, and if no plugin loads, the placeholder stays in the tree.
     */
    public void configurationCallFailed(ConfigurationException ce) {
    }
}
