/*
 * Opens a 320 by 240 frame holding a MultiSplitPane with three labels, then checks that the pane
 * survives repeated look-and-feel switches. The test moves through the desktop, system and
 * cross-platform looks and back to desktop, calling updateComponentTreeUI after each switch so the
 * whole tree re-installs its UI. It passes when no exception is thrown.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.spectrum.MultiSplitPane;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class MultiSplitPaneTest
  extends AbstractJFCTestCase
{
  private MultiSplitPane splitPane;

  public MultiSplitPaneTest(String name)
  {
    super(name);
  }

  /** Initialize the frame and show it. */
  protected void setUp() throws Exception
  {
    super.setUp();

    frame = new JFrame("Test MultiSplitPane");

    splitPane = new MultiSplitPane(0);
    splitPane.add(new JLabel("Top"));
    splitPane.add(new JLabel("Middle"));
    splitPane.add(new JLabel("Bottom"));
    frame.getContentPane().add(splitPane);
    frame.setSize(320, 240);
    frame.setVisible(true);
  }

  public void testChangeLookAndFeel() throws ClassNotFoundException,
      InstantiationException, IllegalAccessException,
      UnsupportedLookAndFeelException
  {
    LookAndFeel desktopLaf = new DesktopLookAndFeel(getClass().getClassLoader());
    // When the desktop look and feel is not supported on this platform, the test returns at once
    // and passes without switching anything.
    if (!desktopLaf.isSupportedLookAndFeel())
    {
      return;
    }

    UIManager.setLookAndFeel(desktopLaf);
    SwingUtilities.updateComponentTreeUI(frame);

    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    SwingUtilities.updateComponentTreeUI(frame);

    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    SwingUtilities.updateComponentTreeUI(frame);

    UIManager.setLookAndFeel(desktopLaf);
    SwingUtilities.updateComponentTreeUI(frame);
  }

}
