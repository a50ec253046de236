package gov.va.med.hds.cd.runtime.logging.log4j.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;

import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Configures log4j from the settings' <code>&lt;logging&gt;</code> element. Its children:
 * <pre>
 * &lt;logging&gt;
 *   &lt;root level="INFO"/&gt;                              the root logger's level
 *   &lt;logger name="gov.va.med.hds.cd.m" level="DEBUG"/&gt; one logger's level
 *   &lt;property name="log4j.appender.console" value="org.apache.log4j.ConsoleAppender"/&gt;
 * &lt;/logging&gt;
 * </pre>
 * <code>property</code> elements are log4j configuration properties (the value may also be the
 * element's text); they are added to the current configuration. Levels are log4j level names;
 * an unknown name is taken as DEBUG.
 */
public class ConfigurationElementLogConfigurator {

    /**
     * Applies the given logging element.
     *
     * @param loggingElement the <code>&lt;logging&gt;</code> settings element
     */
    public static void configure(IConfigurationElement loggingElement) {
        Properties properties = new Properties();
        IConfigurationElement[] children = loggingElement.getChildren();
        for (int i = 0; i < children.length; i++) {
            String name = children[i].getAttribute("name");
            String level = children[i].getAttribute("level");
            if ("root".equals(children[i].getName()) && level != null) {
                Logger.getRootLogger().setLevel(Level.toLevel(level));
            } else if ("logger".equals(children[i].getName()) && name != null && level != null) {
                Logger.getLogger(name).setLevel(Level.toLevel(level));
            } else if ("property".equals(children[i].getName()) && name != null) {
                String value = children[i].getAttribute("value");
                properties.setProperty(name, (value != null ? value : children[i].getValue()).trim());
            }
        }
        if (properties.isEmpty()) {
            return;
        }
        // console appenders must take the real streams, not those of LogOutput
        boolean routed = LogOutput.isInstalled();
        if (routed) {
            LogOutput.uninstall();
        }
        try {
            PropertyConfigurator.configure(properties);
        } finally {
            if (routed) {
                LogOutput.install();
            }
        }
    }
}
