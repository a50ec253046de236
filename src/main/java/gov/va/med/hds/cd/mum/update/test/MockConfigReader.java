/*
 * Stands in for the configuration reader by building plugin specs from the GOOD_CONFIG test
 * constants instead of parsing the given URL. Callers may choose a startup plugin and its jar CRC
 * through setStartupPlugin before calling readConfiguration. readConfiguration then flags that
 * plugin and records it for getStartupPlugin.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Settings;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.update.IConfigReader;
import gov.va.med.hds.cd.mum.update.IPluginSpec;

import java.net.URL;

public class MockConfigReader implements IConfigReader, IMUMTestConstants {

    private int startupPlugin; // which plugin should be the startup plugin
    private long startupCRC; // the crc to use for the startup plugin.
    private MockPluginSpec startup;
    private Settings settings;

    public MockConfigReader() {
        // With -1, no startup plugin is set unless GOOD_CONFIG holds -1. A CRC of 0 keeps the
        // spec's default jar CRC.
        this.startupPlugin = -1;
        this.startupCRC = 0L;
    }
    public void setStartupPlugin(int index) {
        this.startupPlugin = index;
    }
    public void setStartupPlugin(int index, long crc) {
        this.startupPlugin = index;
        this.startupCRC = crc;
    }
    public void readConfiguration(URL configFile, ListMap plugins) throws InvalidConfigurationException {
        this.settings = new Settings(null);
        for(int i = 0; i < GOOD_CONFIG.length; i++) {
            MockPluginSpec plugin = new MockPluginSpec(GOOD_CONFIG[i]);
            // GOOD_CONFIG values are MOCKJAR_DATA indexes, so the startup plugin is chosen by that
            // index, not by its position in GOOD_CONFIG.
            if(GOOD_CONFIG[i] == this.startupPlugin) {
                plugin.setStartupClass("SomeClass");
                if(this.startupCRC != 0L) {
                    plugin.setJarCRC(this.startupCRC);
                }
                this.startup = plugin;
            }
            // add required plugins.
            int[] prereqs = GOOD_CONFIG_PREREQUISITE_PLUGINS[i];
            for(int j = 0; j < prereqs.length; j++) {
                // Each prerequisite index maps to a directory name in MOCKJAR_DATA, which is added
                // with an empty value.
                plugin.requiredPlugins().add(MOCKJAR_DATA[prereqs[j]][0], "");
            }
            plugins.add(plugin.getID(), plugin);
        }
        return;
    }
    public long getCRC() {
        return 0L;
    }
    public IPluginSpec getStartupPlugin() {
        return this.startup;
    }
    public Settings getSettings() {
        return this.settings;
    }
}
