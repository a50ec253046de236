/*
 * A manual viewer rather than a JUnit test: main builds it and calls runIt, which runs the runtime
 * setup, loads the registry resource and shows a DateRangePanel for the current date in a frame.
 * Any exception is printed and the method returns.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.ui.types.DateRangePanel;

import java.util.Date;

import javax.swing.JFrame;

public class DateRangePanelTester 
	extends RuntimeTestCase {

	public DateRangePanelTester(String name) {
		super(name);
	}

	public DateRangePanelTester() {
		super("SpecDatesPanelTester");
	}

	public static void main(String[] args) {
		DateRangePanelTester tester = new DateRangePanelTester();
		tester.runIt();
	}

	public void runIt() {
		try {
			// Called by hand because no test runner is involved; the runtime must be set up before
			// the registry is parsed and getRuntime is used.
			super.setUp();
			parseRegistryResource("QueryToolTest.xml");

			JFrame frame = new JFrame("BufferedSlushBucket");
			DateRangePanel dateRangePanel = new DateRangePanel(new Date());
			dateRangePanel.setRuntime(getRuntime());
			dateRangePanel.init();
			frame.getContentPane().add(dateRangePanel);
			// Closing the window ends the JVM, since nothing else stops the program.
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.pack();
			frame.show();
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}
}
