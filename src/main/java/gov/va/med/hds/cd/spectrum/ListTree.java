/*
 * Shows a TreeModel as a row of side-by-side lists, one column per tree level. The first column
 * holds the root's children. Selecting a branch makes the next column show that branch's children
 * and drops any columns beyond it, while selecting a leaf drops every column to its right. Each
 * column is a ListPanel whose list reads one node's children through ListTreeModelAdapter, and LSL
 * reacts to selections in all of them.
 */
package gov.va.med.hds.cd.spectrum;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeModel;

public class ListTree extends JPanel
{
      protected TreeModel model;
      /**
       * Column panels from left (root level) to right; every add and remove updates both this list
       * and the panel's children, so index i here is also the column's position on screen.
       */
      protected List mLists;
      protected JList mRootList;
      protected LSL mSelectionListener;

	  public ListTree(TreeModel model) 
      {
		  // The model must be stored before createListPanel runs, since each ListPanel is built
		  // from it.
		  this.model = model;
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            mLists = new ArrayList();
            mSelectionListener = new LSL();
            addList(createListPanel(model.getRoot()));
      }
	
      /**
       * Reads the rightmost column only. After choosing a leaf, the columns to its right are gone,
       * so the leaf is returned. After choosing a branch, a new unselected column opens, so this
       * returns null.
       */
      public Object getSelectedValue()
      {
            return getList(mLists.size() - 1).getList().getSelectedValue();
      }
	
      protected void addList(ListPanel l)
      {
            if (l == null)
                  return;
            l.getList().addListSelectionListener(mSelectionListener);
            mLists.add(l);
            add(l);
            refresh();
      }

      protected void removeList(int index)
      {
            removeList(getList(index));
      }
	
      protected void removeList(ListPanel l)
      {
            if (l == null)
                  return;
            remove(l);
            mLists.remove(l);
            refresh();
      }
	
      /**
       * Returns null instead of throwing when the index is out of range; LSL reads null at listNum
       * + 1 as having no column to the right yet.
       */
      protected ListPanel getList(int index)
      {
            if (mLists.size() > 0 && index >= 0 && index < mLists.size())
                  return (ListPanel)mLists.get(index);
            return null;
      }
	
      protected int indexOf(JList l)
      {
            for (int i = mLists.size() - 1; i >= 0; i--)
            {
                  ListPanel p = (ListPanel)mLists.get(i);
                  if (p.getList().equals(l))
                        return i;
            }
            return -1;
      }

      /**
       * Keeps columns 0..index and drops the rest from the right end: with 4 columns and index 1,
       * columns 3 then 2 go. An out-of-range index changes nothing and skips refresh.
       */
      private void removeAfter(int index)
      {
            if (mLists.size() > 0 && index >= 0 && index < mLists.size())
            {
                  for (int i = mLists.size() - 1; i > index; i--)
                  {
                        ListPanel l = (ListPanel)mLists.get(i);
                        remove(l);
                        mLists.remove(l);
                  }
                  refresh();
            }
      }

      protected ListPanel createListPanel(Object node)
      {
            return new ListPanel(model, node);
      }

      protected void refresh()
      {
            revalidate();
            repaint();
      }

      static public class ListPanel extends JScrollPane
      {
    	  private static CellRenderer sRenderer;
            private JList mList;
            private TreeModel model;
		  public ListPanel(TreeModel model, Object node)
		  {
			  this.model = model;
                  sRenderer = new CellRenderer(model);
                  mList = new JList(new ListTreeModelAdapter(model, node));
                  mList.setSelectionModel(new SingleSelectionModel());
                  mList.setCellRenderer(sRenderer);
                  setViewportView(mList);
            }
	
            public JList getList()
            {
                  return mList;
            }

            public Object getSelection()
            {
                  return mList.getSelectedValue();
            }

            public void setNode(Object node)
            {
                  // Swapping in a new adapter lets an existing column show another node's children
                  // without building a new panel.
                  mList.setModel(new ListTreeModelAdapter(model, node));
                  revalidate();
            }

            public Dimension getMaximumSize()
            {
                  // Minimum and maximum widths both equal the preferred width plus 16, so the
                  // X-axis BoxLayout gives each column its natural width and stretches only its
                  // height.
                  return new Dimension(getPreferredSize().width + 16, super.getMaximumSize().height);
            }
		
            public Dimension getMinimumSize()
            {
                  return new Dimension(getPreferredSize().width + 16, super.getMinimumSize().height);
            }
		
            /**
             * Applies only the first selection change of a gesture. setValueIsAdjusting(true) sets
             * mAdjusting, and after the first setSelectionInterval runs, mGestureStarted becomes
             * true. Later calls are then ignored until setValueIsAdjusting(false) clears it.
             */
            protected class SingleSelectionModel extends DefaultListSelectionModel
            {
                  protected boolean mGestureStarted = false;
                  private boolean mAdjusting = false;
                  public SingleSelectionModel()
                  {
                        setSelectionMode(SINGLE_SELECTION);
                  }
                  public void setValueIsAdjusting(boolean isAdjusting)
                  {
                        mAdjusting = isAdjusting;
                        if (!isAdjusting)
                              mGestureStarted = false;
                  }
                  public void setSelectionInterval(int index0, int index1)
                  {
                        if (!mGestureStarted)
                        {
                              int oldIndex = getMinSelectionIndex();
                              super.setSelectionInterval(index0, index1);
                              int newIndex = getMinSelectionIndex();
                              // updateSingleSelection runs only when the lowest selected index
                              // actually changes, e.g. from 2 to 5, not when the same row is
                              // chosen again.
                              if (oldIndex != newIndex)
                              {
                                    updateSingleSelection(oldIndex, newIndex);
                              }
                        }
                        mGestureStarted = mAdjusting;
                  }
                  public void updateSingleSelection(int oldIndex, int newIndex)
                  {
                  }
            }
		
            private static class CellRenderer extends DefaultListCellRenderer
            {
                  protected transient Icon mLeafIcon, mClosedIcon, mOpenIcon;
                  private TreeModel model;
                  
                  public CellRenderer(TreeModel model)
                  {
                	  this.model = model;
                        mLeafIcon = UIManager.getIcon("Tree.leafIcon");
                        mClosedIcon = UIManager.getIcon("Tree.closedIcon");
                        mOpenIcon = UIManager.getIcon("Tree.openIcon");            
                  }
			
                  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
                  {
                        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                        int numChildren = model.getChildCount(value);
                        // A node with zero children gets the leaf icon; a branch shows the open
                        // icon while selected and the closed icon otherwise.
                        if (numChildren <= 0)
                              setIcon(mLeafIcon);
                        else
                        {
                              if (isSelected)
                                    setIcon(mOpenIcon);
                              else
                                    setIcon(mClosedIcon);
                        }
                        return this;
                  }
            }
      }
      
      class LSL implements ListSelectionListener
      {

		public void valueChanged(ListSelectionEvent e) 
		{
			if (!e.getValueIsAdjusting())
			{
		        Object source = e.getSource();
				int listNum = indexOf((JList)source);
				if (listNum == -1)
					return;
			    // A null selection, as after the selection is cleared, leaves the columns as they
			    // are.
			    Object node = getList(listNum).getSelection();
			    if (node == null)
			      return;
			    // Suppose columns 0, 1 and 2 are showing. Picking a branch in column 0 reuses
			    // column 1 via setNode and removes column 2, and picking a leaf in column 0
			    // removes columns 1 and 2. Picking a branch in column 2 appends column 3, while a
			    // leaf there changes nothing.
			    ListPanel l = getList(listNum + 1);
			    if (l == null)
			    {
			      if (model.getChildCount(node) > 0)
			      {
			        l = createListPanel(node);
				    addList(l);
				  }	
				}
				else
				{
				  if (model.getChildCount(node) > 0)
				  {
				    l.setNode(node);
				    removeAfter(listNum + 1);
				  }
				  else
				  {
				    removeAfter(listNum);
				  }
			    }

			}
		}
      	
      }
      
      
      
	
}
