/*
 * Windows text field delegate that swaps the field's border as focus comes and goes.
 * installDefaults builds two compound borders around the default text field border: one with the
 * list focus highlight outside, one with a one-pixel line in the control color outside. The focus
 * listener sets the first on focus gain and the second on focus loss. installUI stores the field
 * before calling the superclass, because the superclass installation calls installDefaults and
 * installListeners, and these need the field.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import com.sun.java.swing.plaf.windows.WindowsTextFieldUI;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

public class DesktopTextFieldUI extends WindowsTextFieldUI
{
	/**
	 * Set by installUI and cleared by uninstallUI; the listener and its removal read it.
	 */
	private JTextField textField;
	private FocusListener focusListener;

	private Border defaultBorder;
	private Border focusBorder;
	private Border noFocusBorder;

	public static ComponentUI createUI(JComponent c)
	{
		return new DesktopTextFieldUI();
	}

	/**
	 * @see javax.swing.plaf.basic.BasicTextFieldUI#createFocusListener()
	 */
	protected FocusListener createFocusListener()
	{
		return new FocusListener()
		{
			/**
			 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
			 */
			public void focusGained(FocusEvent e)
			{
				textField.setBorder(focusBorder);
			}

			/**
			 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
			 */
			public void focusLost(FocusEvent e)
			{
				textField.setBorder(noFocusBorder);
			}
		};
	}

	/**
	 * @see javax.swing.plaf.basic.BasicTextFieldUI#installListeners()
	 */
	protected void installListeners()
	{
		super.installListeners();
		focusListener = createFocusListener();
		if(focusListener != null)
			textField.addFocusListener(focusListener);
	}

	/**
	 * @see javax.swing.plaf.basic.BasicTextUI#uninstallListeners()
	 */
	protected void uninstallListeners()
	{
		// Runs before super.uninstallUI returns, so textField is still set here.
		if(focusListener != null)
			textField.removeFocusListener(focusListener);
		super.uninstallListeners();
	}

	/**
	 * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
	 */
	public void installUI(JComponent c)
	{
		// Must come first; the superclass installUI calls installListeners, which reads textField.
		textField = (JTextField) c;
		super.installUI(c);
	}

	/**
	 * @see javax.swing.plaf.basic.BasicTextUI#uninstallUI(javax.swing.JComponent)
	 */
	public void uninstallUI(JComponent c)
	{
		// Cleared only after the superclass has removed the listeners through uninstallListeners.
		super.uninstallUI(c);
		textField = null;
	}

	/**
	 * @see javax.swing.plaf.basic.BasicTextFieldUI#installDefaults()
	 */
	protected void installDefaults()
	{
		super.installDefaults();

		// Kept as the inner part of both compound borders.
		defaultBorder = UIManager.getBorder("TextField.border");
		focusBorder =
			BorderFactory.createCompoundBorder(
				UIManager.getBorder("List.focusCellHighlightBorder"),
				defaultBorder);

		// The one-pixel control-color line is the outer ring of the border when the field lacks
		// focus.
		noFocusBorder =
			BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(
					UIManager.getColor("control"),
					1),
				defaultBorder);
	}
}
