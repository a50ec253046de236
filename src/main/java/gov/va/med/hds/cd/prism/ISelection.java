package gov.va.med.hds.cd.prism;

import java.util.Iterator;
import java.util.List;

/**
 * <p>Represents a selection.  This provides a mechanism to 
 * treat a selection as a discrete object which can be passed to the 
 * {@link ISelectionListener}.
 */
public interface ISelection
{
	/**
	 * @return whether the encapsulated selection is empty
	 */
	public boolean isEmpty();
	/**
	 * <code>getFirstElement</code> is a convenience method for
	 * selections containing lists of objects to provide access
	 * to the first element.
	 * @return get the first element or <code>null</code>
	 */
	public Object getFirstElement();
	
	/**
	 * Raw types: elements come back as Object and callers must cast them.
	 */
	public Iterator iterator();
	public int size();
	public Object[] toArray();
	public List toList();
	
	
}
