package gov.va.med.hds.cd.spectrum.longlist;

/**
 * Specifes components that can have their focus taken away programatically
 *
 */
public interface IFocusable {
	/**
	 * Sets the component focus to true or false. Same method as JComponent, but
	 * required by interface
	 * 
	 * @param isFocused
	 *            set true to focus component
	 */
	public void setFocusable(boolean isFocused);
}
