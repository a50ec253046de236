package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.clinicaldata.IPatientDemographics;
import gov.va.med.hds.clinicaldata.dao.IPatientDemographicsDAO;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IReportRow;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.IDetailDAO;
import gov.va.med.hds.querytool.dao.IPatDetailDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.dao.factory.DetailDAOFactory;
import gov.va.med.hds.querytool.dao.formatter.IFormatter;
import gov.va.med.hds.util.mumps.NameValuePair;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Current implementation will initiate query and retrieve data from the remote data
 * store and set the data in a given query data receiver target.
 */
public class CompleteQueryDataDAO extends AbstractMDAO 
								  implements ICompleteQueryDataDAO {
    
    /**
     * Maximum number of milliseconds to wait for Mumps RPC.
     */
    private final static int MAX_RPC_TIME = 300 * 1000;
    
    private final static String GET_REPORT_ROW_CALL = "SUBDTA";
    private final static String NO_DETAIL_AVAILABLE = "No detail available.";
    
    /**
     * The rpc key to use to check whether a patient has a prf.
     */
    protected final static String  HAS_PATIENT_RECORD_FLG_RPC_KEY = "PATIENT HAS PRF";
 
    /**
     * The rpc key to use to retrieve the details of a prf.
     */
    protected final static String GET_PATIENT_RECORD_FLG_RPC_KEY = "PATIENT PRF GET";

    
    /**
     * A list used to build parameters for RPCs.
     */
    private List parms = new ArrayList();
    
    /**
     * A map of data formatters.
     *
     * <p>Key=query display field id
     * <p>Data=IFormatter formatter
     */
    private Map formatters;
    
    /**
     * The query to work with.
     */
    private IQuery query;
    
    /**
     * The registry from which any daos will be acquired.
     */
    private IDaoRegistry daoRegistry;
    
    /**
     * Map of detail DAOs keyed by type
     */
    private Map detailDaoMap = new HashMap();
    
    /**
     * The patient details dao.
     */
    private IPatDetailDAO patDetailDAO;
    
    /**
     * Initialize a new <code>CompleteQueryDataDAO</code>.
     */
    public CompleteQueryDataDAO() 
    {

    }

	/**
	 * Requests a report row data.
	 * 
     * @param start The index of the first row to retrieve.
     * @param end The index of the last row to retrieve.
     */
    public IReportRow[] getReportRow(int start, int end) throws QueryDAOException 
    {
        // The RPC takes 1-based row numbers, so rows 0 to 9 are requested as 1 and 10.
        parms.clear();
        parms.add(Integer.toString(start + 1));
        parms.add(Integer.toString(end + 1));
        
        String resultText = null;
        
		try {
            resultText = (String) mumps.callRPC(
            				GET_REPORT_ROW_CALL, parms);  
        } catch (Exception e) {
            throw new QueryDAOException("Could not query rows from database.");
        }
    	
        // One slot per requested row: start 0 and end 9 give 10 slots. The abs accepts start and
        // end in either order.
        IReportRow[] retList = new IReportRow[Math.abs(start - end) + 1];
        
		BufferedReader reader = new BufferedReader(new StringReader(resultText));

		String line = null;
		NameValuePair nvp = null;
		int itemIndex = -1;
		int rowIndex = -1;
		Object id = null;

		try {		
			// Reply layout: a RowItemID line opens a row, and each following line is one column
			// value, until the next RowItemID.
			while ((line = reader.readLine()) != null) 
			{		
			    nvp = new NameValuePair(line);
			    
			    if (nvp.getLeft().equals("RowItemID"))
			    {
			        itemIndex++;			        
			        retList[itemIndex] = new ReportRow(nvp.getRight());
			        rowIndex = -1;
			        
			        continue;
			    }
			    
		        // rowIndex counts columns within the current row and indexes
		        // query.getDisplayFields(), so the reply must list values in display-field order.
		        rowIndex++;
		        
			    // A value is formatted only when a query is set and a formatter was loaded for its
			    // field ID; otherwise the raw text is kept.
			    if (query != null &&
			        formatters.containsKey(
			                id = query.getDisplayFields().get(rowIndex).getID()))
			    {
					retList[itemIndex].addItem(
							((IFormatter) formatters.get(id)).format(
					                nvp.getRight()));			        
			    }
				else
				{
				    retList[itemIndex].addItem(nvp.getRight());
				}
			}
		} catch (IOException ioe) {
		    throw new QueryDAOException(ioe);
		}
		
        return retList;
    }    

	/**
	 * Request detailed information on a report row.
	 */
	public void detailResultsRequest(IReportRow rpt, IDetailReceivable dataUser) throws QueryDAOException
	{
	    String type;
	    String data;
	    IDetailDAO detailDAO = null;
	    
        // A missing row or row ID gets the fixed no-detail text instead of an exception.
        if (rpt == null || rpt.getRowID() == null) {
			dataUser.setDetail(NO_DETAIL_AVAILABLE);
	    	return;
        }
        
	    // Row IDs have the form type:data. The first piece selects the detail DAO, and the second
	    // is passed on as the request key.
	    type = StringUtil.piece(rpt.getRowID().toString(), ':', 1);	    
    
	    // Detail DAOs are cached per type. A type with no DAO is stored as null, so the factory is
	    // asked again on the next request for that type.
	    if (detailDaoMap.get(type) == null) {
	    	detailDaoMap.put(type, DetailDAOFactory.getDetailDAO(runtime, type));
	    	
	    	// If no detail type was returned, then we cannot return any detail data.
	    	if (detailDaoMap.get(type) == null) {
	    		dataUser.setDetail(NO_DETAIL_AVAILABLE);
	    	
	    		return;
	    	}
	    }
	    
		detailDAO = (IDetailDAO) detailDaoMap.get(type);
		data = StringUtil.piece(rpt.getRowID().toString(), ':', 2);
		
		if (detailDAO != null)
		{
			detailDAO.getDetailRequest(data, dataUser);
		}	    	
	}    
    

	/**
	 * Request patient information relating to the report row provided.
	 *
	 * @param rpt The report row that identifies the patient for which information is requested.
	 * @param dataUser the recipient of the call response
	 */
	public void patientInfoRequest(IReportRow rpt, final IPatDetailReceivable dataUser)
		throws QueryDAOException
	{
		String patientDFN;

        // An empty or missing row ID returns without any callback to dataUser.
        if (rpt == null || rpt.getRowID() == null || rpt.getRowID().toString().length() < 1) {
			return;
        }

        // CST row identifiers are requested as ORD identifiers.
        patientDFN = rpt.getRowID().toString();
        patientDFN = patientDFN.replaceAll("CST", "ORD");

        // The patient detail DAO is looked up once and then reused.
        if (patDetailDAO == null) {
	        try {
		        patDetailDAO = (IPatDetailDAO) daoRegistry.getDAO(IPatDetailDAO.class.getName());
	        }
	        catch(Exception e) {
	        	throw new QueryDAOException (e);
	        }
        }

        // The detail text is handed to setPatientData, which builds the patient on the Swing event
        // thread.
        patDetailDAO.getDetailRequest(patientDFN, new IDetailReceivable() {
        	public void setDetail(String text) {
        		setPatientData(dataUser, text);
        	}
        });
	}

	private void setPatientData(final IPatDetailReceivable dataUser, final String text) {

		// Empty detail text is ignored, and dataUser gets no patient.
		if (text == null || text.length() < 1) {
			return;
		}
		
		// Re-posts itself to the event dispatch thread, so dataUser.setPatient only ever runs
		// there.
		if (!SwingUtilities.isEventDispatchThread()) {

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setPatientData(dataUser, text);
				}
			});
		}
		else {
			try {
				IPatientDemographicsDAO patientDao = (IPatientDemographicsDAO) daoRegistry.getDAO(IPatientDemographicsDAO.class.getName());
				IPatientDemographics patient = patientDao.createPatient(text);

				dataUser.setPatient(patient);
			}
			catch(Exception e) {
				// Failures here are only logged; nothing is thrown to the requester.
				runtime.getLogger(this.getClass().getName()).error("Couldn't get an instance of " +
				    IPatientDemographics.class.getName() + " from DaoRegistry.", e);
			}
		}
	}
	
	/**
	 * Set sort field and sort direction on a field
	 */
	public void setSortField(IDisplayField field, boolean ascending) throws QueryDAOException
	{
		// Sends the field ID and 1 for ascending or 0 for descending, allowing up to MAX_RPC_TIME,
		// which is five minutes.
		parms.clear();
		parms.add(field.getID());
		parms.add(ascending ? "1" : "0");
		
        try {
            mumps.callRPC("ORRHCQ SORTBY", parms, MAX_RPC_TIME);
        } catch (Exception ce) {
            throw new QueryDAOException(ce);
        }
	}    

	/**
	 * Implementation.
	 */
	public void setInitializationData(
		IRuntimeContext context,
		IConfigurationElement element,
		String propName,
		Object propValue)
		throws Exception
	{
		super.setInitializationData(context, element, propName, propValue);
	    
		// Must follow super, which sets runtime. The registry is used for patient, patient detail
		// and formatter lookups.
		daoRegistry = (IDaoRegistry) context.getPluginInstance("gov.va.med.hds.cd.daoregistry");
	}

    /**
     * Load formatters for every item in the query.
     */
	private void loadLineFormatters() 
	{
	    if (formatters == null)
	        formatters = new HashMap();
	    
	    formatters.clear();
	    
	    int pos = -1;
	    String formatName = null;
	    String name = null;
	    IFormatter formatter = null;
	    
		for (int i = 0; i < query.getDisplayFields().size(); i++) 
		{
			// Only field IDs containing a dot get a formatter. The part before the dot is
			// lowercased and ".I" is put before the rest, so the ID "ABC.X" looks up the formatter
			// "abc.IX".
			if ((pos = (name =
				query.getDisplayFields().get(i).getID().toString()).indexOf('.')) > -1) 
			{
				formatName = name.substring(0, pos).toLowerCase() + ".I" + name.substring(pos + 1);

				if (!formatters.containsKey(name)) 
				{
					try 
					{
						formatter = (IFormatter) daoRegistry.getDAO(
								"gov.va.med.hds.querytool.dao.formatter." + formatName);
					} 
					catch (Exception e) 
					{
						// Any lookup failure aborts loading with an unchecked exception, while a
						// null result just leaves the field unformatted.
						throw (new RuntimeException("Error retrieving data formatter for " + name));
					}
					
					if (formatter != null)
						formatters.put(name, formatter);
				}
			}
		}
	}

	/**
	 * Implementation.
	 */
	public void setQuery(IQuery query) 
	{
		this.query = query;
		
		// Rebuilds the formatter map from the new query's fields, which getReportRow relies on.
		loadLineFormatters();
	}	
	
	/**
	 * Get details regarding each PRF.
	 * 
	 * @param recordID The {@value Object} recordID
	 * @return A {@value Map} that will contain any number of key/value items.
	 * @throws QueryDAOException if an error occurs
	 */
	public Map getPatientPRF(Object recordID)
		throws QueryDAOException
	{
		String pId = null;	//PRF ID(s)
		String prf = null;	//PRF text
		
		// create a synchronized map of PRF, result set may be empty
		Map PRFDetails = Collections.synchronizedMap(new Hashtable());
		
		// Use the patient dfn to get the prf id
    	if (null != recordID) {
    		
    		// With a null recordID no RPC is made, and an empty map is returned.
    		List params = new ArrayList(1);
    		params.add(recordID);
    		
    		try {
    			pId = ((String) mumps.callRPC(HAS_PATIENT_RECORD_FLG_RPC_KEY, params)).trim();
    		} catch (Exception e) {
    			throw new QueryDAOException(e.getMessage());
    		}
    	}
    	
    	// Display PRF details
    	if (null != pId && pId.length() > 0) {
	    	// One entry is made per line. Each entry is read as id^name; the id goes to the detail
	    	// call and the name becomes the map key.
	    	String[] datum = pId.split("\n");
	    		    		
	    	for (int i = 0; i < datum.length; i++) {
	    		
	    		String temp = datum[i];
	    		String[] ids = temp.split("\\^");
	    		List params = new ArrayList(1);
	    		
	    		params.add(0, recordID);
	    		params.add(1, ids[0]);
	    		
	    		try {
	    			prf = ((String) mumps.callRPC(GET_PATIENT_RECORD_FLG_RPC_KEY, params));
	    		} catch (Exception e) {
	    			throw new QueryDAOException(e.getMessage());
	    		}
	    		
	    		// A repeated name replaces the earlier detail text.
	    		PRFDetails.put(ids[1], prf);
	    	}
    	}
    	
    	return PRFDetails;
	}
 }
