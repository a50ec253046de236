/*
 * Draws an undecorated, screen-centred window whose image label also paints the version text, a
 * headline, up to two detail lines and a gradient progress bar with its percentage. Each
 * state-changing method stores a value and calls redraw(). paintComponent reads those fields back
 * to draw the current state. beginDisplayUpdate and endDisplayUpdate group several changes into
 * one repaint. The Cancel button sets canceled, which callers poll through isCanceled().
 */
package gov.va.med.hds.cd.mum.boot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class Splash extends JFrame implements IStatusNotifier, IBootConstants {
	public Splash() {
		setUndecorated(true);
		getContentPane().setBackground(Color.WHITE);
		splash = new PaintLabel(getSplashImage());
		ImageIcon icon = getSplashIcon();
		setIconImage(icon.getImage());
		
		cancel = new JButton("Cancel");
		// The button is placed with absolute pixel bounds on the image label; a JLabel has no
		// layout manager by default, so the bounds are kept.
		cancel.setBounds(514, 255, 75, 24);
		cancel.setVisible(false);
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				button_actionPerformed(e);
			}
		});
		splash.add(cancel);
		getContentPane().add(splash);
		pack();
		
		Dimension screen = getToolkit().getScreenSize();
		// Centres the packed frame on screen. For example, a 1280x1024 screen and a 600x300 frame
		// give the location (340, 362).
		setLocation((screen.width - getSize().width) / 2,
				(screen.height - getSize().height) / 2);
		
		setVisible(true);
		setTitle("HealtheVet Desktop");
	}

	public static ImageIcon getSplashImage() {
		return new ImageIcon(Splash.class.getResource("SplashScreen.jpg"));
	}

	public static ImageIcon getSplashIcon() {
		return new ImageIcon(Splash.class.getResource("SplashIcon.gif"));
	}

	
	public class PaintLabel extends JLabel {
		public PaintLabel(Icon image) {
			super(image);
		}

		/**
		 * Drawing order is image, then version, headline, detail lines and bar. The label size,
		 * bar width and fonts are worked out on the first paint and kept afterwards.
		 */
		protected void paintComponent(Graphics graphics) {
			super.paintComponent(graphics);
			Graphics2D g = (Graphics2D) graphics;
			if (size == null) {
				size = getSize();
			}
			if (barWidth == 0) {
				// The bar leaves a barGap of 34 px on each side, so a 600 px label gives a bar 532
				// px wide.
				barWidth = size.width - 2 * barGap;
			}
			g.setColor(Color.white);
			if (normalFont == null) {
				normalFont = new Font(FONT_NAME, Font.PLAIN, SMALL_FONT_SIZE);
				boldFont = new Font(normalFont.getName(), Font.BOLD, LARGE_FONT_SIZE);
			}
			if (version != null) {
				if (versionFont == null) {
					versionFont = new Font(VERSION_FONT_NAME, Font.BOLD, VERSION_FONT_SIZE);
				}
				g.setFont(versionFont);
				// The version is right- and bottom-aligned, 49 px and 22 px in from the edges. Its
				// position is measured again only when the text differs from lastVersion.
				if (!version.equals(lastVersion)) {
					Rectangle2D r = g.getFontMetrics().getStringBounds(version,
							g);
					versionX = size.width - versionDX - (int) r.getWidth();
					versionY = size.height - versionDY - (int) r.getHeight();
					lastVersion = version;
				}
				g.drawString(version, versionX, versionY);
			}
			if (message != null) {
				int y;
				// With a bar showing, the headline sits higher, at y 232, to make room for the
				// detail lines. Without a bar it is drawn at y 258.
				if (max > 0) {
					y = messageY;
				}
				else {
					y = messageY3;
				}
				g.setFont(boldFont);
				try {
					int x = (size.width - g.getFontMetrics().stringWidth(
							message))
							/ 2;
					g.drawString(message, x, y);
				}
				finally {
					g.setFont(normalFont);
				}
			}
			if (max > 0) {
				if (message2 != null) {
					int x = (size.width - g.getFontMetrics().stringWidth(
							message2))
							/ 2;
					int y = messageY2;
					if (message3 == null) {
						// A lone detail line moves down 10 px, from 252 to 262, so it sits between
						// the two-line positions.
						y += 10;
					}
					g.drawString(message2, x, y);
					if (message3 != null) {
						x = (size.width - g.getFontMetrics().stringWidth(
								message3))
								/ 2;
						g.drawString(message3, x, messageY4);
					}
				}
				if (max > 0) {
					g.drawRect(barGap, barY, barWidth + 1, barHeight);
					// Both values use integer division on longs. For example, progress 30 with max
					// 120 and barWidth 400 gives 25% and a fill 100 px wide.
					long pcentLong = (progress * 100) / max;
					long xLong = (progress * barWidth) / max;
					int x = (int) xLong;
					int percent = (int) pcentLong;
					String pcnt = Long.toString(percent) + "%";
					// Forces a full-width fill once progress reaches max, whatever the rounding in
					// the division above.
					if (progress >= max) {
						x = barWidth;
					}
					if (x > 0) {
						// The gradient is created on the first fill that has a width and is reused
						// after that.
						if (gp == null) {
							gp = new GradientPaint(barGap + 1, barY
									+ 1, statusBarColorLeft, barWidth + 1, barHeight
									- 1, statusBarColorRight);
						}
						g.setPaint(gp);
						Rectangle2D rect = new Rectangle2D.Double(
								barGap + 1, barY + 1, x, barHeight - 1);
						g.fill(rect);
					}
					try {
						g.setColor(Color.white);
						g.setFont(boldFont);
						x = ((barWidth - g.getFontMetrics()
								.stringWidth(pcnt)) / 2)
								+ barGap + 1;
						// The percentage is centred over the bar, with its baseline 18 px
						// (LARGE_FONT_SIZE) below the bar's top.
						g.drawString(pcnt, x, barY + LARGE_FONT_SIZE);
					}
					finally {
						g.setPaintMode();
						g.setFont(normalFont);
					}
				}
			}
		}
	}

	public void showProgressBar(long max, String message) {
		this.max = max;
		this.message = message;
		progress = 0;
		redraw();
	}

	public void updateProgressBar(long progress) {
		// The argument is a step, not an absolute value. The total is clamped to 0..max, so with
		// max 100 and progress 90, a step of 20 gives 100.
		this.progress += progress;
		if (this.progress < 0) {
			this.progress = 0;
		}
		else if (this.progress > max) {
			this.progress = max;
		}
		redraw();
	}

	public void updateProgressBarMax(long delta) {
		// Also a step; a negative delta shrinks max, which is floored at 0, and a max of 0 hides
		// the bar.
		max += delta;
		if (max < 0) {
			max = 0;
		}
		redraw();
	}

	public void updateProgressMessage(String message) {
		// A carriage return splits the text into two detail lines. The message must not be null,
		// because indexOf would throw.
		int idx = message.indexOf('\r');
		if (idx >= 0) {
			message2 = message.substring(0, idx);
			message3 = message.substring(idx + 1);
		}
		else {
			message2 = message;
			message3 = null;
		}
		redraw();
	}

	public void hideProgressBar() {
		max = 0;
		redraw();
	}

	public void displayMessage(String message) {
		this.message = message;
		redraw();
	}

	public void setVersion(String version) {
		// Repaints only when the version actually changes, whether it is cleared or set to new
		// text.
		if (version == null) {
			if (this.version != null) {
				this.version = null;
				redraw();
			}
		}
		else if (!version.equals(this.version)) {
			this.version = version;
			redraw();
		}
	}

	public void showCancelButton(boolean visible) {
		cancel.setVisible(visible);
		redraw();
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void close() {
		setVisible(false);
		dispose();
	}
	
	private void redraw() {
		// While a display update is open, changes only update fields, and the window is repainted
		// once when the update ends.
		if (redrawEnabled) {
			splash.repaint();
		}
	}
	
	private boolean redrawEnabled = true;

	GradientPaint gp;
	String message;
	String lastVersion;
	String version;
	String message2;
	String message3;
	String cancelMessage;
	private static final String FONT_NAME = "Century Gothic";
	private static final int LARGE_FONT_SIZE = 18;
	private static final int SMALL_FONT_SIZE = 14;
	private static final String VERSION_FONT_NAME = "Arial";
	private static final int VERSION_FONT_SIZE = 16;
	Font versionFont;
	Font boldFont;
	Font normalFont;
	Dimension size;
	Color statusBarColorLeft = new Color(226, 233, 245);
	Color statusBarColorRight = new Color(62, 30, 105);

	/**
	 * Every vertical position is an offset from y 210: headline at 232 or 258, detail lines at
	 * 252, 262 or 272, and the bar's top at 284.
	 */
	private final int offsetY = 210;
	private final int messageY = offsetY + 22;
	private final int messageY2 = offsetY + 42;
	private final int messageY4 = offsetY + 62;
	private final int messageY3 = offsetY + 48;
	private final int barY = offsetY + 74;
	private final int twoMessageOffset = 10;
	private final int barGap = 34;
	private final int barHeight = 23;
	private final int versionDX = 49;
	private final int versionDY = 22;
	private final int buttonHeight = 24;
	private final int buttonWidth = 75;
	private final int buttonX = 514;
	private final int buttonY = 255;
	int versionX;
	int versionY;
	int barWidth = 0;
	long max;
	long progress;
	private JLabel splash;
	private JButton cancel;
	private boolean canceled;

	void button_actionPerformed(ActionEvent e) {
		// Swaps the headline for cancelMessage, clears both detail lines and hides the bar by
		// setting max to 0. If no cancel message was set, message becomes null and nothing is
		// drawn there.
		canceled = true;
		message = cancelMessage;
		message2 = null;
		message3 = null;
		max = 0;
		redraw();
	}

	public void beginDisplayUpdate() {
		setRedrawEnabled(false);
	}

	public void endDisplayUpdate() {
		setRedrawEnabled(true);
	}
	
	private void setRedrawEnabled(boolean enabled) {
		redrawEnabled = enabled;
		// Turning redraw back on paints once, so everything changed while it was off appears
		// together.
		if (redrawEnabled) {
			redraw();
		}
	}

	public void setCancelMessage(String cancelMessage) {
		this.cancelMessage = cancelMessage;
	}
}
