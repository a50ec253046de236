/*
 * Builds a modal dialog that shows the Section 508 notice: a gradient header with a seal icon, the
 * notice HTML from a class-path resource in a read-only scrolling pane, and an OK button that
 * hides and disposes the dialog. The constructor builds and sizes everything, then packs the
 * dialog and centers it over the parent frame. The caller decides when to show it.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.spectrum.GradientPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class Section508Dialog extends JDialog
{
	private JLabel iconLabel;
	private JEditorPane editorPane;
	private JScrollPane scrollPane;
	private JButton okButton;
	private Frame parent = null;
	private GradientPanel topPanel;
	private JPanel messagePanel;
	private JPanel buttonPanel;

	/**
	 * parent must not be null, because its position and size are read to center the dialog.
	 */
	public Section508Dialog (Frame parent) throws IOException
	{
		// true makes the dialog modal, so it blocks input to the parent while it is shown.
		super(parent, true);
		this.parent = parent;

		initGUI();
	}

	private void initGUI() throws IOException
	{
		setTitle("About Section 508");

		Icon icon = new ImageIcon(Section508Dialog.class.getResource("dvaseal.png"));

		iconLabel = new JLabel(icon);
		iconLabel.setOpaque(false);

		topPanel = new GradientPanel("Rehabilitation Act of 1973", "Section 508",new Color(0,0,0),new Color(255,255,255),
										GradientPanel.LEFT_TO_RIGHT);
		iconLabel.setBorder(new EmptyBorder(0,0,0,20));

		setComponentSize(topPanel, new Dimension(300, 66));
		topPanel.add(iconLabel, BorderLayout.EAST);
		getContentPane().add(topPanel, BorderLayout.NORTH);

		editorPane = new JEditorPane();
		editorPane.setContentType("text/html");
		editorPane.setEditable(false);
		// setPage reads the HTML resource and is where the IOException declared by the constructor
		// can come from.
		editorPane.setPage(Section508Dialog.class.getResource("section 508 notice.htm"));

		scrollPane = new JScrollPane(editorPane);

		messagePanel = new JPanel(new BorderLayout());
		messagePanel.setBorder(new EmptyBorder(10,10,10,10));
		messagePanel.add(scrollPane, BorderLayout.CENTER);

		setComponentSize(messagePanel, new Dimension(300,300));
		getContentPane().add(messagePanel, BorderLayout.CENTER);

		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(new JSeparator(),BorderLayout.NORTH);

		okButton = new JButton("OK");
		setComponentSize(okButton, new Dimension(75, 23));
		okButton.addActionListener(new ActionListener()
		{
				public void actionPerformed(ActionEvent e)
				{
					setVisible(false);
					dispose();
				}
		});

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(new EmptyBorder(10,10,10,10));
		setComponentSize(buttonPanel, new Dimension(250, 43));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalGlue());

		southPanel.add(buttonPanel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		// pack must run first so that getWidth and getHeight return the final size used for
		// centering.
		pack();

		// Centers over the parent: for a parent at x 100 that is 800 wide and a dialog 300 wide, x
		// = 100 + (800-300)/2 = 350.
		int x = parent.getX() + (parent.getWidth()-getWidth())/2;
		int y = parent.getY() + (parent.getHeight()-getHeight())/2;
		setLocation(x,y);

		okButton.grabFocus();
	}


	/**
	 * Sets the minimum, maximum and preferred sizes to one value, so layouts that honor them, such
	 * as BoxLayout, hold the component at exactly that size.
	 */
	private void setComponentSize(JComponent component, Dimension dimension)
	{
		component.setMaximumSize(dimension);
		component.setMinimumSize(dimension);
		component.setPreferredSize(dimension);
	}
}
