/*
 * Stands in for a visual component that could not be created. It shows an error icon and a label
 * naming the failed descriptor above a scrollable text area that holds the exception's stack
 * trace, and it serves as its own Swing component.
 */
package gov.va.med.hds.cd.prism.visualcomponent.internal;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class VisualComponentErrorPlaceholder 
extends JPanel
implements IVisualComponent {

	public VisualComponentErrorPlaceholder(IVisualComponentDescriptor descriptor, Exception e) {
		setLayout(new BorderLayout());
		
		Icon icon = UIManager.getIcon("OptionPane.errorIcon");
		// The descriptor's name and id are read once at construction, so the label identifies
		// which configuration entry failed.
		JLabel label = new JLabel("Error creating visual component "+descriptor.getName()+" ("+descriptor.getId()+")",icon,SwingConstants.CENTER);		
		JTextArea textArea = new JTextArea(ExceptionStackTrace.getStackTrace(e));
		JScrollPane scrollPane = new JScrollPane(textArea);
		
		add(label,BorderLayout.NORTH);
		add(scrollPane,BorderLayout.CENTER);
	}
	
	public JComponent getComponent() {
		return this;
	}
	
	/**
	 * Initialization data is ignored, so the placeholder can be handed through the same setup path
	 * as a real component.
	 */
	public void setInitializationData( IRuntimeContext runtimeContext, IConfigurationElement config, String propertyName, Object data )
	throws Exception {
		// does nothing
	}

}
