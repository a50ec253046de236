/*
 * A lookup box built from three parts: a text field on top, a JList in the center showing a window
 * of an IBufferModel, and a scroll bar on the right that steers movement rather than showing
 * position. Keys, the mouse wheel, thumb moves and double clicks become DataRequest calls on the
 * model. When the model reports new data through ListPositionListener, fireDataUpdated selects the
 * row held in pendingPosition and copies its text into the field. Typing restarts a 250 ms timer
 * whose expiry sends a search for the field text. The listeners share their state through the
 * fields position, pendingPosition, programChangingThumb and falseSelection, and most methods
 * dereference bufferModel, so setBufferModel must run before any navigation.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.EventListener;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Extended list which is tied into <code>BufferModel</code>
 * <code>ListModel </code>s
 * 
 */
public class BufferedListLookupBox extends JPanel {

	public static int MIN_HEIGHT = 77;
	public static int MIN_WIDTH = 80;

	/**
	 * TOP and BOTTOM are sentinels for pendingPosition; fireDataUpdated maps them to the first row
	 * and the last row of the model.
	 */
	public static int TOP = Integer.MIN_VALUE;
	public static int BOTTOM = Integer.MAX_VALUE;

	private JTextField textField = new JTextField();
	private JList itemList = new JList();
	private JScrollBar scrollBar = new JScrollBar();
	private IBufferModel bufferModel;

	/**
	 * Index saved when a key is typed while the list has focus; the next selection event restores
	 * it, and -1 means nothing is pending.
	 */
	private int position = -1;
	/**
	 * Row to select when the next data update arrives; each move or search sets it before its
	 * request completes.
	 */
	private int pendingPosition = TOP;
	private KeyInputListener keyInputListener = new KeyInputListener();
	private EventListenerList eventListeners = new EventListenerList();
	private DefaultBoundedRangeModel rangeModel;
	/**
	 * True while setThumb writes the range model, so the change listener does not read that write
	 * as a user drag; it starts true so changes made during init are ignored until init clears it.
	 */
	private boolean programChangingThumb = true;
	private int oldThumbValue = 0;
	private int rangeModelMidValue;
	private int visibleRowCount;
	/**
	 * Marks the selection event caused by restoring position, so that one event is skipped and the
	 * flag is then cleared.
	 */
	private boolean falseSelection;



	public BufferedListLookupBox() {
		super();
		init();
	}

	public BufferedListLookupBox(IBufferModel bufferModel) {
		this();
		try {
			setBufferModel(bufferModel);
		} catch (BufferModelException e) {
			throw new RuntimeException(e);
		}
	}

	private void init() {
		itemList.addComponentListener(new ListComponentListener());
		this.setLayout(new BorderLayout());

		scrollBar.setFocusable(false);
		
		itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itemList.setPrototypeCellValue("1");
		itemList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// The restore re-enters this listener: position is already -1 and falseSelection
				// is true, so the nested event only clears the flag and does not sync the text.
				if (position != -1) {
					int x = position;
					position = -1;
					falseSelection = true;
					itemList.setSelectedIndex(x);
				} else {
					if (!falseSelection) {
						syncText(true);
						int i;
						if ((i = itemList.getSelectedIndex()) > -1) {
							setThumb(i);
						}
					}else{
						falseSelection = false;
					}
				}
			}
		});
		// Thumb range is 0 to 300 with an extent of 10; setThumb parks the thumb at the midpoint
		// 150, so any user move gives a signed difference from the middle.
		rangeModel = new DefaultBoundedRangeModel(0, 10, 0, 300);// set larger
		// scrollbar, more
		// acceleration
		oldThumbValue = rangeModel.getValue();
		rangeModelMidValue = rangeModel.getMaximum() / 2;
		rangeModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!programChangingThumb) {
					userThumbChange();
				}
			}
		});
		rangeModel.setValueIsAdjusting(false);
		programChangingThumb = false;
		scrollBar.setModel(rangeModel);
		itemList.addKeyListener(keyInputListener);
		textField.addKeyListener(keyInputListener);

		itemList.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				fireMouseScroll(e);
			}
		});
		itemList.addMouseListener(new MouseInputListener());

		Dimension textDim = new Dimension(200, 21);
		textField.setPreferredSize(textDim);
		textField.setMaximumSize(new Dimension(10000, 21));
		textField.setMinimumSize(new Dimension(40, 21));
		this.add(textField, BorderLayout.NORTH);
		this.add(scrollBar, BorderLayout.EAST);
		this.add(itemList, BorderLayout.CENTER);
		super.setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
		super.setPreferredSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
		itemList.setLayoutOrientation(JList.VERTICAL);
	}

	/**
	 * Acts only once adjusting ends: value 0 goes to the top, a value of 290 (maximum minus
	 * extent) or more goes to the bottom, otherwise a difference of one (150 to 151) moves one row
	 * and a bigger jump moves a page; setThumb re-parks the thumb before oldThumbValue is read.
	 */
	private void userThumbChange() {
		setTextFocus();
		int thumbValue = rangeModel.getValue();
		if (!rangeModel.getValueIsAdjusting()) {
			int diff = thumbValue - oldThumbValue;
			setThumb(itemList.getSelectedIndex());
			oldThumbValue = rangeModel.getValue();
			if (thumbValue == 0) {
				moveTop(); // at top
			} else if (thumbValue >= (rangeModel.getMaximum() - rangeModel
					.getExtent())) {
				moveBottom(); // at bottom
			} else if (diff > 0) {
				if (diff > 1) {
					movePageDown();
				} else {
					movePosition(diff);
				}
			} else if (diff < 0) {
				if (diff < -1) {
					movePageUp();
				} else {
					movePosition(diff);
				}
			}
		}
	}

	private void setTextFocus() {
		if (!textField.isFocusOwner()) {
			textField.requestFocus();
		}
	}

	/**
	 * The wheel rotation is used as a row count, so a negative value moves up.
	 */
	private void fireMouseScroll(MouseWheelEvent e) {
		setTextFocus();
		movePosition(e.getWheelRotation());
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		eventListeners.add(ListSelectionListener.class, listener);
	}

	public void removeListSelectionListener(ListSelectionListener listener) {
		eventListeners.remove(ListSelectionListener.class, listener);
	}

	private class ListComponentListener extends ComponentAdapter {
		/**
		 * Recomputes how many rows fit and hands that to the model as its call size; if a fetch is
		 * running, the resize is retried on the event queue up to 1000 times.
		 */
		public void componentResized(ComponentEvent e) {
			visibleRowCount = visibleRowCount();
			if (bufferModel != null) {
				bufferModel.setDefaultCallSize(visibleRowCount);
				if (!bufferModel.isCallInProgress()) {
					resizeSmallList();
				} else {
					SwingUtilities.invokeLater(new ResizeDelegate(1000));
				}
			}
		}
	}

	/**
	 * Re-issues a search from the first element so the buffer refills at the new row count,
	 * calling getDataRequest repeatedly until it returns true.
	 */
	private void resizeSmallList() {
		itemList.setVisibleRowCount(visibleRowCount);
		while (!bufferModel.getDataRequest(DataRequestFactory
				.getSearch(bufferModel.getElementAt(0)))) {
		}
		pendingPosition = 0;
	}

	private class ResizeDelegate implements Runnable {
		private int tryCount = 0;

		public ResizeDelegate() {
		}

		public ResizeDelegate(int tries) {
			tryCount = tries;
		}
		/**
		 * Each run either stops when the tries are spent, re-queues itself with one fewer try
		 * while a call is in progress, or performs the resize.
		 */
		public void run(){
			if (tryCount < 1) {
				return;
			}
			if (bufferModel.isCallInProgress()) {
				SwingUtilities
				.invokeLater(new ResizeDelegate(--tryCount));
			} else {
				resizeSmallList();
			}
		}
	}

	private class MouseInputListener extends MouseAdapter {
		/**
		 * A single click only moves focus to the text field; a double click on a row also selects
		 * it, copies its text and notifies listeners.
		 */
		public void mouseClicked(MouseEvent e) {
			setTextFocus();
			if (e.getClickCount() > 1) {
				int index = itemList.locationToIndex(e.getPoint());
				if (index > -1) {
					setListIndex(index);
					syncText(true);
					fireItemSelected();
				}
			}
		}
	}

	/**
	 * Holds the model it was registered on and ignores events once another model has replaced
	 * bufferModel, because setBufferModel does not remove earlier listeners.
	 */
	private class ListPositionListener implements IListPositionListener {
		private final IBufferModel model;

		ListPositionListener(IBufferModel model) {
			this.model = model;
		}

		public void contentsChanged(ListDataEvent e) {
			// The cast requires the model to deliver BufferListDataEvent instances.
			if (model == bufferModel) fireDataUpdated((BufferListDataEvent) e);
		}

		public void intervalAdded(ListDataEvent e) {
			if (model == bufferModel) fireDataUpdated((BufferListDataEvent) e);
		}

		public void intervalRemoved(ListDataEvent e) {
			if (model == bufferModel) fireDataUpdated((BufferListDataEvent) e);
		}

		public void positionUpdated(BufferListDataEvent e) {
			if (model == bufferModel) listPositionChanged(e.getIndex0());
		}
	}

	private class KeyInputListener extends KeyAdapter implements ActionListener {
		/**
		 * The initial delay of 250 ms with no repeats makes the timer fire once, 250 ms after the
		 * last restart; navigation keys stop it so that only typing leads to a search.
		 */
		private Timer timer = new Timer(Integer.MAX_VALUE, this);

		public KeyInputListener() {
			timer.setRepeats(false);
			timer.setInitialDelay(250);
		}

		public void keyPressed(KeyEvent e) {
			// Focus moves to the text field first, so typed characters land there.
			setTextFocus();
			switch (e.getKeyCode()) {
			case KeyEvent.VK_TAB:
				timer.stop();
				break; // tab
			case KeyEvent.VK_ENTER:
				if (!itemList.isSelectionEmpty()) {
					fireItemSelected();
				}
				e.consume();
				timer.stop();
				break; // enter
			case KeyEvent.VK_UP:
				movePosition(-1);
				syncText(true);
				timer.stop();
				e.consume();
				break; // up
			case KeyEvent.VK_DOWN:
				movePosition(1);
				syncText(true);
				timer.stop();
				e.consume();
				break; // down
			case KeyEvent.VK_RIGHT:
				timer.stop();
				break; // right
			case KeyEvent.VK_LEFT:
				timer.stop();
				break; // left
			case KeyEvent.VK_ALT:
				timer.stop();
				break; // alt
			case KeyEvent.VK_SHIFT:
				timer.restart();
				break; // shift
			case KeyEvent.VK_PAGE_UP:
				movePageUp();
				syncText(true);
				timer.stop();
				e.consume();
				break;
			case KeyEvent.VK_PAGE_DOWN:
				movePageDown();
				syncText(true);
				timer.stop();
				e.consume();
				break;
			case KeyEvent.VK_HOME:
				// Only Ctrl with no other modifier jumps to the ends; a plain Home or End is left
				// to the field's caret handling.
				if (e.getModifiers() == KeyEvent.CTRL_MASK) {
					moveTop();
					syncText(true);
					e.consume();
					timer.stop();
				}
				break;
			case KeyEvent.VK_END:
				if (e.getModifiers() == KeyEvent.CTRL_MASK) {
					moveBottom();
					syncText(true);
					e.consume();
					timer.stop();
				}
				break;
			default:
				// A key pressed while the list has focus saves the selected index so the list's
				// own selection change is undone, and seeds the field with the character when the
				// key code is 32 to 127.
				if (e.getSource() == itemList) {
					position = itemList.getSelectedIndex();
					if ((e.getKeyCode() < 128) && (e.getKeyCode() > 31)) {
						textField.setText("" + e.getKeyChar());
					}
				}
				timer.restart();
				break;
			}
		}

		public void actionPerformed(ActionEvent e) {
			// Timer expiry sends a search for whatever the field holds at that moment.
			search();
		}
	}

	private void moveBottom() {
		// Requests the last screenful and targets its last row; with 10 visible rows
		// pendingPosition becomes 9.
		bufferModel.getDataRequest(DataRequestFactory.getBottom(visibleRowCount));
		pendingPosition=visibleRowCount - 1;
	}

	private void moveTop() {
		bufferModel.getDataRequest(DataRequestFactory.getTop(visibleRowCount));
		pendingPosition=0;
	}

	/**
	 * Example: row 3 selected with 10 visible rows gives -7, so 7 previous items are requested and
	 * row 0 is selected now and again after the update.
	 */
	private void movePageUp() {
		int index = itemList.getSelectedIndex();
		if (index < 0) {
			index = 0;
		}
		index -= visibleRowCount;
		if (index < 0) {
			int delta = 0 - index;
			bufferModel.getDataRequest(DataRequestFactory.getPrev(delta));
			index = 0;
		}
		pendingPosition=0;
		setListIndex(index);
	}

	/**
	 * Example: row 5 with 10 visible rows and a model size of 10 gives 15, so 6 more items are
	 * requested; setListIndex ignores 15 and pendingPosition 9 picks the last visible row after
	 * the update.
	 */
	private void movePageDown() {
		int index = itemList.getSelectedIndex();
		if (index < 0) {
			index = 0;
		}
		index += visibleRowCount;
		if (index > bufferModel.getSize() - 1) {
			int delta = index - bufferModel.getSize() + 1;
			bufferModel.getDataRequest(DataRequestFactory.getNext(delta));
		}
		pendingPosition=visibleRowCount - 1;
		setListIndex(index);
	}

	/**
	 * Works only when a fixed cell height is set, which the prototype cell value in init provides;
	 * a height of 160 with 16 pixel cells gives 10, and anything below 1 becomes 1.
	 */
	private int visibleRowCount() {
		int result = 1;

		if (itemList.getFixedCellHeight() > 0) {
			result = itemList.getHeight() / itemList.getFixedCellHeight();
		}
		if (result < 1) {
			result = 1;
		}
		return result;
	}

	private void search() {
		bufferModel.getDataRequest(DataRequestFactory.getSearch(textField.getText()));
		pendingPosition = 0;// move to top of set on return
	}

	/**
	 * If the first returned item starts with the typed text, ignoring case, the field is filled
	 * with it and the selection starts after the typed part; for example, typed "asp" and item
	 * "Aspirin" leaves "irin" selected.
	 */
	private void selectDiffText() {
		if (bufferModel.getSize() > 0) {
			String typedText = new String(textField.getText()); // text the user
			// has typed in
			String itemText = bufferModel.getElementAt(0) //text of the first item in the returned list
					.toString();
			if (itemText.toUpperCase().startsWith(typedText.toUpperCase())) {
				textField.setText(itemText);
				textField.setSelectionStart(typedText.length()); //select the portion
				//of the text that the user didn't type
			}
		}
	}

	/**
	 * Selects row 0 when nothing is selected, then copies the selected value into the field;
	 * selecting all of it lets the next keystroke replace it.
	 */
	private void syncText(boolean selectAllText) {
		if (bufferModel.getSize() > 0) {
			if (itemList.isSelectionEmpty()) {
				itemList.setSelectedIndex(0); //select the first element of the list
			}
			setThumb(itemList.getSelectedIndex());
			textField.setText(itemList.getSelectedValue().toString());
			if (selectAllText) {
				textField.setSelectionStart(0);
				textField.setSelectionEnd(textField.getText().length());
			}
		}
	}

	/**
	 * Clears position so no restore happens; moving past either end requests one more item and
	 * targets the edge row, and with no selection nothing moves.
	 */
	private void movePosition(int dir) {
		position = -1;
		int index = itemList.getSelectedIndex();
		if (index > -1) {
			index += dir;
			if (index < 0) {
				bufferModel.getDataRequest(DataRequestFactory.getPrev(1));
				setListIndex(0);
				pendingPosition = 0;
			} else if (index > bufferModel.getSize() - 1) {
				bufferModel.getDataRequest(DataRequestFactory.getNext(1));
				setListIndex(bufferModel.getSize() - 1);	//be sure this is data size not list box
				pendingPosition = visibleRowCount - 1;
			} else {
				setListIndex(index);
			}
		}
	}

	private void setListIndex(int i) {
		// Indices outside the model are ignored without any effect.
		if ((i > -1) && (i < bufferModel.getSize())) {
			itemList.setSelectedIndex(i);
			itemList.ensureIndexIsVisible(i);
			setThumb(i);
		}
	}

	/**
	 * The thumb sits at 0 only on the first row when the model is at its top, and at 290 only on
	 * the last row when it is at its bottom; elsewhere it sits at 150, so the user can move it
	 * either way.
	 */
	private void setThumb(int i) {
		programChangingThumb = true;
		if ((i == 0) && bufferModel.isAtTop()) {
			rangeModel.setValue(0);
		} else if ((i == bufferModel.getSize() - 1) && bufferModel.isAtBottom()) {
			rangeModel.setValue(rangeModel.getMaximum()
					- rangeModel.getExtent());
		} else {
			rangeModel.setValue(rangeModelMidValue);
		}
		oldThumbValue = rangeModel.getValue();
		programChangingThumb = false;
	}

	/**
	 * Listeners receive an event whose source is this box and whose first and last index are both
	 * the selected index.
	 */
	private void fireItemSelected() {
		syncText(true);
		int index = itemList.getSelectedIndex();
		if (eventListeners.getListenerCount() > 0) {
			EventListener[] listeners = eventListeners
					.getListeners(ListSelectionListener.class);
			for (int i = 0; i < listeners.length; i++) {
				((ListSelectionListener) listeners[i])
						.valueChanged(new ListSelectionEvent(this, index,
								index, false));
			}
		}
	}

	public IBufferModel getBufferModel() {
		return bufferModel;
	}

	public Object getSelectedValue(){
		return itemList.getSelectedValue();
	}
	/**
	 * Loops until the reset request and then the top request are accepted; each call registers a
	 * new position listener on the model.
	 */
	public void setBufferModel(IBufferModel bufferModel)
			throws BufferModelException {
		this.bufferModel = bufferModel;
		itemList.setModel(bufferModel);
		bufferModel.addListPositionListener(new ListPositionListener(bufferModel));
		while (!this.bufferModel.getDataRequest(DataRequestFactory.reset())){}//false until model reset event sent
		while (!this.bufferModel.getDataRequest(DataRequestFactory.getTop())){}
	}

	/**
	 * Position changes reported by the model are applied directly, without consulting
	 * pendingPosition.
	 */
	private void listPositionChanged(int i) {
		itemList.setSelectedIndex(i);
		itemList.ensureIndexIsVisible(i);
		setThumb(i);
	}

	private void fireDataUpdated(BufferListDataEvent e) {
		if (pendingPosition == TOP) {
			setListIndex(0);
		} else if (pendingPosition == BOTTOM) {
			setListIndex(bufferModel.getSize() - 1);
		} else {
			setListIndex(pendingPosition);
		}
		// Update type 1 has the same value as SEARCH_REQUEST; only that type autocompletes, and
		// every other type selects the full text.
		if (e.getUpdateType() == 1) { //this happens when the user typed
			selectDiffText();								//a search string
		} else {
			syncText(true);								//other move events from the buffer model
		}
	}

	// ======================Static testing methods======================
	public static final void main(String[] args) {
		// Shows the box in a frame with no buffer model attached.
		try {
			JFrame frame = new JFrame("BufferedListLookupBox");
			final BufferedListLookupBox list = new BufferedListLookupBox(); 
			list.init();
			 frame.getContentPane().add(list, BorderLayout.CENTER);

			frame.pack();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.show();
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}
}
