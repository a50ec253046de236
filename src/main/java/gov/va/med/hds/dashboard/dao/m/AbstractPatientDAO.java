/*
 * Fetches patient lists, demographics, sensitive-record checks and patient record flags from an M
 * server by RPC, and turns the line-based replies into dashboard patient objects.
 * setInitializationData must run first, because it sets the provider, the M connection and the
 * logger that the other methods use. The list methods choose an RPC name and hand the reply text
 * to parsePatientList. That parser builds one patient per "Patient=" line and attaches the item
 * lines that follow it through parseItem and getNotifications, using the itemTypes registry. Error
 * lines in the reply collect in errorList, which parsing and getErrorStrings share. Most RPC
 * failures are logged rather than thrown, so callers get an empty string, list or map.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.dashboard.PatientParseException;
import gov.va.med.hds.dashboard.ResolveUserId;
import gov.va.med.hds.dashboard.SensitivePatient;
import gov.va.med.hds.dashboard.dao.IDashboardNotificationsDAO;
import gov.va.med.hds.dashboard.dao.IPatientListDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.DashboardNotificationItem;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Generic converter for all Dashboard Patient DAOs.
 * 
 */
public class AbstractPatientDAO implements IPatientListDAO {
	protected static final String DEFAULT_PATIENT_LIST_SOURCE_RPC_KEY = "DFLTSRC";
	/**
	 * These three arrays run in parallel by index: getPatientList finds the type letter in
	 * PATIENT_LIST_TYPE and uses the RPC name at the same index. For example, 't' is at index 2,
	 * which gives "TEAM PATIENTS".
	 */
	protected static final String[] PATIENT_LIST_RPC = new String[7];
	protected static final String[] PATIENT_LIST_SOURCES = new String[7];
	protected static final char[] PATIENT_LIST_TYPE = new char[7];
	protected static final String PATIENT_DEMO_RPC_KEY = "PTINQ";
	protected static final String DASHBOARD_PATIENTLIST_DEFAULT_RPC_KEY = "DASHBOARD PATIENTS";
	
	static {
		// Index 0 of PATIENT_LIST_TYPE keeps the char default of zero. RPC index 0 is the default
		// list, used when no letter matches.
		PATIENT_LIST_TYPE[4] = 'c';
		PATIENT_LIST_TYPE[1] = 'p';
		PATIENT_LIST_TYPE[6] = 'r';
		PATIENT_LIST_TYPE[3] = 's';
		PATIENT_LIST_TYPE[2] = 't';
		PATIENT_LIST_TYPE[5] = 'w';
		PATIENT_LIST_RPC[0] = "DEFAULT PATIENT LIST";
		PATIENT_LIST_RPC[1] = "PROVIDER PATIENTS";
		PATIENT_LIST_RPC[2] = "TEAM PATIENTS";
		PATIENT_LIST_RPC[3] = "SPECIALTY PATIENTS";
		PATIENT_LIST_RPC[4] = "CLINIC PATIENTS";
		PATIENT_LIST_RPC[5] = "BYWARD";
		PATIENT_LIST_SOURCES[1] = "Provider";
		PATIENT_LIST_SOURCES[2] = "Team";
		PATIENT_LIST_SOURCES[3] = "Speciality";
		PATIENT_LIST_SOURCES[4] = "Clinic";
		PATIENT_LIST_SOURCES[5] = "Ward";
	}
	
	protected static final String LOG_SENSITIVE_RECORD_RPC_KEY = "SENSITIVE RECORD BULLETIN";
	protected static final String SENSITIVE_RECORD_RPC_KEY = "SENSITIVE RECORD ACCESS";
	protected IRuntimeContext runtime;
	protected IMumps mumps = null;
	protected String provider;
	protected ILogger logger;
	protected IItemEntry patientItem;
	/**
	 * parseItem looks entries up here by the lowercased, trimmed tag of each item line, so keys
	 * must be lowercase to match.
	 */
	protected Map itemTypes = Collections.synchronizedMap(new Hashtable());
	protected String dashboardPatientList;
	protected String dashboardType;
	protected String dashboardOptionName = null;
	/**
	 * Each non-empty parse clears this list and getErrorStrings clears it too, so it holds only
	 * errors gathered since the later of those two events.
	 */
	protected List errorList = new ArrayList();
	
	/**
	 * Created lazily from the first notification entry that needs it and reused for later
	 * patients.
	 */
	private IDashboardNotificationsDAO notifyDAO = null;
	
	protected static final String HAS_PATIENT_RECORD_FLG_RPC_KEY = "PATIENT HAS PRF";
	protected static final String GET_PATIENT_RECORD_FLG_RPC_KEY = "PATIENT PRF GET";
	
	/**
	 * Get application context data.  This startup sets the user, the M
	 * connection and the logger.
	 * 
	 * @param runtime
	 *            Client Display context
	 * 
	 * @param config
	 *            Configuration element which has currently declaring this
	 *            property
	 * 
	 * @param propertyName
	 *            Property being initialized
	 * 
	 * @param data
	 *            Data used in initialization
	 */
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception {
		this.runtime = runtime;
		// get plugin instances and save
		ISecurity security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		setUser(security.getSubject());
		IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor(
				"gov.va.med.hds.dashboard.common.core");
		// The connection is bound to the dashboard core plugin descriptor, and every RPC method
		// here depends on it, so none may be called before this runs.
		mumps = ((IMumpsFactory) runtime
				.getPluginInstance("gov.va.med.hds.cd.m")).create(desc);
		logger = runtime.getLogger(getClass());
	}
	
	private void setUser(Object user) {
		provider = ResolveUserId.resolveUser(user);
	}
	
	/**
	 * Get Dashboard Default Patient List Source
	 * 
	 * @return String
	 */
	public String getDefaultPatientListSource() {
		String defaultSource = "";
		try {
			defaultSource = mumps.callRPC(DEFAULT_PATIENT_LIST_SOURCE_RPC_KEY);
		}
		catch (Exception cqe) {
			logger.error(cqe.getMessage(), cqe);
		}
		// When the RPC throws, the starting empty string is trimmed and returned.
		return defaultSource.trim();
	}
	
	protected List getPatientList(Object user, char type, List param) 
	throws PatientParseException {
		String patients = "";
		String RPCName = PATIENT_LIST_RPC[0];
		// The first matching letter wins, and an unmatched letter keeps the default list RPC.
		for (int i = 0; i < PATIENT_LIST_TYPE.length; i++) {
			if (PATIENT_LIST_TYPE[i] == type) {
				RPCName = PATIENT_LIST_RPC[i];
				break;
			}
		}
		try {
			patients = mumps.callRPC(RPCName, param);
		}
		catch (Exception cqe) {
			logger.error(cqe.getMessage(), cqe);
		}
		// A failed call leaves patients empty, which parses to an empty list.
		return parsePatientList(patients);
	}
    
	/**
	 * Asynchronous form: the reply goes to the listener instead of being parsed here. The
	 * parameters are [userId] for dashboardPatientList, or [userId, dashboardType, sourceIds] for
	 * "DASHBOARD PATIENTS" when source ids are given.
	 */
	public void getDashboardPatientList(Object user, List sourceIds, IMumpsListener listener) {
		String RPCName = dashboardPatientList;
		List param = new ArrayList();
		// A null user falls back to the provider resolved during initialization.
		param.add(0, user != null ? ResolveUserId.resolveUser(user) : provider);
		if (sourceIds != null && sourceIds.size() > 0) {
			param.add(1, dashboardType);
			param.add(2, sourceIds);
			RPCName = DASHBOARD_PATIENTLIST_DEFAULT_RPC_KEY;
		}
		try {
			mumps.callRPC(RPCName, param, listener);
		}
		catch (Exception cqe) {
			logger.error(cqe.getMessage(), cqe);
		}
	}
    
	/**
	 * Synchronous counterpart of the listener version, with the same parameter layout, and its
	 * reply is parsed into patients.
	 */
	private List getDashboardPatientList(Object user, List sourceIds) 
	throws PatientParseException {
		String RPCName = dashboardPatientList;
		List param = new ArrayList();
		param.add(0, user != null ? ResolveUserId.resolveUser(user) : provider);
		if (sourceIds != null && sourceIds.size() > 0) {
			param.add(1, dashboardType);
			param.add(2, sourceIds);
			RPCName = DASHBOARD_PATIENTLIST_DEFAULT_RPC_KEY;
		}
		String patients = "";
		try {
			patients = mumps.callRPC(RPCName, param);
		}
		catch (Exception cqe) {
			logger.error(cqe.getMessage(), cqe);
		}
		return parsePatientList(patients);
	}
	
	/**
	 * Get patient demographics
	 * 
	 * @param patientId
	 *            Patient ID
	 * @return Object Object containing the patient demographics
	 */
	public Object getPatientDemographics(Object patientId) {
		String demographics = "";
		// A null id skips the RPC and returns an empty string.
		if (patientId != null) {
			List params = new ArrayList(1);
			params.add(patientId);
			try {
				demographics = mumps.callRPC(PATIENT_DEMO_RPC_KEY, params);
			}
			catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		return demographics;
	}
	
	/**
	 * parses the Patient Dashboard List, building the patient items
	 * @param rawData
	 * @return list of parsed patients
	 * @throws PatientParseException
	 */
	public List parsePatientList(Object rawData) 
	throws PatientParseException {
		List patientList = new ArrayList();
		String rawMData;
		// The reply must be a String. A reply that is blank after trimming returns an empty list
		// without clearing errorList.
		if (((rawMData = ((String) rawData).trim()).length() != 0)) {
			String readLine = null;
			IDashboardPatient patient = null;
			BufferedReader reader = new BufferedReader(new StringReader(
					rawMData));
			errorList.clear();
			try {
				while ((readLine = reader.readLine()) != null) {
					// A limit of 2 keeps any later '=' inside the value. For example,
					// "Patient=12^DOE^..." gives tag "Patient" and value "12^DOE^...".
					String[] line = readLine.split("=", 2);
					if (line[0].equalsIgnoreCase("Error")) {
						// Records the text after the first '^'. For example, "Error=x^No patients
						// found" stores "No patients found".
						errorList.add(readLine.split("\\^")[1]);
						continue;
					}
					if (line[0].equalsIgnoreCase("Patient")) {
						// A patient is added only when the next Patient line or the end is
						// reached, so item lines always attach to the most recent patient.
						if (patient != null) {
							patientList.add(patient);
						}
						// parsePatient returns null on bad data, and the lines that follow are
						// then skipped until the next Patient line.
						patient = parsePatient(line[1]);
						continue;
					}
					if (patient != null) {
						parseItem(patient, readLine);
					}
				}
			}
			catch (Exception e) {
				// Any exception that escapes the loop discards every patient gathered so far.
				throw new PatientParseException(
						"Error reading patient data", e);
			}
			if (patient != null) {
				patientList.add(patient);
			}
			// Collected errors are logged at info level and stay available to getErrorStrings.
			if (errorList != null) {
				for (int i = 0; i < errorList.size(); i++) {
					logger.info(errorList.get(i).toString());
				}
			}
		}
		return patientList;
	}
	
    private void parseItem(IDashboardPatient patient, String data) {
    	String[] datum = data.split("=", 2);
    	// Each '^' piece becomes a separate item of the entry's type. For example, "orders=12^15"
    	// creates two items with ids 12 and 15.
    	String[] ids = datum[1].trim().split("\\^");
    	IItemEntry itemEntry = (IItemEntry) 
    			itemTypes.get( datum[0].toLowerCase().trim() );
    	// A notification line carries a flag rather than ids, so its items come from the
    	// notifications DAO.
    	if (!"dashboard.notification".equals(itemEntry.getItemType())) {
	    	for (int i = 0; i < ids.length; i++) {
				IDashboardItem item = null;
				try {
		    		if ((item = (IDashboardItem) itemEntry.getInstance()) != null) {
		    			item.setPatient(patient);
		    			item.setID(ids[i]);
		    			patient.putItem(itemEntry.getID(), item);
		    		}
		    		else {
		    			logger.error(
		    					"Unable to create type for " + itemEntry.getName());
		    		}
				}
				catch (Exception e) {
					logger.error(e.getMessage(), e);
					// A failure on one id skips only that id, and the rest of the line is still
					// processed.
					continue;
				}
	    	}
        }
        else {
        	// need to parse notification items
        	getNotifications(patient, datum[1], itemEntry);
        }
    }
	
	private void getNotifications(IDashboardPatient patient, String hasNotifications, IItemEntry itemEntry) {
		// Only the exact value "1" triggers a fetch, and any other value adds nothing for this
		// patient.
		if ("1".equals(hasNotifications)) {
			if (notifyDAO == null) {
				try {
					notifyDAO = (IDashboardNotificationsDAO) itemEntry.getItemDAOInstance();
				}
				catch (Exception e) {
					logger.error(e.getLocalizedMessage(), e);
					return;
				}
			}
			List notifications = notifyDAO.getNotifications(patient);
			if (notifications != null && notifications.size() > 0) {
				Iterator iter = notifications.iterator();
				while (iter.hasNext()) {
					DashboardNotificationItem item = (DashboardNotificationItem) iter.next();
					item.setPatient(patient);
					// Data is set to an empty string on every fetched notification before it is
					// stored.
					item.setData("");
					patient.putItem(itemEntry.getID(), item);
				}
			}
			else {
				// When the flag is set but nothing comes back, the notification key is still
				// recorded, with a null item.
				patient.putItem(itemEntry.getID(), null);
			}
		}
	}
	
	private IDashboardPatient parsePatient(String data) {
		String[] pieces = null;
		try {
			// Needs at least five '^' pieces. Fewer raise an index exception, which is logged here
			// and turned into a null patient.
			pieces = data.trim().split("\\^");
			IDashboardPatient patient = 
					(IDashboardPatient) patientItem.getInstance();
			patient.setPatient(pieces[0], pieces[1], pieces[2], pieces[3], pieces[4]);
			return patient;
		}
		catch (Exception e) {
			logger.error("Exception creating new Dashboard Patient object for: " + data, e);
			return null;
		}
	}
	
	/**
	 * Mutates and returns list, and uses the patients' equals to skip those already present.
	 */
	private List addUnique(List list, List elements) {
		Iterator iter = elements.iterator();
		while (iter.hasNext()) {
			IDashboardPatient element = (IDashboardPatient) iter.next();
			if (!list.contains(element))
				list.add(element);
		}
		return list;
	}
	
	@Override
	public boolean getSensitivePatient(Object patientId) 
	throws SensitivePatient {
		List params = Collections.singletonList(patientId);
		try {
			// The first reply line is a numeric code. 0 returns false. -1 raises a MumpsException
			// that is caught below, so the method returns true. Any other code throws
			// SensitivePatient with the rest of the reply. For example, "2\nRestricted record"
			// throws with code 2 and message "Restricted record".
			String dgrep = mumps.callRPC(SENSITIVE_RECORD_RPC_KEY, params).trim();
			if (dgrep.length() > 0) {
				String[] result = dgrep.split("\n", 2);
				switch (Integer.parseInt(result[0])) {
				case 0:
					break;
				case -1:
					throw new MumpsException("Required variable not defined.");
				default:
					throw new SensitivePatient(result[1], Integer.parseInt(result[0]));
				}
				return false;
			}
		}
		catch (MumpsException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		// An empty reply also reaches this line and returns true.
		return true;
	}
	
	@Override
	public void logSensitivePatient(Object patientId) {
		List params;
		// When dashboardOptionName is set, an empty second parameter is added after the patient
		// id.
		if (dashboardOptionName == null)
			params = Collections.singletonList(patientId);
		else {
			params = new ArrayList();
			params.add(0, patientId);
			params.add(1, "");
		}
		try {
			String result = mumps.callRPC(LOG_SENSITIVE_RECORD_RPC_KEY, params).trim();
			// An empty reply or "1" counts as logged. Any other reply becomes an exception that
			// the catch below only logs.
			if (result.length() > 0 && !"1".equals(result)) {
				throw new CallQueueException("Unable to log sensitive patient for access of " +
						patientId + " by " + provider + ".");
			}
		}
		catch (Exception cqe) {
			logger.error(cqe.getMessage(), cqe);
		}
	}
	/**
	 * This method retrieve a patient specific PRF details if any available.  
	 * @param patientId String patientId - is the internal piece of patient identifier
	 * @return Map containing key value pairs e.g. [Name, "Category I"]
	 * <br>This method will return an empty map if no PRF exists against patient
	 */
	@Override
	public Map getPatientPRF(Object patientId){
		String pId = null; String prf = null;
		
		Map PRFDetails = Collections.synchronizedMap(new Hashtable());
		
		if( patientId != null) {
			List params = new ArrayList(1);
			params.add(patientId);
			try {
				pId = mumps.callRPC(HAS_PATIENT_RECORD_FLG_RPC_KEY, params).trim();
			}
			catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		// A null id or a failed first call leaves pId unset, so the empty map is returned.
		if(pId != null && pId.length() > 0){
			// One entry per line. Each entry is read as "flagId^name"; the flag id is sent with
			// the patient id, and the reply is stored under name.
			String[] datum = pId.split("\n");
			for(int i=0; i < datum.length; i++){
				String temp = datum[i];
				String[] ids = temp.split("\\^");
				List params = new ArrayList(1);
				params.add(0,patientId);
				params.add(1,ids[0]);
				try {				
					prf = mumps.callRPC(GET_PATIENT_RECORD_FLG_RPC_KEY, params);
					}
					catch (Exception e) {
					logger.error(e.getMessage(), e);
					// The flag is still listed, without the detail that could not be read.
					prf = "";
				}
				// Entries are keyed by flag name, so a repeated name keeps the later reply.
				PRFDetails.put(ids[1], prf);
			}
		}	
		return PRFDetails;
	}
	
	/**
	 * Returns a list of Error Strings.
	 * 
	 * @return the errors collected since the last call
	 */
	public List getErrorStrings() {
		// A copy is returned before clearing, so each error is handed out only once.
		List returnList = new ArrayList(errorList);
		errorList.clear();
		return returnList;
	}

}
