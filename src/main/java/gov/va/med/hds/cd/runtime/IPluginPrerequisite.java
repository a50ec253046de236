/*
 * Names a required plugin by unique id and version.
 */
package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;

public interface IPluginPrerequisite {

    String getUniqueIdentifier();
    
    Version getVersion();
    
    /**
     * The four flags that follow state how a candidate's version must match the required version.
     */
    boolean isMatchedAsGreaterOrEqual();

    boolean isMatchedAsCompatible();

    boolean isMatchedAsEquivalent();

    boolean isMatchedAsPerfect();
}
