/*
 * Shows three radio buttons for registry status and reports the chosen one as ALL_ACTIVE,
 * ALL_INACTIVE or ALL_ENTRIES. Each user change fires a BUTTON_SELECTED property change carrying
 * the old and new codes. The panel starts on ALL_ENTRIES without sending any event.
 */
package gov.va.med.hds.querytool.ui.types;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A panel encapsulating a field for selecting registry selection types.
 */

public class RegistrySelectionPanel extends JPanel {
	
	/**
	 * These codes become the trailing status piece of registry keys in RegistryBucketPanel.
	 */
	public static final int ALL_ENTRIES = 3;
	public static final int ALL_ACTIVE = 1;
	public static final int ALL_INACTIVE = 2;
	
	/**
	 * Property name that RegistryBucketPanel checks before acting on a change.
	 */
	public static final String BUTTON_SELECTED = "REGISTRY_BUTTON_SELECTED";

	private JRadioButton allButton = new JRadioButton("Both Active and Inactive");
	private JRadioButton activeButton = new JRadioButton("Active");
	private JRadioButton inactiveButton = new JRadioButton("Inactive");
	private ButtonGroup radioGroup = new ButtonGroup();
	/**
	 * Last reported code, passed as the old value in the next event.
	 */
	private int selection;
	
	private ActionListener buttonListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			JRadioButton button = (JRadioButton)event.getSource();
			if (button.isSelected()){
				// notify the listeners of the change
				int newSelection = getRegistrySelection();
				// The int form of firePropertyChange sends nothing when the old and new codes are
				// equal.
				firePropertyChange(BUTTON_SELECTED, selection, newSelection);
				selection = newSelection;
			}
		}
	};

	
	public RegistrySelectionPanel() {
		super();
		setBorder(new TitledBorder(new EtchedBorder(), "Registry Status"));
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, 0, 0, 0);
		c.ipadx = 0;
		c.ipady = 0;
		// Equal weights share the width evenly among the three buttons.
		c.weightx = .3333;
		c.weighty = 1.0;
		setLayout(new GridBagLayout());
		add(activeButton, c);
		
		c.gridx = 1;
		add(inactiveButton, c);
		
		c.gridx = 2;
		add(allButton, c);
		
		radioGroup.add(allButton);
		radioGroup.add(inactiveButton);
		radioGroup.add(activeButton);
		
		// Runs before the listeners are attached, so selecting the default sends no event.
		allButton.doClick();
		
		selection = getRegistrySelection();
		
		allButton.addActionListener(buttonListener);
		inactiveButton.addActionListener(buttonListener);
		activeButton.addActionListener(buttonListener);
	}

	/**
	 * For testing only.
	 * @param args
	 */
	public static final void main(String[] args) {
		try {
			JFrame frame = new JFrame("RegistrySelectionPanel");
			RegistrySelectionPanel registrySelectionPanel = new RegistrySelectionPanel();
			frame.getContentPane().add(registrySelectionPanel);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.pack();
			frame.show();
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}
	
	/**
	 * Returns an integer indicating which items have been selected.
	 * @return
	 */
	public int getRegistrySelection() {
		if (allButton.isSelected()) { 
			return ALL_ENTRIES;
		}
		if (inactiveButton.isSelected()) {
			return ALL_INACTIVE;
		}
		if (activeButton.isSelected()) {
			return ALL_ACTIVE;
		}
		// Reached only when no button is selected.
		return -1;
	}
}
