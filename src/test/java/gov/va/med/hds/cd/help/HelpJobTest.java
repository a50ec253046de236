package gov.va.med.hds.cd.help;

import gov.va.med.hds.cd.config.DesktopFixture;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.help.JHelp;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.dom4j.Element;

/**
 * The help service in the running desktop (stand-in VistA server, silent sign-on): Help Contents
 * opens the root help set with the help demo's set merged in; What's This? and F1 in a desktop
 * window show the topic of the component clicked or focused.
 */
public class HelpJobTest extends DesktopFixture
{
	private static final String PRISM_INTRO = "gov.va.med.hds.cd.prism.intro";

	protected void setUp() throws Exception
	{
		start(new String[] { "gov.va.med.hds.cd.session", "gov.va.med.hds.cd.prism.core", "gov.va.med.hds.cd.help.ui",
			"gov.va.med.hds.cd.help.internal.demo.helpdemo" }, "");
		Element user = server.getData().selectOne("perspectives/user[@duz='10958']");
		user.clearContent();
		user.addElement("perspective").addAttribute("id", "gov.va.med.hds.cd.help.internal.demo.perspective");
	}

	public void testHelpContentsWhatsThisAndF1() throws Exception
	{
		runtime.run(new String[0]);
		final JFrame desktop = (JFrame) TestSupport.waitForWindow(Frame.class, "HealtheVet Desktop in use by", 300);
		JMenuItem contents = TestSupport.menuItem(desktop.getJMenuBar(), "Help", "Help Contents...");
		final JMenuItem whatsThis = TestSupport.menuItem(desktop.getJMenuBar(), "Help", "What's This?");
		assertEquals(KeyStroke.getKeyStroke("shift F1"), whatsThis.getAccelerator());
		contents.doClick();
		Frame helpWindow = (Frame) TestSupport.waitForWindow(Frame.class, "HealtheVet Desktop Help", 300);
		JHelp jhelp = (JHelp) TestSupport.find(helpWindow, JHelp.class);
		assertTrue(jhelp.getHelpNavigators().hasMoreElements());
		// the desktop's own topic, from the root help set, with the demo's set merged in
		assertEquals(PRISM_INTRO, jhelp.getModel().getCurrentID().id);
		assertTrue(jhelp.getModel().getHelpSet().getCombinedMap().isValidID(
			"gov.va.med.hds.cd.help.internal.demo", jhelp.getModel().getHelpSet()));

		// What's This?: the next click on a component shows that component's topic
		hideAtTop(jhelp, helpWindow);
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				whatsThis.doClick();
			}
		});
		Thread.sleep(1000);
		Component content = desktop.getContentPane();
		Point p = content.getLocationOnScreen();
		Robot robot = new Robot();
		robot.mouseMove(p.x + content.getWidth() / 2, p.y + content.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		helpWindow = (Frame) TestSupport.waitForWindow(Frame.class, "HealtheVet Desktop Help", 300);
		assertEquals(PRISM_INTRO, ((JHelp) TestSupport.find(helpWindow, JHelp.class)).getModel().getCurrentID().id);

		// F1 in the desktop window
		hideAtTop(jhelp, helpWindow);
		final Component button = TestSupport.find(desktop.getContentPane(), JButton.class);
		for (int n = 0; n < 50 && !button.isFocusOwner(); n++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run()
				{
					desktop.toFront();
					desktop.requestFocus();
					button.requestFocusInWindow();
				}
			});
			Thread.sleep(100);
		}
		assertTrue(button.isFocusOwner());
		ActionListener f1 = desktop.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke("F1"));
		assertNotNull("F1 is bound on the desktop window", f1);
		f1.actionPerformed(new ActionEvent(content, ActionEvent.ACTION_PERFORMED, null));
		helpWindow = (Frame) TestSupport.waitForWindow(Frame.class, "HealtheVet Desktop Help", 300);
		assertEquals(PRISM_INTRO, ((JHelp) TestSupport.find(helpWindow, JHelp.class)).getModel().getCurrentID().id);
	}

	/** moves the help to another topic and hides its window, on the event thread that its navigators use */
	private static void hideAtTop(final JHelp jhelp, final Frame helpWindow) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				try {
					jhelp.getModel().setCurrentID(javax.help.Map.ID.create("top", jhelp.getModel().getHelpSet()));
				} catch (javax.help.InvalidHelpSetContextException e) {
					throw new RuntimeException(e);
				}
				helpWindow.setVisible(false);
			}
		});
	}
}
