/*
 * Event carrying the object that raised it and the IParameter that was modified, read back through
 * getModifiedParameter.
 */
package gov.va.med.hds.cd.config;

import java.util.EventObject;

public class ParameterChangeEvent extends EventObject {
    IParameter modifiedParameter = null;

    public ParameterChangeEvent(Object source, IParameter parameter) {
        super(source);
        this.modifiedParameter = parameter;
    }

    public IParameter getModifiedParameter() { return modifiedParameter; }
}
