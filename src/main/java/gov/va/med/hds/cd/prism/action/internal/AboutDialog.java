/*
 * Builds a fixed-size modal dialog with the splash image above a scrolling table of plugin
 * registry entries and a right-aligned OK button. The table model wraps the registry passed in.
 * Both OK and the window close only hide the dialog, so a caller can show it again.
 */
package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.mum.boot.Splash;
import gov.va.med.hds.cd.runtime.IPluginRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class AboutDialog extends JDialog {

	private static final String ABOUT = "About ";
	private static final int INSET = 6;

       /**
        * @param registry the registry from which plugin
        * information is retrieved
        */
	public AboutDialog(Frame owner, IPluginRegistry registry) {

          // The third argument makes the dialog modal, so setVisible(true) does not return until
          // the dialog is hidden.
          super(owner,
	        ABOUT + "HealtheVet Desktop",
          true);

          setDefaultCloseOperation(HIDE_ON_CLOSE);

          setResizable(false);

          // create the components
          Icon aboutIcon = Splash.getSplashImage();

          RegistryTableModel tableModel = new RegistryTableModel(registry);

          JTable table = new JTable(tableModel);

          // The viewport is as wide as the splash image and 70 pixels high, so the table lines up
          // under the image.
          table.setPreferredScrollableViewportSize(
            new Dimension(aboutIcon.getIconWidth(),70));

          JPanel northPanel = new JPanel();
          northPanel.setLayout(new BorderLayout());
          northPanel.add(new JLabel(aboutIcon), BorderLayout.CENTER);

          JScrollPane tablePanel = new JScrollPane(table);

          // handle OK button clicks
          JButton okButton = new JButton("OK");

          okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              AboutDialog.this.setVisible(false);
            }
          });

          JPanel buttonPanel = new JPanel();
          ((FlowLayout)buttonPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
          buttonPanel.add(okButton);

          JPanel contents = new JPanel();
          contents.setBorder(BorderFactory.createEmptyBorder(INSET, INSET, INSET, INSET));
          contents.setLayout(new BorderLayout());
          contents.add(northPanel, BorderLayout.NORTH);
          contents.add(tablePanel, BorderLayout.CENTER);
          contents.add(buttonPanel, BorderLayout.SOUTH);
          getContentPane().add(contents);

          // pack must run before the centering below, because it uses this dialog's packed width
          // and height.
          pack();

          // center on the owner frame
          int x = owner.getX() + (owner.getWidth() - this.getWidth()) / 2;
          // Example: an owner at x 100 with width 800 and a dialog width of 400 gives x = 100 +
          // (800 - 400) / 2 = 300; a dialog wider than its owner lands further left than the
          // owner.
          int y = owner.getY() + (owner.getHeight() - this.getHeight()) / 2;

          setLocation(x,y);
	}
      }
