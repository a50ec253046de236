package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IUserQueryListDAO;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * User defined query list data access object.
 * <p>
 *  The data is written ala :
 *       control characters !FIND
 *       !<FM internal query #>^<user defined name>
 *       
 * 
 */
public class UserQueryListDAO extends AbstractQueryListDAO implements IUserQueryListDAO {


    /**
     * Constructor.
     *
     */
    public UserQueryListDAO() {
        super();
    }

    /**
     * Parses the management database return string and fills the user defined list model.
     * <p>
     *  The user defined list from the server is sent back with both server dependent
     *  and server independent data, so, you need to start parsing after you get the token "0" (string).
     *  Then, for each line you are parsing, get the query name and it's local database ID.
     */
    protected void processData(String result) {

        // Maps each query key to its user defined name.
        Map userDefinedMap = new HashMap();

        BufferedReader reader = new BufferedReader(new StringReader(result));
        String line = null;
        boolean separatorFound = false;

        try {
            while ((line = reader.readLine()) != null) {

                String key = StringUtil.piece(line, '^', 1);
                String value = StringUtil.piece(line, '^', 2);
                // The line keyed "0" separates the two parts. It and every line before it are
                // skipped, and the separator itself is never stored.
                if (key.equals("0")) {
                    separatorFound = true;
                    continue;
                }
                if (!separatorFound) {
                    continue;
                }

                // map the query key to its user defined name
                userDefinedMap.put(key, value);
            }
        } catch (IOException e) {
            // On a read error the map keeps what was parsed so far, and the updates below still
            // run with it.
            logError("Error processing query list data.");
        } 

        // If no "0" line is found, the map stays empty and all three steps run with an empty map.
        updateQueries(userDefinedMap);
        removeUnfoundQueries(userDefinedMap);
        addUnfoundQueries(userDefinedMap);
    }
}
