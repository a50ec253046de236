package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.querytool.dao.IShutDownQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * Wrapper for the call that asks the query server to shut down.
 * 
 */
public class ShutDownQueryDAO extends AbstractMDAO implements IShutDownQueryDAO {

    /**
     * Constructor.
     * 
     */
    public ShutDownQueryDAO() {
        super();
    }

    /**
     * Sends the shut down call to the query server.
     * <p>
     *  Returns true if the server answered with a result starting with "1", false otherwise.
     * 
     * @return true if the shutdown wasn't refused, false otherwise.
     * @throws QueryDAOException when the call fails.
     * 
     * @see IShutDownQueryDAO#getResult()
     */
    public boolean getResult() throws QueryDAOException {
        String result = null;
        try {
            // Only MumpsException is wrapped; other runtime exceptions pass through unchanged.
            result = mumps.callRPC("ORRHCQ CLEAR");
        } catch (MumpsException e) {
            throw new QueryDAOException(e);
        }
        // Only the first character is checked: a null reply or anything not starting with "1"
        // counts as refused, while "10" counts as accepted.
        return (result != null && result.startsWith("1"));
    }
}
