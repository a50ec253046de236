/*
 * Opens a window holding a LongListLookup backed by a BufferModel that DummyDataProvider fills on
 * demand, and prints each long-list event's id and parameter to standard output. The provider is
 * attached to the model before the model is given to the component, so requests the component
 * triggers already have a listener.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.ILongListComponentListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListEvent;
import gov.va.med.hds.cd.spectrum.longlist.LongListLookup;

import javax.swing.JFrame;

public class LongListLookupTester {

    public LongListLookupTester() {
        super();
    }
    
    private void run() {
        try {
	        JFrame frame = new JFrame("LongListLookup");
	        LongListLookup longListLookup = new LongListLookup();
	        IBufferModel bufferModel = new BufferModel();
	
	        DummyDataProvider dataProvider = new DummyDataProvider();
	        dataProvider.setBufferModel(bufferModel);
	        longListLookup.setModel(bufferModel);
	        longListLookup.addLongListListener(new ILongListComponentListener() {
	            public void actionPerformed(ILongListEvent e) {
	                System.out.print(e.getID());
	                System.out.print(":");
	                // The cast selects println(Object), so the parameter prints through its
	                // toString.
	                System.out.println((Object) e.getParameter());
	            }
	        });
	        frame.getContentPane().add(longListLookup);
	        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	        frame.pack();
	        frame.show();
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }
    
    public static void main(String[] args) {
        LongListLookupTester longListLookupTester = new LongListLookupTester();
        longListLookupTester.run();
            
    }

}
