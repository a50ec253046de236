/*
 * Shows a BufferedListLookupBox in a window, backed by a BufferModel constructed with 300 that a
 * DummyDataProvider is given. Any exception during setup is printed rather than thrown.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.BufferedListLookupBox;

import java.awt.Dimension;

import javax.swing.JFrame;

public class BufferedListLookupBoxTester {

    public final static void main(String[] args) {
        try {
            JFrame frame = new JFrame("BufferedListLookupBox");

            DummyDataProvider ddp = new DummyDataProvider();
			BufferModel bm = new BufferModel(300);
			// The provider is given the model before the box is built around it.
			ddp.setBufferModel(bm);
            
			BufferedListLookupBox bllb = 
				new BufferedListLookupBox(bm);
			bllb.setPreferredSize(new Dimension(300,300));
    
			frame.getContentPane().add(bllb);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.pack();
			frame.show();
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
    }

    

 
}
