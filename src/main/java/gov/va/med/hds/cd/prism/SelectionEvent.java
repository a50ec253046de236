package gov.va.med.hds.cd.prism;

import java.util.EventObject;

/**
 * <p>An event that represents a notification of change in a selection provider's
 * {@link ISelection}-valued selection data.
 */
public class SelectionEvent
	extends EventObject
{
	/**
	 * Protected, so subclasses can read or replace the selection directly.
	 */
	protected ISelection selection;

	public SelectionEvent(ISelectionSource source, ISelection selection)
	{
		super(source);
		this.selection = selection;
	}

	/**
	 * @return the selection carried by this event
	 */
	public ISelection getSelection()
	{
		return selection;
	}

	/**
	 * @return the source of the selection event
	 */
	public ISelectionSource getSelectionProvider()
	{
		// This cast cannot fail, because the only constructor takes an ISelectionSource as the
		// source.
		return (ISelectionSource) getSource();
	}
}
