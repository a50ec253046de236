package gov.va.med.hds.cd.spectrum.date;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;

import javax.swing.ComboBoxModel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The popup of a DateComboBox: a DateChooser shown under the combo. It opens on the combo's date
 * (today when none is selected); clicking a day selects it in the combo and closes the popup.
 * A mouse press on the combo or its picker button opens or closes the popup.
 */
public class PopupDateChooser extends JPopupMenu implements IDateComboPopup, DateComboBox.IKeySelectionManager {

	/** A press this soon after the popup closed is the press that closed it, not a new one. */
	private static final long REOPEN_DELAY = 250;

	private DateComboBox comboBox;

	private DateChooser chooser;

	private long hiddenAt = 0;

	private MouseListener mouseListener = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			if (!SwingUtilities.isLeftMouseButton(e) || !comboBox.isEnabled()) {
				return;
			}
			if (isVisible()) {
				hidePopup();
			} else if (System.currentTimeMillis() - hiddenAt > REOPEN_DELAY) {
				showPopup();
			}
		}
	};

	/**
	 * @param comboBox the combo the popup belongs to
	 */
	public PopupDateChooser(DateComboBox comboBox) {
		this.comboBox = comboBox;
		setLayout(new BorderLayout());
		setBorderPainted(true);
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				hiddenAt = System.currentTimeMillis();
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}

	/**
	 * Shows a chooser on the combo's current date under the combo.
	 */
	public void showPopup() {
		Calendar date = comboBox.getSelectedCalendar();
		if (chooser != null) {
			remove(chooser);
		}
		chooser = new DateChooser(date != null ? (Calendar) date.clone() : Calendar.getInstance());
		chooser.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (chooser.getDate() != null) {
					comboBox.setSelectedDate(chooser.getDate());
				}
				hidePopup();
			}
		});
		add(chooser, BorderLayout.CENTER);
		pack();
		show(comboBox, 0, comboBox.getHeight());
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.date.IDateComboPopup#hidePopup()
	 */
	public void hidePopup() {
		setVisible(false);
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.date.IDateComboPopup#getMouseListener()
	 */
	public MouseListener getMouseListener() {
		return mouseListener;
	}

	/**
	 * @return null: mouse motion does not affect the popup
	 */
	public MouseMotionListener getMouseMotionListener() {
		return null;
	}

	/**
	 * @return null: the combo's key bindings open and close the popup
	 */
	public KeyListener getKeyListener() {
		return null;
	}

	/**
	 * @return -1: no date is chosen by typing a key
	 */
	public int selectionForKey(char key, ComboBoxModel model) {
		return -1;
	}
}
