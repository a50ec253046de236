/*
 * Holds a tree of named elements in flat form. Every name, attribute name, attribute value and
 * element value is a string in the data pool, and per-element index lists point into that pool. An
 * element's id is its position in elementIndex, assigned in creation order. The children and
 * attribs caches hold one list per id and reuse those lists across clear(). Lookups such as
 * getName, getAttribute and findChildID follow these indices, while createChild, setAttribute and
 * setValue append to the pool; removal only unlinks or nulls entries, so pool positions never
 * shift. The XML parser in SimpleXMLTreeData writes these same lists directly.
 */
package gov.va.med.hds.cd.mum.boot.utils;

import gov.va.med.hds.cd.mum.boot.IBootConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Base implementation of ITreeData that keeps element names, attributes and
 * values in a flat string pool addressed through index lists.
 */

public abstract class TreeData implements ITreeData, IBootConstants {
      /**
       * <ul><li>data contains the string data pool</li>
       *     <li>data[dataIndex[id]] contains the value string, if any, for an element</li>
       *     <li>data[elementIndex[id]] contains the name string for the element</li>
       *     <li>attribs[id] contains the data indices of the attribute name/value pairs
       *         for the element</li>
       *     <li>children[id] contains the child ids of the element</li>
       *     <li>current[level] contains the last element instance</li></ul>
       */

      protected final List data = new ArrayList();
      /**
       * children[id] lists child ids in document order.
       */
      protected final IntListCache children = new IntListCache();
      protected final IntList elementIndex = new IntList(); // data[elementIndex[count]];
      /**
       * dataIndex[id] is -1 when the element has no value.
       */
      protected final IntList dataIndex = new IntList();
      protected final IntListCache attribs = new IntListCache();
      /**
       * ignoreWhitespace (default is true)
       */

      private boolean ignoreWhitespace = true;
      protected final BufList strbuf = new BufList();
      /**
       * During parsing, current[depth] is the id of the element open at that depth.
       */
      protected final IntList current = new IntList();
      /**
       *
       * @see gov.va.med.hds.cd.mum.boot.utils.ITreeData#clear()
       */

      @Override
      public void clear() {
            // The caches empty their lists but keep them allocated for the next tree.
            data.clear();
            children.clear();
            elementIndex.clear();
            dataIndex.clear();
            attribs.clear();
            current.clear();
            strbuf.clear();
      }
      /**
       *
       * @see gov.va.med.hds.cd.mum.boot.utils.ITreeData#getRootID()
       */

      @Override
      public int getRootID() {
            // Returns the pool position of the first element's name. After clear() the root's name
            // is the first string pooled, so this is 0, which is also the root's id.
            return elementIndex.get(0);
      }
      /**
       *
       * @see gov.va.med.hds.cd.mum.boot.utils.ITreeData#hasRoot()
       */

      @Override
      public boolean hasRoot() {
            return elementIndex.size() > 0;
      }
      /**
       * Finds element name
       *
       * @see gov.va.med.hds.cd.mum.boot.utils.ITreeData#getName(int)
       */

      @Override
      public String getName(int id) {
            // Looks up the pool slot of the element's name through elementIndex.
            return (String)data.get(elementIndex.get(id));
      }
      @Override
      public int getAttributeCount(int id) {
            // getExisting returns null for an id that never had a list allocated, which counts as
            // zero attributes.
            IntList attrList = attribs.getExisting(id);
            return attrList == null ? 0 : attrList.size();
      }
      @Override
      public String getAttributeName(int id, int attrIdx) {
            IntList attrList = attribs.getExisting(id);
            if(attrList == null)
                  throw new IndexOutOfBoundsException("Node has no attributes");
            // attrIdx selects a slot in the element's attribs list; that slot gives the pool
            // position of the attribute name.
            return (String) data.get(attrList.get(attrIdx));

      }
      @Override
      public String getAttributeValue(int id, int attrIdx) {
            IntList attrList = attribs.getExisting(id);
            if(attrList == null)
                  throw new IndexOutOfBoundsException("Node has no attributes");
            // Each value sits in the pool slot right after its name.
            return (String) data.get(attrList.get(attrIdx)+1);
      }
      @Override
      public String getAttribute(int id, String name) {
            IntList attrList = attribs.getExisting(id);
            if(attrList != null) {
                  // Searches from the last attribute to the first, so when a parsed element
                  // repeats a name, the last occurrence wins.
                  for(int i = attrList.size(); i-- > 0;) {
                        if(name.equals(data.get(attrList.get(i))))
											return (String)data.get(attrList.get(i)+1);
                  }
            }
            return null;
      }
      @Override
      public String getValue(int id) {
            // A negative index means no value was ever stored.
            if(dataIndex.get(id) < 0) {
                  return null;
            } else {
                  return (String)data.get(dataIndex.get(id));
            }
      }
      @Override
      public int getChildCount(int id) {
            // An id with no allocated list has no children.
            IntList kids = children.getExisting(id);
            if(kids == null)
                  return 0;
            else {
					return kids.size();
            }
      }
      @Override
      public int getChildID(int id, int childIdx) {
            IntList kids = children.getExisting(id);
            if(kids == null)
                  throw new IndexOutOfBoundsException("Node has no children");
            else {
					return kids.get(childIdx);
            }
      }
      @Override
      public int findChildID(int id, String childTag) {
            return findChildID(id, childTag, -1);
      }
      @Override
      public int findChildID(int id, String childTag, int currentChild) {
            // Scans the children in order, starting after currentChild, or from the first child
            // when currentChild is negative; currentChild itself is never matched. With children
            // 3, 5, 7 named b, c, b, a search for b after 3 returns 7, and -1 means no further
            // match.
            IntList kids = children.getExisting(id);
            if(kids != null) {
                  boolean found = currentChild < 0;
                  for(int i = 0; i < kids.size(); i++) {
								int child = kids.get(i);
								if(found) {
									if(childTag.equals(getName(child)))
									   return child;
                        } else {
									found = child == currentChild;
								}
                  }
            }
            return -1;
      }
      @Override
      public void ignoreWhitespace(boolean yes) {
            ignoreWhitespace = yes;
      }
      @Override
      public int createChild(int id,String name) {
            validateTag(name);
            // The new id is the current element count.
            int idx = elementIndex.size();
            if(id >= 0) {
                  children.get(id).add(idx);
            } else if(idx > 0) {
                  throw new RuntimeException("XML Data already has a root element",new TreeDataException());
            }
            // Lists left in these slots from an earlier tree are emptied, not replaced.
            attribs.clear(idx);
            children.clear(idx);
            // setValue relies on -1 to tell "no value yet" from a stored slot.
            dataIndex.set(idx, -1);
            elementIndex.add(data.size());
            data.add(name);
            return idx;
      }
      @Override
      public int createRoot(String name) {
            return createChild(-1,name);
      }
      @Override
      public int createChildCopy(int srcID, int destID) {
            return createChildCopy(this, srcID, destID);
      }
      @Override
      public int createChildCopy(ITreeData src, int srcID, int destID) {
            // For a copy within this tree, limit is the element count before copying. Copying node
            // 2 under itself in a 5-element tree gives limit 5; the new node gets id 5, is
            // appended to node 2's children, and is skipped when the loop reaches it.
            return copyChild(src, srcID, destID, src == this ? elementIndex.size() : Integer.MAX_VALUE);
      }
      private int copyChild(ITreeData src, int srcID, int destID, int limit) {
            int result = createChild(destID, src.getName(srcID));
            setValue(result, src.getValue(srcID));
            for(int i = 0; i < src.getAttributeCount(srcID); i++) {
                  setAttribute(result, src.getAttributeName(srcID,i), src.getAttributeValue(srcID,i));
            }
            for(int i = 0; i < src.getChildCount(srcID); i++) {
                  int child = src.getChildID(srcID,i);
                  // Ids at or above limit were created by this copy and are skipped.
                  if(child < limit)
                        copyChild(src, child, result, limit);
            }
            return result;
      }
      @Override
      public void removeChild(int parentID, int childID) {
            // Any negative parent id clears the whole tree.
            if(parentID < 0) {
                  clear();
            } else {
                  // Only the first link to childID is removed. The child's strings and id stay in
                  // the pool and its index lists but are no longer reachable from the parent.
                  IntList list = children.getExisting(parentID);
                  if(list != null) {
                        for(int i = 0; i < list.size(); i++) {
									if(list.get(i) == childID) {
										list.remove(i);
										return;
									}
                        }
                  }
            }
      }
      @Override
      public void setAttribute(int id, String name, String value) {
            validateTag(name);
            // get allocates the element's attribute list when it has none.
            IntList attrList = attribs.get(id);
            for(int i = 0; i < attrList.size(); i++) {
					final int idx = attrList.get(i);
					if(name.equals(data.get(idx))) {
                        // A null value removes the attribute and nulls both of its pool slots.
                        if(value == null) {
									attrList.remove(i);
									data.set(idx, null);
									data.set(idx + 1, null);
									// we don't compress, so slot is wasted
                        } else {
									data.set(idx+1,value);
								}
                        return;
                  }
            }
            // Setting null on an attribute the element does not have changes nothing.
            if(value != null) {
                  attrList.add(data.size());
                  data.add(name);
                  data.add(value);
            }
      }
      @Override
      public void setValue(int id, String data) {
            // The parameter shadows the pool field, hence this.data below. A null stored over an
            // existing value keeps the slot, and getValue then returns null.
            if(dataIndex.get(id)<0) {
                  if(data != null) {
							dataIndex.set(id, this.data.size());
							this.data.add(data);
						}
                  // null data into a null dataIndex does absolutely nothing
            } else {
					this.data.set(dataIndex.get(id), data);
            }
      }
      protected void error() throws TreeDataException {
            throw new TreeDataException("Invalid Tree Data Format");
      }
      protected boolean getIgnoreWhitespace() {
            return ignoreWhitespace;
      }
      /**
       * Names rejected by Utils.validTag raise an unchecked RuntimeException, not a
       * TreeDataException.
       */
      private void validateTag(String tag) {
            if(!Utils.validTag(tag)) badName();
      }
      private void badName() {
            throw new RuntimeException("Invalid tag name");
      }

      /**
       * Growable array of IntLists indexed by element id, with each list created on first get.
       * Every allocated slot lies below size, because only get allocates and get raises size.
       */
      static protected class IntListCache {
            private transient IntList data[];
            private int size;
            public IntListCache() {
                  this(10);
            }
            public IntListCache(int initialCapacity) {
                  super();
                  if(initialCapacity < 0) {
                        throw new IllegalArgumentException("Illegal Capacity: "+ initialCapacity);
                  }
                  this.data = new IntList[initialCapacity];
            }
            /**
             * Empties the lists but keeps them allocated; size is unchanged.
             */
            public void clear() {
                  for(int i = 0; i < size; i++) {
                        if(data[i] != null)
									data[i].clear();
                  }
            }
            /**
             * Does not allocate; returns null beyond size or for a slot never filled.
             */
            public final IntList getExisting(int idx) {
                  return idx < size ? data[idx] : null;
            }
            /**
             * Grows the array as needed, creates the list on first use, and extends size to cover
             * idx.
             */
            public IntList get(int idx) {
                  ensureCapacity(idx + 1);
                  if(data[idx] == null) {
                        data[idx] = new IntList();
                  }
                  if(size <= idx) {
                        size = idx + 1;
                  }
                  return data[idx];
            }
            /**
             * Capacity grows by half plus one, for example 10 to 16, or straight to minCapacity if
             * that is larger.
             */
            private void ensureCapacity(int minCapacity) {
                  int oldCapacity = data.length;
                  if(minCapacity > oldCapacity) {
                        IntList oldData[] = data;
                        int newCapacity = (oldCapacity * 3)/2 + 1;
                        if (newCapacity < minCapacity)
                              newCapacity = minCapacity;
                        data = new IntList[newCapacity];
                        // Copying only the first size slots keeps every list, because no slot at
                        // or above size is allocated.
                        System.arraycopy(oldData, 0, data, 0, size);
                  }
            }
            public int size() {
                  return size;
            }
            /**
             * Grows the array but neither creates a list nor changes size, so getExisting still
             * returns null for a slot never filled.
             */
            public void clear(int idx) {
				ensureCapacity(idx+1);
				if(data[idx] != null)
					data[idx].clear();
			}
      }
      /**
       * Growable array of StringBuffers, one per parse depth, created on first ensureBuffer.
       */
      static public class BufList {
            private transient StringBuffer data[];
            private int size;
            public BufList() {
                  this(4);
            }
            public BufList(int initialCapacity) {
                  super();
                  if (initialCapacity < 0)
                        throw new IllegalArgumentException("Illegal Capacity: "+
                                    initialCapacity);
                  this.data = new StringBuffer[initialCapacity];
            }
            public void clear() {
                  for(int i = 0; i < size;i++) {
                        if(data[i] != null)
									data[i].setLength(0);
                  }
            }
            /**
             * Only indices below size are accepted, even where the array has room.
             */
            public StringBuffer get(int idx) {
                  rangeCheck(idx);
                  return data[idx];
            }
            public StringBuffer ensureBuffer(int idx) {
                  ensureCapacity(idx + 1);
                  if(data[idx] == null) {
                        data[idx] = new StringBuffer();
                  }
                  if(size <= idx) {
                        size = idx + 1;
                  }
                  return data[idx];
            }
            private void ensureCapacity(int minCapacity) {
                  int oldCapacity = data.length;
                  if (minCapacity > oldCapacity) {
                        StringBuffer oldData[] = data;
                        int newCapacity = (oldCapacity * 3)/2 + 1;
                        if (newCapacity < minCapacity)
                              newCapacity = minCapacity;
                        data = new StringBuffer[newCapacity];
                        System.arraycopy(oldData, 0, data, 0, size);
                  }
            }
            public int size() {
                  return size;
            }
            /**
             * Grows the array without creating a buffer, so any non-negative depth can be tested.
             * It returns true only for a buffer that exists and holds text.
             */
            public boolean hasData(int idx) {
                  ensureCapacity(idx + 1);
                  return data[idx] != null && data[idx].length() > 0;
            }
            /**
             * Rejects negative indices and any index at or beyond size.
             */
            private void rangeCheck(int idx) {
                  if (idx >= size || idx < 0)
                        throw new IndexOutOfBoundsException("Index: "+idx+", Size: "+size);
            }
      }
}
