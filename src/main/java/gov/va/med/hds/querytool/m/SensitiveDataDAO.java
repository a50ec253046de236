package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.PrivacyLevel;
import gov.va.med.hds.querytool.SensitiveListItem;
import gov.va.med.hds.querytool.dao.ISensitiveDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves sensitive information from the database.
 * <p>
 *  The query calls used here are to retrieve the whole sensitive patient list for a query
 *  and it's size. Individual sensitive messages are also retrieved. A 'mark as reviewed'
 *  call is also done to remove a patient from the sensitive list.
 * 
 */
public class SensitiveDataDAO extends AbstractMDAO implements ISensitiveDataDAO {

    /** RPC to retrieve individual sensitive message. */
    private static final String GET_SENSITIVE_MESSAGE = "ORRHCQ1 GETSLN";
    /** RPC to remove a patient from the sensitive list. */
    private static final String REMOVE_SENSITIVE_PATIENT = "ORRHCQ1 DELSEN";
    /** RPC to get the sensitive patient list. */
    private static final String GET_SENSITIVE_PATIENT_INFO = "ORRHCQ1 GETSPT";
    /** RPC to get the size of the sensitive list. */
    private static final String GET_SENSITIVE_SIZE = "ORRHCQ1 GETCNT";

    /**
     * Default constructor.
     */
    public SensitiveDataDAO() {
        super();
    }

    /**
     * Returns the number of patients that have sensitive records resulting from
     * this query.
     * 
     * @return the number of sensitive patients.
     * @throws QueryDAOException when the number isn't returned property.
     * 
     * @see ISensitiveDataDAO#getSize()
     */
    public int getSize() throws QueryDAOException {
        int size = 0;

        try {
            // The server answers with the count as text; trimming allows surrounding whitespace or
            // line ends.
            String result = mumps.callRPC(GET_SENSITIVE_SIZE);
            size = Integer.parseInt(result.trim());
        } catch (Exception e) {
            // Any failure, including a non-numeric or null reply, ends here; the cause is not
            // attached.
            throw new QueryDAOException("Error getting the count of sensitive patients for this query.");
        }

        return size;
    }

    /**
     * Returns an array of sensitive list items.
     * 
     * @param start the patient entry to start at.
     * @param size the number of entries to retrieve.
     * @return array of ISensitiveListItem data for sensitive patients.
     * @throws QueryDAOException when the server returns invalid data.
     */
    private ISensitiveListItem[] getItems(ISensitiveListItem start, int size) 
    throws QueryDAOException {

        // The first parameter is "name!patientID" of the last item already read, telling the
        // server where to continue; the second is the page size, e.g. "50".
        List parms = new ArrayList();
        parms.add(start.getName() + "!" + start.getPatientID().toString());
        parms.add(Integer.toString(size));

        String result = null;

        try {
            result = mumps.callRPC(GET_SENSITIVE_PATIENT_INFO, parms);
        } catch (Exception e) {
            throw new QueryDAOException("Error retrieving the sensitive patient list, starting from "
                    + start.getName() + start.getPatientID().toString(), e);
        }

        // Each reply line is one patient: patient id ^ name ^ privacy level code.
        BufferedReader reader = new BufferedReader(new StringReader(result));
        String line = null;
        List list = new ArrayList();

        try {
            while ((line = reader.readLine()) != null) {
                ISensitiveListItem item = new SensitiveListItem();
                item.setName(StringUtil.piece(line, '^', 2));
                item.setPatientID(StringUtil.piece(line, '^', 1));

                // A non-numeric third piece throws NumberFormatException, which is not wrapped in
                // QueryDAOException.
                int levelCode = Integer.parseInt(StringUtil.piece(line, '^', 3));
                String level = null;
                switch (levelCode) {
                case 0: 
                    level = "Non Sensitive";
                    break;
                case 1: 
                    level = "Sensitive";
                    break;
                case 2:
                    level = "Sensitive / Log Required";
                    break;
                case 3: 
                    level = "Own Record - Access Denied";
                    break;
                case 4: 
                    level = "No SSN on File - Access Denied";
                    break;
                // Codes outside 0 to 4 get the same label as code 0.
                default: 
                    level = "Non Sensitive";
                }

                item.setPrivacyLevel(new PrivacyLevel(level));

                list.add(item);
            }
        } catch (IOException ex) {
            throw new QueryDAOException("Error processing DB call for the sensitive patient result string.");
        }

        // An empty reply gives an empty array, which is what ends the paging loop in getList.
        return (ISensitiveListItem[])list.toArray(new ISensitiveListItem[0]);
    }

    /**
     * Should be used to remove a patient from the sensitive list after access has been given.
     * 
     * @param patientKey the patient to remove from sensitive list.
     * @throws QueryDAOException when the server doesn't remove the patient.
     * 
     * @see ISensitiveDataDAO#remove(java.lang.Object)
     */
    public void remove(Object patientKey) throws QueryDAOException {
        // The key's toString is the only parameter; a null key throws NullPointerException before
        // any call is made.
        String[] parm = new String[1];
        parm[0] = patientKey.toString();
        int code = 0;

        try {
            String result = mumps.callRPC(REMOVE_SENSITIVE_PATIENT, parm);
            code = Integer.parseInt(result.trim());
            // Only a trimmed reply of exactly 1 counts as removed. Any other number, non-numeric
            // text or call failure becomes QueryDAOException.
            if (code != 1) {
                throw new Exception("RPC returned an error code.");
            }
        } catch (Exception e) {
            throw new QueryDAOException("RPC error removing a sensitive patient from the query list.", e);
        }
    }

    /**
     * Returns a sensitive message for a given patient's record.
     * <p>
     *  The message is asynchronous - it is retrieved using a call-back.
     *  The receiver gets the detail once the message is retrieved from the server.
     * 
     * @param patientKey the patient id.
     * @param receivable the object that will receive the message detail.
     * @throws QueryDAOException when the call fails.
     * 
     * @see ISensitiveDataDAO#getSensitiveMessage(Object, IDetailReceivable)
     */
    public void getSensitiveMessage(Object patientKey, IDetailReceivable receivable) 
    throws QueryDAOException {

        String[] parm = new String[1];
        parm[0] = patientKey.toString();

        try {
            // Returns without waiting; the message is delivered later to this call's receiver.
            mumps.callRPC(GET_SENSITIVE_MESSAGE, parm, messageProcessorFor(receivable));
        } catch (Exception e) {
            throw new QueryDAOException("Error setting up database call for a patient sensitive message.");
        }

    }

    /**
     * Builds the call-back for retrieving a sensitive message asynchronously; it delivers the
     * message to the given receiver only.
     */
    private IMumpsListener messageProcessorFor(final IDetailReceivable receiver) {
        return new IMumpsListener() {
            // Failures are only logged; the receiver is never told, so it gets no detail at all.
            public void CallFailed(ICallRequest request, MumpsException e) {
                runtime.getLogger(SensitiveDataDAO.class).error("Error getting sensitive message from DB:" + request.toString(), e);
            }

            public void CallSucceeded(ICallRequest request, String result) {
                if (receiver != null) {
                    receiver.setDetail(result);
                }
            }
        };
    }

    /**
     * Retrieves the list of sensitive patients, adding each item to the list given.
     * 
     * @param list the collection to add sensitive list items to.
     * @see ISensitiveDataDAO#getList(gov.va.med.hds.querytool.ISensitiveList)
     */
    public void getList(ISensitiveList list) {
        try {
            // Reads the list in pages of 50. Each page starts after the last item of the previous
            // page, and reading stops at the first empty page.
            int chunkSize = 50;

            ISensitiveListItem[] items = new ISensitiveListItem[1];
            // Seed item, so the first request starts at the beginning of the list.
            items[0] = new SensitiveListItem("", "", null, false);

            while (items.length > 0) {
                items = getItems(items[items.length-1], chunkSize);
                for (int i = 0; i < items.length; i++) {
                    list.add(items[i]);
                }
            }
        } catch (QueryDAOException e) {
            // Items added before the failure stay in the list; the error is logged, not thrown.
            runtime.getLogger(getClass()).error("Error getting sensitive patient list from database.", e);
        }

    }
}
