package gov.va.med.hds.cd.spectrum.date;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.util.CalendarMath;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides a pane for selecting and showing a date.
 *
 */
public class DateChooser extends JPanel {
	// -------------------
	// Constants
	// -------------------

	/** The forward arrows icon. */
	private static final String NEXT_MONTH = "forward.gif";

	/** The backward arrows icon. */
	private static final String PREVIOUS_MONTH = "backward.gif";

	/** The forward arrows icon for a black table background. */
	private static final String NEXT_MONTH_WHITE = "forward-W.gif";

	/** The backward arrows icon for a black table background. */
	private static final String PREVIOUS_MONTH_WHITE = "backward-W.gif";

	/** Text shown when no date is selected. */
	private static final String NONE_SELECTED = "No date selected";

	/** Property name for selection model. */
	public static final String SELECTION_MODEL_PROPERTY = "selectionModel";

	// -------------------
	// Statics
	// -------------------

	/**
	 * Show a modal dialog panel for choosing dates.
	 *
	 * @param parent
	 *            our parent component
	 * @param title
	 *            the dialog title
	 * @param initialDate
	 *            the initial date, or null if none
	 * @throws HeadlessException
	 *             windows not available
	 *
	 * @return a Calendar representing the chosen date or null
	 */
	public static Calendar showDialog(Component parent, String title, Calendar initialDate) throws HeadlessException {
		// A null initial date opens the chooser on the current date rather than on an empty
		// selection.
		final DateChooser chooser = new DateChooser(initialDate != null ? initialDate : Calendar.getInstance());
		final DateTracker ok = new DateTracker(chooser);

		final JDialog dialog = createDialog(parent, title, true, chooser, ok, null);

		dialog.addWindowListener(new DateChooserDialog.Closer());
		dialog.addComponentListener(new DateChooserDialog.DisposeOnClose());
		// The dialog is modal, so show() blocks until it closes; only after that is the tracker
		// read.
		dialog.show();

		// Returns whatever the tracker recorded from the chooser when OK fired.
		return ok.getDate();
	}

	/**
	 * Create a dialog for choosing a date.
	 * 
	 * @param c
	 *            our parent component
	 * @param title
	 *            the dialog title
	 * @param modal
	 *            true if dialog is modal
	 * @param chooserPane
	 *            our date chooser
	 * @param okListener
	 *            listener for ok event
	 * @param cancelListener
	 *            listener for a cancel event
	 * @throws HeadlessException
	 *             no UI support
	 *
	 * @return our dialog
	 */
	public static JDialog createDialog(Component c, String title, boolean modal, DateChooser chooserPane,
			ActionListener okListener, ActionListener cancelListener) throws HeadlessException {
		return new DateChooserDialog(c, title, modal, chooserPane, okListener, cancelListener);
	}

	// -------------------
	// Member data
	// -------------------

	private IDateSelectionModel selectionModel;
	private JButton previousMonthButton;
	private JButton nextMonthButton;
	private JLabel monthLabel;
	private CalendarTable calendarTable;
	private SpinnerDateModel monthSpinner = new SpinnerDateModel();
	/**
	 * Non-null only while one of the spinner or table is pushing its value into the model. The
	 * change listeners check it to avoid writing the value back to the component it came from,
	 * which would loop.
	 */
	private Object selectionUpdateSource = null;

	private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM dd, yyyy");

    /** Instantiates a DateChooser panel to start focused on today's date (as obtained from the current
      * system clock).
      */
    public DateChooser() {
    	this(Calendar.getInstance());
    }

    /**
     * Instantiate a DateChooser instance with the given date initially selected.
     *
     * @param initialDate the date to select initially.
     */
    public DateChooser(Calendar initialDate) {
        this(new DefaultDateSelectionModel(initialDate));
    }


	/**
	 * Instantiates a new date chooser with the given selection model.
	 * 
	 * @param model
	 *            our selection model
	 */
	public DateChooser(IDateSelectionModel model) {
		this.selectionModel = model;
		configure();
	}

	/**
	 * The date currently selected in the Chooser.
	 * 
	 * @return the currently selected date
	 */
	public Calendar getDate() {
		return getSelectionModel().getSelectedDate();
	}

	/**
	 * Set the selected date from the given date.
	 * 
	 * @param date
	 *            the selected date
	 */
	public void setDate(Date date) {
		// Interpreted in the default time zone and locale of a fresh Calendar.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		setDate(calendar);
	}

	/**
	 * Set the selected date from the given date.
	 * 
	 * @param date
	 *            the selected date
	 */
	public void setDate(Calendar date) {
		getSelectionModel().setSelectedDate(date);
	}

	/**
	 * Get our current selection model.
	 * 
	 * @return our selection model
	 */
	public IDateSelectionModel getSelectionModel() {
		return selectionModel;
	}

	/**
	 * Change our selection model.
	 * 
	 * @param model
	 *            the new model
	 */
	public void setSelectionModel(IDateSelectionModel model) {
		IDateSelectionModel oldModel = selectionModel;
		this.selectionModel = model;
		// Binds the change listeners to the new model and shows its date before firing the
		// property change.
		if (model != oldModel) {
			configureSelectionModel();
		}
		setSelectionUpdateSource(this);
		Calendar date = getDate();
		monthLabel.setText(getDateText(date));
		nextMonthButton.setEnabled(date != null);
		previousMonthButton.setEnabled(date != null);
		calendarTable.setSelectedDate(date);
		if (date != null) {
			monthSpinner.setValue(date.getTime());
		}
		setSelectionUpdateSource(null);
		firePropertyChange(SELECTION_MODEL_PROPERTY, oldModel, model);
	}

	/**
	 * Convert a location in this panel to a table index.
	 * 
	 * @param p
	 *            a location in this panel
	 *
	 * @return always -1
	 */
	private int locationToIndex(Point p) {
		Point tablePoint = SwingUtilities.convertPoint(this, p, calendarTable);

		int row = calendarTable.rowAtPoint(tablePoint);
		int col = calendarTable.columnAtPoint(tablePoint);

		if (row != -1 && col != -1) {
			return -1;
		}

		return -1;
	}

	/// LISTENER BEHAVIOR

	/**
	 * Configure behaviors and components.
	 * 
	 */
	private void configure() {
		// Order matters. The spinner is set from the model first. The panel builds the table,
		// buttons and label. Button sizing and table listeners need those components to exist. The
		// model listeners come last because every one of them touches those components.
		configureMonthSpinner();
		configureMainPanel();
		configureButtonSizes();
		configureTableSelection();
		configureSelectionModel();
	}

	/**
	 * Provide listeners for the table.
	 * 
	 */
	private void configureTableSelection() {
		// Set the initial selection.
		calendarTable.setSelectedDate(getDate());

		// Add a listener for synchronizing with the table selection.
		ListSelectionListener listener = new TableSelectionListener();
		// A day cell is picked by row and column, so both selection models are watched. Moving
		// within one row changes only the column selection.
		calendarTable.getSelectionModel().addListSelectionListener(listener);
		calendarTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);
	}

	private void configureSelectionModel() {
		getSelectionModel().addChangeListener(new SelectionListenerLabel());
		getSelectionModel().addChangeListener(new SelectionListenerButtons());
		getSelectionModel().addChangeListener(new SelectionListenerTable());
		getSelectionModel().addChangeListener(new SelectionListenerSpinner());
	}

	private void configureMainPanel() {
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		setLayout(new BorderLayout());
		add(createNorthPane(), BorderLayout.NORTH);
		add(createCenterPane(), BorderLayout.CENTER);
	}

	/**
	 * Make the size of the prev and next buttons slightly smaller than a day
	 * column. This way dates will still line up vertically under days even when
	 * the buttons are included in the view.
	 * 
	 */
	private void configureButtonSizes() {
		// Example: a minimum column width of 30 with button insets of 4 and 4 gives a button width
		// of 30 - (4 + 4 + 2) = 20.
		int columnWidth = calendarTable.getColumnModel().getColumn(0).getMinWidth();
		columnWidth -= (nextMonthButton.getInsets().left + nextMonthButton.getInsets().right + 2);

		Dimension preferredSize = nextMonthButton.getPreferredSize();
		preferredSize.width = columnWidth;

		previousMonthButton.setMinimumSize(preferredSize);
		nextMonthButton.setMinimumSize(preferredSize);

		nextMonthButton.setPreferredSize(preferredSize);
		previousMonthButton.setPreferredSize(preferredSize);
	}

	private JComponent createNorthPane() {
		previousMonthButton = new JButton();
		previousMonthButton.setAction(new PreviousMonthAction());

		nextMonthButton = new JButton();
		nextMonthButton.setAction(new NextMonthAction());

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		JPanel panel = new JPanel();
		panel.setLayout(layout);

		// Seven grid columns in all (1 + 5 + 1), matching the seven day columns of the table
		// below.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		layout.setConstraints(previousMonthButton, constraints);
		panel.add(previousMonthButton);

		monthLabel = createDateLabel();
		constraints.gridx = 1;
		constraints.gridwidth = 5;
		constraints.weightx = 5.0;
		layout.setConstraints(monthLabel, constraints);
		panel.add(monthLabel);

		constraints.gridx = 6;
		constraints.gridwidth = 1;
		constraints.weightx = 1.03;
		layout.setConstraints(nextMonthButton, constraints);
		panel.add(nextMonthButton);

		return panel;
	}

	/**
	 * Create a contained section.
	 * 
	 * @return the center part of our UI
	 */
	private JComponent createCenterPane() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		calendarTable = new CalendarTable(getDate());
		calendarTable.addMouseListener(new CalendarTableMouseListener());
		calendarTable.addMouseMotionListener(new CalendarTableMouseMotionListener());

		panel.add(calendarTable.getTableHeader(), BorderLayout.NORTH);
		panel.add(calendarTable, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Configure the month spinner model.
	 * 
	 */
	private void configureMonthSpinner() {
		// Starts on the model's date. This dereferences the selected date, so the model must not
		// start with a null selection.
		monthSpinner.setValue(getSelectionModel().getSelectedDate().getTime());
		// MONTH as the calendar field makes getNextValue and getPreviousValue step by one month,
		// which the arrow actions rely on.
		monthSpinner.setCalendarField(Calendar.MONTH);
		monthSpinner.addChangeListener(new MonthSpinnerListener());
	}

	/**
	 * Create the label to show selected date.
	 * 
	 * @return a new label
	 */
	private JLabel createDateLabel() {
		JLabel label = new JLabel();
		label.setOpaque(true);
		// Derived from this panel's font at construction time; later font changes to the panel are
		// not copied to the label.
		label.setFont(getFont().deriveFont(Font.BOLD));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setText(getDateText(getDate()));

		return label;
	}

	private void setSelectionUpdateSource(Object source) {
		this.selectionUpdateSource = source;
	}

	private boolean isUpdatingSelection() {
		return selectionUpdateSource != null;
	}

	private Object getSelectionUpdateSource() {
		return this.selectionUpdateSource;
	}

	/**
	 * Clear the currently selected date.
	 * 
	 */
	public void clearSelection() {
		getSelectionModel().setSelectedDate(null);
	}

	/**
	 * Get the display text for the given date.
	 * 
	 * @param date
	 *            the date to describe, or null
	 *            
	 * @return a descriptive string
	 */
	private String getDateText(Calendar date) {
		// Null means cleared, via clearSelection or a null setDate.
		if (date == null) {
			return NONE_SELECTED;
		}

		// Pattern gives the full month name, a two-digit day and a four-digit year.
		return monthFormat.format(date.getTime());
	}

	///// INNER CLASSES /////

	private class MonthSpinnerListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {

			// A spinner change caused by the table's update is ignored, so the table's selection
			// is not overwritten.
			if (isUpdatingSelection()) {
				return;
			}

			// Marking the spinner as source keeps SelectionListenerSpinner from setting the
			// spinner again with the value it just produced.
			setSelectionUpdateSource(monthSpinner);
			Calendar newMonth = Calendar.getInstance();
			newMonth.setTime(monthSpinner.getDate());
			setDate(newMonth);
			setSelectionUpdateSource(null);
		}
	}

	private class PreviousMonthAction extends AbstractAction implements ListSelectionListener {
		public PreviousMonthAction() {
			Color bgColor = UIManager.getColor("Table.background");
			String previousMonthIcon = PREVIOUS_MONTH;

			// White arrows are used only on a black table background outside the desktop look and
			// feel.
			if (!LookAndFeelUtilities.isLookAndFeelDesktop() && bgColor.equals(Color.black)) {
				previousMonthIcon = PREVIOUS_MONTH_WHITE;
			}

			putValue(SMALL_ICON, new ImageIcon(PreviousMonthAction.class.getResource(previousMonthIcon)));
		}

		public void actionPerformed(ActionEvent e) {
			monthSpinner.setValue(monthSpinner.getPreviousValue());
		}

		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
				return;
			}

			setEnabled(getDate() != null);
		}
	}

	private class NextMonthAction extends AbstractAction implements ListSelectionListener {
		public NextMonthAction() {

			Color bgColor = UIManager.getColor("Table.background");
			String nextMonthIcon = NEXT_MONTH;

			if (!LookAndFeelUtilities.isLookAndFeelDesktop() && bgColor.equals(Color.black)) {
				nextMonthIcon = NEXT_MONTH_WHITE;
			}

			putValue(SMALL_ICON, new ImageIcon(NextMonthAction.class.getResource(nextMonthIcon)));
		}

		public void actionPerformed(ActionEvent e) {
			monthSpinner.setValue(monthSpinner.getNextValue());
		}

		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
				return;
			}

			setEnabled(getDate() != null);
		}
	}

	private class TableSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// Ignores mid-drag events, empty selections and changes that this chooser made to the
			// table itself.
			if (e.getValueIsAdjusting() || ((ListSelectionModel) e.getSource()).isSelectionEmpty()
					|| isUpdatingSelection()) {
				return;
			}

			Calendar date = calendarTable.getSelectedDate();

			setSelectionUpdateSource(calendarTable);

			// A date outside the anchor month clears the source before the model update.
			// SelectionListenerTable then resets the table to that date. Within the same month the
			// source stays set, so the table is left as the user clicked it.
			if (date != null && !CalendarMath.isSameMonth(calendarTable.getAnchorDate(), date)) {
				setSelectionUpdateSource(null);
				setDate(date);
			} else {
				setDate(date);
				setSelectionUpdateSource(null);
			}
		}
	}

	private class SelectionListenerLabel implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			monthLabel.setText(getDateText(getDate()));
		}
	}

	private class SelectionListenerButtons implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			// With no selected date both arrows are disabled, since the spinner has no selection
			// to step from.
			nextMonthButton.setEnabled(getDate() != null);
			previousMonthButton.setEnabled(getDate() != null);
		}
	}

	private class SelectionListenerTable implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			// Skipped when the change came from the table, so the click in progress is not reset.
			if (calendarTable.equals(getSelectionUpdateSource())) {
				return;
			}

			calendarTable.setSelectedDate(getDate());
		}
	}

	private class SelectionListenerSpinner implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			if (monthSpinner.equals(getSelectionUpdateSource())) {
				return;
			}

			Calendar selection = getDate();

			// A cleared selection leaves the spinner on its last month.
			if (selection != null) {
				monthSpinner.setValue(selection.getTime());
			}
		}
	}

	////// Dispatches mouse events that occur in the date table to our listeners.
	private class CalendarTableMouseListener implements MouseListener {
		public void mouseClicked(MouseEvent e) {
			// Events are converted to this panel's coordinates so mouse listeners added to the
			// chooser receive clicks on the table as their own.
			processMouseEvent(SwingUtilities.convertMouseEvent(calendarTable, e, DateChooser.this));
		}

		public void mousePressed(MouseEvent e) {
			processMouseEvent(SwingUtilities.convertMouseEvent(calendarTable, e, DateChooser.this));
		}

		public void mouseReleased(MouseEvent e) {
			processMouseEvent(SwingUtilities.convertMouseEvent(calendarTable, e, DateChooser.this));
		}

		public void mouseEntered(MouseEvent e) {
			processMouseEvent(SwingUtilities.convertMouseEvent(calendarTable, e, DateChooser.this));
		}

		public void mouseExited(MouseEvent e) {
			processMouseEvent(SwingUtilities.convertMouseEvent(calendarTable, e, DateChooser.this));
		}
	}

	private class CalendarTableMouseMotionListener implements MouseMotionListener {
		// Dispatches mouse motion events for the table to our listeners.
		public void mouseDragged(MouseEvent e) {
			processMouseMotionEvent(SwingUtilities.convertMouseEvent(calendarTable, e, DateChooser.this));
		}

		public void mouseMoved(MouseEvent e) {
			processMouseMotionEvent(SwingUtilities.convertMouseEvent(calendarTable, e, DateChooser.this));
		}
	}
}
