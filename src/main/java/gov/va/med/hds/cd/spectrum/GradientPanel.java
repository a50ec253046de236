package gov.va.med.hds.cd.spectrum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Panel which is painted as a horizontal gradient.
 * 
 *
 */
public class GradientPanel extends JPanel {
	
	/**
	 * Defaults used by the title-only constructor: a navy background and white text.
	 */
	private Color backgroundColor = new Color(0,0,128);
	private Color foregroundColor = new Color(255,255,255);
	private JSeparator separator = new JSeparator();
	private JLabel titleLabel;
	private JLabel subTitleLabel;
	private JPanel titlePanel = new JPanel();
	/**
	 * Compared only against LEFT_TO_RIGHT, so any value other than 0 paints as RIGHT_TO_LEFT.
	 */
	private int direction = 0; // default from left to right
	public static int LEFT_TO_RIGHT = 0;
	public static int RIGHT_TO_LEFT = 1;
	
	
	public GradientPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public GradientPanel(LayoutManager layout) {
		super(layout);
	}

	public GradientPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	/**
	 * The four constructors above add no title, separator or BorderLayout; only the String
	 * constructors call initTitle.
	 */
	public GradientPanel() {
		super();
	}
	
	/**
	 * Constructs gradient panel with default background color and white foreground color.
	 * @param title the title to display.
	 */
	public GradientPanel(String title) {
		initTitle(title, "");
	}
	
	/**
	 * Constructs gradient panel with the given title, subtitle, foreground color, background color, and
	 * direction of the conversion from the background color.
	 * @param title the title to display.
	 * @param subTitle the subTitle to display.
	 * @param foregroundColor the color to display the text
	 * @param backgroundColor the color at which to start the gradient
	 * @param direction one of: GradientPanel.RIGHT_TO_LEFT (background color on the right) or GradientPanel.LEFT_TO_RIGHT (background color on the left.)
	 */
	public GradientPanel(String title, String subTitle, Color foregroundColor, Color backgroundColor, int direction) {
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
		this.direction = direction;
		initTitle(title, subTitle);
	}
	
	/**
	 * Initialize the title and subtitle with the given parameters.
	 * @param title the title to display.
	 * @param subTitle the subTitle to display.
	 */
	private void initTitle(String title, String subTitle) {
		titleLabel = new JLabel(title);
		titleLabel.setForeground(foregroundColor);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));		
		// Fonts are derived from the panel font at construction, so a later setFont on the panel
		// does not restyle the labels.
		titleLabel.setFont(getFont().deriveFont(Font.BOLD));
		titleLabel.setOpaque(false);
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));
		titlePanel.add(titleLabel);
		titlePanel.setOpaque(false);
		if (!"".equals(subTitle)) {
			subTitleLabel = new JLabel(subTitle);
			subTitleLabel.setForeground(foregroundColor);
			subTitleLabel.setFont(getFont().deriveFont(Font.ITALIC));
			subTitleLabel.setBorder(BorderFactory.createEmptyBorder(5,10,0,0));		
			titlePanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
			titlePanel.add(subTitleLabel);
			titlePanel.add(Box.createVerticalGlue());
		}
		// Replaces the default layout: the title sits at the left edge and the separator runs
		// along the bottom.
		setLayout(new BorderLayout());
		add(titlePanel, BorderLayout.WEST);
		add(separator, BorderLayout.SOUTH);
	}
	
	/**
	 * Sets the title of the panel.
	 */
	public void setTitle(String title) {
		titleLabel.setText(title);
	}
	
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		// The background fades to a fully transparent copy of itself (alpha 0) across the width.
		// For example, at 200 px wide, x=100 is half transparent. The direction picks which end is
		// opaque.
		Color c1 = direction == LEFT_TO_RIGHT ? backgroundColor : new Color(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue(), 0);
		Color c2 = direction == LEFT_TO_RIGHT ? new Color(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue(), 0) : backgroundColor;
		GradientPaint gp = new GradientPaint(0, 0, c1, getWidth(), 0, c2);
		g2.setPaint(gp);
		Rectangle2D rect = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
		g2.fill(rect);
		// paint is replaced outright, so the gradient is the only background and no border is
		// painted; the children are drawn over it.
		paintChildren(g);
	}
}
