/*
 * Shows a splash window that is built on a background thread while callers may already be sending
 * it progress updates. Until the Splash exists, each update is stored as a Command in commands.
 * init() later replays those commands in order against the new window. Once the window is up,
 * calls go straight through to it. A close() that arrives early is remembered in closePending, and
 * init() then honours it by closing the window as soon as it is built. running and monitor let
 * ensureWindowDisplayed() wait for init() to finish, whether or not a window was made.
 */
package gov.va.med.hds.cd.mum.boot;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelLauncher;

import java.util.ArrayList;
import java.util.List;

public class Notifier implements IStatusManager {
	
	/**
	 * Codes that tag each cached Command so init() can replay it through the matching Splash
	 * method. Every update method that caches uses one of them.
	 */
	private static final int SHOW_PROGRESS_BAR = 1;

	private static final int UPDATE_PROGRESS_BAR = 2;

	private static final int UPDATE_PROGRESS_BAR_MAX = 3;

	private static final int UPDATE_PROGRESS_MESSAGE = 4;

	private static final int HIDE_PROGRESS_BAR = 5;

	private static final int SET_VERSION = 6;

	private static final int DISPLAY_MESSAGE = 7;

	private static final int SHOW_CANCEL_MESSAGE = 8;

	private static final int SET_CANCEL_MESSAGE = 9;

	public Notifier() {
		// The window is built on its own thread, so the constructor returns at once and callers
		// can issue updates before the Splash exists.
		Thread t = new SplashThread(this);
		t.setName("Splash Screen Thread");
		t.start();
	}

	public void ensureWindowDisplayed() {
		synchronized (monitor) {
			// Waits until init() has built the window or has ended without one. In the second case
			// running is false, so a failed Splash or an early close does not leave callers
			// waiting. An interrupt is swallowed and the wait resumes.
			while (running && splash == null) {
				try {
					monitor.wait();
				}
				catch (InterruptedException ignore) {
					continue;
				}
			}
		}
	}

	public synchronized void showProgressBar(long max, String message) {
		if (splash == null) {
			cacheCommand(SHOW_PROGRESS_BAR, max, message);
		}
		else {
			splash.showProgressBar(max, message);
		}
	}

	public synchronized void updateProgressBar(long progress) {
		if (splash == null) {
			cacheCommand(UPDATE_PROGRESS_BAR, progress, null);
		}
		else {
			splash.updateProgressBar(progress);
		}
	}

	public synchronized void updateProgressBarMax(long delta) {
		if (splash == null) {
			cacheCommand(UPDATE_PROGRESS_BAR_MAX, delta, null);
		}
		else {
			splash.updateProgressBarMax(delta);
		}
	}

	public synchronized void updateProgressMessage(String message) {
		if (splash == null) {
			cacheCommand(UPDATE_PROGRESS_MESSAGE, 0, message);
		}
		else {
			splash.updateProgressMessage(message);
		}
	}

	public synchronized void hideProgressBar() {
		if (splash == null) {
			cacheCommand(HIDE_PROGRESS_BAR, 0, null);
		}
		else {
			splash.hideProgressBar();
		}
	}

	public synchronized void displayMessage(String message) {
		if (splash == null) {
			cacheCommand(DISPLAY_MESSAGE, 0, message);
		}
		else {
			splash.displayMessage(message);
		}
	}

	public synchronized void setVersion(String version) {
		if (splash == null) {
			cacheCommand(SET_VERSION, 0, version);
		}
		else {
			splash.setVersion(version);
		}
	}

	public synchronized void showCancelButton(boolean visible) {
		if (splash == null) {
			// Command can only carry a long or a String, so the flag is stored as 1 or 0, and
			// init() turns value == 1 back into true.
			long show;
			if (visible) {
				show = 1;
			}
			else {
				show = 0;
			}
			cacheCommand(SHOW_CANCEL_MESSAGE, show, null);
		}
		else {
			splash.showCancelButton(visible);
		}
	}

	public synchronized boolean isCanceled() {
		// There is no button before the window exists, so nothing can have been canceled yet.
		if (splash == null) {
			return false;
		}
		return splash.isCanceled();
	}

	public synchronized void close() {
		// A close that arrives before the window exists is only recorded. init() sees closePending
		// and closes the new window at once, dropping the cached commands. Otherwise the window is
		// disposed, and running is cleared so no waiter blocks.
		if (splash != null) {
			ensureWindowDisplayed();
			splash.close();
			splash = null;
			if (commands != null) {
				commands.clear();
				commands = null;
			}
			closePending = false;
			running = false;
		}
		else {
			closePending = true;
		}
	}

	private void cacheCommand(int command, long value, String text) {
		if (commands == null) {
			commands = new ArrayList();
		}
		commands.add(new Command(command, value, text));
	}

	/**
	 * Runs on the splash thread. Because it is synchronized on the Notifier, every other update
	 * call is held until the replay ends, so cached and live commands cannot interleave.
	 */
	synchronized void init() {
		try {
			if (splash != null) {
				return;
			}
			LookAndFeelLauncher.initDefaultLookAndFeel();
			splash = new Splash();
			if (closePending) {
				close();
			}
			else if (commands != null) {
				// Repainting is suspended during the replay, so the cached commands produce one
				// repaint at endDisplayUpdate instead of one per command. The finally re-enables
				// painting even if a replayed call throws.
				splash.beginDisplayUpdate();
				try {
					for (int i = 0; i < commands.size(); i++) {
						Command cmd = (Command) commands.get(i);
						switch (cmd.command) {
							case SHOW_PROGRESS_BAR:
								splash.showProgressBar(cmd.value, cmd.text);
								break;
							case UPDATE_PROGRESS_BAR:
								splash.updateProgressBar(cmd.value);
								break;
							case UPDATE_PROGRESS_BAR_MAX:
								splash.updateProgressBarMax(cmd.value);
								break;
							case UPDATE_PROGRESS_MESSAGE:
								splash.updateProgressMessage(cmd.text);
								break;
							case HIDE_PROGRESS_BAR:
								splash.hideProgressBar();
								break;
							case SET_VERSION:
								splash.setVersion(cmd.text);
								break;
							case DISPLAY_MESSAGE:
								splash.displayMessage(cmd.text);
								break;
							case SHOW_CANCEL_MESSAGE:
								splash.showCancelButton(cmd.value == 1);
								break;
							case SET_CANCEL_MESSAGE:
								splash.setCancelMessage(cmd.text);
								break;
						}
					}
				}
				finally {
					splash.endDisplayUpdate();
				}
				commands.clear();
				commands = null;
			}
		}
		finally {
			// Runs even if building the Splash threw. running is cleared whenever no window is
			// left, which covers a failure and an immediate close, and notifyAll wakes anyone
			// blocked in ensureWindowDisplayed().
			synchronized (monitor) {
				if (splash == null) {
					running = false;
				}
				monitor.notifyAll();
			}
		}
	}
	
	private class SplashThread extends Thread {
		
		private Notifier notifier;
		
		public SplashThread(Notifier notifier) {
			this.notifier = notifier;
		}
		
		public void run() {
			try {
				notifier.init();
			}
			finally {
				// Drops the reference once init() returns or throws, so the finished thread no
				// longer points at the Notifier.
				notifier = null;
			}
		}
		
	}

	private boolean closePending = false;

	private List commands;

	private Object monitor = new Object();

	private boolean running = true;

	private Splash splash;
	
	private class Command {
		int command;
		long value;
		String text;
		
		public Command(int command, long value, String text) {
			this.command = command;
			this.value = value;
			this.text = text;
		}
	}
	
	/**
	 * These calls are neither cached nor synchronized; they do nothing at all before the window
	 * exists.
	 */
	public void beginDisplayUpdate() {
		if (splash != null) {
			splash.beginDisplayUpdate();
		}
	}

	public void endDisplayUpdate() {
		if (splash != null) {
			splash.endDisplayUpdate();
		}
	}
	
	public synchronized void setCancelMessage(String message) {
		if (splash == null) {
			cacheCommand(SET_CANCEL_MESSAGE, 0, message);
		}
		else {
			splash.setCancelMessage(message);
		}
	}
}
