package gov.va.med.hds.cd.spectrum.longlist;

/**
 * Specifes special features of various long list components
 */
public interface ILongListComponent {
	/**
	 * Adds a listener for ILongListEvent notifications such as moves, searches and selections.
	 */
	public void addLongListListener(ILongListComponentListener l);
	public void removeLongListListener(ILongListComponentListener l);
}
