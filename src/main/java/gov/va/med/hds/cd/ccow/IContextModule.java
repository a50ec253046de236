package gov.va.med.hds.cd.ccow;

import java.awt.Component;

/**
 * The clinical context service (plugin gov.va.med.hds.cd.ccow).
 */
public interface IContextModule
{
	/**
	 * @param window the window the broker belongs to
	 * @param observer added to the broker if not null
	 * @return the window's broker, or null if none could be made
	 */
	public IClinicalContextBroker getBroker(Object window, IContextObserver observer);

	/**
	 * Follows a CCOW hyperlink ("Go to Chart").
	 *
	 * @param hyperlink the link, e.g. <code>Patient.id.MRN.DFN=123</code>
	 * @param parent parent of any dialog shown
	 * @return "Success", "Cancelled" or a message for the user
	 */
	public String browseCCOWHyperlink(Object hyperlink, Component parent);

	/**
	 * @param patient the patient's DFN
	 * @return the href of a "Go to Chart" link for the patient, or null
	 */
	public String getCcowHref(Object patient);
}
