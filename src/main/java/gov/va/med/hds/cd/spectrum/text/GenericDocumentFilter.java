/*
 * Guards a Swing text document by checking every insert or replace for its resulting length and
 * for forbidden characters. An edit that fails either check is rejected as a whole with a system
 * beep. Accepted text has carriage returns and line feeds turned into spaces unless the filter is
 * multiline. Both edit paths run test on the raw text and then clean it; since clean swaps
 * character for character, the length checked equals the length inserted.
 */
package gov.va.med.hds.cd.spectrum.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class GenericDocumentFilter extends DocumentFilter {
  /**
   * Used by the shorter constructors, so by default a caret is refused.
   */
  private static final String DEFAULT_FORBIDDEN_CHARS = "^";
  /**
   * Sentinel meaning no length limit; any other negative limit rejects every edit, since the
   * resulting length is never below zero.
   */
  private static final int NO_MAX_LENGTH = -1;
  private int maxLength;
  private boolean multiline;
  private String forbiddenChars;

  public GenericDocumentFilter() {
    this(NO_MAX_LENGTH, DEFAULT_FORBIDDEN_CHARS, false);
  }

  public GenericDocumentFilter(int maxLength) {
    this(maxLength, DEFAULT_FORBIDDEN_CHARS, false);
  }

  public GenericDocumentFilter(int maxLength, String forbiddenChars) {
    this(maxLength, forbiddenChars, false);
  }

  public GenericDocumentFilter(int maxLength, String forbiddenChars, boolean multiline) {
    this.maxLength = maxLength;
    // A null or empty set turns the character check off entirely.
    if (forbiddenChars != null && forbiddenChars.length() > 0) {
      this.forbiddenChars = forbiddenChars;
    } else {
      this.forbiddenChars = null;
    }
    this.multiline = multiline;
  }

  public void insertString(DocumentFilter.FilterBypass fb, int offset, String text,
      AttributeSet attrs) throws BadLocationException {
    // Inserts delete nothing, so zero is passed as the removed count.
    if (test(text, fb, 0)) {
      super.insertString(fb, offset, clean(text), attrs);
    } else {
      beep();
    }
  }

  public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text,
      AttributeSet attr) throws BadLocationException {
    // The removed span counts against the limit, so replacing text in a full field can still pass.
    if (test(text, fb, length)) {
      super.replace(fb, offset, length, clean(text), attr);
    } else {
      beep();
    }
  }

  private boolean lengthOkay(String insText, DocumentFilter.FilterBypass fb, int delChars) {
    if (maxLength == NO_MAX_LENGTH) {
      return true;
    } else {
      // Subtract the number of replacedChars.
      int endingLength = fb.getDocument().getLength() - delChars;

      // Add the length of the new text.
      if (insText != null) {
        endingLength += insText.length();
      }

      // For a document of 10 characters, replacing 3 with 5 gives 12: accepted with a limit of 12,
      // rejected with 11.
      return endingLength <= maxLength;
    }
  }

  private boolean charsOkay(String insText) {
    if (this.forbiddenChars == null || insText == null || insText.length() == 0) {
      return true;
    } else {
      // Any single forbidden character rejects the whole text; the scanning order does not change
      // the result.
      for (int i = insText.length(); i-- > 0;) {
        if (forbiddenChars.indexOf(insText.charAt(i)) != -1) {
          return false;
        }
      }
    }

    return true;
  }

  private boolean test(String insText, DocumentFilter.FilterBypass fb, int delChars) {
    return (lengthOkay(insText, fb, delChars) && charsOkay(insText));
  }

  private String clean(String text) {
    // For example "a\r\nb" becomes "a  b", keeping its length of four.
    if (multiline || text == null) {
      return text;
    } else {
      return text.replace('\r', ' ').replace('\n', ' ');
    }
  }

  private void beep() {
    Toolkit.getDefaultToolkit().beep();
  }
}
