package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.spectrum.date.DateComboBox;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

/**
 * Edits a date parameter stored as eight-digit year, month and day text.
 */
public class DateComboFieldEditor extends FieldEditor
                      implements IFieldEditor, ActionListener {
  private JPanel labelPanel = new JPanel(new GridLayout(0, 1));
  private JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
  private Date startDate = null;
  private Date endDate = null;
  private DateComboBox dateCombo;
  /**
   * The storage format. Both load methods parse with it and actionPerformed writes with it, so
   * stored values round-trip.
   */
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
  private SimpleDateFormat sdfOut = new SimpleDateFormat("MM/dd/yyyy");

  /**
   * Constructor sets up and initializes form
   */
  public DateComboFieldEditor()
  {
    super(new DateComboBox());

    dateCombo = (DateComboBox)this.field;
    initGUI();
  }

  /**
   * Constructor that accepts field label
   * @param label the prompt for the field
   */
  public DateComboFieldEditor(String label) {
    super(new DateComboBox());
    this.label.setText(label);

    dateCombo = (DateComboBox)this.field;
    initGUI();
  }


  /**
   * Constructor for DateComboFieldEditor that sets the initial date value
   * @param label the prompt for the field
   * @param startDate the initially selected date
   */
  public DateComboFieldEditor(String label, Date startDate) {
    super(new DateComboBox());
    this.label.setText(label);

    dateCombo = (DateComboBox)this.field;
    // Set before initGUI registers the listener, so the start date neither writes the parameter
    // nor marks the editor dirty.
    dateCombo.setSelectedDate(startDate);
    initGUI();
  }


  /*******************************************************
   * Initialization Method
   * Lays out the label and date combo and registers the listener
   *******************************************************/
  private void initGUI() {
    labelPanel.add(this.label);
    fieldPanel.add(this.field);
    this.setLayout(new GridLayout(0,2));
    this.add(labelPanel);
    this.add(fieldPanel);
    dateCombo.addActionListener(this);
  }


  /**
   * Called to persist the changes the user has made to the field.
   */
  public void doApply() throws ConfigurationException
  {
    if(this.parameter != null)
        this.parameter.persist();
  }


  /**
   * Perform specific logic to update the field with a default value.
   * Set the field editor's parameter value
   */
  public void loadDefault()
  {
      if(this.parameter != null)
      {
        try {
          // An empty default selects today. Only a parsed default marks the editor dirty here.
          if(!"".equals(this.parameter.getDefaultValue()))
          {
            dateCombo.setSelectedDate(sdf.parse(this.parameter.getDefaultValue()));
            this.setDirty(true);
          }
          else
            dateCombo.setSelectedDate(new Date());
        }
        catch (ParseException e) {
          // Unparseable text leaves the current selection unchanged and only prints the trace.
          e.printStackTrace();
        }
      }
  }


  /**
   * Set the data value for the field upon initiation.
   */
  public void loadInitialValue()
  {
      if(this.parameter != null)
      {
        try {
          // An empty initial value keeps the combo's current date.
          if(!"".equals(this.parameter.getInitialValue()))
            dateCombo.setSelectedDate(sdf.parse(this.parameter.getInitialValue()));
        }
        catch (ParseException e) {
          e.printStackTrace();
        }
      }
  }


  public void setValue(Date newDate) {
    dateCombo.setSelectedDate(newDate);
  }


  public Date getValue() {
    return dateCombo.getSelectedDate();
  }


  /** ActionListener callback implementation.
   * Called when user makes a selection in the date combo
   * @param e ActionEvent object
   */
  public void actionPerformed(ActionEvent e) {
    if (this.parameter != null)
    {
      // Writes the selected date back in the same yyyyMMdd form the load methods parse.
      this.parameter.setValue(sdf.format(((DateComboBox)e.getSource()).getSelectedDate()));
      this.setDirty(true);
    }
  }


}
