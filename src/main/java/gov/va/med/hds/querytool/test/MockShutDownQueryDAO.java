/*
 * Reports a shutdown outcome without doing any work: getResult always returns true and never
 * throws, so callers always see success.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IShutDownQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * Mock object for testing. Does nothing.
 */

public class MockShutDownQueryDAO extends AbstractMockDAO
        implements IShutDownQueryDAO {

    public MockShutDownQueryDAO() {
    }

    /*
     * @see gov.va.med.hds.querytool.dao.IShutDownQueryDAO#getResult
     */
    public boolean getResult() throws QueryDAOException {
        return true;
    }
}
