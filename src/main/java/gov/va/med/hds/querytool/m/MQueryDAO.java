package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.querytool.IDataNeededListener;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryID;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.ConstraintDAOException;
import gov.va.med.hds.querytool.dao.IConstraintDAO;
import gov.va.med.hds.querytool.dao.IDisplayFieldListDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Data access class for getting/setting the queries
 * The loose parameters of the dao, factory and delegate model are used here
 * to simplify the interactions between all the client classes and the data store
 * If other methods are implemented, the classes will still work on top of the added
 * functionality, but they will continue to use this implementation if it remains.
 */
public class MQueryDAO extends AbstractMDAO implements IQueryDAO
{

    /**
     * saves a query definition to the mumps database
     * @param query The query to be saved
     */
    public void save(IQuery query) throws QueryDAOException
    {
        // The save RPC takes a single parameter: the whole definition as the list of lines built
        // by getDefnStrings.
        List parms = new LinkedList();
        parms.add(getDefnStrings(query));
        String result = null;
        try
        {
            result = mumps.callRPC(SAVDEF_RPC_KEY, parms);
        }
        catch (Exception e)
        {
            throw new QueryDAOException("Error saving query.");
        }
        // The reply is "id^message". An id of "0" means the save failed, and the second piece
        // carries the reason.
        String id = StringUtil.piece(result, '^', 1);
        String message = StringUtil.piece(result, '^', 2);
        // A failed save is logged and thrown; the query keeps its current ID.
        if (id.equals("0"))
        {
            sendErrorMessage("The query save RPC returned an exception.", new Exception(message));
            throw new QueryDAOException("Error saving query: " + message);
        }
        else if (query.isNullQueryID() || query.isUnsavedQueryID())
        {
            query.setQueryID(new QueryID(id));
        }

    }

    /**
     * Delete a query from the mumps database
     * @param queryID The query ID of the query to be deleted
     * @return true if the delete was successful, false if not
     */
    public boolean delete(IQueryID queryID)
    {
        List parms = new ArrayList();
        parms.add(queryID.toString());
        try
        {
            // Any exception from the RPC gives false. The reply is not inspected, so a call that
            // completes counts as a successful delete.
            mumps.callRPC(DELETE_RPC_KEY, parms, 3000);
            return true;
        }
        catch (Exception e)
        {
            sendErrorMessage("Error deleting a query.", e);
            return false;
        }
    }
    /**
     * Factory method to initialize the initial data needed by the DAO. This
     * method will run after the context is set.
     * <p>
     * @param runtime  Runtime
     * @param config   Configuration data
     * @param name     Name of the data
     * @param value    Data
     *
     * @throws Exception  if invalid data is used
     */
    public void setInitializationData(IRuntimeContext runtime,
            IConfigurationElement config, String name, Object value)
        throws Exception
    {
        super.setInitializationData(runtime, config, name, value);

        // The constraint and display field DAOs come from the registry, so fireQueryDataRequest
        // can only use them after this method has run.
        daoRegistry = (IDaoRegistry) runtime.getPluginInstance(
                "gov.va.med.hds.cd.daoregistry");
        constraintDAO = (IConstraintDAO)daoRegistry.getDAO(IConstraintDAO.class.getName());
        displayFieldListDAO = (IDisplayFieldListDAO) daoRegistry.getDAO(IDisplayFieldListDAO.class.getName());
    }

    /**
     * Clears the query listener
     * @param query the IQuery object from which the listener will be removed.
     */
    public void clearQuery(IQuery query)
    {
      // Detaches the shared listener, so this query's data requests no longer reach this DAO.
      query.removeDataNeededListener(dataNeededListener);
    }

    /**
     * Adds the query listener
     * @param query the IQuery object to attach the listener to
     */
    public void setQuery(IQuery query)
    {
        // After this, data requests fired by the query are served on a new background thread each.
        query.addDataNeededListener(dataNeededListener);
    }
    /**
     * Loads the definition of the query that is the event source. Synchronized so that only one
     * load at a time touches the three line caches. Each cached entry is removed once it is copied
     * into the query, so a later request for the same key fetches again.
     */
    private synchronized void fireQueryDataRequest(ActionEvent event)
    {
        // Fetch query information
        IQuery q = (IQuery) event.getSource();
        String key;
        // A query without a valid ID is loaded under the fixed key "22"; getNew relies on this and
        // resets the ID afterwards.
        if (!QueryID.isValid(q.getQueryID()))
        {
            key = "22";
        }
        else
        {
            key = q.getQueryID().toString();
        }
        // Fetch only when any of the three parts for this key is missing.
        if (!queryLines.containsKey(key) || !parmLines.containsKey(key) || !dispLines.containsKey(key))
        {
            List parms = new LinkedList();
            parms.add(key);
            String result = null;
            try
            {
              result = mumps.callRPC(REPORT_DEFN_RPC_KEY, parms);
            }
            catch (Exception e)
            {
                sendErrorMessage("Error retrieving report def'n: " + REPORT_DEFN_RPC_KEY, e);
            }
            try
            {
                if (result != null)
                {
                    processLines(key, result);
                }
            }
            catch (QueryDAOException e)
            {
                sendErrorMessage("Error processing query lines from database.", e);
            }
        }
        // Errors above are only logged, so check again. If any part is still missing, the query is
        // left untouched.
        if (!queryLines.containsKey(key) || !parmLines.containsKey(key) || !dispLines.containsKey(key))
        {
            String message = "Query definition data was incomplete.";
            sendErrorMessage(message, new QueryDAOException("Invalid data trying to update query " + q.getDisplayName()));
            return;
        }
        // The query is marked as changing while its fields are filled. The flag is cleared at the
        // end even when the constraint or display field load fails, since those errors are caught.
        q.setChanging(true);
        String[] lines = (String[]) queryLines.remove(key);
        // Relies on the reply sending "Name=" before "DisplayText=": substring(5) strips "Name="
        // and substring(12) strips "DisplayText=".
        q.setDisplayName(lines[1].substring(12));
        q.setName(lines[0].substring(5));
        lines = (String[]) parmLines.remove(key);
        //store the constraints to the query
        try
        {
            constraintDAO.get(q, lines);

        }
        catch (ConstraintDAOException e)
        {
            sendErrorMessage("Error processing query constraints from the database.", e);
        }
        lines = (String[]) dispLines.remove(key);
        //store the display attributes to the query
        try
        {
            displayFieldListDAO.get(q, lines);
        }
        catch (QueryDAOException e)
        {
            sendErrorMessage("Error processing display fields from the database.", e);
        }
        q.setChanging(false);
    }

    /**
     * Splits the reply by line prefix and stores the parts under key, replacing any earlier entry.
     * "Name=" and "Displ" lines go to queryLines, "Colum" lines go to dispLines, and every other
     * line goes to parmLines. Reply order is kept within each group.
     */
    private void processLines(String key, String linesToProcess) throws QueryDAOException
    {
        List parmList = new LinkedList();
        List qList = new LinkedList();
        List dispList = new LinkedList();
        String line = null;
        BufferedReader reader = new BufferedReader(new StringReader(linesToProcess));
        try
        {
            while ((line = reader.readLine()) != null)
            {
                if (line.startsWith("Name="))
                {
                    qList.add(line);
                }
                else if (line.startsWith("Displ"))
                {
                    qList.add(line);
                }
                else if (line.startsWith("Colum"))
                {
                    dispList.add(line);
                }
                else
                {
                    parmList.add(line);
                }
            }
        }
        catch (IOException e)
        {
            throw new QueryDAOException();
        }
        queryLines.put(key, (String[]) qList.toArray(new String[0]));
        parmLines.put(key, (String[]) parmList.toArray(new String[0]));
        dispLines.put(key, (String[]) dispList.toArray(new String[0]));

    }

    private void fireParmDataRequest(ActionEvent e) throws ConstraintDAOException
    {
        // The action command is "parm.<tag>"; the second dot piece is the tag passed to the
        // constraint DAO.
        constraintDAO.getTag((IQuery) e.getSource(), StringUtil.piece(e.getActionCommand(), '.', 2));
    }

    private void fireDispDataRequest(ActionEvent e)
    {
        throw new RuntimeException("Display data request should not run.");
    }

    /**
     * Dispatches on the first dot piece of the action command: "query", "parm" or "disp". Anything
     * else is only logged. Runs on the thread started by dataNeededListener.
     */
    private void fireDataRequest(ActionEvent e)
    {
        String object = StringUtil.piece(e.getActionCommand(), '.', 1);
        if (object.equals("query"))
        {
            fireQueryDataRequest(e);
        }
        else if (object.equals("parm"))
        {
            try
            {
                fireParmDataRequest(e);
            }
            catch (ConstraintDAOException ex)
            {
                sendErrorMessage("Query constraint data request failure.", ex);
            }
        }
        else if (object.equals("disp"))
        {
            fireDispDataRequest(e);
        }
        else
        {
            sendErrorMessage("Data request not registered.", new QueryDAOException("Invalid call for display field data from database."));
        }
    }

    /**
     * Constructs a list of strings representing the query definition
     * @param query  the query to create the strings from
     * @return a list of strings containing the query data
     */
    public List getDefnStrings(IQuery query)
    {


        // Builds the lines sent by save: IEN, Name, DisplayText, then the constraint blocks, then
        // four lines per display field. Holds the query's lock, so other code that synchronizes on
        // the same query cannot change it midway.
        List lines = new ArrayList();
        Count count = new Count();
        // QueryText numbers start at 1 and the counter is shared across all constraints.
        count.num = 1;

        synchronized (query)
        {
          lines.add("IEN=" + query.getQueryID().toString());
          lines.add("Name=" + query.getName());
          lines.add("DisplayText=" + query.getDisplayName());
          processContraints(query, lines, count);

          int fieldSize = query.getDisplayFields().size();
          for (int i = 0; i < fieldSize; i++)
          {
            IDisplayField field = query.getDisplayFields().get(i);
            // Columns are numbered from 0 in list order. Two fields give Column=0 and Column=1,
            // each followed by ColumnName, ColumnHeader and ColumnWidth.
            lines.add("Column=" + Integer.toString(i));
            lines.add("ColumnName=" + field.getID());
            lines.add("ColumnHeader=" + field.getDisplayText());
            lines.add("ColumnWidth=" + Integer.toString(field.getColumnWidth()));
          }

        }
        return lines;
    }

    /**
     * Mutable holder, so processContraints can advance the shared QueryText number.
     */
    private class Count
    {
        public int num;

        public String toString()
        {
            return Integer.toString(num);
        }
    }

    /**
     * Each constraint becomes a QueryText, CriterionTag, Caption, ConstraintName and EditorID
     * block, followed by one Value line per value. A constraint with display text first emits an
     * extra block: that text as Caption, an empty ConstraintName and "null.editor". Each block
     * takes its own QueryText number, so two constraints where only the first has display text use
     * numbers 1, 2 and 3.
     */
    private void processContraints(IQuery query, List lines, Count count)
    {
        Iterator i = query.getConstraints().iterator();        //set up a loop to get all the constraints defined
        IValue item;

        while (i.hasNext())
        {                             //loop through the constraint listing
            item = (IValue) i.next();
            lines.add("QueryText=" + count.toString());      //add the query line count
            count.num++;
            lines.add("CriterionTag=" + item.getID());

            if (item.getDisplayText() != null && item.getDisplayText().length() >= 1)
            {
                lines.add("Caption=" + limitStringLength(item.getDisplayText(), 75));

                lines.add("ConstraintName=");
                lines.add("EditorID=null.editor");
                lines.add("QueryText=" + count.toString());
                count.num++;
                lines.add("CriterionTag=" + item.getID());
                lines.add("Caption=" + limitStringLength(item.getDefaultDisplayText(), 75));
            }
            else
            {
                lines.add("Caption=" + limitStringLength(item.getDefaultDisplayText(), 75));
            }
            lines.add("ConstraintName=" + item.getConstraintName());
            lines.add("EditorID=" + item.getEditorID().toString());

            if (item.getValues() != null && item.getValues().size() > 0)
            {

                Iterator k = item.getValues().iterator();
                while (k.hasNext())
                {

                    lines.add("Value=" + k.next().toString());

                }
            }
        }
    }

    /**
     * A string longer than length is cut to length and "..." is appended. With length 75, an 80
     * character string becomes 78 characters. A string of exactly length characters is returned
     * unchanged.
     */
    private String limitStringLength(String inputString, int length)
    {
        if (inputString.length() > length)
        {
            return inputString.substring(0, length) + "...";
        }
        else
        {
            return inputString;
        }
    }

    /**
     * Constructs a list of strings representing the query definition
     * for a report.
     * @param query  the query to create the strings from
     * @return a list of strings containing the query data
     */
    public List getReportStrings(IQuery query)
    {
        // Emits one "ConstraintName=value" line per constraint value, then one "Report.Column="
        // line per display field ID. Constraints without values add no line.
        List list = new ArrayList();
        synchronized (query)
        {
            getConstraintStrings(query, list);
            int size = query.getDisplayFields().size();
            for (int i = 0; i < size; i++)
            {
                list.add("Report.Column=" + query.getDisplayFields().get(i).getID());
            }
        }
        return list;
    }

    private void getConstraintStrings(IQuery query, List list)
    {
        Iterator i = query.getConstraints().iterator();

        while (i.hasNext())
        {
            IValue item = (IValue) i.next();

            if (item.getValues() != null && item.getValues().size() > 0)
            {
                Iterator v = item.getValues().iterator();
                while (v.hasNext())
                {
                    list.add(item.getConstraintName() + "=" + v.next().toString());
                }
            }
        }
    }


    /**
     * Creates the query data listener
     */
    private IDataNeededListener dataNeededListener = new IDataNeededListener()
    {
        /**
         * Receives data requests from observable items
         * @param e the action event received from the observable
         */
        public void actionPerformed(final ActionEvent e)
        {
            // Each request runs on its own new thread, so actionPerformed returns at once. Query
            // loads still run one at a time because fireQueryDataRequest is synchronized.
            Thread request = new Thread()
            {
                public void run()
                {
                    fireDataRequest(e);
                }
            };
            request.setName("Querytool data request");
            request.start();
        }
    };


    private void sendErrorMessage(String message, Throwable t)
    {
        // Every error goes to the log at fatal level and is not rethrown.
        runtime.getLogger(gov.va.med.hds.querytool.m.MQueryDAO.class).fatal(message, t);
    }

    /**
     * @see gov.va.med.hds.querytool.dao.IQueryDAO#getNew(java.lang.String)
     */
    public IQuery getNew(String displayText) throws QueryDAOException
    {

        IQuery newQuery = null;

        try
        {
          newQuery = new Query(QueryID.nullID, (getMumpsUserInfo(runtime)).getDuz());

        }
        catch (QueryDAOException e)
        {
           throw new QueryDAOException("New Query: Runtime error retrieving the user information.");
        }

        // The definition is loaded on the calling thread, and the listener is attached only at the
        // end. Because the ID is null, the load uses the fixed key in fireQueryDataRequest.
        ActionEvent  event = new ActionEvent(newQuery, -1, "query" );
        newQuery.setHydrateRequested(true);
        fireQueryDataRequest(event);

        // The ID is reset after loading, so the query is saved as a new one.
        newQuery.setQueryID(QueryID.nullID);

        if (displayText != null)
        {
            newQuery.setDisplayName(displayText);
        }
        setQuery(newQuery);

        return newQuery;
    }


    private IMumpsUserInfo getMumpsUserInfo(IRuntimeContext runtime) throws QueryDAOException
    {

        // The user info is looked up once and cached. A failed lookup is logged and thrown, and
        // leaves the field null, so the next call tries again.
        if (userInfo == null)                   //check to see if the  user information has been retrieved
        {

            try
            {
                ISecurity security = null;
                security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
                userInfo = (IMumpsUserInfo) security.getUserInfo();                //retieve the logged in user info
            }
            catch (Exception e)
            {

                sendErrorMessage("Unable to get the Mumps user context.", e);
                throw new QueryDAOException("Unable to get the Mumps user context.");
            }
        }
        return userInfo;

    }

    /**
     * Returns a query with only its ID and display name. The definition is loaded later, when the
     * query fires a data request through the attached listener.
     */
    public IQuery getAsync(IQueryID queryID, String displayText)
                throws QueryDAOException 
    {
      IQuery q = null;
      
      //do the work required to create a reference to it
      q = new Query(queryID, (getMumpsUserInfo(runtime)).getDuz());
      q.setDisplayName(displayText);
      q.setChanged(false);
      setQuery(q);
      
      return q;
    }
    
    
    // Loads indicated saved query.
    public IQuery getSync(IQueryID queryID)
            throws QueryDAOException 
    { 
      // Loads the definition on the calling thread. The changed flag is then cleared so the load
      // does not count as an edit, and only after that is the listener attached.
      IQuery query = new Query(queryID, (getMumpsUserInfo(runtime)).getDuz());

      query.setChanging(true);
      ActionEvent event = new ActionEvent(query, 0, "query");
      fireQueryDataRequest(event);
      query.setChanging(false);
          
      query.setChanged(false);
      setQuery(query);  // sets the listener

      return query;
    }

    private IDaoRegistry daoRegistry;
    private IDisplayFieldListDAO displayFieldListDAO;
    private IConstraintDAO constraintDAO;
    private static final String DELETE_RPC_KEY = "ORRHCR DELETE";
    private static final String SAVDEF_RPC_KEY = "SAVDEF";
    private static final String REPORT_DEFN_RPC_KEY = "RPTDEF";
    /**
     * Definition lines from processLines, keyed by the query ID string or the fixed key. Entries
     * are removed once they are copied into a query.
     */
    private Map queryLines = new HashMap();
    private Map parmLines = new HashMap();
    private Map dispLines = new HashMap();

      private IMumpsUserInfo userInfo;

     private final int MAX_STRING_LENGTH = 75;
}
