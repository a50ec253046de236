package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.DateRange;
import gov.va.med.hds.querytool.IDateRange;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.util.date.RelativeDate;
import gov.va.med.hds.util.mumps.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
  * This control provides the controls for collecting a date range
  * for date/time data elements.
  */
public class DateRangePanel extends EditorPanel implements ActionListener {
	
	/**
	 * Card names for bottomPanel; the two buttons below show their cards by these names.
	 */
	public static final String BLANK_PANEL = "blankPanel";
	public static final String SPEC_DATES = "specDatesPanel";
	public static final String SPEC_QY = "specQYPanel";
	/**
	 * Value strings for the fixed choices. setupContent matches these exactly and getValues emits
	 * them, so both must change together.
	 */
	private static final String TODAY = "T:T";
	private static final String PAST_24 = "T-1:T";
	private static final String PAST_WEEK = "T-7:T";
	private static final String PAST_MONTH = "T-30:T";
	private static final String CURRENT_QUARTER = "YFQ";
	private static final String CURRENT_FISCAL_YEAR = "YF";
	
	private JPanel topPanel = new JPanel();
	private JPanel bottomPanel = new JPanel();

	private JRadioButton todayButton = new JRadioButton();
	private JRadioButton past24Button = new JRadioButton();
	private JRadioButton pastWeekButton = new JRadioButton();
	private JRadioButton pastMonthButton = new JRadioButton();
	private JRadioButton curQButton = new JRadioButton();
	private JRadioButton curFYButton = new JRadioButton();
	private JRadioButton usingDatesButton = new JRadioButton();
	private JRadioButton usingYQButton = new JRadioButton();
	private BorderLayout borderLayout1 = new BorderLayout();
	private SpecDatesPanel specDatesPanel;	
	private SpecQYPanel specQYPanel;

	private ButtonGroup buttonGroup = new ButtonGroup();
	private CardLayout cardLayout = new CardLayout();
	private JPanel blankPanel = new JPanel();
	private Date currentYear;
	private Date currentFiscal;	
	private GregorianCalendar calendar = new GregorianCalendar();

	private Object currentSelection;

	private boolean displayValueGenerated = false;
	private int curMonth = -1;
	private int curYear = -1;
	private Date referenceDate;

	/** Private constructor prevents empty instances from being created.
	  */
	private DateRangePanel(){
		initPanel();
	}
	
	/**
	  * Create a control for editing a Date Range.
	  * @param referenceDate is the date that relative dates are based on.
	  */
	public DateRangePanel(Date referenceDate){
		// Builds the widgets first, because setupDates adds its cards to the bottomPanel created
		// here.
		this();
		this.referenceDate = referenceDate;
		setupDates();
	}
  
	private void initPanel(){
		setLayout(borderLayout1);
		topPanel.setBorder(new TitledBorder(new EtchedBorder(),"Specify the Date Range"));
		topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.Y_AXIS));	
		bottomPanel.setLayout(cardLayout);
		bottomPanel.add(blankPanel,BLANK_PANEL);
		cardLayout.show(bottomPanel, BLANK_PANEL);
		todayButton.setText("Today");
		past24Button.setText("Past 24 Hours");
		pastWeekButton.setText("Past Week");
		pastMonthButton.setText("Past Month");
		curQButton.setText("Current Quarter");
		curFYButton.setText("Current Fiscal Year");
		usingDatesButton.setText("Using Specific Dates");
		usingYQButton.setText("Using Year or Quarter");
		buttonGroup.add(todayButton);
		buttonGroup.add(past24Button);
		buttonGroup.add(pastWeekButton);
		buttonGroup.add(pastMonthButton);
		buttonGroup.add(curQButton);
		buttonGroup.add(curFYButton);
		buttonGroup.add(usingDatesButton);
		buttonGroup.add(usingYQButton);
		todayButton.addActionListener(this);
		past24Button.addActionListener(this);
		pastWeekButton.addActionListener(this);
		pastMonthButton.addActionListener(this);
		curQButton.addActionListener(this);
		curFYButton.addActionListener(this);
		usingDatesButton.addActionListener(this);
		usingYQButton.addActionListener(this);
		topPanel.add(todayButton);
		topPanel.add(past24Button);
		topPanel.add(pastWeekButton);
		topPanel.add(pastMonthButton);
		topPanel.add(curQButton);
		topPanel.add(curFYButton);		
		topPanel.add(Box.createVerticalStrut(10));		
		topPanel.add(usingDatesButton);
		topPanel.add(usingYQButton);
		
		add(topPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);		
	}
	
	/**
	  * Handler for when any of the radio buttons are selected.
	  * If the usingDatesButton or usingYQButton is selected then that
	  * will cause the specDatesPanel or specQYPanel respectively to be
	  * drawn.  Otherwise, whatever selection that has been made will be 
	  * remembered and used to create the value when requested.
	  */
	public void actionPerformed(ActionEvent e){
		// Forces getDisplayText to regenerate the value after any button change.
		displayValueGenerated = false;
		if (e.getSource() == usingDatesButton){
			cardLayout.show(bottomPanel, SPEC_DATES);
		}
		else if (e.getSource() == usingYQButton){
			cardLayout.show(bottomPanel, SPEC_QY);
		}
		else {
			cardLayout.show(bottomPanel, BLANK_PANEL);
		}
		currentSelection = e.getSource();
	}	

	// Entry point for testing/debugging encapsulated view.
	public static final void main(String[] args){
		try {
			JFrame frame = new JFrame("DateRangePanel");
			DateRangePanel dateRangePanel =	new DateRangePanel(new Date());
			frame.getContentPane().add(dateRangePanel);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.pack();
			frame.show();
		} catch(Exception ioe) {
			ioe.printStackTrace();
		}
	}
	
	public void init() {
		setupContent();
	}
	
	/**
	  * Initializes the variables for managing the settings in the control
	  * and adds the specific dates and year/quarter panels.
	  */
	private void setupDates(){
		currentYear = referenceDate;
		specDatesPanel = new SpecDatesPanel(currentYear);
		bottomPanel.add(specDatesPanel, SPEC_DATES);
		specQYPanel = new SpecQYPanel(currentYear);
		bottomPanel.add(specQYPanel, SPEC_QY);
		// Set the current values for Fiscal,Calendar,Month and Year
		currentFiscal = currentYear;
		// The shared calendar is reset by each helper before use, so its time here does not carry
		// over.
		calendar.setTime(currentYear);
		curYear = calendar.get(Calendar.YEAR);		
		curMonth = calendar.get(Calendar.MONTH);
		if (curMonth > 8) {
			calendar.add(Calendar.YEAR, 1);
			currentFiscal = calendar.getTime();	
		}
	}

	/**
	  * Is invoked after a value is parsed.  This setupContent method 
	  * presents the value in the panel.  It checks the value and selects 
	  * the proper button.
	  */
	private void setupContent(){
		String val;		

		// With no values, the panel keeps its current selection. Only the first value is shown.
		if (super.getValues().size() > 0){
			val = ((IDateRange)super.getValues().get(0)).toString();
			if (val.compareTo(TODAY) == 0){
				todayButton.setSelected(true);
				currentSelection = todayButton;
			} else if (val.compareTo(PAST_24) == 0){
				past24Button.setSelected(true);
				currentSelection = past24Button;
			} else if (val.compareTo(PAST_WEEK) == 0){
				pastWeekButton.setSelected(true);
				currentSelection = pastWeekButton;
			} else if (val.compareTo(PAST_MONTH) == 0){
				pastMonthButton.setSelected(true);
				currentSelection = pastMonthButton;
			} else if (val.compareTo(CURRENT_QUARTER) == 0){
				curQButton.setSelected(true);
				currentSelection = curQButton;
			} else if (val.compareTo(CURRENT_FISCAL_YEAR) == 0){
				curFYButton.setSelected(true);
				currentSelection = curFYButton;
			} else if (val.startsWith("Y")) {
				setContentForYear(val);
			} else {
			  setContentForDates(val);
			}
		}

	}


	private void setContentForYear(String val) {
		usingYQButton.setSelected(true);
		// Shows the year/quarter card and records the selection, as a click would.
		actionPerformed(new ActionEvent(usingYQButton,0,""));
		// grab the offset if one exists
		int offset = 0;
		if (val.indexOf('+') > -1) {
			offset = Integer.parseInt(StringUtil.piece(StringUtil.piece(val,'+',2),'Q',1));
		}
		if (val.indexOf('-') > -1) {
			offset = -1 * (Integer.parseInt(StringUtil.piece(StringUtil.piece(val,'-',2),'Q',1)));
		}
		// now we can test for the calendar or fiscal designation
		if (val.charAt(1) == 'C') {
			setCalendarYear(offset);
		}
		if (val.charAt(1) == 'F') {
			setFiscalYear(offset);
		}
		// and finally check for the quarter and convert to int if it exists
		// this is piece #2 after a 'Q' is encountered
		String quarterOffsetString = StringUtil.piece(val, 'Q', 2);
		int qtr = 0;
		if (quarterOffsetString.length() > 0) {
			qtr = Integer.parseInt(quarterOffsetString);
		} else {
			qtr = 0;
		}
		specQYPanel.enableControls();
		if (qtr == 0) { // fiscal/calendar year selected but not quarter
			specQYPanel.setForButton(false);
		} else {
			specQYPanel.setForButton(true);
			specQYPanel.setQuarter(qtr - 1);
		}
	}

	/**
	  * Private helper method to set the stored fiscal year for the specQY panel
	  * based on the offset after the base fiscal year (Oct-Sep).
	  */
	private void setFiscalYear(int offset) {
		// The year is offset from the fiscal year set up in setupDates, not from the calendar
		// year.
		specQYPanel.setFiscalYearButton();
		calendar.setTime(currentFiscal);
		calendar.add(Calendar.YEAR, offset);

		int month = calendar.get(Calendar.MONTH);
		specQYPanel.setYear(calendar.getTime());

		int qindex = 0;
		// The chosen quarter follows the month of the reference date. setContentForYear replaces
		// it when the value names a quarter.
		switch(month) {
			case Calendar.JANUARY:
			case Calendar.FEBRUARY:
			case Calendar.MARCH: qindex = 1; break;
			case Calendar.APRIL:
			case Calendar.MAY:
			case Calendar.JUNE: qindex = 2; break;
			case Calendar.JULY:	
			case Calendar.AUGUST:	
			case Calendar.SEPTEMBER:	qindex = 3; break;
			case Calendar.OCTOBER:	
			case Calendar.NOVEMBER:	
			case Calendar.DECEMBER: qindex = 0; break;
		}
		specQYPanel.setQuarter(qindex);
	}
	
	/**
	  * Private helper method to set the stored calendar year for the specQY panel
	  * based on the offset after the base calendar year (Jan-Dec).
	  * i.e. offset 2 means plus two years from the current year.
	  */
	private void setCalendarYear(int offset) {
		specQYPanel.setCalYearButton();
		calendar.setTime(currentYear);
		calendar.add(Calendar.YEAR, offset);
		int month = calendar.get(Calendar.MONTH);
		specQYPanel.setYear(calendar.getTime());

		int qindex = 0;
		// determine the quarter index based on the current month
		switch(month) {
			case Calendar.JANUARY:	
			case Calendar.FEBRUARY:	
			case Calendar.MARCH: qindex = 0; break;
			case Calendar.APRIL:	
			case Calendar.MAY:	
			case Calendar.JUNE: qindex = 1; break;
			case Calendar.JULY:	
			case Calendar.AUGUST:	
			case Calendar.SEPTEMBER:	qindex = 2; break;
			case Calendar.OCTOBER:	
			case Calendar.NOVEMBER:	
			case Calendar.DECEMBER: qindex = 3; break;
		}
		specQYPanel.setQuarter(qindex);
	}
	
	/**
	  * Private helper method to set the stored date range values in the 
	  * specDates panel.  Checks for empty dates and sets the check boxes
	  * to indicate that.
	  * @param val is the <code>String</code> value representing a date range.
	  */
	private void setContentForDates(String val) {

		// assuming yes dates and grap specific values
		usingDatesButton.setSelected(true);
		actionPerformed(new ActionEvent(usingDatesButton,0,""));
		
		/* populate the start date */
		String relativeDateString = StringUtil.piece(val,':',1);		
		if (relativeDateString.length() > 0) {				
			specDatesPanel.setNoStartDateButton(false);
			specDatesPanel.setStartDate(RelativeDate.getRelativeToDate(currentYear,relativeDateString));
		} else {
			specDatesPanel.setNoStartDateButton(true);
		}				

		/* populate the end date */
		relativeDateString = StringUtil.piece(val,':',2);		
		if (relativeDateString.length() > 0) {				
			specDatesPanel.setNoStopDateButton(false);
			specDatesPanel.setStopDate(RelativeDate.getRelativeToDate(currentYear,relativeDateString));
		} else {
			specDatesPanel.setNoStopDateButton(true);
		}
	}

	// Creator interface.
	public List getValues(){
		String val = new String();
				
		if (currentSelection == todayButton){
			val = TODAY;
		}
		else if (currentSelection == past24Button){
			val = PAST_24;
		}
		else if (currentSelection == pastWeekButton){
			val = PAST_WEEK;
		}
		else if (currentSelection == pastMonthButton){
			val = PAST_MONTH;
		}
		else if (currentSelection == curQButton){
			val = CURRENT_QUARTER;
		}
		else if (currentSelection == curFYButton){
			val = CURRENT_FISCAL_YEAR;
		}
		else if (currentSelection == usingDatesButton){
			val = getDatesValue();
		}
		else if (currentSelection == usingYQButton){
			val = getYQValue();
		}
		// guarantee display text value is safely generated before the decision
		// to generate it or not is made.
		displayValueGenerated = true;
		super.setDisplayText(RelativeDate.getDateRangeDisplayText(currentYear,val));
		// After this call the list always holds exactly one DateRange.
		super.getValues().clear();
		super.getValues().add(new DateRange(referenceDate,val));
		return super.getValues();
	}


	/**
	  * Determines the fiscal or calendar year/quarter values that compose the 
	  * date range when the specQY panel is the source.
	  */
	private String getYQValue() {
		// Builds the inverse of setContentForYear, e.g. "YF", "YC-1" or "YF+1Q2".
		StringBuffer result = new StringBuffer();
		// create string buffer to hold new values and create fiscal designation
		if (specQYPanel.isFiscalYearButtonSet() == true) {
			result.append("YF");
		} else {
			result.append("YC");
		}		
		calendar.setTime(specQYPanel.getYear());
		int targetYear = calendar.get(Calendar.YEAR);
		
		int thisYear = 0;
		
		// Offsets are relative to the base year from setupDates. Fiscal with an October-or-later
		// reference month counts from curYear + 1, e.g. reference N, target N+2 gives "YF+1".
		if (specQYPanel.isFiscalYearButtonSet() && curMonth > 8) {
			thisYear = curYear + 1;
		} else {
			thisYear = curYear;
		}
		int offset = targetYear - thisYear;
		// A zero offset appends nothing. A negative one gets its '-' from Integer.toString.
		if (offset > 0) {
			result.append("+" + Integer.toString(offset));
		}
		if (offset < 0) {
			result.append(Integer.toString(offset));
		}
		if (specQYPanel.isForButtonSet()) {
			// The quarter is stored zero-based but written 1-based, so index 0 becomes "Q1".
			result.append("Q"+ Integer.toString(specQYPanel.getQuarter() + 1));
		}
		return result.toString();
	}
	
	/**
	  * Finds the relative date values that represent the date range, both
	  * start and end dates, based on the dates chosen in the specDatesPanel.
	  */
	private String getDatesValue(){
		String startDateString = "";		
		// A ticked no-date box leaves that side empty, e.g. ":T" for no start.
		if (specDatesPanel.isNoStartDateButtonSelected() == false) {
			startDateString = RelativeDate.getRelativeDateString(
				currentYear, specDatesPanel.getStartDate());
		}
		String stopDateString = "";		
		if (specDatesPanel.isNoStopDateButtonSelected() == false) {
			stopDateString = RelativeDate.getRelativeDateString(
				currentYear, specDatesPanel.getStopDate());
		}
		return startDateString + ":" + stopDateString;
	}

	/**
	  * This accommodates the case where the value is generated programmatically
	  * solely to derive the display text.
	  */
	public String getDisplayText(){
		
		// Only regenerates if the selection changed since the last getValues, so callers get text
		// matching the current buttons.
		if (displayValueGenerated == false){
			getValues();
		}
		return super.getDisplayText();
	}


	public String getWindowHeader() {
		return "Date Range";
	}

	public void setValues(List values) {
		super.setValues(values);
		displayValueGenerated = false;
		// Pushes the new values into the buttons and cards.
		setupContent();
	}

	public void clearModels() {}

	public IRunnableEditorState getEditorState() {
		return null;
	}

	public void setEditorState(IRunnableEditorState state) {}
}
