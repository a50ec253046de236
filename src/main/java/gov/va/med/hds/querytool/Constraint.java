/*
 * Holds query parameter values grouped by tag in childMap, and a parent-to-children tag tree in
 * relationshipTree that is built from addRelationship text. ConstraintIterator walks that tree
 * depth-first from the root tag "0" and yields each tag's values in the order they were added, so
 * only tags reachable from "0" are visited. Every structural change bumps changeCount, which makes
 * any open iterator throw on its next call. Value changes, adds and clears are re-fired to this
 * object's property listeners, and setTag asks data-needed listeners to load a tag that holds no
 * values.
 */
package gov.va.med.hds.querytool;

import gov.va.med.hds.util.mumps.NameValuePair;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

/**
 * Default constraint implementation.
 *
 */
public class Constraint implements IConstraint {

	/**
	 * An iterator over the hierarchically organized Constraints object.
	 *
	 */
	private class ConstraintIterator implements Iterator {
		/**
		 * Snapshot of changeCount taken at creation, which checkChanges compares against.
		 */
		private int count;
		/**
		 * Path of tags from the root "0" down to the tag being visited; it becomes empty when the
		 * walk is done.
		 */
		private LinkedList rootList;
		/**
		 * Values of the current tag; null while the next tag's values are still to be looked up.
		 */
		private List array;
		private int pos = -2;
		/**
		 * Value that next() will return; null means the walk is finished.
		 */
		private IValue con;
		private IValue oldCon;

		public ConstraintIterator() {
			count = Constraint.this.changeCount;
			rootList = new LinkedList();
			rootList.add("0");
			// Fetches the first value ahead of time so that hasNext only has to test con.
			getNext();
		}

		/**
		 * Steps through array, and when it runs out or the tag has no values, moves to the next
		 * tag and recurses. Example: with tree 0 -> [A, B] and A -> [C], tags are visited in the
		 * order 0, A, C, B, and tags with no values are skipped.
		 */
		private void getNext() {
			checkChanges();
			if (rootList.size() < 1) {
				con = null;
			} else {
				if (array != null) {
					pos++;
					if (pos < array.size())
						con = (IValue) array.get(pos);
					else {
						array = null;
						getNextNode();
						getNext();
					}
				} else {
					if (childMap.containsKey(rootList.getLast())) {
						array = (List) childMap.get(rootList.getLast());
						pos = -1;
						getNext();
					} else {
						getNextNode();
						getNext();
					}
				}
			}
		}

		private void getNextNode() {
			checkChanges();
			// A tag with children descends to its first child. Otherwise the walk pops back up
			// until an ancestor has a later sibling to move to. Popping past the root leaves
			// rootList empty, and getNext turns that into con = null.
			if (relationshipTree.containsKey(rootList.getLast())) {
				List list =
					(List) relationshipTree.get(rootList.getLast());
				rootList.add(list.get(0));
			} else {
				int index;
				Object endItem;
				Object item;
				List list;
				while (true) {
					endItem = rootList.removeLast();
					if (rootList.size() < 1)
						break;
					item = rootList.getLast();
					list = (List) relationshipTree.get(item);
					index = list.indexOf(endItem) + 1;
					if (index < list.size()) {
						rootList.add(list.get(index));
						break;
					}
				}
			}
		}

		public boolean hasNext() {
			checkChanges();
			return con != null;
		}

		/**
		 * Returns the value already fetched and then fetches the one after it, so the iterator
		 * always stays one step ahead.
		 */
		public Object next() {
			checkChanges();
			oldCon = con;
			getNext();
			return oldCon;
		}

		public void remove() {
			throw new RuntimeException(
				new UnsupportedOperationException(
					"ConstraintIterator does not support the remove method."));
		}

		/**
		 * Any addValue, clear, relationship change or data-needed listener change after creation
		 * makes every later iterator call throw.
		 */
		private void checkChanges() {
			if (count != Constraint.this.changeCount)
				throw new RuntimeException(
					new ConcurrentModificationException("ConstraintIterator failed due to the underlying model changing."));
		}

	}

	/**
	 * Bumped by each mutating method so that iterators can detect changes.
	 */
	private int changeCount;
	private EventListenerList eventListeners;

	/**
	 * Listener to all values hook onto.
	 */
	private PropertyChangeListener valueListener =
		new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			processValueChange(evt);
		}
	};

	private Map childMap;

	/**
	 * Map of relationships from one constraint to other.
	 */
	private HashMap relationshipTree;

	/**
	 * Default constructor
	 */
	public Constraint() {
		eventListeners = new EventListenerList();
		relationshipTree = new HashMap();
		childMap = new HashMap();
	}

	/**
	 * @see gov.va.med.hds.querytool.IConstraint#addDataNeededListener(IParmDataNeededListener)
	 */
	public void addDataNeededListener(IParmDataNeededListener d) {
		// Also bumps changeCount, so open iterators fail after a data-needed listener is added or
		// removed.
		eventListeners.add(IParmDataNeededListener.class, d);
		changeCount++;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		eventListeners.add(PropertyChangeListener.class, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		eventListeners.remove(PropertyChangeListener.class, listener);
	}

	/**
	 * @param e Property change in child constraints.
	 */
	private void processValueChange(PropertyChangeEvent e) {
		// Re-fires a value's change as a "parm" event whose source is this constraint, keeping the
		// value's old and new values.
		firePropertyChange("parm", e.getOldValue(), e.getNewValue());
	}

	/**
	 * Removes a listener for data needed events.
	 * @param d Listener to remove.
	 */
	public void removeDataNeededListener(IParmDataNeededListener d) {
		eventListeners.remove(IParmDataNeededListener.class, d);
		changeCount++;
	}

	/**
	 * @see gov.va.med.hds.querytool.IConstraint#addValue(IValue)
	 */
	public void addValue(IValue value) {
		// Values with the same ID accumulate in one list; no duplicate check is made.
		if (!childMap.containsKey(value.getID()))
			childMap.put(value.getID(), new ArrayList());
		((List) childMap.get(value.getID())).add(value);
		changeCount++;
		value.addPropertyChangeListener(valueListener);
		firePropertyChange("parm.addConstraint", null, value);
	}

	/**
	 * Adds all tags that have values to the given list.
	 * @param list List to fill.
	 */
	public void getSetTags(List list) {
		list.addAll(childMap.keySet());
	}

	/**
	 * Clears the given tag and everything related below it.
	 * @param tag Tag to clear.
	 * @return List of tags cleared.
	 */
	public List clearTag(Object tag) {
		// Clears the tag and, recursively, every tag below it in relationshipTree, but keeps the
		// relationships themselves. The event carries the list of cleared tags as its old value.
		List result = new ArrayList();
		clearTags(tag, result);
		changeCount++;
		firePropertyChange("parm.clearConstraint", result, null);
		return result;
	}

	/**
	 * Recursively clears the tag given from this constraint.
	 * @param tag Tag for collection to clear
	 * @param ret List of elements cleared
	 */
	private void clearTags(Object tag, List ret) {
		List list;
		int size;
		// Only tags that actually held values are added to ret, but child tags are visited either
		// way. Example: clearing A with A -> [C], where only C has values, returns [C].
		if (childMap.containsKey(tag)) {
			list = (List) childMap.get(tag);
			if (list != null && list.size() > 0) {
				Iterator i = list.iterator();
				while (i.hasNext())
					((IValue) i.next()).clearListeners();
			}
			ret.add(tag);
			childMap.remove(tag);
		}
		list = (List) relationshipTree.get(tag);
		if (list != null) {
			size = list.size();
			if (size > 0)
				for (int i = 0; i < size; i++)
					clearTags(list.get(i), ret);
		}
		changeCount++;
	}

	/**
	 * Fires Data needed if no data found for tag given.
	 * @param tag Tag to retrieve data for.
	 */
	public void setTag(Object tag) {
		// Asks listeners for data only when the tag has no values yet; for tag X the command is
		// "parm.X".
		if (!childMap.containsKey(tag))
			fireDataNeeded(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "parm." + tag.toString()));
	}

	public void fireDataNeeded(ActionEvent e) {
		int cnt;
		EventListener[] s;

		cnt =
			eventListeners.getListenerCount(
				IParmDataNeededListener.class);
		if (cnt > 0) {
			s =
				eventListeners.getListeners(
					IParmDataNeededListener.class);
			for (int i = 0; i < s.length; i++) {
				((IParmDataNeededListener) s[i]).actionPerformed(e);
			}
		}
	}

	/**
	 * @see IConstraint#addRelationship(String)
	 */
	public void addRelationship(String text) {
		// NameValuePair splits text into a parent tag (left) and a child tag (right). The child is
		// appended after any existing children, so adding the same pair twice lists it twice.
		NameValuePair item = new NameValuePair(text);
		String var = item.getLeft();
		String link = item.getRight();
		List list;
		if (!relationshipTree.containsKey(var)) {
			list = new ArrayList();
			relationshipTree.put(var, list);
		}
		list = (List) relationshipTree.get(var);
		list.add(link);
		firePropertyChange("parm.addConstraint", null, link);
		changeCount++;
	}

	/**
	 * @see IConstraint#clearAll()
	 */
	public void clearAll() {
		// Releases value listeners and removes every value, but keeps relationshipTree.
		List list;
		Iterator i, j;
		i = childMap.values().iterator();
		while (i.hasNext()) {
			list = (List) i.next();
			if (list != null && list.size() > 0) {
				j = list.iterator();
				while (j.hasNext())
					((IValue) j.next()).clearListeners();
			}
		}
		childMap.clear();
		firePropertyChange("parm.clearConstraint", null, null);
		changeCount++;
	}

	/**
	 * @see IConstraint#clearRelationships()
	 */
	public void clearRelationships() {
		// Drops the tag tree but keeps the values; iterators then reach only values stored under
		// "0".
		relationshipTree.clear();
		firePropertyChange("parm.clearConstraint", null, null);
		changeCount++;
	}

	/**
	 * @see IConstraint#isValueSetComplete()
	 */
	public boolean isValueSetComplete() {
		// Returns false as soon as any value that is not read-only has null or empty getValues();
		// read-only values never make the set incomplete.
		boolean result = true;
		Iterator i = childMap.values().iterator();
		List list;
		IValue item;
		int j;
		while (i.hasNext() && result) {
			list = (List) i.next();
			if (list != null || list.size() > 1) {
				for (j = 0; j < list.size(); j++) {
					item = (IValue) list.get(j);
					if (!item.isReadOnly()
						&& (item.getValues() == null
							|| item.getValues().size() < 1)) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Gets the values set for the given tag.
	 * @param tag Tag to look up.
	 * @return Values for the tag, or null if none.
	 */
	public List getCriterion(Object tag) {
		return (List) childMap.get(tag);
	}

	/**
	 * @see IConstraint#iterator()
	 */
	public Iterator iterator() {
		return new ConstraintIterator();
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IConstraint#getDisplayFieldTypes()
	 */
	public List getDisplayFieldTypes() {
		// Collects each distinct display-field category as a string, in tree order. Values with no
		// category, or stored under tags not reachable from "0", add nothing.
		List list = new ArrayList();
		Iterator i = iterator();
		IValue value;
		String constraintName=null;
		
		while (i.hasNext()) {
			value = (IValue)i.next();
			if(value.getDisplayFieldCategory()!=null){
				constraintName = value.getDisplayFieldCategory().toString();
				if(!list.contains(constraintName)) {
					list.add(constraintName);
				}
			}
		}
		return list;
	}

	private void firePropertyChange(String changeID, Object oldValue, Object newValue) {
		if (eventListeners.getListenerCount(PropertyChangeListener.class) > 0) {
			PropertyChangeEvent event = new PropertyChangeEvent(this, changeID, oldValue, newValue);
			PropertyChangeListener[] listeners = (PropertyChangeListener[]) eventListeners.getListeners(PropertyChangeListener.class);
			for (int i = 0; i < listeners.length; i++) {
				listeners[i].propertyChange(event);
			}
		}
	}

}
