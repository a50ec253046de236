/*
 * Opens a window for trying out BasicSlushBucket by hand. It installs the desktop look and feel,
 * then fills two string list models and wraps each in a scrolled JList. The in scroll pane and out
 * scroll pane are handed to the bucket as its in and out components, and the frame is shown.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.spectrum.bucket.BasicSlushBucket;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/** A test harness GUI which allows for interaction with the 
  * BasicSlushBucket. 
  * 
  */

public class BasicSlushBucketTester {

    public static void main(String args[]) {
        						
        try {			
			// The look and feel is set before any component is built, so the components below are
			// created under it; if it is refused, the stack trace is printed and the window still
			// opens.
			UIManager.setLookAndFeel(new DesktopLookAndFeel(null));					
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}

        JFrame frame = new JFrame("BasicSlushBucket");		
		BasicSlushBucket bsb = new BasicSlushBucket();
				
		// create default list model
		DefaultListModel defaultListModel = new DefaultListModel();
		defaultListModel.addElement("Line 1");
		
		// create another list model
		DefaultListModel outputListModel = new DefaultListModel();
		outputListModel.addElement("Entry 1");
		outputListModel.addElement("Entry 2");
		
		// create scroll panes for each list
		JScrollPane inScrollPane = new JScrollPane(new JList(defaultListModel));
		JScrollPane outScrollPane = new JScrollPane(new JList(outputListModel));
		
		bsb.setInBucketComponent(inScrollPane,'I');		
		bsb.setOutBucketComponent(outScrollPane,'O');
								
		
		frame.getContentPane().add(bsb);
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.show();
    }
}
