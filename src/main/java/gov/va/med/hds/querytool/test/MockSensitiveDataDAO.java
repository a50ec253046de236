/*
 * Supplies fixed sensitive-patient data: a size of 10, a list of ten items, and one fixed message
 * whatever key is passed. remove does nothing, so the size and list never shrink.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.PrivacyLevel;
import gov.va.med.hds.querytool.SensitiveListItem;
import gov.va.med.hds.querytool.dao.ISensitiveDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * A mock implementation of the ISensitive data dao. Used to test sensitive
 * data workflow.
 */

public class MockSensitiveDataDAO extends AbstractMockDAO
        implements ISensitiveDataDAO {

    public MockSensitiveDataDAO() {
    }

    public int getSize() throws QueryDAOException {
        return 10;
    }

    public void remove(Object aPatientKey) throws QueryDAOException {
    }

    public void getSensitiveMessage(Object aPatientKey,
            IDetailReceivable aReceiver) throws QueryDAOException {
        aReceiver.setDetail("This patient is SENSITIVE!!! Don't look at him " +
                "cross-eyed!!!");
    }

    public void getList(ISensitiveList aSensitiveList) {
        // Builds items with keys "0" to "9" and names "fred0" to "fred9", each with the same
        // privacy level and a true flag, matching the size of 10.
        for (int i = 0; i < 10; i++) {
            ISensitiveListItem mpi = 
                new SensitiveListItem(Integer.toString(i), "fred" + 
                Integer.toString(i), new PrivacyLevel("Sensitive / Log Required"), true);
            aSensitiveList.add(mpi);
        }
    }

}
