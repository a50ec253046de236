/*
 * Reads and writes tasks through RPCs on an IMumps connection, reusing the inherited static task
 * cache as a staging area. Parsed results go into that cache, and the superclass then looks them
 * up and sorts them. Reads send ID or patient keys and get back lines of twelve caret-delimited
 * fields, which parseTasks turns into task objects. Writes flatten a task into the same caret
 * layout with buildSaveString, calling the add RPC when the task has no ID and the edit RPC
 * otherwise. setInitializationData must run first, since it supplies the runtime, the plugin that
 * types linked items, the RPC connection and the date provider used for sorting.
 */
package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.task.data.ILinkedItem;
import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.task.data.TaskID;
import gov.va.med.hds.task.internal.TaskEditorPlugin;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Task data access when tasks are stored remotely.
 * 
 */
public class MTaskDAO extends MemoryTaskDAO {

	/**
	 * Joins linked item IDs within the last caret field of a record, both when building a save
	 * string and when parsing a loaded one.
	 */
	private static final String LINKED_ITEM_SEPARATOR = "~";

	//initialized in setInitializationData
	private TaskEditorPlugin taskPlugin;
	
	private IMumps mumps;

	private ILogger logger = null;
	
	//do not cache tasks in the super class
	private static boolean CACHE_TASKS = false;
	
	private static final String EDIT_TASK_RPC_KEY = "TASK EDIT";
	
	private static final String CREATE_TASK_RPC_KEY = "TASK ADD";
	
	/**
	 * The RPC key for retrieving tasks by ID, as registered with the mumps plugin
	 */
	protected static final String TASKS_BY_ID_RPC_KEY = "TASKS BY ID";

	/**
	 * The RPC key for retrieving tasks by patient, as registered with the mumps plugin
	 */
	protected static final String TASKS_BY_PATIENT_RPC_KEY = "TASKS BY PATIENT";

	/**
	 * Passes null data to the superclass, which only stores the runtime; getLogger later reads
	 * that runtime.
	 */
	public void setInitializationData(IRuntimeContext runtime, 
		IConfigurationElement config, String propertyName, Object data) throws Exception {
		super.setInitializationData(runtime, config, propertyName, null);
		try {
			taskPlugin = (TaskEditorPlugin)
				runtime.getPluginInstance("gov.va.med.hds.task");
			IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.task");
			mumps = 
			    ((IMumpsFactory)(runtime.getPluginInstance("gov.va.med.hds.cd.m"))).create(desc);
			
			// The superclass field initializers built the comparator around a plain date provider,
			// so the comparator is rebuilt here to sort by the runtime-based provider.
			currDate = new MDateProvider(runtime);
			comparator = new TaskComparator(PRIORITIES,currDate);
		}catch (Exception e) {
			throw e;
		}
	}

	public ITask createNewTask(Object patientID, Object creatorID) {
		return super.createNewTask(patientID,creatorID);
	}

	protected AbstractTask newTaskObject() {
		return new MTask();
	}

	public String[] getDefinedTaskPriorities() throws TaskDataAccessException {
		return super.getDefinedTaskPriorities();
	}

	/**
	 * The load puts the parsed task into the static cache, and the superclass reads it back by the
	 * same resolved ID; an ID the server does not return is answered from whatever the cache
	 * already holds for it.
	 */
	public ITask getTask(Object taskID) throws TaskDataAccessException {
		taskID = resolveTaskID(taskID);
		// CACHE_TASKS is false, so this load runs on every call, even when the ID is already
		// cached.
		if(!CACHE_TASKS || !taskCache.containsKey(taskID)) {
			loadTasks(Collections.singletonList(taskID));
		}
		return super.getTask(taskID);
	}

	/**
	 * All missing IDs are loaded here in one RPC; the superclass then looks each ID up through
	 * getTask, drops those not found and sorts the rest.
	 */
	public List getTasks(List taskIDs) throws TaskDataAccessException {
		//check for tasks remote load needed
		List tasksToLoad = new LinkedList();
		for(Iterator i = taskIDs.iterator(); i.hasNext();) {
			Object taskID = resolveTaskID(i.next());
			if(!CACHE_TASKS || !taskCache.containsKey(taskID)) {
				tasksToLoad.add(taskID);
			}
		}
		//load tasks if needed
		if(!tasksToLoad.isEmpty()) {
			loadTasks(tasksToLoad);
		}
		//superclass handles the rest
		return super.getTasks(taskIDs);
	}

	/**
	 * Tasks parsed here are also put into the cache; the list is exactly what the RPC returns,
	 * with no filtering by deletion date, sorted by the comparator.
	 */
	public List getTasksForPatient(Object patientID)
		throws TaskDataAccessException {
		String result = null;
		try { 
			result = mumps.callRPC(TASKS_BY_PATIENT_RPC_KEY,
				Collections.singletonList(patientID));
		}catch(Exception e) {
			throw new TaskDataAccessException(e);
		}
		debug(result);
		List tasks = parseTasks(result);
		Collections.sort(tasks, comparator);
		return tasks;
	}

	/**
	 * The finally block drops the cache entry whether the RPC succeeded or threw; for a new task,
	 * the ID read there is the one set by saveNewTask, or null if the add failed.
	 */
	public void saveTask(ITask task) throws TaskDataAccessException {
		try {
			if (task.getID() == null) {
				saveNewTask(task);
			}else {
				saveExistingTask(task);
			}
		}finally {
			if(task != null) {
				taskCache.remove(task.getID());
			}
		}
	}

	private void saveExistingTask(ITask task) throws TaskDataAccessException {
		// Puts the ID field in front of the same layout the add uses, matching the field order
		// parseTasks expects.
		String parameter = "TSK:"+task.getID()+"^"+buildSaveString(task);
		debug("Editing task '"+parameter+"'");
		String result = null;
		try {
			result = mumps.callRPC(EDIT_TASK_RPC_KEY,
				Collections.singletonList(Collections.singletonList(parameter)));
		}catch(Exception e) {
			throw new TaskDataAccessException(e);
		}
	}

	private void saveNewTask(ITask task) throws TaskDataAccessException {
		String parameter = buildSaveString(task);
		debug("Saving task '"+parameter+"'");
		String result = null;
		try {
			result = mumps.callRPC(CREATE_TASK_RPC_KEY,
				Collections.singletonList(parameter));
		}catch(Exception e) {
			throw new TaskDataAccessException(e);
		}
		// The add RPC's result text becomes the task's ID, so later saves of this task go to the
		// edit RPC.
		TaskID newID = resolveTaskID(result);
		task.setID(newID);
		debug("Created new task with ID: "+task.getID());
	}

	/**
	 * Ten fields are each followed by a caret, and the linked item IDs form the last field, so an
	 * add string splits into eleven parts; a task with two linked items ends in "id1~id2".
	 */
	private String buildSaveString(ITask task) {
		StringBuffer param = new StringBuffer();
		appendString(param, task.getSubject());
		appendDate(param, task.getCreationDate(), CREATE_DATE_FORMAT);
		appendString(param, resolveUser(task.getCreatingUserID()));
		appendString(param, task.getPatientID());
		appendString(param, formatPriority(task.getPriority()));
		appendDate(param, task.getDueDate(), DUE_DATE_FORMAT);
		appendDate(param, task.getCompletionDate(), COMPLETION_DATE_FORMAT);
		appendString(param, resolveUser(task.getCompletingUserID()));
		appendDate(param, task.getDeletionDate(), DELETION_DATE_FORMAT);
		appendString(param, resolveUser(task.getDeletingUserID()));
		List linkedItems = task.getLinkedItems();
		if(linkedItems != null && !linkedItems.isEmpty()) {
			for (Iterator i = linkedItems.iterator(); i.hasNext();) {
				ILinkedItem linkedItem = (ILinkedItem) i.next();
				String linkedSaveStr = formatLinkedItem(linkedItem);
				// A null item or ID is skipped; if it is the last one, the separator appended
				// after the previous item stays at the end, which the tokenizer in parseTasks
				// passes over.
				if (linkedSaveStr != null) {
					param.append(linkedSaveStr);
					if(i.hasNext()) {
						param.append(LINKED_ITEM_SEPARATOR);
					}
				}
			}
		}
		String parameter = param.toString();
		return parameter;
	}
	
	private String formatLinkedItem(ILinkedItem linkedItem) {
		if(linkedItem == null) {
			return null;
		}
		//just the ID
		return linkedItem.getItemID();
	}
	
	/**
	 * Sends only the uppercased first letter, so "Medium" goes out as "M"; parsePriority maps the
	 * letter back through its position in "LMH".
	 */
	protected String formatPriority(String p) {
		if(p == null) {
			return null;
		}
		return p.substring(0,1).toUpperCase();
	}

	/**
	 * A null value still writes its caret, so field positions stay fixed and an empty field reads
	 * back as null through parseString.
	 */
	private final void appendString(StringBuffer buf, Object s) {
		if(s != null) {
			buf.append(s.toString());
		}
		buf.append("^");
	}
	
	private final void appendDate(StringBuffer buf, Date d, DateFormat f) {
		if(d != null) {
			buf.append(f.format(d));
		}
		buf.append("^");
	}
	
	/**
	 * Creation, completion and deletion dates are sent with seconds and due dates only to the
	 * minute; parseDate accepts both lengths and shorter ones.
	 */
	protected static final DateFormat CREATE_DATE_FORMAT = 
		new SimpleDateFormat("yyyyMMddHHmmss");

	protected static final DateFormat DUE_DATE_FORMAT = 
		new SimpleDateFormat("yyyyMMddHHmm");

	protected static final DateFormat COMPLETION_DATE_FORMAT = 
		CREATE_DATE_FORMAT;

	protected static final DateFormat DELETION_DATE_FORMAT = 
		CREATE_DATE_FORMAT;

	/**
	 * parseDate tries these in order, longest pattern first, and the first one that parses wins.
	 */
	protected static final DateFormat[] DATE_FORMATS = {
		new SimpleDateFormat("yyyyMMddHHmmss"),
		new SimpleDateFormat("yyyyMMddHHmm"),
		new SimpleDateFormat("yyyyMMddHH"),
		new SimpleDateFormat("yyyyMMdd")
	};
	
	/**
	 * Null IDs are left out, and each remaining ID is sent with a "TSK:" prefix; the parsed list
	 * is discarded because callers read the tasks back from the cache.
	 */
	private void loadTasks(List taskIDs) throws TaskDataAccessException {
		List parameters = new LinkedList();
		for (Iterator i = taskIDs.iterator(); i.hasNext();) {
			Object taskID = i.next();
			if(taskID != null) {
				parameters.add("TSK:"+taskID);
			}
		}
		debug("load tasks parameter: '"+parameters+"'");
		String result = null;
		try {
			result = mumps.callRPC(TASKS_BY_ID_RPC_KEY,
				Collections.singletonList(parameters));
		}catch(Exception e) {
			throw new TaskDataAccessException(e);
		}
		debug(result);
		parseTasks(result);
	}

	/**
	 * A line must split into exactly twelve fields: ID, subject, creation date, creator, patient,
	 * priority, due, completion date, completing user, deletion date, deleting user, linked items.
	 * Any other count is logged and the line skipped. Each task is cached as it is parsed, so a
	 * later line with the same ID replaces an earlier one.
	 */
	private List parseTasks(String rpcResult) {
		BufferedReader in = new BufferedReader(new StringReader(rpcResult));
		List result = new LinkedList();
		String oneTaskLine;
		try {
			while((oneTaskLine = in.readLine()) != null) {
				String[] taskData = StringUtil.split(oneTaskLine, '^');
				if(taskData.length != 12) {
					getLogger().error("Invalid task data received: "+oneTaskLine);
					continue;
				}
				AbstractTask task = newTaskObject();

				task.taskID = resolveTaskID(taskData[0]);
				task.subject = parseString(taskData[1]);
				task.creationDate = parseCreationDate(taskData[2]);
				task.creatorID = parseString(taskData[3]);
				task.patientID = parseString(taskData[4]);
				task.priority = parsePriority(taskData[5]);
				task.dueDate = parseDueDate(taskData[6]);
				task.completionDate = parseCompletionDate(taskData[7]);
				task.completingUserID = parseString(taskData[8]);
				task.deletionDate = parseCompletionDate(taskData[9]);
				task.deletingUserID = parseString(taskData[10]);
				// StringTokenizer returns no empty tokens, so an empty last field gives no linked
				// items.
				StringTokenizer items = new StringTokenizer(taskData[11],LINKED_ITEM_SEPARATOR);
				while(items.hasMoreTokens()) {
					addLinkedItemToTask(task,items.nextToken());
				}
				taskCache.put(task.taskID, task);
				result.add(task);
			}
		}catch(IOException e) { 
			//should never happen
		}
		return result;
	}

	/**
	 * The type comes from the task plugin's lookup on the ID; an unrecognized ID is still
	 * attached, with a null type, after a debug log.
	 */
	private void addLinkedItemToTask(AbstractTask task, String itemID) {
		if(itemID == null || itemID.length() == 0) {
			return;
		}
		//determine type on parsing
		AbstractLinkedItem info = new AbstractLinkedItem();
		String type = taskPlugin.getTypeForID(itemID);
		if(type == null) {
			getLogger().debug("Item type not recognized: "+itemID);
			task.addLinkedItem(null,itemID);
		}else {
			task.addLinkedItem(type, itemID);
		}
	}
	
	private final String parseString(String s) {
		if(s == null || s.length() == 0) {
			return null;
		}
		return s;
	}
	
	/**
	 * The letter's position in "LMH" indexes PRIORITIES, so "H" gives "High"; an unknown letter is
	 * logged and falls back to index 0, "Low", and an empty string matches at position 0 and also
	 * gives "Low".
	 */
	private String parsePriority(String priority) {
		int priorityPos = "LMH".indexOf(priority);
		if(priorityPos == -1) {
			getLogger().warning("Unrecognized priority "+priority);
			priorityPos = 0;
		}
		return PRIORITIES[priorityPos];
	}
	
	/**
	 * A parse failure is logged and becomes null, so one bad date does not drop the whole task.
	 */
	private Date parseCreationDate(String date) {
		try {
			return parseDate(date);
		}catch(ParseException e) {
			getLogger().error("Couldn't parse task creation date: "+e);
		}
		return null;
	}
	
	private Date parseCompletionDate(String completion) {
		try {
			return parseDate(completion);
		}catch(ParseException e) {
			getLogger().error("Couldn't parse task completion date: "+e);
		}
		return null;
	}
	
	private Date parseDueDate(String due) {
		try {
			return parseDate(due);
		}catch(ParseException e) {
			getLogger().error("Couldn't parse task due date: "+e);
		}
		return null;
	}
	
	/**
	 * Returns null for an empty field; otherwise it throws only when none of DATE_FORMATS accepts
	 * the text left after cutting at the first '-'.
	 */
	private Date parseDate(String date) throws ParseException {
		if(date == null || date.length() == 0) {
			return null;
		}
		//check if a time at end and remove it
		int pos = date.indexOf('-');
		if(pos != -1) {
                        date = date.substring(0, pos);
		}
		
		for(int i =0; i < DATE_FORMATS.length; i++) {
			try {
				DateFormat format = DATE_FORMATS[i];
				return format.parse(date);
			}catch(ParseException e) {
				
			}
		}
		throw new ParseException("Couldn't parse date: "+date,0);
	}

    /**
     * Created lazily from the runtime stored by setInitializationData, so it needs initialization
     * to have run.
     */
    protected ILogger getLogger() {
		if(logger == null) {
			logger = runtime.getLogger(MTaskDAO.class);
		}
		return logger;
	}

    private final void debug(String msg) {
    	getLogger().debug(msg);
    }
}
