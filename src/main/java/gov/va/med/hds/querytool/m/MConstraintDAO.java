package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.CriteriaItem;
import gov.va.med.hds.querytool.DateRange;
import gov.va.med.hds.querytool.ICriteriaItem;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.dao.ConstraintDAOException;
import gov.va.med.hds.querytool.dao.IConstraintDAO;
import gov.va.med.hds.querytool.types.ITypeFactory;
import gov.va.med.hds.querytool.types.TypeFactory;
import gov.va.med.hds.util.ExceptionStackTrace;
import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.date.RelativeDate;
import gov.va.med.hds.util.mumps.NameValuePair;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class implements the IConstraintDAO interface.
 */
public class MConstraintDAO extends AbstractMDAO implements IConstraintDAO {

    /**
     * Splits replies on either CRLF or LF line ends.
     */
    private static final String REGEX_LINE_SPLT = "\\r\\n|\\n";


    private static final String CTPLST_RPC_KEY = "CTPLST";

    private static final String DFLDMAP_RPC_KEY = "DFLDMAP";

    /**
     * Sorted by order.
     */

    private String[] constraintTree;

    /**
     * Holds a caption-only item until the next item shows whether a value with the same tag
     * follows it.
     */
    private ICriteriaItem priorItem;

    private ITypeFactory typeFactory;

    /**
     * Shared between calls; reformatDateString sets its time before each read.
     */
    private GregorianCalendar cal = new GregorianCalendar();

    /**
     * Server date fetched once at initialization. Every relative date is computed against it.
     */
    private Date referenceDate;

    private static final String TAG_DEFN_RPC_KEY = "TAGDEF";

    // Maps the first letter of a constraint name to its display field category
    private Map displayFieldCategoryMap = new HashMap();


    /**
     * Loads the constraint tree and the supplied constraint data into the query.
     * 
     * @param query - the query to fill.
     * @param constraintData - the constraint lines.
     * @see gov.va.med.hds.querytool.dao.IConstraintDAO#get(IQuery, String[])
     */
    public synchronized void get(IQuery query, String[] constraintData) throws ConstraintDAOException {
        // So we don't duplicate for each call
        query.getConstraints().clearAll();

        // So the tree is there early
        for (int i = 0; i < constraintTree.length; i++) {
            // constraintTree is filled by setInitializationData, which must have run first.
            query.getConstraints().addRelationship(constraintTree[i]);
        }

        processLines(query, constraintData, null);
    }


    /**
     * Break up the results passed in from the broker into entities.
     * 
     * @param query
     * @param constraintData
     * @throws ConstraintDAOException
     */
    private synchronized void processLines(IQuery query, String[] constraintData, String defaultTag)
            throws ConstraintDAOException {
        // Reads name=value lines. Each QueryText line starts a new item and carries its order, and
        // the lines after it fill that item. Lines before the first QueryText go into the first
        // item, and unknown names are skipped. A caption-only item left at the end is saved on its
        // own.
        priorItem = null;

        if (constraintData != null) {
            CriteriaItem cItem = new CriteriaItem();
            // Items without a CriterionTag line keep this default tag.
            cItem.setTag(defaultTag);
            boolean hasValue = false;

            for (int i = 0; i < constraintData.length; i++) {
                NameValuePair line = new NameValuePair(constraintData[i]);
                String left = line.getLeft();
                String right = line.getRight();
                // Save the item we got if have the next one.

                if (left.compareTo("QueryText") == 0) {
                    // The first QueryText only marks that an item exists. Each later one saves the
                    // item built so far.
                    if (hasValue) {
                        saveItem(cItem, query);
                        cItem = new CriteriaItem();
                        cItem.setTag(defaultTag);
                    } else {
                        hasValue = true;
                    }
                    // A non-numeric order throws NumberFormatException.
                    cItem.setOrder(Integer.parseInt(right));

                    continue;
                }

                if (left.compareTo("CriterionTag") == 0) {
                    cItem.setTag(right);
                    continue;
                }

                if (left.compareTo("Caption") == 0) {
                    cItem.setCaption(right);
                    continue;
                }

                if (left.compareTo("ConstraintName") == 0) {
                    cItem.setConstraintName(right);
                    continue;
                }

                if (left.compareTo("EditorID") == 0) {
                    cItem.setEditorID(right);
                    continue;
                }

                if (left.compareTo("Value") == 0) {
                    // Collect all the values...
                    cItem.getValues().add(right);
                    continue;
                }
            }

            if (hasValue) { // Save the last one.
                saveItem(cItem, query);
                if (priorItem != null) {
                    saveValue(priorItem, null, priorItem.getTag(), query);
                    priorItem = null;
                }
            }
        }
    }


    /**
     * Determine if we have a caption and a value.
     * 
     * @param cItem
     * @param query
     */
    private void saveItem(ICriteriaItem cItem, IQuery query) {
        // Pairs a caption-only item with the value item after it when both have the same tag. A
        // caption with no matching value, or a value with no caption, is saved on its own. A
        // caption-only item is held back until the next item arrives.
        if (!isValue(cItem)) {
            if (priorItem != null) {
                saveValue(priorItem, null, priorItem.getTag(), query);
            }
            priorItem = cItem;
            cItem = null;
        }

        if (cItem != null) {
            // Finally have have a caption with a value to save

            if (priorItem != null && cItem.getTag().compareTo(priorItem.getTag()) == 0) {
                // Same as the last item we saved
                saveValue(priorItem, cItem, cItem.getTag(), query);
                // Remove pointers to both objects
                priorItem = null;
                cItem = null;
            }

            if (priorItem != null) {
                // Saved item didn't match the supplied value
                // So, save with caption
                saveValue(priorItem, null, priorItem.getTag(), query);
                priorItem = null;
            }

            if (cItem != null) {
                // We just have a value, no caption
                saveValue(null, cItem, cItem.getTag(), query);
                cItem = null;
            }
        }
    }


    /**
     * Reformat dates to convert them into relative dates.
     * 
     * @param dateString
     * @return String
     */
    private String reformatDateString(String dateString) {
        if (dateString.length() < 1) {
            return dateString;
        }

        // Text containing a T is kept as already relative. Anything else except 0 is read with
        // fmDateToDate and rewritten relative to referenceDate.
        if (dateString.indexOf((int) 'T') < 0) {
            if (dateString.equals("0")) { // Infinity - set it to t (today)
                return "T";
            } else {
                cal.setTime(StringUtil.fmDateToDate(dateString));
                return RelativeDate.getRelativeDateString(referenceDate, cal.getTime());
            }
        } else {
            return dateString;
        }
    }


    /**
     * Save the value in the appropriate spot in the criterion
     * 
     * @param item1
     * @param item2
     * @param tag
     * @param query
     */
    private void saveValue(ICriteriaItem item1, ICriteriaItem item2, String tag, IQuery query) {
        // At least one of item1 (the caption item) and item2 (the value item) must be non-null, or
        // setID below fails on a null value.
        IValue value = null;

        /*
         * Dates need to be converted to relative before they can be saved. Ranges are separated
         * by ':'s so just split it and convert each date piece.
         */
        if (item2 != null && item2.getEditorID().equals("2")) {
            // Editor 2 marks date values. Each value, whether a range or not, is replaced at the
            // same index by a DateRange. In a range such as a:b, each side is converted on its
            // own.
            for (int i = 0; i < item2.getValues().size(); i++) {
                String text = (String) item2.getValues().get(i);
                if (StringUtil.length(text, ':') > 1) {
                    String piece = StringUtil.piece(text, ':', 1);
                    String newPiece = reformatDateString(piece);
                    // A piece is rewritten only when conversion changes more than its case.
                    if (!piece.equalsIgnoreCase(newPiece)) {
                        text = StringUtil.setPiece(text, ':', 1, newPiece);
                    }
                    piece = StringUtil.piece(text, ':', 2);
                    newPiece = reformatDateString(piece);
                    if (!piece.equalsIgnoreCase(newPiece)) {
                        text = StringUtil.setPiece(text, ':', 2, newPiece);
                    }
                }
                item2.getValues().remove(i);
                item2.getValues().add(i, new DateRange(referenceDate, text));
            }
        }

        // Determine the correct value type to instantiate
        if (item1 != null && item2 != null) {
            value = typeFactory.getValue(item2.getEditorID());
            value.setDisplayText(item1.getCaption());
            value.setDefaultDisplayText(item2.getCaption());
            value.setValues(item2.getValues());
            value.setConstraintName(item2.getConstraintName());

            // Set the criteria item pointers to
            // null to make sure there is no
            // possibility of using the
            // criteria items again
            item1 = null;
            // Clearing both also keeps the single-item branches below from overwriting the
            // combined value.
            item2 = null;
        }

        if (item1 != null) {
            value = typeFactory.getValue("12"); // TODO: make const
            value.setDefaultDisplayText(item1.getCaption());
        }

        if (item2 != null) {
            value = typeFactory.getValue(item2.getEditorID());
            value.setDefaultDisplayText(item2.getCaption());
            value.setValues(item2.getValues());
            value.setConstraintName(item2.getConstraintName());
        }

        value.setID(tag);

        // Only the first character of the constraint name is looked up, so only single-character
        // keys in the map can match. When nothing matches, the category is set to null.
        if (value.getConstraintName() != null && value.getConstraintName().length() > 0) {
            value.setDisplayFieldCategory(displayFieldCategoryMap.get(value
                    .getConstraintName().substring(0, 1)));
        }

        query.getConstraints().addValue(value);
    }


    /**
     * Determine if the supplied criteria item is a value.
     * 
     * @param item
     * @return true if value or false if value is empty.
     */
    private boolean isValue(ICriteriaItem item) {
        // null.editor marks a caption-only item.
        return !item.getEditorID().equals("null.editor");
    }


    /**
     * Call the CTPLST call
     * 
     * @throws ConstraintDAOException
     */
    private void getConstraintTree() throws ConstraintDAOException {
        String brokerResult;
        try {
            brokerResult = mumps.callRPC(CTPLST_RPC_KEY);
        } catch (Exception e) {
            throw new ConstraintDAOException(e);
        }

        String[] results;

        results = brokerResult.split(REGEX_LINE_SPLT);

        // Arrays.sort orders the lines as plain Strings, so 10 sorts before 9. get adds
        // relationships in this order.
        Arrays.sort(results);

        constraintTree = results;
    }


    /*
     * Constructs a field name to category map from the DFLDMAP call.
     */
    private void getDisplayFieldCategoryMap() throws ConstraintDAOException {
        String mResults;
        try {
            mResults = mumps.callRPC(DFLDMAP_RPC_KEY, 10000);
        } catch (MumpsException e) {
            throw new ConstraintDAOException("The call '" + DFLDMAP_RPC_KEY + "' failed.", e);
        }
        String[] results = mResults.split(REGEX_LINE_SPLT);

        for (int i = 0; i < results.length; i++) {
            displayFieldCategoryMap.put(StringUtil.piece(results[i], '=', 1), StringUtil.piece(
                                                                                               results[i],
                                                                                               '=',
                                                                                               2));
        }

    }


    /**
     * method setInitializationData.
     * 
     * @param runtime
     * @param config
     * @param propertyName
     * @param data
     * @throws Exception
     */
    public void setInitializationData(IRuntimeContext runtime,
            IConfigurationElement config,
            String propertyName,
            Object data) throws Exception {
        // Base setup runs first, then the M fetches, then the server date and the type factory. If
        // an earlier step throws, referenceDate and typeFactory stay null.
        super.setInitializationData(runtime, config, propertyName, data);
        getConstraintTree();
        getDisplayFieldCategoryMap();
        IDaoRegistry daoRegistry = (IDaoRegistry) runtime
                .getPluginInstance("gov.va.med.hds.cd.daoregistry");
        IServerDateDAO server = (IServerDateDAO) daoRegistry.getDAO(IServerDateDAO.class.getName());
        referenceDate = server.getDate();
        typeFactory = new TypeFactory(runtime);
    }


    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.querytool.dao.IConstraintDAO#getTag(gov.va.med.hds.querytool.IQuery,
     *      java.lang.String)
     */
    public synchronized void getTag(final IQuery query, final String tag) throws ConstraintDAOException {
        // The request runs on the new thread, which parses the reply under this object's lock in
        // processLines. Errors there are logged, not thrown.
        Thread getTagThread = new Thread() {

            @Override
            public void run() {
                processTag(query, tag);
            }
        };
        getTagThread.setName("Querytool_Tag_Request");
        getTagThread.start();
    }


    /**
     * Unlike get, this neither clears the query's constraints nor reloads the tree. Parsed items
     * are added to what is already there and take tag as their default tag. A failed or empty
     * reply adds nothing.
     */
    private void processTag(IQuery query, String tag) {
        List parms = new LinkedList();
        parms.add(tag);
        String result = null;
        try {
            result = mumps.callRPC(TAG_DEFN_RPC_KEY, parms);
        } catch (Exception e) {
            logErrorMessage("Error calling TAGDEF\n " + ExceptionStackTrace.getStackTrace(e));
        }

        String[] results;

        if (result != null && result.length() > 0) {
            results = result.split("\\r\\n|\\n");
            try {
                processLines(query, results, tag);
            } catch (ConstraintDAOException e) {
                logErrorMessage("Error processing Constraint data from the database:"
                        + e.getMessage());
            }
        }
    }


    private void logErrorMessage(String message) {
        // Logged under IConstraintDAO rather than this class.
        ILogger logger = runtime.getLogger(IConstraintDAO.class);
        logger.error(message);
    }

}
