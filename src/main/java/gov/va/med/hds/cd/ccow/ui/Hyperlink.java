package gov.va.med.hds.cd.ccow.ui;

import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;

import javax.swing.JOptionPane;

/**
 * Scriptlet behind the "Go to Chart" links that IContextModule.getCcowHref makes:
 * <code>scriptlet:gov.va.med.hds.cd.ccow.ui.Hyperlink.openCCOWHyperlink('Patient.id.MRN.DFN=123')</code>.
 */
public class Hyperlink implements IScriptlet
{
	/**
	 * The clinical context plugin.
	 */
	public static final String CCOW_PLUGIN_ID = "gov.va.med.hds.cd.ccow";

	/**
	 * Nothing to set up.
	 */
	public void init(IScriptletEvent event)
	{
	}

	/**
	 * Follows the CCOW hyperlink through the clinical context plugin and shows the user
	 * the outcome unless it succeeded or the user cancelled.
	 *
	 * @param event the click event; its environment is the runtime context
	 * @param hyperlink the link, e.g. <code>Patient.id.MRN.DFN=123</code>
	 */
	public void openCCOWHyperlink(IScriptletEvent event, String hyperlink)
	{
		String message;
		try
		{
			IRuntimeContext runtime = (IRuntimeContext) event.getEnvironment();
			IContextModule module = (IContextModule) runtime.getPluginInstance(CCOW_PLUGIN_ID);
			message = module.browseCCOWHyperlink(hyperlink, event.getPane());
		}
		catch (Exception e)
		{
			message = "Could not follow the link: " + e.getMessage();
		}
		if (!"Success".equals(message) && !"Cancelled".equals(message))
			JOptionPane.showMessageDialog(event.getPane(), message, "Go to Chart", JOptionPane.INFORMATION_MESSAGE);
	}
}
