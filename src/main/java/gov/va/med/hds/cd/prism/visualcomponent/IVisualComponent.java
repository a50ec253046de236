package gov.va.med.hds.cd.prism.visualcomponent;

import gov.va.med.hds.cd.runtime.IExecutableExtension;

import javax.swing.JComponent;

/**
 * Implemented by a visual component extension.
 */
public interface IVisualComponent extends IExecutableExtension {
	/**
	 * Returns the Swing component that displays this extension.
	 */
	public JComponent getComponent();
}
