package gov.va.med.hds.cd.spectrum.text;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * A text field for a string of limited length. Typing beyond the maximum length is refused by a
 * GenericDocumentFilter; the minimum length is left to the field's verifier.
 */
public class StringField extends JTextField {

	/**
	 * @param minLength the shortest valid value
	 * @param maxLength the longest value the field accepts
	 * @param columns the width of the field in columns
	 */
	public StringField(int minLength, int maxLength, int columns) {
		super(columns);
		((AbstractDocument) getDocument()).setDocumentFilter(new GenericDocumentFilter(maxLength));
	}

	/**
	 * @return the text of the field
	 */
	public String getValue() {
		return getText();
	}

	/**
	 * @param value the new text; null clears the field
	 */
	public void setValue(String value) {
		setText(value);
	}
}
