package gov.va.med.hds.cd.spectrum.date;

import gov.va.med.hds.util.CalendarMath;
import gov.va.med.hds.util.date.FlexibleDateFormat;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ActionMapUIResource;

/**
* A <code>DateComboBox</code> is a component that combines a label or editable field and a 
* popup date selection pane. The label/field displays the selected date in the format
* returned by getDateFormat().
* <p>
* The <code>IDateComboBoxEditor</code> provides the interface to the selected date (using the
* specified <code>DateFormat</code>), while the selection pane provides the interface to the
* date model.
* <p>
* In the non-editable mode the date format is applied to the selected date to produce a text
* label. In the editable mode the end user can type in a date value directly into the editor
* control. See the setEditable method for more details.
*/
public class DateComboBox extends JComponent implements Accessible {

	static class AltAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {
			DateComboBox comboBox = (DateComboBox)e.getSource();
			if (comboBox.isEnabled()) {
				comboBox.setPopupVisible(!comboBox.isPopupVisible());
			}
		}
	}

	/**
	 * Down only opens the popup, and only when the combo is enabled and on screen; it never closes
	 * it.
	 */
	static class DownAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {
			DateComboBox comboBox = (DateComboBox)e.getSource();
			if (comboBox.isEnabled() && comboBox.isShowing()) {
				boolean popupVisible = comboBox.isPopupVisible();
				if (!popupVisible) {
					comboBox.setPopupVisible(true);
				}
			}
		}
	}

	public interface IKeySelectionManager {
		
		int selectionForKey(char key, ComboBoxModel model);
	}

	/**
	* The <code>ActionListener</code> bound to the editor.
	*/
	private class EditorActionListener implements ActionListener {
		
		/**
		 * Enter reports a committed date twice, by the value change and by the field's own action
		 * event, so only a date that the model does not hold yet is taken.
		 */
		public void actionPerformed(ActionEvent e) {
			Calendar date = getEditor().getDate();
			if (((date != null) || (getSelectedCalendar() != null)) && !CalendarMath.isSameDate(getSelectedCalendar(), date)) {
				editorChanged();
			}
		}
	}

	/**
	* The <code>FocusListener</code> bound to the editor.
	*/
	private class EditorFocusListener extends FocusAdapter implements Runnable {
		
		/**
		 * Temporary losses, such as focus moving into the popup window, are ignored, so the date
		 * is only committed on a real focus change.
		 */
		public void focusLost(FocusEvent e) {
			if (e.isTemporary()) {
				return;
			}
			// The comparison runs after the current focus event has been fully dispatched, not in
			// the middle of it.
			SwingUtilities.invokeLater(this);
		}

		public void run() {
			maybeFireEditorChanged();
		}

		/**
		 * Fires an edit only when the editor and the model disagree; both dates being null counts
		 * as no change.
		 */
		private void maybeFireEditorChanged() {
			IDateComboBoxEditor editor = getEditor();
			Calendar date = editor.getDate();
			Calendar oldDate = getSelectedCalendar();
			if (((oldDate != null) || (date != null)) &&
				(CalendarMath.isSameDate(oldDate, date) == false)) {
				editorChanged();
			}
		}
	}

	static class EnterAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {
			DateComboBox comboBox = (DateComboBox)e.getSource();
			if (!(comboBox.isEnabled())) {
				return;
			}
			// Enter first closes an open popup. Only when the popup is already closed is Enter
			// passed to the root pane's window-level Enter binding, such as a default button.
			if (comboBox.isPopupVisible()) {
				comboBox.setPopupVisible(false);
			} else {
				JRootPane root = SwingUtilities.getRootPane(comboBox);
				if (root != null) {
					InputMap im = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
					ActionMap am = root.getActionMap();
					if ((im != null) && (am != null)) {
						Object obj = im.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
						if (obj != null) {
							Action action = am.get(obj);
							if (action != null) action.actionPerformed(e);
						}
					}
				}
			}
		}
	}

	/**
	* The <code>FocusListener</code> bound to the <code>DateComboBox</code> itself.
	*/
	private class FocusHandler implements FocusListener {
		
		public void focusGained(FocusEvent e) {
			hasFocus = true;
			repaint();
			// The state change is also reported through the accessible context.
			if (DateComboBox.this instanceof Accessible) {
				AccessibleContext ac = DateComboBox.this.getAccessibleContext();
				if (ac != null) {
					ac.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, null, AccessibleState.FOCUSED);
				}
			}
		}

		/**
		 * Temporary focus loss leaves the popup open; a permanent loss closes it.
		 */
		public void focusLost(FocusEvent e) {
			hasFocus = false;
			if (!e.isTemporary()) {
				setPopupVisible(false);
			}
			repaint();
			if (DateComboBox.this instanceof Accessible) {
				AccessibleContext ac = DateComboBox.this.getAccessibleContext();
				if (ac != null) {
					ac.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, AccessibleState.FOCUSED, null);
				}
			}
		}
	}

	/**
	* The <code>Action</code> for hiding the popup.
	*/
	class HidePopupAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {
			if (isEnabled()) {
				setPopupVisible(false);
			}
		}

		/**
		 * Ties the enabled state to popup visibility, so the binding is inactive while the popup
		 * is hidden.
		 */
		public boolean isEnabled() {
			return isPopupVisible();
		}
	}

	/**
	* The <code>KeyListener</code> bound to the <code>DateComboBox</code> itself.
	*/
	private class KeyHandler extends KeyAdapter {
		
		boolean isTypeAheadKey(KeyEvent e) {
			return !e.isAltDown() && !e.isControlDown() && !e.isMetaDown();
		}

		/**
		 * Arrow keys and Alt, Ctrl or Meta combinations are left to the key bindings and popup;
		 * only plain keys are offered for key selection.
		 */
		public void keyPressed(KeyEvent e) {
			if (isEnabled() && !isNavigationKey(e.getKeyCode()) && isTypeAheadKey(e)) {
				if (selectWithKeyChar(e.getKeyChar())) e.consume();
			}
		}
	}

	static class NavigationalAction extends AbstractAction {
		
		int keyCode;

		NavigationalAction(int keyCode) {
			this.keyCode = keyCode;
		}

		public void actionPerformed(ActionEvent ev) {
			DateComboBox comboBox = (DateComboBox) ev.getSource();
		}
	}

	/**
	* The <code>PropertyChangeListener</code> bound to the <code>DateComboBox</code> itself.
	*/
	private class PropertyChangeHandler implements PropertyChangeListener {
		
		/**
		 * Keeps children in step with bound properties of this combo: model listener, editor
		 * placement, enabled state, font and tooltip.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			String propertyName = e.getPropertyName();
			DateComboBox comboBox = (DateComboBox)e.getSource();
			// With an editable combo, the editor is resynced to the new model's date. Source is
			// set to this so the editor's update is not taken for a user edit.
			if (propertyName.equals("selectionModel")) {
				IDateSelectionModel newModel = (IDateSelectionModel)e.getNewValue();
				IDateSelectionModel oldModel = (IDateSelectionModel)e.getOldValue();
				if (oldModel != null && selectionModelListener != null) oldModel.removeChangeListener(selectionModelListener);
				if (newModel != null && selectionModelListener != null) {
					newModel.removeChangeListener(selectionModelListener);
					newModel.addChangeListener(selectionModelListener);
				}
				if (getEditor() != null && 
					isEditable()) {
					setSelectionSource(this);
					getEditor().setDate(getSelectedCalendar());
					setSelectionSource(null);
				}
				comboBox.revalidate();
				comboBox.repaint();
			} else if (propertyName.equals("editor") && comboBox.isEditable()) {
				IDateComboBoxEditor newEditor = editor;
				editor = (IDateComboBoxEditor)e.getOldValue();
				if (editor != null) removeEditor();
				editor = newEditor;
				addEditor();
				comboBox.revalidate();
				comboBox.repaint();
			} else if (propertyName.equals("editable")) {
				// When editable, the combo itself does not request focus on click (isFocusable
				// also returns false), so focus goes to the editor component.
				if (comboBox.isEditable()) {
					comboBox.setRequestFocusEnabled(false);
					addEditor();
				} else {
					comboBox.setRequestFocusEnabled(true);
					removeEditor();
				}
				updateToolTipTextForChildren();
				comboBox.revalidate();
				comboBox.repaint();
			} else if (propertyName.equals("enabled")) {
				boolean enabled = comboBox.isEnabled();
				if (editor != null) {
					editor.getEditorComponent().setEnabled(enabled);
				}
				if (pickerButton != null) {
					pickerButton.setEnabled(enabled);
				}
				comboBox.repaint();
			} else if (propertyName.equals("font")) {
				label.setFont(getFont());
				if (editor != null) {
					editor.getEditorComponent().setFont(comboBox.getFont());
				}
				comboBox.validate();
			} else if (propertyName.equals("ToolTipText")) {
				updateToolTipTextForChildren();
			}
		}
	}

	private class SelectionModelChangeHandler implements ChangeListener {
		
		public void stateChanged(ChangeEvent e) {
			// The label always mirrors the model and is blank for a null date. The editor is only
			// updated when it was not the editor that caused the change.
			if (getSelectedCalendar() != null) {
				label.setText(dateFormat.format(getSelectedDate()));
			} else {
				label.setText("");
			}
			if (getEditor() != null && 
				getSelectionSource() != getEditor()) getEditor().setDate(getSelectedCalendar());
			repaint();
		}
	}

	/**
	 * Space only toggles the popup in non-editable mode; in editable mode it must reach the editor
	 * as a typed character.
	 */
	static class SpaceAction extends AltAction {
		
		public void actionPerformed(ActionEvent e) {
			DateComboBox comboBox = (DateComboBox)e.getSource();
			if (!comboBox.isEditable()) {
				super.actionPerformed(e);
			}
		}
	}

	static class UpAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {
			DateComboBox comboBox = (DateComboBox)e.getSource();
			if (comboBox.isEnabled() && comboBox.isPopupVisible()) {
			}
		}
	}

	private static Action endAction = new NavigationalAction(35);

	private static Action homeAction = new NavigationalAction(36);

	/** Used to handle actions. */
	private Action action;

	/** ActionCommand string used for firing ActionEvent. */
	private String actionCommand = "comboBoxChanged";

	private PropertyChangeListener actionPropertyChangeListener;

	/** DateFormat Date Format. */
	private DateFormat dateFormat;

	/** Flag indicating if the DateComboBox can be edited. */
	private boolean editable = true;

	/** The editor component used when the DateComboBox is editable. */
	private IDateComboBoxEditor editor;

	private ActionListener editorActionListener = new EditorActionListener();

	private FocusListener editorFocusListener;

	/** Tracks if an ActionEvent is currently being dispatched. */
	private boolean firingActionEvent = false;

	/** FocusListener used with the editor. */
	private FocusListener focusListener;

	/** true if a focus event is currently occurring. */
	private boolean hasFocus = false;

	/** KeyListener used by the DateComboBox. */
	private KeyListener keyListener;

	/** The KeySelectionManager, taken from the popup if none is set. */
	private IKeySelectionManager keySelectionManager = null;

	/** DateComboBox's view, shows the selected date at format specified in this class. */
	private JLabel label;

	/** Nav button that initiates popup date chooser. */
	private JButton pickerButton;

	/** Popup date chooser reference. */
	private IDateComboPopup popup;

	/** KeyListener provided by the popup. */
	private KeyListener popupKeyListener;

	private MouseListener popupMouseListener;

	private MouseMotionListener popupMouseMotionListener;

	/** PropertyChangeListener bound to this DateComboBox. */
	private PropertyChangeListener propertyChangeListener;

	/** Date in effect at the time of last change, which is used to fire the ActionEvent. */
	private Calendar selectedDateReminder = null;

	private Object selectionSource;

	/** The model containing the selected value. */
	private IDateSelectionModel selectionModel;

	/** ChangeListener used with model. */
	private ChangeListener selectionModelListener;

	/**
	* Calendar Image File Name
	*/
	private static final String CALENDAR_ICON = "DateComboIcon16.gif";

	/**
	 * Starts with the selection of a new DefaultDateSelectionModel.
	 */
	public DateComboBox() {
		this(new DefaultDateSelectionModel());
	}

	/**
	* Creates a DateComboBox using given initial selection.
	*
	* @param cal The initial selected date.
	*/
	public DateComboBox(Calendar cal) {
		this(new DefaultDateSelectionModel(cal));
	}

	/**
	* Creates a DateComboBox using given initial selection.
	*
	* @param date The initial selected date.
	*/
	public DateComboBox(Date date) {
		this(new DefaultDateSelectionModel(date));
	}
	
	/**
	* Creates a DateComboBox using a specified selectionModel.
	*
	* @param selectionModel The selection model
	*/
	public DateComboBox(IDateSelectionModel selectionModel) {
		// The model must be set before init, which reads it to attach the change listener.
		this.selectionModel = selectionModel;
		init();
	}

	/**
	* Adds an ActionListener. The ActionListener will receive an ActionEvent
	* when a date is selected.
	*
	* @param l The ActionListener that is to be notified
	*/
	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	/**
	 * The editor goes into the center slot the label uses. It receives the current date, enabled
	 * state and font before it is added.
	 */
	private void addEditor() {
		Component editorComponent = getEditor().getEditorComponent();
		if (editorComponent != null) {
			if (editor instanceof Accessible) {
				AccessibleContext ac = ((Accessible)editor).getAccessibleContext();
				if (ac != null) {
					ac.setAccessibleParent(this);
				}
			}
			if (focusListener != null) {
				editor.getEditorComponent().addFocusListener(focusListener);
			}
			installEditorListeners();
			setSelectionSource(this);
			getEditor().setDate(getSelectedCalendar());
			setSelectionSource(null);
			editorComponent.setEnabled(isEnabled());
			if (getFont() != null) {
				editorComponent.setFont(getFont());
			}
			add(editorComponent, BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}

	private void configureComboBox() {
		setRequestFocusEnabled(true);
		setOpaque(true);
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		setLayout(new BorderLayout());
		add(label, BorderLayout.CENTER);
		add(pickerButton, BorderLayout.EAST);
		if (isEditable()) {
			addEditor();
		}
	}

	/**
	 * Create the <code>ActionMap</code> with the actions used for toggling
	 * the popup and choosing the next or previous value.
	 */
	private ActionMap createActionMap() {
		// An ActionMapUIResource lets replaceUIActionMap install it as the UI-level map without
		// discarding actions an application adds.
		ActionMap map = new ActionMapUIResource();
		map.put("hidePopup", new HidePopupAction());
		map.put("pageDownPassThrough", pgDownAction);
		map.put("pageUpPassThrough", pgUpAction);
		map.put("homePassThrough", homeAction);
		map.put("endPassThrough", endAction);
		map.put("selectNext", new DownAction());
		map.put("togglePopup", new AltAction());
		map.put("spacePopup", new SpaceAction());
		map.put("selectPrevious", new UpAction());
		map.put("enterPressed", new EnterAction());
		return map;
	}

	/**
	* Create the <code>DateFormat</code> for formatting of selected date.
	*
	* @return the date format
	*/
	protected DateFormat createDateFormat() {
		return new FlexibleDateFormat();
	}

	/**
	* Create the <code>IDateComboBoxEditor</code> that will be used
	* to provide the date value entered by user.
	*
	* @return the date editor
	*/
	protected IDateComboBoxEditor createEditor() {
		return new BasicDateComboBoxEditor(this.getDateFormat());
	}

	/**
	 * Create the focus listener to listen to focus events.
	 */
	protected FocusListener createFocusListener() {
		return new FocusHandler();
	}

	/**
	 * Create the key listener to listen to keyboard events.
	 */
	protected KeyListener createKeyListener() {
		return new KeyHandler();
	}

	/**
	* Create the <code>IDateComboPopup</code> that will be used
	* to provide the date selection popup interface.
	*
	* @return the date popup
	*/
	protected IDateComboPopup createPopup() {
		// The popup becomes the key selection manager only if none was set beforehand.
		PopupDateChooser popup = new PopupDateChooser(this);
		popup.getAccessibleContext().setAccessibleParent(this);
		if (keySelectionManager == null) {
			keySelectionManager = popup;
		}
		return popup;
	}

	/**
	* Create the <code>PropertyChangeListener</code> that will be
	* added to the <code>DateComboBox</code> object.
	*
	* @return the property change listener
	*/
	protected PropertyChangeListener createPropertyChangeListener() {
		return new PropertyChangeHandler();
	}

	/**
	* Create the <code>ChangeListener</code> that will be used
	* to listen for changes in the selected date.
	*
	* @return the date selection change listener
	*/
	protected ChangeListener createSelectionModelListener() {
		return new SelectionModelChangeHandler();
	}

	/**
	 * Marks who is currently pushing a date between editor and model. It is this combo while the
	 * model date is copied into the editor, so editorChanged ignores the echo. It is the editor
	 * while its date goes into the model, so SelectionModelChangeHandler does not write it back.
	 * It is reset to null afterwards.
	 */
	private void setSelectionSource(Object source) {
		selectionSource = source;
	}

	private Object getSelectionSource() {
		return selectionSource;
	}

	/**
	 * This method is called when the Editor has changed to a new value.
	 */
	private void editorChanged() {
		// Do not fire if source of change is this object
		if (getSelectionSource() == this) {
			return;
		}
		Calendar newItem = getEditor().getDate();
		// The popup is closed before the model changes, so a typed date replaces any pending popup
		// choice.
		setPopupVisible(false);
		setSelectionSource(getEditor());
		getSelectionModel().setSelectedDate(newItem);
		// Now set the actionCommand to make it different from
		// item selection in case using the popup
		setSelectionSource(null);
		// The command is "comboBoxEdited" only for this one event, so listeners can tell typed
		// input from a popup or programmatic selection. The previous command is restored right
		// after.
		String oldCommand = this.getActionCommand();
		setActionCommand("comboBoxEdited");
		fireActionEvent();
		setActionCommand(oldCommand);
	}

	/**
	* Notify listeners that we have an action. 
	* @see #addActionListener
	* @see javax.swing.event.EventListenerList
	*/
	protected void fireActionEvent() {
		// Guards against re-entrance: a listener that triggers another action event while one is
		// being dispatched gets no nested event.
		if (!firingActionEvent) {
			// Set flag to ensure that an infinite loop is not created
			firingActionEvent = true;
			ActionEvent e = null;
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Timestamp and modifiers are copied from the AWT event being dispatched, so listeners
			// see, for example, whether Ctrl was held. Without a current input or action event the
			// modifiers stay 0.
			long mostRecentEventTime = EventQueue.getMostRecentEventTime();
			int modifiers = 0;
			AWTEvent currentEvent = EventQueue.getCurrentEvent();
			if (currentEvent instanceof InputEvent) {
				modifiers = ((InputEvent)currentEvent).getModifiers();
			} else if (currentEvent instanceof ActionEvent) {
				modifiers = ((ActionEvent) currentEvent).getModifiers();
			}
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ActionListener.class) {
					if (e == null) {
						e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand(), mostRecentEventTime, modifiers);
					}
					((ActionListener) listeners[i+1]).actionPerformed(e);
				}
			}
			firingActionEvent = false;
		}
	}

	/**
	* Return the action command that is included in the event sent to
	* action listeners.
	*
	* @return the string containing the action command
	* @see #setActionCommand
	*/
	private String getActionCommand() {
		return actionCommand;
	}

	/**
	* Return the date format used to display and edit the selected date.
	*
	* @return the date format in effect
	*/
	public DateFormat getDateFormat() {
		return dateFormat;
	}

	/**
	* Return the <code>IDateComboBoxEditor</code> that displays the date value.
	*
	* @return the editor with the date value displayed
	*/
	public IDateComboBoxEditor getEditor() {
		return editor;
	}

	/**
	* Return the selected calendar date.
	*
	* @return the Object representing the selected calendar date
	*/
	public Calendar getSelectedCalendar() {
		return getSelectionModel().getSelectedDate();
	}

	/**
	* Return the selected date.
	*
	* @return the Date representing the selected date.
	*/
	public Date getSelectedDate() {
		// Null when nothing is selected; otherwise the instant of the selected Calendar.
		Calendar c = getSelectedCalendar();
		if (c == null) {
			return null;
		} else {
			return c.getTime();
		}
	}

	/**
	* Get the selection model used to access the selected date.
	*
	* @return the selection model
	*/
	public IDateSelectionModel getSelectionModel() {
		return selectionModel;
	}

	/**
	* Hides the popup.
	*/
	public void hidePopup() {
		setPopupVisible(false);
	}

	/**
	* Initialize DateComboBox attributes.
	*/
	private void init() {
		// Order matters: listeners need the popup created by installComponents, and the action map
		// is installed last.
		installComponents();
		installListeners();
		installKeyboardActions();
	}

	/**
	 * The popup is hidden whenever the combo is added to or removed from a hierarchy, or an
	 * ancestor moves. A move of the combo itself is ignored.
	 */
	private void installAncestorListener() {
		addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				hidePopup();
			}
			public void ancestorMoved(AncestorEvent event) {
				if (event.getSource() != DateComboBox.this) {
					hidePopup();
				}
			}
			public void ancestorRemoved(AncestorEvent event) {
				hidePopup();
			}
		});
	}

	/**
	 * The date format comes first because createEditor reads getDateFormat. The popup is created
	 * before the picker button, which takes the popup's mouse listeners. configureComboBox needs
	 * the label, button and editor to exist.
	 */
	private void installComponents() {
		installDateFormat();
		installLabel();
		installPopup();
		installPickerButton();
		installEditor();
		configureComboBox();
	}

	private void installDateFormat() {
		if (getDateFormat() == null) {
			setDateFormat(createDateFormat());
		}
	}

	private void installEditor() {
		if (getEditor() == null) {
			setEditor(createEditor());
		}
	}

	private void installEditorListeners() {
		// Install the editors listeners
		if (editorFocusListener == null) {
			editorFocusListener = new EditorFocusListener();
        }
		editor.getEditorComponent().addFocusListener(editorFocusListener);
	}

	private void installKeyboardActions() {
		// Reuses the look-and-feel's combo box key bindings. Their action names, such as
		// "togglePopup" and "enterPressed", resolve through the map from createActionMap.
		SwingUtilities.replaceUIInputMap(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
			(InputMap) UIManager.get("ComboBox.ancestorInputMap"));
		ActionMap am = createActionMap();
		if (am != null) {
			SwingUtilities.replaceUIActionMap(this, am);
		}
	}

	private void installLabel() {
		label = new JLabel();
		label.setOpaque(true);
		label.setFont(getFont());
		label.setBackground(UIManager.getColor("ComboBox.background"));
		label.setForeground(UIManager.getColor("ComboBox.foreground"));
	}

	private void installListeners() {
		installAncestorListener();
		if ((propertyChangeListener = createPropertyChangeListener()) != null) {
			addPropertyChangeListener(propertyChangeListener);
		}
		if ((keyListener = createKeyListener()) != null) {
			addKeyListener(keyListener);
		}
		if ((focusListener = createFocusListener()) != null) {
			addFocusListener(focusListener);
		}
		if ((popupMouseListener = popup.getMouseListener()) != null) {
			addMouseListener(popupMouseListener);
		}
		if ((popupMouseMotionListener = popup.getMouseMotionListener()) != null) {
			addMouseMotionListener(popupMouseMotionListener);
		}
		if ((popupKeyListener = popup.getKeyListener()) != null) {
			addKeyListener(popupKeyListener);
		}
		if ((getSelectionModel() != null) && ((selectionModelListener = createSelectionModelListener()) != null)) {
			getSelectionModel().addChangeListener(selectionModelListener);
		}
	}

	/**
	 * The button cannot take focus, so clicking it opens the popup without pulling focus from the
	 * editor. Its own keyboard bindings are cleared.
	 */
	private void installPickerButton() {
		pickerButton = new JButton(new ImageIcon(DateComboBox.class.getResource(CALENDAR_ICON)));
		pickerButton.setPreferredSize(new Dimension(17, 17));
		pickerButton.setEnabled(isEnabled());
		pickerButton.setFocusable(false);
		pickerButton.setRequestFocusEnabled(false);
		pickerButton.addMouseListener(popup.getMouseListener());
		pickerButton.addMouseMotionListener(popup.getMouseMotionListener());
		pickerButton.resetKeyboardActions();
	}

	private void installPopup() {
		popup = createPopup();
	}

	/**
	 * Returns true if the DateComboBox is editable. By default DateComboBoxes
	 * are editable.
	 */
	public boolean isEditable() {
		return editable;
	}
	
	/**
	* Returns true if the DateComboBox can accept input focus.
	*
	* @return true if the DateComboBox can accept focus
	* @see java.awt.Component#isFocusable
	*/
	public boolean isFocusable() {
		return !isEditable();
	}

	/* Returns true if the key code is a navigation key.
	*
	* @param keyCode The key code to match against.
	* @return true if the key is a navigation key.
	*/
	protected boolean isNavigationKey(int keyCode) {
		return (keyCode == KeyEvent.VK_UP) || (keyCode == KeyEvent.VK_DOWN) || (keyCode == KeyStroke.getKeyStroke("KP_UP").getKeyCode())
			|| (keyCode == KeyStroke.getKeyStroke("KP_DOWN").getKeyCode());
	}

	/**
	* Return true if the date selection popup is visible, false otherwise.
	* @return True if the date selection popup is visible.
	*/
	public boolean isPopupVisible() {
		return popup.isVisible();
	}

	/**
	 * Tab closes the popup before normal focus traversal handles the key.
	 */
	public void processKeyEvent(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_TAB) {
			hidePopup();
		}
		super.processKeyEvent(e);
	}

	/**
	* Removes an ActionListener.
	*
	* @param l Listener that should be removed.
	* @see #addActionListener
	*/
	public void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	/**
	 * Before the label is restored, its text is refreshed from the model, since it was not shown
	 * while editing.
	 */
	private void removeEditor() {
		Component editorComponent = getEditor().getEditorComponent();
		if (editorComponent != null) {
			if (focusListener != null) {
				editor.getEditorComponent().removeFocusListener(focusListener);
			}
			if (editorFocusListener != null) {
				editor.getEditorComponent().removeFocusListener(editorFocusListener);
			}
			remove(editorComponent);
		}
		if (getSelectedCalendar() != null) {
			label.setText(dateFormat.format(getSelectedDate()));
		} else {
			label.setText("");
		}
		add(label, BorderLayout.CENTER);
	}

	/**
	* This method is called when the selected date has changed to a new value.
	* If selectedDateReminder and the model's date are different, the reminder
	* is updated and, unless the selection source is this combo control, an
	* action event is fired.
	*/
	private void selectedDateChanged() {
		// A null reminder always counts as a change, so the first selection always updates it.
		// Later, equals() on the Calendars decides.
		Calendar oldSelection = this.selectedDateReminder;
		Calendar newSelection = selectionModel.getSelectedDate();
		if ((oldSelection == null) || (oldSelection.equals(newSelection) == false)) {
			this.selectedDateReminder = selectionModel.getSelectedDate();
			if (getSelectionSource() != this) fireActionEvent();	// don't fire this event from combo control
		}
	}

	private boolean selectWithKeyChar(char keyChar) {
		return false;
	}

	/**
	* Set the action command that should be included in the event sent to action listeners.
	* @param aCommand Command to be added to action event by DateComboBox.
	* @see #getActionCommand
	*/
	private void setActionCommand(String aCommand) {
		actionCommand = aCommand;
	}

	/**
	* Set the date format the DateComboBox uses to display the date value.
	* Also sets the format for the date editor.
	*
	* @param aFormat DateFormat to use.
	*/
	public void setDateFormat(DateFormat aFormat) {
		// The new format also goes to the editor when one exists. During construction there is
		// none yet, and createEditor reads the format instead.
		DateFormat oldDateFormat = dateFormat;
		this.dateFormat = aFormat;
		if (editor != null) {
			editor.setDateFormat(aFormat);
		}
		this.firePropertyChange("dateFormat", oldDateFormat, this.dateFormat);
	}

	/**
	 * Set the DateComboBox to be editable.
	 *
	 * @param aFlag Indicates the DateComboBox should be editable.
	 */
	public void setEditable(boolean aFlag) {
		boolean oldFlag = editable;
		editable = aFlag;
		firePropertyChange("editable", oldFlag, editable);
	}

	/**
	* Set the editor used to edit the date in the combo box field.
	*
	* @param anEditor The new editor.
	*/
	public void setEditor(IDateComboBoxEditor anEditor) {
		IDateComboBoxEditor oldEditor = editor;
		if (editor != null) {
			editor.removeActionListener(editorActionListener);
		}
		editor = anEditor;
		if (editor != null) {
			editor.addActionListener(editorActionListener);
		}
		firePropertyChange("editor", oldEditor, editor);
	}

	/**
	* Set the visibility of the popup
	*
	* @param v True if the popup is visible.
	*/
	public void setPopupVisible(boolean v) {
		if (v) {
			popup.showPopup();
		} else {
			popup.hidePopup();
		}
	}

	/**
	* Set the combo box to the date matching the specified value.
	*
	* @param cal The calendar date representing the selected date.
	*/
	public void setSelectedDate(Calendar cal) {
		Calendar oldSelection = getSelectedCalendar();
		if (oldSelection == null || !CalendarMath.isSameDate(oldSelection, cal)) {
			setSelectionSource(this);
			getSelectionModel().setSelectedDate(cal);
			// Update the reminder if the selection change was not already handled
			if (this.selectedDateReminder != getSelectionModel().getSelectedDate()) {
				selectedDateChanged();
			}
			setSelectionSource(null);
		}
		// Runs whether or not the date changed, so every call notifies action listeners.
		fireActionEvent();
	}

	/**
	* Set the combo box to the date matching the specified value.
	*
	* @param date The date to be set in this DateComboBox.
	*/
	public void setSelectedDate(Date date) {
		if (date == null) {
			setSelectedDate((Calendar) null);
		} else {
			// Converts with the default time zone and locale of Calendar.getInstance(). A null
			// date becomes a null selection.
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			setSelectedDate(c);
		}
	}

	/**
	* Set the model containing the selected date.
	*
	* @param model IDateSelectionModel
	*/
	public void setSelectionModel(IDateSelectionModel model) {
		// The model must not be null; its listener is added unconditionally. The reminder is reset
		// to the new model's date, so the next setSelectedDate compares against it.
		IDateSelectionModel oldModel = selectionModel;
		if (oldModel != null) oldModel.removeChangeListener(selectionModelListener);
		selectionModel = model;
		model.addChangeListener(selectionModelListener);
		selectedDateReminder = model.getSelectedDate();
		firePropertyChange("selectionModel", oldModel, model);
	}

	/**
	* Show popup
	*/
	public void showPopup() {
		setPopupVisible(true);
	}

	/**
	 * We pass ToolTipText to the JComponents we contain so the tip
	 * will show up when over these subcomponents and not just when
	 * over the DateComboBox itself.
	 */
	private void updateToolTipTextForChildren() {
		// Only JComponent children can carry a tooltip; other children are skipped.
		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++ ) {
			if (children[i] instanceof JComponent) {
				((JComponent) children[i]).setToolTipText(getToolTipText());
			}
		}
	}

	/**
	 * The minimum size is the same as the preferred size.
	 */
	public Dimension getMinimumSize() {
		// Returning the preferred size keeps layouts from shrinking the combo below it.
		Dimension d = getPreferredSize();
		return d;
	}

	private static Action pgUpAction = new NavigationalAction(KeyEvent.VK_PAGE_UP);

	private static Action pgDownAction = new NavigationalAction(KeyEvent.VK_PAGE_DOWN);

}
