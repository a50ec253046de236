package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.prism.PrismUtilities;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Services as in ServicesFixture, for tests whose runtime opens the desktop: at the end the
 * desktop is closed, which shuts the runtime down as the Exit action does, and every window left
 * is disposed.
 */
public abstract class DesktopFixture extends ServicesFixture
{
	protected void tearDown() throws Exception
	{
		try {
			PrismUtilities.getDesktop(runtime).close();
			super.tearDown();
		} finally {
			// on the event thread: from another thread, dispose waits for an event that the shared
			// owner frame drops when it disposes itself as its last dialog's WINDOW_CLOSED comes in
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run()
				{
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						windows[i].dispose();
					}
				}
			});
		}
	}
}
