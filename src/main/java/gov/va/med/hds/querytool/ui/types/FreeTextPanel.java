package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.spectrum.text.GenericDocumentFilter;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

/**
 * This control provides a panel for collecting a free text
 * parameter.  This <code>EditorPanel</code> can be used to collect
 * input from users for other types of data elements.
 * 
 *
 */

public class FreeTextPanel extends EditorPanel {
  private JLabel caption = new JLabel();
  private JTextField inputBox = new JTextField();
  private String textValues = new String("");
  private String windowHeader;

  /**
   * Constructor that creates an empty panel.
   */
  public FreeTextPanel() {
    jbInit();
  }

  /**
   * Constructor that populates the control with values.
   * @param values is the <code>String</code> value of the
   *        data element
   */
  public FreeTextPanel(List values) {
    // Only the first value is used, and it must be a String.
    if (values != null && values.size() > 0) {
      Iterator it = values.iterator();
      if (it.hasNext()) {
        textValues = ((String) it.next()).substring(0);
      }
    }
    // Runs after textValues is set so the box starts with that text.
    jbInit();
  }

  private void jbInit() {
    PlainDocument doc = new PlainDocument();

    // The document and filter are installed before setText, so the initial text also passes
    // through the filter.
    doc.setDocumentFilter(new GenericDocumentFilter(80));
    inputBox.setDocument(doc);

    this.setLayout(new GridBagLayout());

    // Placeholder sized for layout; setCaption replaces it.
    caption.setText("<Caption><Caption><Caption><Caption><Caption><Caption>");
    caption.setFont(new Font("Dialog", 0, 12));
    caption.setMaximumSize(new Dimension(1000, 22));
    caption.setMinimumSize(new Dimension(65, 22));
    caption.setPreferredSize(new Dimension(300, 22));

    inputBox.setMaximumSize(new Dimension(800, 22));
    inputBox.setMinimumSize(new Dimension(50, 22));
    inputBox.setPreferredSize(new Dimension(400, 22));
    inputBox.setText(textValues);

    GridBagConstraints c =
      new GridBagConstraints(
        0,
        0,
        1,
        1,
        1.0,
        0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0),
        0,
        0);
    this.add(caption, c);
    c.gridy = 1;
    this.add(inputBox, c);
  }

  /**
   * Sets the text for the caption label for the control.
   * @param caption is the text for the caption
   */
  public void setCaption(String caption) {
    this.caption.setText(caption);
  }
  public void init() {
  }

  // Entry point for testing/debugging encapsulated view.
  public static final void main(String[] args) {

    JFrame frame = new JFrame("FreeTextPanel");
    FreeTextPanel freeTextPanel = new FreeTextPanel();
    frame.getContentPane().add(freeTextPanel);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.show();

  }

  public List getValues() {
    super.getValues().clear();
    // An empty box yields an empty list, not an empty-string entry.
    if (inputBox.getText().length() > 0) {
      super.getValues().add(inputBox.getText());
    }
    return super.getValues();
  }

  public void setValues(List values) {
    super.setValues(values);
    // With a null or empty list the box keeps its previous text.
    if (values != null && values.size() > 0) {
      this.inputBox.setText((String) values.get(0));
    }
  }

  public String getDisplayText() {
    // Refreshes the values from the box, so the display text always matches the current input. An
    // empty box gives "".
    getValues();
    if (super.getValues().size() > 0) {
      super.setDisplayText((String) super.getValues().get(0));
    } else {
      super.setDisplayText("");
    }
    return super.getDisplayText();
  }

  public String getWindowHeader() {
    // Null until setWindowHeader is called.
    return windowHeader;
  }

  public void setWindowHeader(String text) {
    windowHeader = text;
  }
  public void clearModels() {
  }

  public IRunnableEditorState getEditorState() {
    return null;
  }

  public void setEditorState(IRunnableEditorState state) {
  }

}
