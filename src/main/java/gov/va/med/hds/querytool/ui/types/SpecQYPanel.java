/*
 * Lets the user pick a year and, optionally, a quarter counted by calendar year or fiscal year.
 * The quarter combo swaps between two label lists, and calendarSelected records which one is
 * installed, so switching translates the selected index to the same months. Fiscal quarter n
 * starts three months before calendar quarter n, so fiscal index equals calendar index plus one,
 * wrapping at four. The year spinner and "for" checkbox stay disabled until a year-type radio
 * button is clicked, and the quarter combo is enabled only while "for" is checked.
 */
package gov.va.med.hds.querytool.ui.types;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * <p>Panel for SpecCQY object type </p>
 */
public class SpecQYPanel
  extends JPanel
{
  // quarter index meaning no selection: -1
  public static final int NO_SELECTION = -1;
  /**
   * These are indexes into whichever quarter list is currently in the combo.
   */
  public static final int FIRST = 0;
  public static final int SECOND = 1;
  public static final int THIRD = 2;
  public static final int FOURTH = 3;
  private JPanel topPanel = new JPanel();
  private JPanel bottomPanel = new JPanel();
  private JPanel topLeftPanel = new JPanel();
  private JPanel topRightPanel = new JPanel();
  private JCheckBox forCheckBox = new JCheckBox();//for quarter button.
  private JComboBox quarterComboBox = new JComboBox();//quarters to choose from
  private JRadioButton calendarYearButton = new JRadioButton();//set to calendar year
  private JRadioButton fiscalYearButton = new JRadioButton();//set to fiscal year
  private ButtonGroup buttonGroup = new ButtonGroup();
  private SpinnerDateModel spinnerDateModel;
  private JSpinner yearSpinner;
  private JSpinner.DateEditor spinnerDateEditor;

  private String[] calQuarters = { "1st Quarter (Jan-Mar)", "2nd Quarter (Apr-Jun)"
                                 , "3rd Quarter (Jul-Sep)", "4th Quarter (Oct-Dec)"};
  private String[] fiscalQuarters = { "1st Quarter (Oct-Dec)", "2nd Quarter (Jan-Mar)"
                                    , "3rd Quarter (Apr-Jun)", "4th Quarter (Jul-Sep)"};
  private ComboBoxModel comboBoxModel;
  /**
   * True while calQuarters is the combo model; the two set...Quarter methods use it to decide
   * whether the selected index must be shifted.
   */
  private boolean calendarSelected = false;
  private Date currentDate;

  private SpecQYPanel()
  {
  }

  public SpecQYPanel(Date currentDate)
  {
    this();
    this.currentDate = currentDate;

    init();
  }

  private void init()
  {
    // With no start or end bounds, the spinner can move to any year.
    spinnerDateModel = new SpinnerDateModel(currentDate, null/*Start*/, null/*End*/,1/*Calendar.YEAR*/);
    yearSpinner = new JSpinner(spinnerDateModel);
    spinnerDateEditor = new JSpinner.DateEditor(yearSpinner, "yyyy");
    yearSpinner.setEditor(spinnerDateEditor);
    // Only enableControls, run from the radio buttons' listeners, turns these on;
    // setFiscalYearButton and setCalYearButton select a button without firing its listener, so
    // they leave these disabled.
    yearSpinner.setEnabled(false);
    forCheckBox.setEnabled(false);

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
    topLeftPanel.setLayout(new BoxLayout(topLeftPanel, BoxLayout.Y_AXIS));
    topRightPanel.setLayout(new BoxLayout(topRightPanel, BoxLayout.Y_AXIS));

    forCheckBox.setText(" for ");
    forCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setQuarterCombo();
      }
    });

    // Marked as calendar before setCalendarQuarter runs so that no index shift is applied to the
    // first model.
    calendarSelected = true;
    setCalendarQuarter();

    calendarYearButton.setText("Calendar Year");
    calendarYearButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        enableControls();
        setCalendarQuarter();
      }
    });

    fiscalYearButton.setText("Fiscal Year");
    fiscalYearButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        enableControls();
        setFiscalQuarter();
      }
    });

    buttonGroup.add(calendarYearButton);
    buttonGroup.add(fiscalYearButton);

    add(topPanel);
    add(bottomPanel);

    bottomPanel.add(forCheckBox);

    bottomPanel.add(quarterComboBox);

    topLeftPanel.add(fiscalYearButton);
    topLeftPanel.add(calendarYearButton);

    topPanel.add(topLeftPanel);

    topPanel.add(Box.createHorizontalGlue());
    topPanel.add(topRightPanel);

    topPanel.add(Box.createHorizontalGlue());
    topRightPanel.add(Box.createVerticalGlue());
    topRightPanel.add(yearSpinner);
    topRightPanel.add(Box.createVerticalGlue());
    // "for" starts unchecked, so the quarter combo starts disabled.
    setQuarterCombo();
  }

  /**
   * Only enables; nothing in this class disables the spinner or the checkbox again after the first
   * radio-button click.
   */
  public void enableControls()
  {
    yearSpinner.setEnabled(true);
    forCheckBox.setEnabled(true);
    if (forCheckBox.isSelected())
      quarterComboBox.setEnabled(true);
  }

  private void setQuarterCombo()
  {
    quarterComboBox.setEnabled(forCheckBox.isSelected());
  }

  /**
   * <p>Main method--for unit test</p>
   * @param args the arguments passed via the unit test
   */
  public static final void main(String[] args)
  {
    try {
      JFrame frame = new JFrame("SpecQYPanel");
      SpecQYPanel specQYPanel = new SpecQYPanel(new Date());

      frame.getContentPane().add(specQYPanel);
      frame.setDefaultCloseOperation(frame.EXIT_ON_CLOSE);
      frame.pack();
      frame.show();
    }
    catch (Exception ioe) {
      ioe.printStackTrace();
    }
  }

  public void setFiscalYearButton()
  {
    fiscalYearButton.setSelected(true);
    setFiscalQuarter();
  }

  public void setCalYearButton()
  {
    calendarYearButton.setSelected(true);
    setCalendarQuarter();
  }

  public void setForButton(boolean selected)
  {
    forCheckBox.setSelected(selected);
    // setSelected fires no action event, so the combo's enabled state is updated directly.
    setQuarterCombo();
  }

  public void setYear(Date year)
  {
    // SpinnerDateModel rejects a null value or a non-Date with IllegalArgumentException.
    yearSpinner.setValue(year);
    yearSpinner.setModel(spinnerDateModel);
  }

  /**
   *
   * @param quarter SpecQYPanel.FIRST...SECOND...THIRD...FOURTH
   */
  public void setQuarter(int quarter)
  {
    // -1 clears the selection; any other value outside 0 to 3 makes JComboBox throw
    // IllegalArgumentException.
    quarterComboBox.setSelectedIndex(quarter);
  }

  public boolean isFiscalYearButtonSet()
  {
    return fiscalYearButton.isSelected();
  }

  public boolean isCalYearButtonSet()
  {
    return calendarYearButton.isSelected();
  }

  public boolean isForButtonSet()
  {
    return forCheckBox.isSelected();
  }

  public Date getYear()
  {
    return (Date)spinnerDateModel.getDate();
  }

  public int getQuarter()
  {
    // The index refers to the list now installed, so it must be read together with
    // isFiscalYearButtonSet to know which months it means.
    return quarterComboBox.getSelectedIndex();
  }

  /**
   * The index is shifted only when a quarter is selected and the calendar list was installed. For
   * example, calendar index 1 (Apr-Jun) becomes fiscal index 2, "3rd Quarter (Apr-Jun)", and
   * calendar index 3 (Oct-Dec) becomes 4, which wraps to 0, "1st Quarter (Oct-Dec)". If the fiscal
   * list was already installed, the model is rebuilt and the old index is not applied again.
   */
  private void setFiscalQuarter()
  {
    //get selected quarter index (0,1,2,3 only)
    int index = quarterComboBox.getSelectedIndex();

    comboBoxModel = new DefaultComboBoxModel(fiscalQuarters);
    quarterComboBox.setModel(comboBoxModel);
    if (index > -1 && calendarSelected) {
      ++index;
      if (index > 3) {
        index = 0;
      }
      //if out of range adjust
      quarterComboBox.setSelectedIndex(index);
    }
    calendarSelected = false;
  }

  /**
   * This is the reverse of setFiscalQuarter. For example, fiscal index 0 (Oct-Dec) becomes -1,
   * which wraps to 3, "4th Quarter (Oct-Dec)", and fiscal index 2 (Apr-Jun) becomes calendar index
   * 1.
   */
  private void setCalendarQuarter()
  {
    //get selected quarter index (0,1,2,3 only)
    int index = quarterComboBox.getSelectedIndex();

    comboBoxModel = new DefaultComboBoxModel(calQuarters);
    quarterComboBox.setModel(comboBoxModel);
    if ( (index > -1) && !calendarSelected) {
      --index;
      if (index < 0) {
        index = 3;
      }
      //if out of range adjust
      quarterComboBox.setSelectedIndex(index);
    }

    calendarSelected = true;
  }

} //eof class SpecQYPanel
