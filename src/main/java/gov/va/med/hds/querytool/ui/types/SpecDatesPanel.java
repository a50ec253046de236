/*
 * Builds a two-row date-range picker: "From:" with a date combo and a "No Start Date" checkbox,
 * then "Through:" with a date combo and a "No Stop Date" checkbox. Both combos start on the date
 * passed to the constructor. Selecting a checkbox disables its combo. The action listeners keep
 * this in step for user clicks, and setNoStartDateButton and setNoStopDateButton do it for calls
 * from code. The date getters return the combo's date even when the box beside it is checked, so
 * callers must check isNo...Selected themselves.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.spectrum.date.DateComboBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SpecDatesPanel
  extends JPanel
{
  private GridBagLayout gridBagLayout = new GridBagLayout();
  private JCheckBox noStartDateCheckBox = new JCheckBox();//no start date button
  private JCheckBox noStopDateCheckBox = new JCheckBox();//no stop date button
  private JLabel fromLabel = new JLabel("From:");
  private JLabel throughLabel = new JLabel("Through:");
  /**
   * Used only in init to seed both combos; later selections do not change it.
   */
  private Date currentDate;//current date -- won't change on selection /deselect
  private DateComboBox fromDate = new DateComboBox();
  private DateComboBox toDate = new DateComboBox();

  /**
   * Private, so every instance comes through the Date constructor, which always runs init.
   */
  private SpecDatesPanel()
  {
  }

  public SpecDatesPanel(Date currentDate)
  {
    this();
    this.currentDate = currentDate;

    init();
  }

  private void init()
  {
    //set all dates to the currentdate
    fromDate.setSelectedDate(currentDate);
    toDate.setSelectedDate(currentDate);

    //set up the layout
    setLayout(gridBagLayout);

    noStartDateCheckBox.setText("No Start Date");
    // The listener fires only on user action; setSelected from code does not fire an ActionEvent,
    // which is why the public setters change the enabled state themselves.
    noStartDateCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setStartDateEnabled();
      }
    });

    noStopDateCheckBox.setText("No Stop Date");
    noStopDateCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setStopDateEnabled();
      }
    });

    // Column 0 holds the labels, column 1 the date combos and column 2 the checkboxes; weights of
    // .25, .5 and .25 give the date combos half of any extra width.
    add(fromLabel, new GridBagConstraints(0, 0, 1, 1, .25, 0
                                        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                        , new Insets(2, 2, 2, 2), 0, 0));
    add(fromDate, new GridBagConstraints(1, 0, 1, 1, .5, 0
                                       , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                       , new Insets(2, 2, 2, 2), 0, 0));
    add(noStartDateCheckBox, new GridBagConstraints(2, 0, 1, 1, .25, 0
                                                  , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                                  , new Insets(2, 2, 2, 2), 0, 0));
    add(throughLabel, new GridBagConstraints(0, 1, 1, 1, .25, 0
                                           , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                           , new Insets(2, 2, 2, 2), 0, 0));
    add(toDate, new GridBagConstraints(1, 1, 1, 1, .5, 0
                                     , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                     , new Insets(2, 2, 2, 2), 0, 0));
    add(noStopDateCheckBox, new GridBagConstraints(2, 1, 1, 1, .25, 0
                                                 , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                                 , new Insets(2, 2, 2, 2), 0, 0));
    // Both checkboxes are still unselected here, so both date combos start enabled.
    setStopDateEnabled();
    setStartDateEnabled();
  }

  private void setStopDateEnabled()
  {
    toDate.setEnabled(!noStopDateCheckBox.isSelected());
  }

  private void setStartDateEnabled()
  {
    fromDate.setEnabled(!noStartDateCheckBox.isSelected());
  }

  /**
   * <p>Main method--for unit test</p>
   * @param args the arguments passed via the unit test
   */
  public static final void main(String[] args)
  {
    try {
      JFrame frame = new JFrame("SpecDatesPanel");
      SpecDatesPanel specDatesPanel = new SpecDatesPanel(new Date());

      frame.getContentPane().add(specDatesPanel);
      frame.setDefaultCloseOperation(frame.EXIT_ON_CLOSE);
      frame.pack();
      frame.show();
    }
    catch (Exception ioe) {
      ioe.printStackTrace();
    }
  }

  /**
   * <p>Check the noStartDateCheckBox if selected is true</p>
   * @param selected true
   */
  public void setNoStartDateButton(boolean selected)
  {
    noStartDateCheckBox.setSelected(selected);
    // Needed because setSelected above does not trigger the action listener that would normally
    // update the combo.
    fromDate.setEnabled(!selected);
  }

  /**
   * <p>Check the noStopDateButton if true</p>
   * @param selected true
   */
  public void setNoStopDateButton(boolean selected)
  {
    noStopDateCheckBox.setSelected(selected);
    toDate.setEnabled(!selected);
  }

  public boolean isNoStartDateButtonSelected()
  {
    return noStartDateCheckBox.isSelected();
  }

  public boolean isNoStopDateButtonSelected()
  {
    return noStopDateCheckBox.isSelected();
  }

  /**
   * <p>Set the start date to the parameter passed</p>
   * @param startDate to set
   */
  public void setStartDate(Date startDate)
  {
    fromDate.setSelectedDate(startDate);
  }

  /**
   * <p>Set the stop date to the parameter passed</p>
   * @param stopDate date to set
   */
  public void setStopDate(Date stopDate)
  {
    toDate.setSelectedDate(stopDate);
  }

  /**
   * The date is returned even while the combo is disabled by "No Start Date".
   */
  public Date getStartDate()
  {
    return fromDate.getSelectedDate();
  }

  public Date getStopDate()
  {
    return toDate.getSelectedDate();
  }
}
