/*
 * Combines a StringField with a Browse button. The button opens a modal OK/Cancel dialog holding
 * the given lookup component. On OK with a non-null selection, the field shows the selection's
 * string and every registered selection listener receives the selected object. Typing in the field
 * reaches callers only through the pass-through action listeners, not through selection events.
 */
package gov.va.med.hds.cd.spectrum.text;

import gov.va.med.hds.cd.spectrum.longlist.LongListLookup;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class LongListField extends JPanel {
  private Toolkit toolkit;
  private int maxLength;
  private int minLength;
  private StringField stringField;
  private JButton button;
  private String title;
  private Object initialValue;
  private LongListLookup lookupBox;
  /**
   * Holds only ILongListFieldSelectionListener entries, keyed by that interface.
   */
  private EventListenerList listeners = new EventListenerList();

  /**
   * initialValue must be non-null: its toString fills the field during construction, and it is
   * also the dialog's initial option. minLength, maxLength and columns go to the StringField.
   */
  public LongListField(int minLength, int maxLength, int columns, String title,
      LongListLookup lookupBox, Object initialValue) {
    this.stringField = new StringField(minLength, maxLength, columns);
    toolkit = Toolkit.getDefaultToolkit();
    this.minLength = minLength;
    this.maxLength = maxLength;
    this.title = title;
    this.lookupBox = lookupBox;
    this.initialValue = initialValue;
    initGUI();
  }

  private void initGUI() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    button = new JButton("Browse...");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doShowList();
      }
    });
    stringField.setValue(initialValue.toString());
    add(stringField);
    // Five-pixel horizontal gap between the field and the button.
    add(Box.createRigidArea(new Dimension(5, button.getHeight())));
    add(button);
  }

  private void setComponentSize(JComponent component, Dimension dimension) {
    component.setMaximumSize(dimension);
    component.setMinimumSize(dimension);
    component.setPreferredSize(dimension);
  }

  private void doShowList() {
    // Blocks until the dialog closes; the lookup's selection is read afterwards whichever button
    // was pressed, but is only applied on OK.
    int result = JOptionPane.showOptionDialog(this.getRootPane(), lookupBox, "Choose an Item",
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, initialValue);
    Object selected = lookupBox.getSelectedValue();
    if (result == JOptionPane.OK_OPTION && selected != null) {
      // The field is updated before listeners run, so a listener calling getValue sees the new
      // text.
      setValue(selected.toString());
      fireItemSelected(selected);
    }
  }

  public String getValue() {
    return stringField.getValue();
  }

  /**
   * Setting the value directly does not notify selection listeners.
   */
  public void setValue(String value) {
    stringField.setValue(value);
  }

  private void fireItemSelected(Object selectedItem) {
    // getListeners returns a fresh array, so listeners added or removed during notification don't
    // affect this round.
    EventListener[] sl = listeners.getListeners(ILongListFieldSelectionListener.class);
    if (sl.length == 0) {
      return;
    }

    for (int i = 0; i < sl.length; i++) {
      ILongListFieldSelectionListener listener = (ILongListFieldSelectionListener) sl[i];
      listener.itemSelected(selectedItem);
    }
  }

  public void addSelectionListener(ILongListFieldSelectionListener ll) {
    listeners.add(ILongListFieldSelectionListener.class, ll);
  }

  public void removeSelectionListener(ILongListFieldSelectionListener ll) {
    listeners.remove(ILongListFieldSelectionListener.class, ll);
  }

  /**
   * Forwards to the inner StringField; these listeners are kept apart from the selection
   * listeners.
   */
  public void addStringFieldActionListener(ActionListener al) {
    stringField.addActionListener(al);
  }

  public void removeStringFieldActionListener(ActionListener al) {
    stringField.removeActionListener(al);
  }
}
