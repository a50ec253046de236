package gov.va.med.hds.querytool;

import gov.va.med.hds.querytool.types.ITypeFactory;

import java.util.Iterator;

/**
 * General implementation of QueryUtility interface methods
 */
public class QueryUtil implements IQueryUtil {

    /**
     * Copies the fields from one query to another
     * @param sourceQuery 
     * @param targetQuery 
     */
    public static void copyContents(IQuery sourceQuery, IQuery targetQuery, ITypeFactory typeFactory) {
        // Target stays marked as changing for the whole copy; if anything throws before the end,
        // it remains marked.
        targetQuery.setChanging(true);
        // Only constraints are cleared; display fields below are appended to any the target
        // already has.
        targetQuery.getConstraints().clearAll();
        targetQuery.setDisplayName(sourceQuery.getDisplayName());
        
        Iterator i = sourceQuery.getConstraints().iterator();
        while (i.hasNext()) {
            // Copy the source value into a new value for the target query
            IValue value = (IValue)i.next();
            // Each constraint gets a new value object from the type factory by editor ID; the
            // elements of its values list are the same objects as in the source.
            IValue newValue = typeFactory.getValue(value.getEditorID());
            for (int j = 0; j < value.getValues().size(); j++) {
                newValue.getValues().add(value.getValues().get(j));
            }

            newValue.setConstraintName(value.getConstraintName());
            newValue.setDefaultDisplayText(value.getDefaultDisplayText());
            newValue.setDisplayText(value.getDisplayText());
            newValue.setID(value.getID());
            newValue.setDisplayFieldCategory(value.getDisplayFieldCategory());

            // Add to the target
            targetQuery.getConstraints().addValue(newValue);
        }
        
        for (int i1 = 0; i1 < sourceQuery.getDisplayFields().size(); i1++) {
            targetQuery.getDisplayFields().add(sourceQuery.getDisplayFields().get(i1));
        }
        
        targetQuery.setChanging(false);
    }

}
