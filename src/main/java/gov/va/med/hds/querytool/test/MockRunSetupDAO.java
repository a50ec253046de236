/*
 * Stands in for run setup: setQuery ignores the query, and getIterator always returns the same
 * fixed string as an opaque Object.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.dao.IRunSetupDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * Mock object for testing. Does nothing.
 */

public class MockRunSetupDAO extends AbstractMockDAO
        implements IRunSetupDAO {

    public MockRunSetupDAO() {
    }

    public void setQuery(IQuery aQuery) throws QueryDAOException {
    }

    public Object getIterator() {
        return "run like the wind bullseye!!!";
    }
}
