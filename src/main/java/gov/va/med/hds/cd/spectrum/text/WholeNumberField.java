package gov.va.med.hds.cd.spectrum.text;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that accepts only the digits of a whole number.
 */
public class WholeNumberField extends JTextField {

	/**
	 * @param value the initial number
	 * @param columns the width of the field in columns
	 */
	public WholeNumberField(int value, int columns) {
		super(columns);
		((AbstractDocument) getDocument()).setDocumentFilter(new DigitFilter());
		setValue(value);
	}

	/**
	 * @return the number in the field, or 0 when the field is empty or too large
	 */
	public int getValue() {
		try {
			return Integer.parseInt(getText());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * @param value the number to show
	 */
	public void setValue(int value) {
		setText(Integer.toString(value));
	}

	/** Refuses, with a beep, any text that holds a character other than a digit. */
	private static class DigitFilter extends DocumentFilter {

		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
				throws BadLocationException {
			if (isDigits(text)) {
				super.insertString(fb, offset, text, attr);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}

		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr)
				throws BadLocationException {
			if (isDigits(text)) {
				super.replace(fb, offset, length, text, attr);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}

		private boolean isDigits(String text) {
			if (text == null) {
				return true;
			}
			for (int i = 0; i < text.length(); i++) {
				if (!Character.isDigit(text.charAt(i))) {
					return false;
				}
			}
			return true;
		}
	}
}
