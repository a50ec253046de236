/*
 * Stacks instruction text above a supplied selection component. The top panel holds two rows. One
 * has a single label; the other has a hint, glue, and a blue legend held at the right edge. The
 * bottom panel holds only the selection component. init needs selectionPanel set first, because it
 * adds that component.
 */
package gov.va.med.hds.querytool.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This is the JPanel containing the instructions for the criteria of this report,
 * together with the selection panel itself.
 */
public class CriteriaPanel extends JPanel
{
	/* Public */
	public CriteriaPanel(JComponent selectionPanel) {
		// Stored before init runs, since init adds it to the bottom panel.
		this.selectionPanel = selectionPanel;
		init();
  }

	/* Internal */
	private JComponent selectionPanel;
	private BoxLayout boxLayout = null;
	private BoxLayout bottomBoxLayout = null;
	private BoxLayout topBoxLayout = null;
	private BoxLayout upperLayout = null;
	private BoxLayout lowerLayout = null;
	private JPanel topPanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	private JPanel upperPanel = new JPanel();
	private JPanel lowerPanel = new JPanel();
	private JLabel label1 = new JLabel();
	private JLabel label2 = new JLabel();
	private JLabel label3 = new JLabel();
	
	private void init() {
		boxLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
    setLayout(boxLayout);
		// Each BoxLayout is built with the panel it lays out, because Swing's BoxLayout rejects
		// being shared between containers.
		bottomBoxLayout = new BoxLayout(bottomPanel, BoxLayout.X_AXIS);
    bottomPanel.setLayout(bottomBoxLayout);
    bottomPanel.add(selectionPanel);
		upperLayout = new BoxLayout(upperPanel, BoxLayout.X_AXIS);
    upperPanel.setLayout(upperLayout);
		lowerLayout = new BoxLayout(lowerPanel, BoxLayout.X_AXIS);
    lowerPanel.setLayout(lowerLayout);
		topBoxLayout = new BoxLayout(topPanel, BoxLayout.Y_AXIS);
    label1.setText(
			"Listed below are the criteria that will be used to create this report.");
    topPanel.setLayout(topBoxLayout);
    lowerPanel.add(label2, null);
		Component glue = Box.createGlue();
    label1.setHorizontalTextPosition(SwingConstants.LEFT);
    label3.setText("Blue items require editing.");
    label2.setText("Click the underlined text if you wish to adjust any values.");
    // The glue takes the spare width between the hint and the legend, pushing the legend to the
    // right.
    lowerPanel.add(glue);
    lowerPanel.add(label3);
    upperPanel.add(label1, null);
		Component glue2 = Box.createGlue();
    // Preferred and minimum sizes are both fixed at 40 by 54.
    setPreferredSize(new Dimension(40, 54));
    setMinimumSize(new Dimension(40, 54));
    // The legend is drawn in the colour its text names.
    label3.setForeground(Color.blue);
    upperPanel.add(glue2);

    add(topPanel, null);
    add(bottomPanel, null);
		topPanel.add(upperPanel, null);
    topPanel.add(lowerPanel, null);
	}
}
