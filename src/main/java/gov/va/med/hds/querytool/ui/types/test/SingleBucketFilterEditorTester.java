/*
 * Opens a window for looking at SingleBucketFilterEditor by hand and is not a JUnit test. main
 * builds the editor from an order-item list factory and the order-item and order-set reference
 * factories, sets a filter prompt, and shows the editor in a packed JFrame. Closing the window
 * ends the program, and any exception during setup is printed rather than thrown.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.querytool.dao.factory.OrderItemListFactory;
import gov.va.med.hds.querytool.dao.factory.OrderItemRefFactory;
import gov.va.med.hds.querytool.dao.factory.OrderSetRefFactory;
import gov.va.med.hds.querytool.ui.types.IBufferedListFactory;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;
import gov.va.med.hds.querytool.ui.types.SingleBucketFilterEditor;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class SingleBucketFilterEditorTester
{
public static final void main(String[] args)
{
	try
	{
                JFrame frame = new JFrame("SingleBucketFilterEditor");
                IBufferedListFactory listFactory = new OrderItemListFactory();
                IReferenceDAOFactory orderItemRef = new OrderItemRefFactory();
                IReferenceDAOFactory orderSetRef = new OrderSetRefFactory();
                SingleBucketFilterEditor bucket = new SingleBucketFilterEditor(listFactory, orderItemRef, orderSetRef,
                        true);
                bucket.setFilterPrompt("Hello there");
                frame.getContentPane().add(bucket,BorderLayout.CENTER);
                frame.pack();
                // Without EXIT_ON_CLOSE the frame would only hide when closed, and the Swing event
                // thread would keep the program running.
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.show();
	}
	catch(Exception ioe)
	{
		ioe.printStackTrace();
	}
}
}
