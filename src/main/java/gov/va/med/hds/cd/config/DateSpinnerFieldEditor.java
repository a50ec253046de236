package gov.va.med.hds.cd.config;

import java.awt.GridLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reusable DateSpinner field editor class.
 */
public class DateSpinnerFieldEditor extends FieldEditor implements
        IFieldEditor, ChangeListener {

    private JPanel labelPanel;
    private JPanel fieldPanel;
    private Date startDate = null;
    private Date endDate = null;
    private SpinnerDateModel spinnerDateModel;
    private JSpinner dateSpinner;
    private String datePattern = "MM/dd/yyyy";
    private SimpleDateFormat sdf;
    
    /**
     * Constructor.
     */
    public DateSpinnerFieldEditor() {

        // The base class keeps this spinner as field; it is cast back to JSpinner below, so field
        // must stay a JSpinner.
        super(new JSpinner());
        labelPanel = new JPanel(new GridLayout(0,1));
        fieldPanel = new JPanel(new GridLayout(0,1));
        // Starts at the current time, has no lower or upper bound, and steps one day at a time.
        spinnerDateModel = new SpinnerDateModel(new Date(), null, null, Calendar.DAY_OF_MONTH);
        dateSpinner = (JSpinner) field;
		dateSpinner.setModel(spinnerDateModel);
		// The display pattern only affects what the user sees; parameter values always use the sdf
		// format below.
		dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, datePattern));
		dateSpinner.setBorder(new EmptyBorder(5, 5, 5, 5));
		dateSpinner.getEditor().setBorder(new EmptyBorder(5, 5, 5, 5));
        // Stored value format: four-digit year, month, day, hour and minute, then a numeric zone
        // offset such as -0500.
        sdf = new SimpleDateFormat("yyyyMMddHHmmZ");
        initGUI();
    }

    /**
     * Constructor.
     * 
     * @param label the label for the editor panel
     */
    public DateSpinnerFieldEditor(String label) {

        super(new JSpinner());
        labelPanel = new JPanel(new GridLayout(0,1));
        fieldPanel = new JPanel(new GridLayout(0,1));
        this.label.setText(label);
        spinnerDateModel = new SpinnerDateModel(new Date(), null, null, Calendar.DAY_OF_MONTH);
        dateSpinner = (JSpinner) field;
		dateSpinner.setModel(spinnerDateModel);
		dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, datePattern));
        sdf = new SimpleDateFormat("yyyyMMddHHmmZ");
        initGUI();
    }

    /**
     * Constructor.
     * 
     * @param label the label for the editor panel
     * @param startDate the earliest selectable date
     * @param endDate the latest selectable date
     * @param datePattern the date format
     */
    public DateSpinnerFieldEditor(String label, Date startDate, Date endDate, String datePattern) {

        super(new JSpinner());
        labelPanel = new JPanel(new GridLayout(0,1));
        fieldPanel = new JPanel(new GridLayout(0,1));
        this.label.setText(label);
        this.datePattern = datePattern;
        // SpinnerDateModel throws IllegalArgumentException unless the current date lies between
        // startDate and endDate.
        spinnerDateModel = new SpinnerDateModel(new Date(), startDate, endDate, Calendar.DAY_OF_MONTH);
        dateSpinner = (JSpinner) field;
		dateSpinner.setModel(spinnerDateModel);
		dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, datePattern));
        sdf = new SimpleDateFormat("yyyyMMddHHmmZ");
        initGUI();
    }

/**
 * Sets up the panel layout of the GUI components.
 */
private void initGUI() {
	labelPanel.add(label);
	fieldPanel.add(field);
	setLayout(new GridLayout(0, 2));
	add(labelPanel);
	add(fieldPanel);
	
	// Registered last. From here on, every model change, including those from loadDefault,
	// loadInitialValue and setValue, writes the parameter and marks the editor dirty.
	dateSpinner.addChangeListener(this);
}

/**
 * Called on confirmation of the modal dialog. Persists the users' preference selection.
 * 
 * @throws ConfigurationException
 */
public void doApply() throws ConfigurationException {
	// Does nothing when no parameter is bound.
	if (parameter != null) {
		parameter.persist();
	}
}

/**
 * Loads the default preference value into the spinner.
 */
public void loadDefault() {
	if (parameter != null){
	try {
		// If parsing fails, the stack trace is printed, the spinner keeps its value and the dirty
		// flag is not set here.
		dateSpinner.setValue(sdf.parse(parameter.getDefaultValue()));
		super.setDirty(true);
	} catch (ParseException e) {
		e.printStackTrace();
	}
   }
}

/**
 * Loads the initial value into the spinner.
 */
public void loadInitialValue() {
	if (parameter != null) {
		try {
			// Not marked dirty explicitly, but the change listener marks it dirty when the parsed
			// date differs from the shown one.
			dateSpinner.setValue(sdf.parse(parameter.getInitialValue()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}

/**
 * Stores the selected date in the parameter and sets the dirty flag.
 */
public void stateChanged(ChangeEvent e) {
	if (parameter != null){
		// The date is stored in the sdf format, not the display pattern.
		String pVal = sdf.format((Date)((JSpinner)e.getSource()).getValue());
		parameter.setValue(pVal);
		setDirty(true);
	}
}

public void setValue(Date newDate) {
	// Goes through the model, so the change listener fires and updates the parameter.
	dateSpinner.setValue(newDate);
}

public Date getValue() {
	return (Date)dateSpinner.getValue();
}
}
