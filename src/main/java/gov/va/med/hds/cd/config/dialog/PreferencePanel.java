package gov.va.med.hds.cd.config.dialog;

import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.FieldEditor;
import gov.va.med.hds.cd.config.FieldEditorList;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IFieldEditor;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IPreferencePanel;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.cd.spectrum.GradientPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Instances of PreferencePanel are the base component from which all preference 
 * editors are built. The panel shows a title bar, the current preference page,
 * and buttons to restore defaults and apply changes.
 */
public class PreferencePanel extends JPanel implements IPreferencePanel
{
	private GradientPanel titlePanel;
	private MessagePanel messagePanel;
	
	private JPanel southPanel;
	private JPanel buttonPanel;
	private JButton restoreButton; 
	private JButton applyButton;
	
	private PreferencePage preferencePage;
	private IParameterCategory pCat = null;
	private IConfiguration configuration = null;
		
	private JPanel editorPanel;

	private String title;

	/**
	 * Instantiates an PreferencePanel to display the given title in
	 * the title bar of the panel.
	 *  
	 *
	 */
	public PreferencePanel(String title) 
	{
		super();
		this.title = title;
		initGUI();
	}

	/**
	 * Initializes the GUI contained in this panel.
	 */
	private void initGUI() 
	{
		editorPanel = new JPanel();
		
		applyButton = new JButton();
		// Both buttons do nothing until a configuration and a page are set. A configuration only
		// comes from a non-null category.
		applyButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					if ((configuration == null) || (preferencePage == null)) 
						return;
					FieldEditorList dirtyEditorList = preferencePage.getDirtyEditors();
					for (int i=0; i<dirtyEditorList.size(); i++) {
						IFieldEditor dirtyEditor = (IFieldEditor)dirtyEditorList.get(i);
						// A failed apply shows its message and the loop goes on to the other
						// editors. Only an editor whose apply succeeded is marked clean.
						try {
							dirtyEditor.doApply();
							((FieldEditor)dirtyEditor).setDirty(false);
						} catch (ConfigurationException e) {
							showErrorMessage(e.getMessage());
						}
					}
				}
			}
		);
		restoreButton = new JButton();
		restoreButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					if ((configuration == null) || (preferencePage == null)) 
						return;
					FieldEditorList fieldEditorList = preferencePage.getFieldEditors();
					for (int i=0; i<fieldEditorList.size(); i++){ 
						IFieldEditor fieldEditor = (IFieldEditor)fieldEditorList.get(i);
						// Every editor is reset, not only the dirty ones. Each is then invalidated
						// so it lays out again with its default value.
						fieldEditor.loadDefault(); 
						((FieldEditor)fieldEditor).invalidate();
					}
				}
			}
		);
		buttonPanel = new JPanel();
		// A width of 225 fits Restore (115) plus the 5 pixel gap plus Apply (75), which is 195,
		// with 30 left for the glue. The height of 45 matches southPanel.
		buttonPanel.setPreferredSize(new java.awt.Dimension(225, 45));
		buttonPanel.setSize(new java.awt.Dimension(225, 45));
		buttonPanel.setMinimumSize(new java.awt.Dimension(220, 45));
		buttonPanel.setMaximumSize(new java.awt.Dimension(320, 45));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(restoreButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(5, 21)));
		buttonPanel.add(applyButton);
		buttonPanel.add(Box.createHorizontalGlue());
		
		southPanel = new JPanel();
		
		// The title text is fixed here, so setPrefPage runs initGUI again after it changes the
		// title.
		titlePanel = new GradientPanel(title, "", new Color(0, 0, 0), new Color(255, 255, 255), GradientPanel.LEFT_TO_RIGHT);
		messagePanel = new MessagePanel();
		
		messagePanel.setVisible(false);
	
		BorderLayout thisLayout = new BorderLayout();
		this.setLayout(thisLayout);
		this.setPreferredSize(new Dimension(390, 385));
		this.setSize(390, 385);
		this.add(editorPanel, BorderLayout.CENTER);
		this.add(southPanel, BorderLayout.SOUTH);
		this.add(titlePanel, BorderLayout.NORTH);
		titlePanel.setMinimumSize(new java.awt.Dimension(10, 20));
		// Height 20 matches the MessagePanel, so swapping the two in NORTH keeps the layout
		// steady.
		titlePanel.setPreferredSize(new java.awt.Dimension(10, 20));
		titlePanel.setSize(390, 20);
		southPanel.setPreferredSize(new java.awt.Dimension(10, 45));
		southPanel.setMinimumSize(new java.awt.Dimension(10, 45));
		southPanel.setLayout(new BorderLayout());
		southPanel.setMaximumSize(new java.awt.Dimension(32767, 45));
		southPanel.add(buttonPanel, BorderLayout.EAST);
		
		restoreButton.setText("Restore Defaults");
		restoreButton.setMnemonic('D');
		restoreButton.setMargin(new Insets(2, 5, 2, 5));
		restoreButton.setMaximumSize(new java.awt.Dimension(125, 21));
		restoreButton.setMinimumSize(new java.awt.Dimension(100, 21));
		restoreButton.setPreferredSize(new java.awt.Dimension(115, 21));
		
		applyButton.setText("Apply");
		applyButton.setToolTipText("");
		applyButton.setMnemonic('A');
		applyButton.setSize(new java.awt.Dimension(75, 21));
		applyButton.setMaximumSize(new java.awt.Dimension(75, 21));
		applyButton.setMinimumSize(new java.awt.Dimension(75, 21));
		applyButton.setPreferredSize(new java.awt.Dimension(75, 21));
		
		editorPanel.setLayout(new BorderLayout());
	}

	public void setTitle(String title) 
	{
		titlePanel.setTitle(title);
	}
	
/**
  	* Rebuilds this panel to show the given preference page for the given
  	* parameter category.
  	*
  	* @param prefPage The preference page to show.
  	* @param pCat The parameter category of the page.
  	*/
	public void setPrefPage(PreferencePage prefPage, IParameterCategory pCat) 
	{
		// Drop the contents left from the previous page before rebuilding.
		this.removeAll();
			
		this.pCat = pCat;
		if (pCat != null) {
			configuration = pCat.getConfiguration();
		}
		// The title is the category's toString(), or empty when there is no category.
		this.title = (pCat == null) ? "" : pCat.toString();
		// This builds new components and listeners. Any error message that was showing is gone
		// afterwards.
		initGUI();
		if (prefPage != null)
		{
			this.preferencePage = prefPage;
			editorPanel.add(prefPage, BorderLayout.CENTER);
		}
		this.invalidate();
	}
	
	/**
	 * Sets the parameter category and takes its configuration, if any.
	 * @param pCat
	 */
	public void setParameterCategory(IParameterCategory pCat) 
	{
		this.pCat = pCat;
		if (pCat != null) {
			configuration = pCat.getConfiguration();
		}
	}
	
	/**
	 * Shows a simple error message by replacing the title 
	 * with an error message.
	 * 
	 * @param messageText The error message text
	 */
	public void showErrorMessage(String messageText)
	{
		messagePanel.setVisible(true);
		messagePanel.setText(messageText);
		titlePanel.setVisible(false);
		// BorderLayout holds one component per region. The title is taken out before the message
		// takes NORTH, and validate() lays the panel out again.
		remove(titlePanel);
		add(messagePanel, BorderLayout.NORTH);
		validate();
	}
	
	/**
	 * Hides the error message and shows the title again.
	 */
	public void hideErrorMessage() {
		messagePanel.setText("");
		messagePanel.setVisible(false);
		titlePanel.setVisible(true);
		// This reverses showErrorMessage, so calling it first simply puts the title back in NORTH.
		remove(messagePanel);
		add(titlePanel, BorderLayout.NORTH);
		validate();
	}

	/**
	 * Internal class used by PreferencePanel.showErrorMessage()
	 */
	private class MessagePanel extends JPanel
	{
		JLabel messageLabel = new JLabel();
		JSeparator separator = new JSeparator();
						
		public MessagePanel(LayoutManager layout, boolean isDoubleBuffered)
		{
			super(layout, isDoubleBuffered);
		}

		public MessagePanel(LayoutManager layout)
		{
			super(layout);
		}

		public MessagePanel(boolean isDoubleBuffered)
		{
			super(isDoubleBuffered);
		}

		public MessagePanel()
		{
			super();		
		}
		
		public void setText(String messageText) {
			setMinimumSize(new Dimension(10, 20));
			setPreferredSize(new Dimension(10, 20));
			// The message takes the title's current size so the header does not jump.
			setSize(titlePanel.getSize());
			setLayout(new BorderLayout());
			messageLabel.setIcon(new ImageIcon(PreferencePanel.class.getResource("error_obj.gif")));
			messageLabel.setText(messageText);
			messageLabel.setIconTextGap(10);
			// Adding a component that is already a child moves it rather than adding it twice, so
			// calling this again just updates the text.
			add(messageLabel, BorderLayout.WEST);
			add(separator, BorderLayout.SOUTH);
		}
	}		
}
