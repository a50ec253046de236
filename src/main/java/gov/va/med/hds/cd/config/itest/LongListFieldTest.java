/*
 * Opens a Swing window holding a single LongListField whose lookup box is fed by a dummy data
 * provider, for checking the field by eye.
 */
package gov.va.med.hds.cd.config.itest;

import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.LongListLookup;
import gov.va.med.hds.cd.spectrum.test.DummyDataProvider;
import gov.va.med.hds.cd.spectrum.text.LongListField;

import java.awt.Dimension;

import javax.swing.JFrame;

public class LongListFieldTest {
    public LongListFieldTest() {
    }
    public static void main(String[] args)  {
        try {
            JFrame frame=new JFrame("Buffered List Option Pane Tester");
            DummyDataProvider service=new DummyDataProvider();
            // The same buffer model is given to the provider and to the lookup box, so both work
            // on one model.
            BufferModel bufferModel=new BufferModel(300);
            service.setBufferModel(bufferModel);
            LongListLookup lookupBox=new LongListLookup();
            lookupBox.setModel(bufferModel);
            lookupBox.setPreferredSize(new Dimension(300,300));
            LongListField listField=new LongListField(3,80,30,"Test ListField...",lookupBox,"This is item #12345");
            frame.getContentPane().add(listField);
            // Closing the window ends the whole JVM.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.pack();
            frame.show();
        } catch(Exception ioe) {
            // Any failure while building the frame is printed and main then returns.
            ioe.printStackTrace();
        }
    }

}
