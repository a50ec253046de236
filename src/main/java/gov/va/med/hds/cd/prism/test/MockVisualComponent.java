/*
 * Minimal visual component for tests: a JLabel that returns itself as its Swing component and,
 * once given initialization data, shows the descriptor's name as its text.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 *
 * MockVisualComponent
 *
 */
public class MockVisualComponent extends JLabel implements IVisualComponent
{
	public MockVisualComponent()
	{
		super();
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent#getComponent()
	 */
	public JComponent getComponent()
	{
		return this;
	}

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName, Object data)
		throws Exception
	{
		// The data argument must be an IVisualComponentDescriptor, or the cast throws
		// ClassCastException out of this method; runtime, config and propertyName are ignored.
		IVisualComponentDescriptor descriptor = (IVisualComponentDescriptor) data;
		setText(descriptor.getName());
	}
}
