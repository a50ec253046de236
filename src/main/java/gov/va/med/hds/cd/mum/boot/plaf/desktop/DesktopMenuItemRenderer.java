package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Paints a menu item for the desktop menu item delegates: the selection (a box in the theme's
 * primary control colour edged with the selection colour, so that text in the theme's selected
 * foreground stays readable), the check (or radio) icon, the item's icon and text with its mnemonic, the accelerator at the right and
 * the arrow of a submenu. The disabled and accelerator colours are read under the delegate's
 * property prefix (e.g. "MenuItem.acceleratorForeground").
 */
public class DesktopMenuItemRenderer
{
	private final String prefix;

	/**
	 * @param propertyPrefix the delegate's UIManager key prefix, e.g. "CheckBoxMenuItem"
	 */
	public DesktopMenuItemRenderer(String propertyPrefix)
	{
		this.prefix = propertyPrefix;
	}

	/**
	 * Paints the item.
	 * @param g the graphics
	 * @param c the menu item
	 * @param checkIcon the check icon, or null
	 * @param arrowIcon the submenu arrow, or null
	 * @param background the background of a selected item
	 * @param foreground the text colour of a selected item
	 * @param defaultTextIconGap the gap between icons and text
	 */
	public void paintMenuItem(Graphics g, JComponent c, Icon checkIcon, Icon arrowIcon,
		Color background, Color foreground, int defaultTextIconGap)
	{
		JMenuItem item = (JMenuItem) c;
		ButtonModel model = item.getModel();
		Color oldColor = g.getColor();
		Font oldFont = g.getFont();
		Font font = c.getFont();
		g.setFont(font);
		FontMetrics fm = c.getFontMetrics(font);
		Insets insets = c.getInsets();
		Rectangle view = new Rectangle(insets.left, insets.top,
			c.getWidth() - insets.left - insets.right, c.getHeight() - insets.top - insets.bottom);

		boolean selected = model.isArmed() || (c instanceof JMenu && model.isSelected());
		if (c.isOpaque())
		{
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		if (selected)
		{
			g.setColor(DesktopLookAndFeel.getPrimaryControl());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
			g.setColor(background);
			g.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
		}
		Color fg = !model.isEnabled() ? color(".disabledForeground", Color.GRAY)
			: selected ? foreground : c.getForeground();

		int x = view.x;
		if (checkIcon != null)
		{
			checkIcon.paintIcon(c, g, x, view.y + (view.height - checkIcon.getIconHeight()) / 2);
			x += checkIcon.getIconWidth() + defaultTextIconGap;
		}
		int right = view.x + view.width;
		if (arrowIcon != null && c instanceof JMenu && !((JMenu) c).isTopLevelMenu())
		{
			right -= arrowIcon.getIconWidth();
			arrowIcon.paintIcon(c, g, right, view.y + (view.height - arrowIcon.getIconHeight()) / 2);
			right -= defaultTextIconGap;
		}
		String accelerator = acceleratorText(item.getAccelerator());
		if (accelerator.length() > 0)
		{
			int w = fm.stringWidth(accelerator);
			g.setColor(!model.isEnabled() ? fg : selected
				? color(".acceleratorSelectionForeground", fg) : color(".acceleratorForeground", fg));
			g.drawString(accelerator, right - w, view.y + (view.height + fm.getAscent() - fm.getDescent()) / 2);
			right -= w + defaultTextIconGap;
		}

		Icon icon = !model.isEnabled() && item.getDisabledIcon() != null ? item.getDisabledIcon() : item.getIcon();
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		Rectangle area = new Rectangle(x, view.y, Math.max(0, right - x), view.height);
		String text = SwingUtilities.layoutCompoundLabel(c, fm, item.getText(), icon,
			SwingConstants.CENTER, SwingConstants.LEADING, SwingConstants.CENTER,
			SwingConstants.TRAILING, area, iconRect, textRect,
			item.getText() == null ? 0 : defaultTextIconGap);
		if (icon != null)
		{
			icon.paintIcon(c, g, iconRect.x, iconRect.y);
		}
		if (text != null && text.length() > 0)
		{
			g.setColor(fg);
			BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, item.getDisplayedMnemonicIndex(),
				textRect.x, textRect.y + fm.getAscent());
		}
		g.setColor(oldColor);
		g.setFont(oldFont);
	}

	private Color color(String key, Color otherwise)
	{
		Color color = UIManager.getColor(prefix + key);
		return color == null ? otherwise : color;
	}

	private static String acceleratorText(KeyStroke ks)
	{
		if (ks == null)
		{
			return "";
		}
		String text = InputEvent.getModifiersExText(ks.getModifiers());
		String key = ks.getKeyCode() == KeyEvent.VK_UNDEFINED
			? String.valueOf(ks.getKeyChar()) : KeyEvent.getKeyText(ks.getKeyCode());
		return text.length() > 0 ? text + "+" + key : key;
	}
}
