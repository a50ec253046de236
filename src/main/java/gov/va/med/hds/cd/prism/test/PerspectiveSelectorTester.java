/*
 * Opens a stand-alone window for checking PerspectiveSelector by eye rather than by an automated
 * test. main installs the desktop look and feel and puts a selector, fed with three sample
 * perspective descriptors, on the left side of a horizontal split pane. The right side gets a
 * panel holding a menu bar, a label, an outline tree and a row of buttons. An AWT event listener
 * counts keyboard and mouse input of all kinds as activity and calls ExitListener, ending the
 * program, once the user has been idle long enough.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.prism.internal.InactivityListener;
import gov.va.med.hds.cd.prism.perspective.internal.ActivePerspectiveModel;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveSelector;
import gov.va.med.hds.cd.spectrum.LookAndFeelMenu;
import gov.va.med.hds.cd.spectrum.OutlineTree;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 *
 * PerspectiveSelectorTester
 *
 */
public class PerspectiveSelectorTester
{

	public PerspectiveSelectorTester()
	{
		super();
	}

	public static void main(String[] args)
	{
		try
		{
			// If the look and feel is not supported, the exception is ignored and the current look
			// and feel stays in effect.
			UIManager.setLookAndFeel(new DesktopLookAndFeel(PerspectiveSelectorTester.class.getClassLoader()));
		}
		catch (UnsupportedLookAndFeelException e)
		{
		}

		JFrame f = new JFrame("PerspectiveSelector Test");
		// EXIT_ON_CLOSE ends the JVM when the window is closed.
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JPanel selectorPanel = new JPanel();
		selectorPanel.setLayout(new BorderLayout());
		PerspectiveSelector selector = new PerspectiveSelector();
		
		selector.setModel(createActivePerspectiveModel());
		selectorPanel.add(selector, BorderLayout.CENTER);
		selectorPanel.setBorder(
			BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// Starting from the panel's own minimum size and overriding only the width lets the split
		// divider shrink the selector to 21 pixels wide while keeping its minimum height.
		Dimension minSize = selectorPanel.getMinimumSize();
		minSize.width = 21;
		selectorPanel.setMinimumSize(minSize);
		
		JSplitPane splitPane =
			new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(selectorPanel);
		splitPane.setRightComponent(createContentPanel());
		
		f.getContentPane().add(splitPane, BorderLayout.CENTER);
		
		// Exit the application after a period without user input.
		f.getToolkit().addAWTEventListener(
			new InactivityListener(
				null,
				20,
				5,
				new ExitListener()),
			AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
				| AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
			
		// The size is set before the frame is shown, so it first appears at 640 by 480.
		f.setSize(640, 480);
		f.setVisible(true);
	}

	private static ActivePerspectiveModel createActivePerspectiveModel()
	{
		ActivePerspectiveModel model = new ActivePerspectiveModel();
		// Each descriptor gets an id, a display name and null as its third argument; the selector
		// lists these three entries.
		model.add(new PerspectiveDescriptor("gov.va.med.hds.query.QueryTool", "Query Tool", null));
		model.add(new PerspectiveDescriptor("gov.va.med.hds.dashboard.Dashboard", "Dashboard", null));
		model.add(new PerspectiveDescriptor("gov.va.med.hds.task.TaskEditor", "Tasks", null));
		return model;
	}
	
	private static Component createContentPanel()
	{
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		
		content.add(createMenuBar(), BorderLayout.NORTH);
		
		JLabel label = new JLabel("Some Content");
		label.setHorizontalAlignment(JLabel.CENTER);
		content.add(label, BorderLayout.CENTER);
		
		OutlineTree tree = new OutlineTree(createTreeModel());
		
		content.add(tree, BorderLayout.EAST);
		
		JPanel p = new JPanel();
		p.add(new JButton("A"));
		p.add(new JButton("Short"));
		p.add(new JButton("A Very Long Description Or Title"));
		
		content.add(p, BorderLayout.SOUTH);
		
		return content;
	}
	
	/**
	 * The File menu mixes an enabled action with an icon, a disabled action without one, a check
	 * box item and a radio item, so each kind of entry can be seen under the current look and
	 * feel. The other menus are empty apart from the look-and-feel menu.
	 */
	private static JMenuBar createMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();
		
		JMenu fileMenu = new JMenu("File");
		fileMenu.getAccessibleContext().setAccessibleName("File");
		fileMenu.add(new ActionWithIcon());
		fileMenu.add(new ActionWithoutIcon());
		fileMenu.add(new JCheckBoxMenuItem("A checkable item"));
		fileMenu.add(new JRadioButtonMenuItem("A radio item"));
		menuBar.add(fileMenu);
		
		menuBar.add(new JMenu("Edit"));
		menuBar.add(new JMenu("View"));
		menuBar.add(new JMenu("Action"));
		menuBar.add(new JMenu("Tools"));
		menuBar.add(new LookAndFeelMenu());
		menuBar.add(new JMenu("Help"));
		
		return menuBar;
	}

	/**
	 * Builds one chain from the root down, and the last node in it gets two children, so the tree
	 * has five levels: Yoda, Dooku, Qui-gonn, Obi-wan, then Anakin and Luke.
	 */
	private static TreeModel createTreeModel()
	{
		DefaultMutableTreeNode yoda = new DefaultMutableTreeNode("Yoda");
		DefaultMutableTreeNode obiwan = new DefaultMutableTreeNode("Obi-wan");
		DefaultMutableTreeNode dooku = new DefaultMutableTreeNode("Dooku");
		DefaultMutableTreeNode quigonn = new DefaultMutableTreeNode("Qui-gonn");
		DefaultMutableTreeNode luke = new DefaultMutableTreeNode("Luke");
		DefaultMutableTreeNode anakin = new DefaultMutableTreeNode("Anakin");
		
		yoda.add(dooku);
		dooku.add(quigonn);
		quigonn.add(obiwan);
		obiwan.add(anakin);
		obiwan.add(luke);
		return new DefaultTreeModel(yoda);
	}

	private static class ExitListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Ends the JVM with status 0 when the inactivity listener fires.
			System.exit(0);
		}
	}
	
	private static class ActionWithIcon extends AbstractAction
	{
		public ActionWithIcon()
		{
			// The literal keys "Name" and "SmallIcon" match Action.NAME and Action.SMALL_ICON, so
			// the menu item picks up this text and icon.
			putValue("Name", "ItemWithIcon");
			putValue("SmallIcon", UIManager.getIcon("InternalFrame.icon"));
		}
		
		public void actionPerformed(ActionEvent e)
		{
		}
	}
	
	private static class ActionWithoutIcon extends AbstractAction
	{
		public ActionWithoutIcon()
		{
			putValue("Name", "ItemWithoutIcon");
			// Disabled so that the menu shows a greyed-out item.
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e)
		{	
		}
	}
}
