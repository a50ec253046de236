/*
 * Puts a BufferedListLookupBox inside a modal option dialog. The box and its BufferModel, which a
 * DummyDataProvider is given, are built once at startup. Each press of the frame's only button
 * shows that same box through JOptionPane.showOptionDialog.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.BufferedListLookupBox;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Tester class used to test instantiation of a BufferedListLookupBox panel to be used as 
 * input to the JOptionPane.showOptionDialog() method and display as a modal dialog box.
 * @see BufferedListLookupBox, javax.swing.JOptionPane
 */
public class BufferedListOptionPaneTester {	 
	public final static void main(String[] args) {	
		  try {		
			// frame and bllb are final so the anonymous listener below can capture them.
			final JFrame frame = new JFrame("Buffered List Option Pane Tester");

			DummyDataProvider ddp = new DummyDataProvider();
			BufferModel bm = new BufferModel(300);
			ddp.setBufferModel(bm);

			final BufferedListLookupBox bllb = 
				new BufferedListLookupBox(bm);            
			bllb.setPreferredSize(new Dimension(300,300));     
		
			JButton button = new JButton("Do it...");        
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {                 
					// With no custom options passed, the dialog shows the standard OK and Cancel
					// buttons; the int the call returns, the user's choice, is discarded, so
					// pressing either button has no further effect.
					JOptionPane.showOptionDialog(frame,
					bllb,
					"Choose an Item",                                  
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE, null,
					null, "Item 12345");
				}
			});
        
			frame.getContentPane().add(button);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.pack();
			frame.show();
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
    }
}
