/*
 * Builds a two-list picker panel: a lookup list box on the left, a column of arrow buttons in the
 * middle, and a list of chosen strings on the right. Choosing an entry in the left box, by its own
 * action event or the ">" button, copies its current text into the right list unless it is already
 * there. The "<" button or clicking an entry in the right list (one or two clicks, as set by
 * setQuick) removes it, "<<" clears the whole list, and entries there can be reordered by
 * dragging. FileListModel loads a text file into a sorted model for the demo main.
 */
package gov.va.med.hds.cd.spectrum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataListener;

public class SlushBucket extends JPanel {

   DoubleLookupListBox longList;
   JList selectedItems;
   DefaultListModel selectedItemModel;

   JButton addItem;
   JButton removeItem;
   JButton addAllItems;
   JButton removeAllItems;

   public SlushBucket(ListModel model){
      super();
      setLayout(new BorderLayout());

      // The button panel must be built first because makeLongList attaches its listener to
      // addItem, which buildButtonPanel creates; swapping these calls would throw a
      // NullPointerException.
      Component buttonPanel = buildButtonPanel();
      makeLongList(model);
      makeSelectedList();

      add(longList, BorderLayout.WEST);
      add(buttonPanel, BorderLayout.CENTER);
      add(new JScrollPane(selectedItems), BorderLayout.EAST);

      // Runs after longList exists, so the panel starts in single-click mode, replacing the
      // field's initial value of 2 with 1.
      setQuick(true);
   }

   /**
    * One count is shared by both lists: true gives 1, so a single click removes from the right
    * list, and the same 1 is passed to longList as its firing count; false gives 2 for both.
    */
   public void setQuick(boolean quick){
      clickCountToRemove = (quick) ? 1 : 2;
      longList.setClickCountToFire(clickCountToRemove);
   }

   private int clickCountToRemove = 2;
   private void makeLongList(ListModel model){
      longList = new DoubleLookupListBox(null, model, false);
      // A single listener serves both the list box's action events and the ">" button, so both
      // routes end in addSelectedItem.
      ActionListener listener = new ActionListener(){
         public void actionPerformed(ActionEvent e){
            addSelectedItem();
         }
      };
      longList.addActionListener(listener);
      addItem.addActionListener(listener);
   }

   private int ignoreIndex = -1;
   private boolean watchDrag = false;

   private void makeSelectedList(){
      selectedItemModel = new DefaultListModel();
      selectedItems = new DragReorderList(selectedItemModel);
      selectedItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The prototype string fixes the cell size, so the list's preferred width does not change as
      // items are added or removed.
      selectedItems.setPrototypeCellValue("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
      selectedItems.addMouseListener(new MouseAdapter(){
         // maybeFireItemRemoved compares the click count for equality: with a count of 2, the
         // first click of a double click (count 1) does nothing and the second (count 2) removes.
         public void mouseClicked(MouseEvent e){
            maybeFireItemRemoved(e);
         }
      });
   }

   /**
    * A drag walks the pressed entry one row at a time by swapping it with whichever row is now
    * selected. Example: list A, B, C with B pressed (from = 1); dragging onto C (to = 2) swaps
    * them to A, C, B and sets from to 2.
    */
   public class DragReorderList extends JList {
      DefaultListModel listModel;
      int from = -1;
      public DragReorderList(DefaultListModel model){
         super(model);
         this.listModel = model;
         addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e){
               // Remembers where the drag started so the first swap knows which entry is being
               // moved.
               from = getSelectedIndex();
            }
         });
         addMouseMotionListener(new MouseMotionAdapter(){
            public void mouseDragged(MouseEvent e){
               int to = getSelectedIndex();
               if(to == from) return;

               Object fromObj = listModel.getElementAt(from);
               Object toObj = listModel.getElementAt(to);
               listModel.setElementAt(fromObj, to);
               listModel.setElementAt(toObj, from);
               // Follows the moved entry to its new row so the next swap continues from there
               // rather than from the original row.
               from = to;
            }
         });
      }
   }

   /**
    * A triple click reports count 3, which never equals 1 or 2, so it does not remove a second
    * entry.
    */
   private void maybeFireItemRemoved(MouseEvent e){
      if(e.getClickCount() == clickCountToRemove) removeSelectedItem();
   }

   /**
    * Builds a single column of six rows: blank labels in rows 0 and 5 with the four buttons
    * between them. Each row has weight 1.0 and fills both ways, so extra height is shared equally
    * and the buttons stay centred. Only the first button has a top inset; the others are spaced by
    * the bottom inset of the one above.
    */
   private Component buildButtonPanel(){
      Container oPanel = new JPanel();

      GridBagLayout oLayout = new GridBagLayout();
      oPanel.setLayout(oLayout);

      JLabel topFiller = new JLabel();
      topFiller.setText(" ");
      oPanel.add(topFiller);

      GridBagConstraints oConst = new GridBagConstraints();
      oConst.gridx = 0;
      oConst.gridy = 0;
      oConst.weightx = 1.0;
      oConst.weighty = 1.0;
      oConst.fill = GridBagConstraints.BOTH;
      oLayout.setConstraints(topFiller, oConst);

      addItem = new JButton(">");
      oPanel.add(addItem);

      oConst = new GridBagConstraints();
      oConst.gridx = 0;
      oConst.gridy = 1;
      oConst.weightx = 1.0;
      oConst.weighty = 1.0;
      oConst.fill = GridBagConstraints.BOTH;
      oConst.insets.top = 5;
      oConst.insets.left = 5;
      oConst.insets.right = 5;
      oConst.insets.bottom = 5;
      oLayout.setConstraints(addItem, oConst);

      addAllItems = new JButton(">>");
      addAllItems.setEnabled(false);
      oPanel.add(addAllItems);

      oConst = new GridBagConstraints();
      oConst.gridx = 0;
      oConst.gridy = 2;
      oConst.weightx = 1.0;
      oConst.weighty = 1.0;
      oConst.fill = GridBagConstraints.BOTH;
      oConst.insets.left = 5;
      oConst.insets.right = 5;
      oConst.insets.bottom = 5;
      oLayout.setConstraints(addAllItems, oConst);

      removeItem = new JButton("<");
      oPanel.add(removeItem);

      oConst = new GridBagConstraints();
      oConst.gridx = 0;
      oConst.gridy = 3;
      oConst.weightx = 1.0;
      oConst.weighty = 1.0;
      oConst.fill = GridBagConstraints.BOTH;
      oConst.insets.left = 5;
      oConst.insets.right = 5;
      oConst.insets.bottom = 5;
      oLayout.setConstraints(removeItem, oConst);

      removeAllItems = new JButton("<<");
      oPanel.add(removeAllItems);

      oConst = new GridBagConstraints();
      oConst.gridx = 0;
      oConst.gridy = 4;
      oConst.weightx = 1.0;
      oConst.weighty = 1.0;
      oConst.fill = GridBagConstraints.BOTH;
      oConst.insets.left = 5;
      oConst.insets.right = 5;
      oConst.insets.bottom = 5;
      oLayout.setConstraints(removeAllItems, oConst);

      JLabel bottomFiller = new JLabel();
      bottomFiller.setText(" ");
      oPanel.add(bottomFiller);

      oConst = new GridBagConstraints();
      oConst.gridx = 0;
      oConst.gridy = 5;
      oConst.weightx = 1.0;
      oConst.weighty = 1.0;
      oConst.fill = GridBagConstraints.BOTH;
      oLayout.setConstraints(bottomFiller, oConst);



      // Only removal is wired here; ">" is wired in makeLongList because it shares the list box's
      // listener.
      removeItem.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
            removeSelectedItem();
         }
      });

      removeAllItems.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
            removeAllItems();
         }
      });

      return oPanel;
   }

   /**
    * Null or empty text is ignored. If the text is already in the right list, nothing is added and
    * the left box keeps its text; it is cleared only after a successful add.
    */
   private void addSelectedItem(){
      String selectedItem = longList.getCurrentItem();
      if(selectedItem == null || selectedItem.length() == 0)return;
      if(!selectedItemModel.contains(selectedItem)){
         selectedItemModel.addElement(selectedItem);
         longList.clearCurrentItem();
      }
   }

   /**
    * removeElement drops the first equal entry, which is the selected one because addSelectedItem
    * never adds duplicates and dragging only swaps entries.
    */
   private void removeSelectedItem(){
      String selectedItem = (String)(selectedItems.getSelectedValue());
      if(selectedItem == null || selectedItem.length() == 0)return;
      selectedItemModel.removeElement(selectedItem);
      ignoreIndex = selectedItems.getSelectedIndex();
   }

   private void removeAllItems(){
      selectedItemModel.removeAllElements();
   }

   /**
    * Expects exactly one argument, the path of the item file; any other count prints usage and
    * exits with status 0. If the file cannot be read, the stack trace is printed and no frame is
    * shown.
    */
   public static final void main(String[] args){
      if(args.length != 1){
         System.out.println("Usage: java gov.va.med.hds.swingEx.SlushBucket listFileName");
         System.out.println("    where listFileName is the name of a text file containing the");
         System.out.println("    items to display in the list, one item per line");
         System.exit(0);
      }

      try {
         JFrame frame = new JFrame("Slush Bucket Test");
         frame.getContentPane().add(new SlushBucket(new FileListModel(args[0])), BorderLayout.CENTER);
         frame.pack();
         frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         frame.show();

      }catch(IOException ioe){
         ioe.printStackTrace();
      }
   }



   /**
    * The contents are fixed once the constructor returns, so the listener methods have no changes
    * to report and do nothing.
    */
   public static class FileListModel implements ListModel {
      ArrayList list = new ArrayList();
      public FileListModel(String filename) throws IOException {
         this(new File(filename));
      }
      public FileListModel(File file) throws IOException {
         BufferedReader reader = new BufferedReader(new FileReader(file));
         String item;
         try {
            while((item = reader.readLine())!= null)list.add(item);
         } finally {
            // Closing in finally releases the file even if readLine throws; an empty file gives an
            // empty model.
            reader.close();
         }
         // Sorted ignoring case, the order the list box's completion search expects.
         Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
      }
      public int getSize(){ return list.size(); }
      public Object getElementAt(int index){
         return list.get(index);
      }
      public void addListDataListener(ListDataListener l){}
      public void removeListDataListener(ListDataListener l){}
   }
}
