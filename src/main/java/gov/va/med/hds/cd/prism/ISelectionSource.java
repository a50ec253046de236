package gov.va.med.hds.cd.prism;

/**
 * <p>
 * Represents a source from which selection events are generated.
 */
public interface ISelectionSource
{
	/**
	 * @param listener the listener to notify of changes occurring
	 * targeting {@link #getSelection()} data.
	 */
	public void addSelectionListener(ISelectionListener listener);
	/**
	 * @param listener the listener no longer interested in events from
	 * {@link #getSelection()}.
	 */
	public void removeSelectionListener(ISelectionListener listener);
	/**
	 * @return the current selection data
	 */
	public ISelection getSelection();
}
