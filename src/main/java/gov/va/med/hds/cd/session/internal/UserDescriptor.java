package gov.va.med.hds.cd.session.internal;

import gov.va.med.hds.cd.session.IUserDescriptor;

/**
 * A UserDescriptor object represents a user of the desktop.
 * <p/>
 * It currently carries no attributes.
 */

public class UserDescriptor implements IUserDescriptor {

    /**
     * Default constructor.
     */
    public UserDescriptor() {
        // Holds no state, so any two instances are interchangeable.
        super();
    }

}
