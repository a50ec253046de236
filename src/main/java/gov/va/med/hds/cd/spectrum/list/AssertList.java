/*
 * Makes a Swing list tell its registered IAssertListener objects when the user commits to the
 * current selection, either by pressing Enter or by the configured mouse click pattern. Both
 * overridden process methods read the selected indices, build an AssertEvent and pass it to
 * fireAssertEvent, which calls each listener in the shared EventListenerList. setClickCount
 * chooses whether one or two clicks count.
 */
package gov.va.med.hds.cd.spectrum.list;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.EventListenerList;

public class AssertList extends JList {

	// make a standard list but will fire assert events on <Enter> key or
	// mouse click


	public static final int SINGLE_CLICK = 1;
	/**
	 * setClickCount accepts only these two values and ignores any other argument.
	 */
	public static final int DOUBLE_CLICK = 2;


	/**
	 * Holds the listeners registered through addAssertListener and removeAssertListener.
	 */
	private EventListenerList assertList = new EventListenerList();
	private int mouseClicks = SINGLE_CLICK;

	// convenience constructors
	public AssertList(ListModel dataModel) {
		super(dataModel);

	}

	public AssertList(Object[] listData) {
		super(listData);
	}

	 public AssertList(Vector listData) {
		 super(listData);
	 }

	 // convenience default no parm constructor
	 public AssertList() {
		 super();
	 }

	 // fires an assert event when the configured click pattern is detected


	protected void processMouseEvent(MouseEvent e) {
		// The default handling runs first so the selection read below already reflects this event.
		super.processMouseEvent(e);

		// validClickCount returns 0 for unmatched events, which never equals mouseClicks because
		// that field is only ever 1 or 2.
		if (validClickCount(e) == mouseClicks)
			{
			// get selected items
			int[] indices = super.getSelectedIndices();
			if (indices.length > 0)
				{
				e.consume(); // event is "really" processed
				// With several rows selected, both indices stay -1; with only row 3 selected, x
				// and y are both 3.
				int x=-1, y=-1;
				if (indices.length == 1)
					{
					x = indices[0];
					y = x;
					}
				fireAssertEvent(new AssertEvent(this, x, y, false, 2));
				}
			}
	}

	// standard detector routine determines clicks for a valid assert event
	private int validClickCount(MouseEvent e)
		{
		// A single click fires on the left-button press, and only while a listener is registered;
		// a double click fires on the left-button release that completes the second click.
		if (mouseClicks == AssertList.SINGLE_CLICK && // looking for clicks
			e.getID() == MouseEvent.MOUSE_PRESSED &&
			e.getButton() == MouseEvent.BUTTON1 &&
			hasAssertListener())
			return AssertList.SINGLE_CLICK;

		else if (mouseClicks == AssertList.DOUBLE_CLICK &&
			e.getID() == MouseEvent.MOUSE_RELEASED &&
			e.getButton() == MouseEvent.BUTTON1 &&
			e.getClickCount() == 2)
			return AssertList.DOUBLE_CLICK;

		return 0;
		}

	 private boolean hasAssertListener()
		 {
		 return (assertList.getListenerCount(IAssertListener.class) > 0);
		 }

	 protected void fireAssertEvent(AssertEvent e) {
		  IAssertListener[] list = (IAssertListener[])assertList.getListeners(IAssertListener.class);
		  for (int i=0; i < list.length; i++) {
			 list[i].valueChanged(e);
		  }
	   }


	   protected void processKeyEvent(KeyEvent e) {
		  if (e.getID() == KeyEvent.KEY_PRESSED && hasAssertListener())
			 {
			 // get selected items
			 int[] indices = super.getSelectedIndices();
			 if (e.getKeyCode() == KeyEvent.VK_ENTER && indices.length > 0)
				{
				e.consume(); // event is "really" processed
				int x=-1,y =-1;
				if (indices.length == 1)
					{
					x = indices[0];
					y = x;
					}
				fireAssertEvent(new AssertEvent(this, x, y, false, 1));
				}
			 }
		 // This runs after the assert check, so Enter fires listeners before the default key
		 // handling.
		 super.processKeyEvent(e);
		  }

	   public void addAssertListener(IAssertListener l)
		  {
		  assertList.add(IAssertListener.class, l);
		  }

		public void removeAssertListener(IAssertListener l)
		  {
		  assertList.remove(IAssertListener.class, l);
		  }


	   // testing routine
		public static void main(String[] args) {
		JFrame frame = new JFrame("AssertList");
		AssertList list = new AssertList();
		DefaultComboBoxModel m = new DefaultComboBoxModel();
		m.addElement(new String("item 1"));
		m.addElement(new String("line 2"));
		list.addAssertListener(new IAssertListener() {
			public void valueChanged(AssertEvent e) {
				System.out.println(e.getEventID());
				System.out.println(e.getFirstIndex());
				System.out.println(e.getLastIndex());
			}
			});
		list.setModel( m );
		list.setClickCount(DOUBLE_CLICK);
		frame.getContentPane().add(list);
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.show();
		}


		public void setClickCount(int mouseClickCountToAssert)
			{
			if (mouseClickCountToAssert == AssertList.SINGLE_CLICK ||
				mouseClickCountToAssert == AssertList.DOUBLE_CLICK)
				mouseClicks = mouseClickCountToAssert;
			}

}
