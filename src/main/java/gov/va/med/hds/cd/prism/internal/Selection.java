package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.ISelection;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A selection of one object; a null object makes an empty selection. Two selections are equal
 * when they hold equal objects, so a tracker can tell a repeated selection from a new one.
 */
public class Selection implements ISelection
{
	private Object element;

	/**
	 * @param element the selected object, or null for an empty selection
	 */
	public Selection( Object element )
	{
		this.element = element;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.ISelection#isEmpty()
	 */
	public boolean isEmpty()
	{
		return element == null;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.ISelection#getFirstElement()
	 */
	public Object getFirstElement()
	{
		return element;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.ISelection#iterator()
	 */
	public Iterator iterator()
	{
		return toList().iterator();
	}

	/**
	 * @see gov.va.med.hds.cd.prism.ISelection#size()
	 */
	public int size()
	{
		return isEmpty() ? 0 : 1;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.ISelection#toArray()
	 */
	public Object[] toArray()
	{
		return toList().toArray();
	}

	/**
	 * @see gov.va.med.hds.cd.prism.ISelection#toList()
	 */
	public List toList()
	{
		return isEmpty() ? Collections.EMPTY_LIST : Collections.singletonList( element );
	}

	/**
	 * Equal to another ISelection holding the same elements in the same order.
	 */
	public boolean equals( Object o )
	{
		if ( !( o instanceof ISelection ) ) return false;
		return toList().equals( ( (ISelection) o ).toList() );
	}

	public int hashCode()
	{
		return toList().hashCode();
	}
}
