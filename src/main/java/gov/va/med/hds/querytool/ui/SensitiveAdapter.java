package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ISensitiveList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

/**
 * Adapts a sensitive content list for use as a list model.
 */
public class SensitiveAdapter extends AbstractListModel
														implements ISensitiveAdapter
{
	/** List to be adapted for use as a list model */
	private ISensitiveList list;
	
	/** Listener to check boxes so we know when things get changed */
	private ActionListener listener = new ActionListener()
							{
								// Any action from the list repaints the whole list, not just the
								// item that changed.
								public void actionPerformed(ActionEvent e)
								{
								  fireCheckChange();
								}
							};
								


	/**
	 * Fire checkbox state change event to let view know to update itself
	 */
	protected void fireCheckChange() 
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
		  SwingUtilities.invokeLater(
			new Runnable()
			{
			  public void run()
			  {
				// Runs again on the event thread, where the thread check passes.
				fireCheckChange();
			  }
			});
		  return;
		}
    
	  // An empty list gives the range 0 to -1.
	  fireContentsChanged(this, 0, getSize()-1);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	public int getSize()
	{
		if (list != null)
		{
			return list.getSize();
		}
		return 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	public Object getElementAt(int index)
	{
		if (list != null && list.getItem(index) != null)
		{
			return list.getItem(index);
		}
		return null;
	}

	/**
	 * @param list The list to set.
	 */
	public void setModel(ISensitiveList list)
	{
		if (this.list != null)
		{
			this.list.removeActionListener(listener);
		}
		this.list = list;
		if (list != null)
		{
			list.addActionListener(listener);
			// Fires at once so views redraw with the new list's contents.
			fireCheckChange();
		}
	}

}
