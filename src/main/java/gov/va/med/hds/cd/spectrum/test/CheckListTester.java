/*
 * Opens a CheckList on a DefaultListModel of six checkable text rows, after installing the desktop
 * look and feel. CheckItem is the row type: it holds a checked flag and a label, and toString
 * returns the label.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.spectrum.checklist.CheckList;
import gov.va.med.hds.cd.spectrum.checklist.ICheckable;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class CheckListTester {

	public static void main(String[] args) {
        						
        try {			
			// If the look and feel is refused, the stack trace is printed and the frame still
			// opens under the current look.
			UIManager.setLookAndFeel(new DesktopLookAndFeel(null));					
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}

        JFrame frame = new JFrame("CheckList");		
		CheckListTester tester = new CheckListTester();
        CheckList checkList = new CheckList();
		DefaultListModel model = new DefaultListModel();
		checkList.setModel(model);		
		// CheckItem is an inner class, so each instance needs an enclosing CheckListTester; that
		// is what tester is created for.
		model.addElement(tester.new CheckItem("Line 1"));
		model.addElement(tester.new CheckItem("Line 2"));		
		model.addElement(tester.new CheckItem("Line 3"));		
		model.addElement(tester.new CheckItem("Line 4"));
		model.addElement(tester.new CheckItem("Line 5"));		
		model.addElement(tester.new CheckItem("Line 6"));	
				
		frame.getContentPane().add(checkList);
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.show();
	}

	class CheckItem implements ICheckable {
		
		/**
		 * Starts false; only setChecked changes it.
		 */
		private boolean checked;
		private String text;
		
		public CheckItem() {
			
		}
		
		public CheckItem(String text) {
			this.text = text;
		}
				
		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.spectrum.checklist.ICheckable#isChecked()
		 */
		public boolean isChecked() {
			return checked;
		}
		
		public void setChecked(boolean checked) {
			this.checked = checked;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			// Returns null for an item made with the no-argument constructor.
			return text;
		}
	}
}
