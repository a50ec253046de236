/*
 * Shows a DateChooser embedded in a centred frame, with a button below it. The button opens the
 * chooser as a dialog seeded with the current date. The look and feel is installed first, using
 * this class's loader.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.spectrum.date.DateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class DateChooserTester
{
	public static void main(String[] args)
	{
		try {
			UIManager.setLookAndFeel(
				new DesktopLookAndFeel(DateChooserTester.class.getClassLoader()));
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		
		JButton button = new JButton("Choose Date...");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog has no parent, and its result is ignored.
				DateChooser.showDialog(null,"Pick a date!",Calendar.getInstance());
			}
		});
		
		JFrame f = new JFrame("DateChooser Tester");		
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		f.getContentPane().add(new DateChooser(),BorderLayout.CENTER);
		f.getContentPane().add(button, BorderLayout.SOUTH);
		
		f.pack();
		Dimension screenSize = f.getToolkit().getScreenSize();
		// Centres the packed frame; for example, a 1024-wide screen and a 300-wide frame give x =
		// (1024 - 300) / 2 = 362.
		int x = (screenSize.width - f.getWidth()) / 2;
		int y = (screenSize.height - f.getHeight()) / 2;
		f.setLocation(x, y);
		f.setVisible(true);
	}
}
