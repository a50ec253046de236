/*
 * Shows a BufferedSlushBucket whose in side reads from a BufferModel fed by a DummyDataProvider
 * and whose out side is an empty DefaultComboBoxModel. main only creates the tester and calls run.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.bucket.BufferedSlushBucket;
import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;

public class BufferedSlushBucketTester {

	private void run() {
		try {
            JFrame frame = new JFrame("BufferedSlushBucket");
            BufferedSlushBucket bufferedSlushBucket = new BufferedSlushBucket();
            
            IBufferModel model = new BufferModel();
            
            DummyDataProvider ddp = new DummyDataProvider();
			ddp.setBufferModel(model); // data provider will insert data into the buffer model.
			
			// Two-way wiring: the provider is handed the model, and the provider is also
			// registered as the model's data-needed listener. Both steps happen before the bucket
			// is given the model.
			model.addDataNeededListener(ddp);
	        
			bufferedSlushBucket.setInBucketModel(model);
			
	        DefaultComboBoxModel listModel = new DefaultComboBoxModel();
	        bufferedSlushBucket.setOutBucketModel(listModel);
	        
            frame.getContentPane().add(bufferedSlushBucket);
            
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.pack();
			frame.show();
			
		
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}

	}

	public static void main(String[] args) {
		
		BufferedSlushBucketTester bufferedSlushBucketTester = new BufferedSlushBucketTester();
		bufferedSlushBucketTester.run();
	}
}
