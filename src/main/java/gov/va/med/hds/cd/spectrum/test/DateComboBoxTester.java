/*
 * Opens a Swing window that shows a plain JComboBox beside a DateComboBox so their enabled and
 * editable states can be compared under the desktop look and feel. Each box gets two check boxes,
 * and each check box's listener copies its own selection into the matching box whenever it is
 * clicked. The frame is packed and then centered on the screen before it is shown.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.spectrum.date.DateComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class DateComboBoxTester {

public DateComboBoxTester() {
    super();
}
public static void main(String[] args) {
    // The look and feel is installed before any component is built so the new components pick up
    // its UI delegates; if it is rejected, the trace is printed and the current look and feel
    // stays.
    try {
        UIManager.setLookAndFeel(
            new DesktopLookAndFeel(DateComboBoxTester.class.getClassLoader()));
    } catch (UnsupportedLookAndFeelException e) {
        e.printStackTrace();
    }
    JFrame f = new JFrame("DateComboBox Tester");
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    JComboBox comboBox = new JComboBox(new String[] {"Yoda",
                                                     "Obi-wan",
                                                     "Qui-gonn"});
    DateComboBox dateBox = new DateComboBox();
    // Each check box starts from the component's current state, so the boxes match what is shown
    // before the first click.
    JCheckBox comboEnabled = new JCheckBox("enabled", comboBox.isEnabled());
    JCheckBox comboEditable = new JCheckBox("editable", comboBox.isEditable());
    JCheckBox dateComboEnabled = new JCheckBox("enabled", dateBox.isEnabled());
    JCheckBox dateComboEditable = new JCheckBox("editable", dateBox.isEditable());

    JPanel comboPanel = new JPanel();
    comboPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // GridLayout fills row by row, so the left column holds the plain combo box and its controls
    // and the right column holds the DateComboBox and its controls.
    comboPanel.setLayout(new GridLayout(3,2));
    comboPanel.add(comboEnabled);
    comboPanel.add(dateComboEnabled);
    comboPanel.add(comboEditable);
    comboPanel.add(dateComboEditable);
    comboPanel.add(comboBox);
    comboPanel.add(dateBox);

    JPanel fieldPanel = new JPanel();
    JLabel aLabel = new JLabel("Some text");
    aLabel.setBackground(Color.white);
    aLabel.setOpaque(true);
    fieldPanel.add(aLabel);

    f.getContentPane().setLayout(new BorderLayout());
    f.getContentPane().add(fieldPanel, BorderLayout.NORTH);
    f.getContentPane().add(comboPanel, BorderLayout.CENTER);

    // Each listener reads the check box at click time and pushes that value into its component;
    // nothing else keeps the two in step.
    comboEnabled.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            comboBox.setEnabled(comboEnabled.isSelected());
        }
    });

    dateComboEnabled.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            dateBox.setEnabled(dateComboEnabled.isSelected());
        }
    });

    comboEditable.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            comboBox.setEditable(comboEditable.isSelected());
        }
    });

    dateComboEditable.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            dateBox.setEditable(dateComboEditable.isSelected());
        }
    });

    // pack must run first so getWidth and getHeight hold the real size used to center the frame.
    f.pack();
    Dimension screenSize = f.getToolkit().getScreenSize();
    // Half the free space on each axis centers the frame, e.g. a 1280x1024 screen and a 300x200
    // frame give x = 490 and y = 412.
    int x = (screenSize.width - f.getWidth()) / 2;
    int y = (screenSize.height - f.getHeight()) / 2;
    f.setLocation(x, y);
    f.setVisible(true);
}
}
