/*
 * Fills a query's constraint tree and constraint values from "name=value" lines instead of a
 * server. The constructor loads and sorts the criteria hierarchy from MockSharedBroker.
 * setInitializationData must run before get is given lines, because it creates the type factory
 * and the category map that saveValue reads. get clears the query's constraints, adds every
 * hierarchy relationship and groups the lines into CriteriaItems, each opened by a QueryText line.
 * Each finished item goes to saveItem, which pairs a header item (editor "null.editor") with a
 * following value item of the same tag. saveValue then turns one or both items into an IValue
 * added to the query.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.CriteriaItem;
import gov.va.med.hds.querytool.ICriteriaItem;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.dao.ConstraintDAOException;
import gov.va.med.hds.querytool.dao.IConstraintDAO;
import gov.va.med.hds.querytool.types.ITypeFactory;
import gov.va.med.hds.querytool.types.TypeFactory;
import gov.va.med.hds.util.mumps.NameValuePair;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MockMConstraintDAO
implements IConstraintDAO
{

    private IRuntimeContext runtime;
    /**
     * Header item held until the next item shows whether it has a matching value item; it carries
     * over between saveItem calls and is cleared at the end of get.
     */
    private ICriteriaItem   priorItem;
    /**
     * Sorted hierarchy lines, built once per instance in the constructor and replayed on every
     * get.
     */
    private String[]        constraintTree;
    /**
     * Null until setInitializationData; saveValue uses it, so get with any item to save fails
     * before initialization.
     */
    private ITypeFactory    typeFactory;
	/**
	 * Maps the first letter of a constraint name to a display category, for example "C" to "O";
	 * filled by setInitializationData.
	 */
	private Map displayFieldCategoryMap = new HashMap(); 
    
    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------

    public MockMConstraintDAO()
    {
        // The hierarchy comes from MockSharedBroker statically, so it is available before
        // initialization.
        constraintTree = this.getConstraintTree();
        Arrays.sort(constraintTree);
    }

    //------------------------------------------------------------
    // IConstraintDAO method implementations
    //------------------------------------------------------------

    /**
     * IConstraintDAO.get()
     */
    public void get(final IQuery q, String[] alist)
    {
        // Clear all constraint data from the query
        q.setChanging(true);
        // Clears earlier data so each call replaces the constraints rather than adding to them;
        // with a null alist the query is left with none.
        q.getConstraints().clearAll();
        
        // Apply new constraint data.
        if (alist != null) {
            // First insert the constraint relationship hierarchy
            for (int i=0; i<constraintTree.length; i++) {
                // Relationships are added in sorted order, once per hierarchy line.
                q.getConstraints().addRelationship(constraintTree[i]);
            }
            
            // Each pattern of lines uses the first found QueryText field to open a group.
            // The next QueryText field closes that group.
            boolean     openc = false;
            // Lines that come before the first QueryText line still set fields on this first item,
            // because the first QueryText only marks it open.
            CriteriaItem  citem = new CriteriaItem(); 
            for (int i=0; i<alist.length; i++) {
                NameValuePair nvp = new NameValuePair(alist[i]);
                String  left = nvp.getLeft();
                String  rite = nvp.getRight();

                // Example: QueryText=1, CriterionTag=A, EditorID=null.editor, QueryText=2,
                // CriterionTag=A, EditorID=5. At the second QueryText the header is saved and held
                // as priorItem; at the end the value item with tag A is saved, and the pair
                // becomes one IValue.
                if (left.compareTo("QueryText")==0) {
                    if (openc) {
                        this.saveItem(citem, q);
                        citem = new CriteriaItem(); 
                    }
                    else {
                        openc = true;
                    }
                    // The right side must be an integer, or parseInt throws a
                    // NumberFormatException.
                    citem.setOrder(Integer.parseInt(rite));
                }
                else if (left.compareTo("CriterionTag")==0) {
                    citem.setTag(rite);
                }
                else if (left.compareTo("Caption")==0) {
                    citem.setCaption(rite);
                }
                else if (left.compareTo("ConstraintName")==0) {
                    citem.setConstraintName(rite);
                }
                else if (left.compareTo("EditorID")==0) {
                    citem.setEditorID(rite);
                }
                else if (left.compareTo("Value")==0) {
                    // Each Value line appends, so an item can carry several values.
                    citem.getValues().add(rite);
                }
            }
            // The last group has no closing QueryText, so it is saved here; if no QueryText line
            // appears, nothing is saved even when fields were set.
            if (openc) {
                this.saveItem(citem, q);
            }
            // A header still held at the end has no value item after it, so it is saved alone.
            if (priorItem != null) {
                this.saveValue(priorItem, null, priorItem.getTag(), q);
                priorItem = null;
            }
        }
        q.setChanging(false);
    }
    
   
    public void getTag(final IQuery q, String tag) throws ConstraintDAOException
    {
    }
    
    /**
     * Three cases: a header flushes any held header alone and is then held itself; a value item
     * whose tag matches the held header becomes one combined value; any other value item flushes
     * the held header alone, then is saved alone.
     */
    private void saveItem(ICriteriaItem citem, final IQuery q) {
        if (!this.isValue(citem)) {
            if (priorItem != null) { 
                this.saveValue(priorItem, null, priorItem.getTag(), q);
            }
            priorItem = citem;
            // Nulling the local parameter skips the value branch below; the caller's item is
            // untouched.
            citem = null;
        }
        if (citem != null) {
            // Compares by tag text, so the value item's tag must be non-null here.
            if (priorItem != null && citem.getTag().compareTo(priorItem.getTag())==0) {
                this.saveValue(priorItem, citem, citem.getTag(), q);
                priorItem = null;
                citem = null;
            }

            // Reached with a held header only when the tags differ, so the header is saved alone
            // before the value item.
            if (priorItem != null) {
                this.saveValue(priorItem, null, priorItem.getTag(), q);
                priorItem = null;
            }
            if (citem != null) {
                this.saveValue(null, citem, citem.getTag(), q);
                citem = null;
            }
        }
    }
    
    /**
     * Builds one IValue from a header and value pair, from a header alone, or from a value item
     * alone; saveItem never passes both as null, which would leave value null at setID.
     */
    private void saveValue(ICriteriaItem citem1, ICriteriaItem citem2, String tag, final IQuery q) {
        IValue value = null;
        
        if (citem1 != null && citem2 != null) {
            // The value item's editor ID chooses the value type; the header's caption becomes the
            // display text and the value item's caption the default display text.
            value = typeFactory.getValue(citem2.getEditorID());
            value.setDisplayText(citem1.getCaption());
            value.setDefaultDisplayText(citem2.getCaption());
            value.setValues(citem2.getValues());
            value.setConstraintName(citem2.getConstraintName());
            citem1 = null;
            citem2 = null;
        }
        else if (citem1 != null && citem2 == null) {
            // A header alone is built with the fixed editor type "12" and gets only a default
            // display text, so it carries no values and no constraint name.
            value = typeFactory.getValue("12");
            value.setDefaultDisplayText(citem1.getCaption());
        }
        else if (citem1 == null && citem2 != null) {
            value = typeFactory.getValue(citem2.getEditorID());
            value.setDefaultDisplayText(citem2.getCaption());
            value.setValues(citem2.getValues());
            value.setConstraintName(citem2.getConstraintName());
        }
        // The ID is the tag of the item or items it came from.
        value.setID(tag);
		// The empty-name check keeps substring(0,1) from throwing. A name starting with "C" gets
		// category "O"; a first letter missing from the map gives a null category.
		if(value.getConstraintName()!=null && value.getConstraintName().length() > 0)
			value.setDisplayFieldCategory((String)displayFieldCategoryMap.get(value.getConstraintName().substring(0,1)));
        q.getConstraints().addValue(value);
    }
    
    private boolean isValue(ICriteriaItem citem) {
        // Only an editor ID of exactly "null.editor" marks a header; a null editor ID counts as a
        // value item.
        return (!"null.editor".equals(citem.getEditorID()));
    }

    private String[] getConstraintTree()
    {
        // Result is sorted here and sorted again by the constructor.
        String[]  result = MockSharedBroker.getCriteriaHierarchy();
        Arrays.sort(result);
        return result;
    }
    
    /**
     * Fill the display field category map
     * 
     * @throws ConstraintDAOException
     */
    private void getDisplayFieldCategoryMap() throws ConstraintDAOException 
    {
		// Only "C" maps to a different letter, "O"; the other four keys map to themselves.
		displayFieldCategoryMap.put("P","P");
		displayFieldCategoryMap.put("O","O");
		displayFieldCategoryMap.put("V","V");
		displayFieldCategoryMap.put("C","O");
		displayFieldCategoryMap.put("D","D");
	}
    
    //------------------------------------------------------------
    // Initialization
    //------------------------------------------------------------

    /**
     * (non-javadoc) setInitializationData
     */
    public void setInitializationData(
        IRuntimeContext runtimeContext,
        IConfigurationElement configElement,
        String name,
        Object data)
        throws Exception
    {
		// Fills the category map and then creates the type factory; saveValue reads both.
		getDisplayFieldCategoryMap();
        runtime = runtimeContext;
        typeFactory = new TypeFactory(runtimeContext);
    }

}
