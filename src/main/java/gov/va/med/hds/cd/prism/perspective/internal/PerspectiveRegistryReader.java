/*
 * Builds a PerspectiveRegistry from every configuration element contributed to the perspective
 * extension point. Each element is checked for id and name attributes, its layout is read by a
 * LayoutReader, and the result is wrapped in a PerspectiveDescriptor and added to the registry. An
 * element that fails any step is logged and skipped, so one bad contribution does not stop the
 * rest from loading.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveLayout;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.InvalidConfigurationElementException;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;

/**
 * Reads the "gov.va.med.hds.cd.prism.perspective" extension point
 * and builds an instance of <code>IPerspectiveRegistry</code>.
 *
 */
public class PerspectiveRegistryReader implements IPrismConstants {
    /**
     * Prefix for the error log entry; the failing element's string form is appended after the line
     * break.
     */
    private static final String PERSPECTIVE_CREATION_WARNING =
        "unable to create perspective definition from configuration element:\n";

    private ILogger log;
    private LayoutReader layoutReader;

    public PerspectiveRegistryReader(ILoggingCapable logging) {
        // The LayoutReader gets the same logging source, and this reader's own logger is named
        // after its class.
        layoutReader = new LayoutReader(logging);
        log = logging.getLogger(getClass());
    }


    /**
     * Creates the registry and reads all known contributions
     * to the "gov.va.med.hds.cd.prism.perspective" extension point.
     *
     * @param pluginRegistry model plug-in registry
     * @return model perspective registry
     */
    public PerspectiveRegistry readPerspectiveRegistry(IPluginRegistry pluginRegistry) {
        PerspectiveRegistry result = new PerspectiveRegistry();
        readPerspectiveDescriptors(result, pluginRegistry);
        return result;
    }

    /**
     * Reads all known contributions to the
     * "gov.va.med.hds.cd.prism.perspective" extension point
     * from the given plug-in registry into the perspective registry.
     *
     * @param result perspective registry to populate
     * @param pluginRegistry model plug-in registry
     */
    private void readPerspectiveDescriptors(PerspectiveRegistry result, IPluginRegistry pluginRegistry) {
        IConfigurationElement[] elements = pluginRegistry.getConfigurationElementsFor("gov.va.med.hds.cd.prism.perspective");
        // Elements are handled in the order the plug-in registry returns them; since the registry
        // replaces on a duplicate id, the last valid element with a given id wins.
        for (int i=0; i<elements.length; i++) {
            try {
                PerspectiveDescriptor perspective = readPerspectiveDescriptor(elements[i]);
                result.add( perspective );
            } catch (Exception e) {
                log.error(PERSPECTIVE_CREATION_WARNING + elements[i], e);
            }
        }//  next config element
    }


    private PerspectiveDescriptor readPerspectiveDescriptor(IConfigurationElement element)
    throws InvalidConfigurationElementException, ClassNotFoundException {
        // Validation runs before any attribute is used, so no layout is read for an element
        // missing id or name.
        validatePerspectiveDescriptorElement(element);
        String id = element.getAttribute("id");
        String name = element.getAttribute("name");
        IPerspectiveLayout layout = layoutReader.readLayout(element);
        return new PerspectiveDescriptor( id, name, layout );
    }


    private void validatePerspectiveDescriptorElement(IConfigurationElement element)
    throws InvalidConfigurationElementException {
        // Only absence is checked; an empty id or name string passes.
        if (element.getAttribute("id") == null) {
            throw new InvalidConfigurationElementException(
                "expected \"id\" attribute in \"perspective\" " +
                "configuration element for extension point \"" +
                "gov.va.med.hds.cd.prism.perspective" + "\"");
        }
        if (element.getAttribute("name") == null) {
            throw new InvalidConfigurationElementException(
                "expected \"name\" attribute in \"perspective\" " +
                "configuration element for extension point \"" +
                "gov.va.med.hds.cd.prism.perspective" + "\"");
        }
    }
}
