package gov.va.med.hds.cd.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A non-generic implementation of a class to encapsulate a list of
 * field editors added for display within a preference page.
 */
public class FieldEditorList {

    /**
     * Raw list. add only accepts FieldEditor, but addAll does not check element types. A
     * non-FieldEditor element makes get and getDirtyEditors throw ClassCastException.
     */
    private List feList = new ArrayList();
    
    /**
     * Default Constructor.
     */
    public FieldEditorList() {
            
    }
    
    /**
     * Add an field editor to the list.
     * @param fe Field Editor.
     */
    public void add(FieldEditor fe) {
        // Duplicates are kept; the same editor may appear more than once.
        feList.add(fe);
    }
    
    /**
     * Remove an field editor from the list.
     * @param fe The field editor to remove.
     */
    public void remove(FieldEditor fe) {
        // Removes only the first equal entry; does nothing if the editor is absent.
        feList.remove(fe);
    }
    
    /**
     * Removes the field editor at position <code>index</code> from the
     * list.
     * 
     * @param index The index of the field editor to remove.
     */
    public void remove(int index) {
        feList.remove(index);
    }
    
    /**
     * Returns the field editor at position <code>index</code> within the
     * list.
     *
     * @param index The index of the field editor to retrieve.
     * @return FieldEditor The field editor.
     */
    public FieldEditor get(int index) {
        return (FieldEditor) feList.get(index);        
    }
    
    /**
     * Returns the list's entry equal to the given field editor.
     * 
     * @param fe The field editor to query.
     * @return FieldEditor The matching field editor within the list.
     */
    public FieldEditor get(FieldEditor fe) {
        // If fe is not in the list, indexOf gives -1 and get throws IndexOutOfBoundsException.
        return (FieldEditor) feList.get(feList.indexOf(fe));        
    }
    
    /**
     * Returns the size of the field editor list.
     * 
     * @return int The size of the list.
     */
    public int size() {
        return feList.size();
    }
    
    /**
     * Returns a field editor list containing the list of field editors 
     * which currently have unsaved changes.
     * 
     * @return FieldEditorList Dirty list.
     */
    public FieldEditorList getDirtyEditors() {
        // The result shares the same editor objects in the same order, and is empty when none are
        // dirty.
        FieldEditorList dirtyList = new FieldEditorList();
        Iterator feIt = feList.iterator();
        while (feIt.hasNext()) {
            FieldEditor fe = (FieldEditor) feIt.next();
            if (fe.isDirty()) {
                dirtyList.add(fe);
            }
        }
        return dirtyList;                
    }

	public void addAll(List fieldEditorList) {
		feList.addAll(fieldEditorList);
	}
}
