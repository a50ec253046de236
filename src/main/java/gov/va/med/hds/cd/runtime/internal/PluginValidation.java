/*
 * Static checks on attribute values read from plugin descriptor elements. Each check throws the
 * exception type for its element, with a message naming the missing or bad attribute. The 'plugin'
 * element needs id, name and version, and 'requires' needs a plugin id and version, with an
 * optional match. 'extension-point' needs id and name, and 'extension' needs its 'extends' target.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.InvalidExtensionPointException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.InvalidPrerequisiteException;

public class PluginValidation implements IRuntimeConstants {

    /**
     * Checks run in order, so when several attributes are missing only the first, id, is reported;
     * an empty string counts as missing.
     */
    public static void validatePluginAttributes(String id, String name, Version version) throws InvalidPluginDescriptorException {
        if (id == null || id.length() == 0) {
            throw new InvalidPluginDescriptorException("expected 'id' attribute in 'plugin' element");
        }
        if (name == null || name.length() == 0) {
            throw new InvalidPluginDescriptorException("expected 'name' attribute in 'plugin' element");
        }
        if (version == null) {
            throw new InvalidPluginDescriptorException("expected 'version' attribute in 'plugin' element");
        }
    }    
    
    public static void validatePrerequisiteAttributes(String id, Version version, String match) 
        throws InvalidPrerequisiteException {
        if (id == null || id.length() == 0) {
            throw new InvalidPrerequisiteException("expected 'plugin' attribute in 'requires' element");
        }
        if (version == null) {
            throw new InvalidPrerequisiteException("expected 'version' attribute in 'requires' element");
        }
        // An absent match (null) passes; an empty string or any value other than the four names,
        // compared case-sensitively, is rejected.
        if (match != null &&
                (match.length() == 0 || 
                (!"greaterOrEqual".equals(match) &&
                 !"compatible".equals(match) &&
                 !"equivalent".equals(match) &&
                 !"perfect".equals(match)))) {
            throw new InvalidPrerequisiteException("expected 'match' attribute in 'requires' element to have value 'greaterOrEqual','compatible','equivalent', or'perfect'");
        }
    }
    
    public static void validateExtensionPointAttributes(String id, String name) 
            throws InvalidExtensionPointException {
        if (id == null || id.length() == 0) {
            throw new InvalidExtensionPointException("expected 'id' attribute in 'extension-point' element");
        }
        if (name == null || name.length() == 0) {
            throw new InvalidExtensionPointException("expected 'name' attribute in 'extension-point' element");
        }
    }
    
    public static void validateExtensionAttributes(String extensionPointId)
            throws InvalidExtensionException {
        // Only presence is checked here; whether the target id names a registered extension point
        // is left to the registry.
        if (extensionPointId == null || extensionPointId.length() == 0) {
            throw new InvalidExtensionException("expected 'extends' attribute in 'extension' element");
        }
    }

}
