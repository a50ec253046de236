/*
 * Exercises three collection types with JUnit 3 assertions. Each test method builds a fresh
 * instance and takes it through adding, lookup, removal and clearing. SimpleList is checked as a
 * list that drops duplicates and nulls and whose setLength can shorten but not lengthen it.
 * KeyedList is an ordered key-to-value list where the first value for a key stays until update is
 * called. ListMap maps a key to many values, and its positional get walks all values in the order
 * they were added. The constructor and setUp/tearDown only delegate to TestCase, so the tests
 * share no state.
 */
package gov.va.med.hds.cd.mum.boot.utils.test;

import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Tests the implementation of SimpleList, KeyedList and ListMap.
 */
public class ListTest extends TestCase       
{
    /**
     * Test SimpleList
     */
    public void testSimpleList()
    {
        SimpleList list = new SimpleList();
        
        // A new list starts empty, and the three objects below start out absent, so the later
        // contains checks can prove that adds and removes took effect.
        assertEquals(0, list.size());
        
        Object one = new Object();
        Object two = new Object();
        Object three = "testing";
        
        assertFalse(list.contains(one));
        assertFalse(list.contains(two));
        assertFalse(list.contains(three));
        
        // one element
        list.add(one);
        assertEquals(1, list.size());
        
        // two elements
        list.add(two);
        assertEquals(2, list.size());
        
        // cannot add one again
        list.add(one);
        list.add(two);
        // Re-adding one and two leaves the size at 2, so add ignores an element that is already
        // present instead of appending a copy.
        assertEquals(2, list.size());
        
        // three elements
        list.add(three);
        assertEquals(3, list.size());
        
        // cannot add duplicates
        list.add(one);
        list.add(two);
        
        // cannot add nulls
        list.add(null);
        
        // cannot add duplicates
        list.add(three);
        
        // di we get 3 elements?
        assertEquals(3, list.size());
        
        // can we still check for the three elements?
        assertTrue(list.contains(one));
        assertTrue(list.contains(two));
        assertTrue(list.contains(three));
        
        // remove two
        list.remove(two);
        // Removing by object drops only that element: the size goes from 3 to 2 and the other two
        // stay findable.
        assertEquals(2, list.size());
        assertTrue(list.contains(one));
        assertFalse(list.contains(two));
        assertTrue(list.contains(three));
        
        // re-add two
        list.add(two);
        // A removed element is accepted again by add, which brings the size back to 3.
        assertEquals(3, list.size());
        assertTrue(list.contains(one));
        assertTrue(list.contains(two));
        assertTrue(list.contains(three));
        
        // remove three
        int idx = list.getList().indexOf(three);
        // idx is looked up through getList(), so this removal goes by position rather than by
        // object; the contains checks after it confirm that the element at that position was
        // three.
        list.remove(idx);
        assertEquals(2, list.size());
        assertTrue(list.contains(one));
        assertTrue(list.contains(two));
        assertFalse(list.contains(three));
        
        list.clear();
        // clear empties the list, so all three contains checks turn false.
        assertEquals(0, list.size());
        assertFalse(list.contains(one));
        assertFalse(list.contains(two));
        assertFalse(list.contains(three));
        
        // lets get strings!
        String s1 = "1";
        String s2 = "2";
        String s3 = "3";
        String s4 = "4";
        String s5 = "5";
        String s6 = "6";
        String s7 = "7";
    
        list.add(s1);
        list.add(s2);
        list.add(s3);
        list.add(s4);
        list.add(s5);
        list.add(s6);
        list.add(s7);
        
        assertEquals(7, list.size());
        assertTrue(list.contains(s1));
        assertTrue(list.contains(s2));
        assertTrue(list.contains(s3));
        assertTrue(list.contains(s4));
        assertTrue(list.contains(s5));
        assertTrue(list.contains(s6));
        assertTrue(list.contains(s7));
        
        // shorten list by 1
        list.setLength(6);
        
        // setLength(6) keeps the first six elements and drops s7, the last one added, so
        // truncation cuts from the tail.
        assertEquals(6, list.size());
        assertTrue(list.contains(s1));
        assertTrue(list.contains(s2));
        assertTrue(list.contains(s3));
        assertTrue(list.contains(s4));
        assertTrue(list.contains(s5));
        assertTrue(list.contains(s6));
        assertFalse(list.contains(s7));
        
        // shorten list by 2 more
        list.setLength(4);
        
        // Going from 6 to 4 also drops s5 and s6, again from the end.
        assertEquals(4, list.size());
        assertTrue(list.contains(s1));
        assertTrue(list.contains(s2));
        assertTrue(list.contains(s3));
        assertTrue(list.contains(s4));
        assertFalse(list.contains(s5));
        assertFalse(list.contains(s6));
        assertFalse(list.contains(s7));
        
        // zero the list
        list.setLength(0);
        
        // Length 0 is allowed and empties the list the way clear does.
        assertEquals(0, list.size());
        assertFalse(list.contains(s1));
        assertFalse(list.contains(s2));
        assertFalse(list.contains(s3));
        assertFalse(list.contains(s4));
        assertFalse(list.contains(s5));
        assertFalse(list.contains(s6));
        assertFalse(list.contains(s7));
        
        try
        {
            // On an empty list, setLength(1) is expected to throw IndexOutOfBoundsException,
            // because setLength only shortens and never pads the list.
            list.setLength(1);
            fail("Should have thrown IndexOutOfBoundsException");
        }
        catch (IndexOutOfBoundsException e)
        {
            // exception is expected!
        }
    }
    
    /**
     * Test the KeyedList
     */
    public void testKeyedList()
    {
        // A new KeyedList is empty, and get(0) on it throws instead of returning null.
        KeyedList list = new KeyedList();
        assertEquals(0, list.size());
        
        try
        {
            list.get(0);
            fail("Should have thrown IndexOutOfBoundsException");
        }
        catch (IndexOutOfBoundsException e)
        {
            // exception is expected!
        }
        
        // getKeys returns a collection even when nothing was added, so size() can be called on it
        // without a null check.
        assertEquals(0, list.getKeys().size());
        
        // lets add one!!
        list.add("one", "two");
        // One add makes the value reachable both by position 0 and by its key "one".
        assertEquals(1, list.size());
        assertEquals("two", list.get(0));
        assertEquals("two", list.get("one"));
        
        // lets add another!!!
        list.add("three", "four");
        assertEquals(2, list.size());
        // The second pair lands at position 1, so positions follow the order of insertion.
        assertEquals("four", list.get(1));
        assertEquals("four", list.get("three"));
        
        // let add a duplicate!!!!
        list.add("one", "five");
        // Adding under an existing key is ignored: the size stays 2 and position 0 still holds
        // "two", not "five".
        assertEquals(2, list.size());
        assertEquals("two", list.get(0));
        
        // do we have only 2 keys? and are they correct!?
        assertEquals(2, list.getKeys().size());
        // getKeys holds only keys; the value "four" is not among them.
        assertTrue(list.getKeys().contains("one"));
        assertTrue(list.getKeys().contains("three"));
        assertFalse(list.getKeys().contains("four"));
        assertFalse(list.getKeys().contains("fdsaf"));
        
        // do we have the 2 correct keys and no more?
        assertTrue(list.containsKey("one"));
        assertTrue(list.containsKey("three"));
        assertFalse(list.containsKey("four"));
        assertFalse(list.containsKey("fdsaf"));
        // containsKey(null) answers false rather than throwing.
        assertFalse(list.containsKey(null));
        
        // do we have the 2 correct values and no more?
        assertTrue(list.containsValue("two"));
        assertTrue(list.containsValue("four"));
        // containsValue looks only at values, so the keys "three" and "one" are not found.
        assertFalse(list.containsValue("three"));
        assertFalse(list.containsValue("one"));
        assertFalse(list.containsValue("12345456s"));
        
        // add "one" with "testing"
        list.add("one", "testing");
        // The same rule holds here: a second add for "one" neither grows the list nor replaces
        // "two".
        assertEquals(2, list.size());
        assertTrue(list.containsKey("one"));
        assertTrue(list.containsValue("two"));
        assertFalse(list.containsValue("testing"));
        
        // update key one with "xyz"
        list.update("one", "xyz");
        // update is the way to change a key's value: "xyz" replaces "two" in place and the size
        // stays 2.
        assertEquals(2, list.size());
        assertTrue(list.containsKey("one"));
        assertFalse(list.containsValue("two"));
        assertTrue(list.containsValue("xyz"));
        
        // remove key "one"
        list.remove("one");
        // Removing by key drops both the key and its value, taking the size from 2 to 1.
        assertEquals(1, list.size());
        assertFalse(list.containsKey("one"));
        assertFalse(list.containsValue("xyz"));
        
        // clear it all
        list.clear();
        // clear resets keys and values together.
        assertEquals(0, list.size());
        assertEquals(0, list.getKeys().size());
        assertFalse(list.containsKey("aaa"));
        assertFalse(list.containsValue("bbb"));
    }
    
    /**
     * Test the ListMap
     */
    @SuppressWarnings("unchecked")
    public void testListMap()
    {
        // A new ListMap is empty. get with an unknown or null key returns an empty list rather
        // than null, so size() can be called on the result directly.
        ListMap list = new ListMap();
        assertEquals(0, list.size());
        assertEquals(0, list.get("x").size());
        assertEquals(0, list.get(null).size());
        
        try
        {
            // get(int) indexes the values, not the keys, and throws when no value exists at that
            // position.
            list.get(0);
            fail("Should have thrown IndexOutOfBoundsException");
        }
        catch (IndexOutOfBoundsException e)
        {
            // exception is expected!
        }
        
        try
        {
            // A List given as the value is rejected with IllegalArgumentException. getKeys is
            // still empty afterwards, which shows the rejected call added no key.
            list.add("abc", new ArrayList());
            fail("Should have thrown IllegalArgumentException");
        }
        catch (IllegalArgumentException e)
        {
            // exception is expected!
        }
        
        assertEquals(0, list.getKeys().size());
        
        // add returns the list held for the key, which equals what get("aaa") returns.
        List temp = list.add("aaa", "bbb");
        assertEquals(list.get("aaa"), temp);
        assertEquals(1, list.size());
        // "bbb" sits at position 0 of the whole map and also in the key's own list.
        assertEquals("bbb", list.get(0));
        assertEquals(1, list.get("aaa").size());
        assertEquals("bbb", list.get("aaa").get(0));
        
        list.add("ccc", "ddd");
        assertEquals(2, list.size());
        // Values from different keys share one running position, so "ddd" under "ccc" is at 1.
        assertEquals("ddd", list.get(1));
        assertEquals(1, list.get("ccc").size());
        assertEquals("ddd", list.get("ccc").get(0));
        
        list.add("aaa", "eee");
        // A second value under "aaa" goes to position 2 overall and to index 1 of the key's list,
        // after "bbb".
        assertEquals(3, list.size());
        assertEquals("eee", list.get(2));
        assertEquals(2, list.get("aaa").size());
        assertEquals("bbb", list.get("aaa").get(0));
        assertEquals("eee", list.get("aaa").get(1));
        
        list.add("aaa", "xyz");
        // After four adds the map holds 4 values but only 2 keys, and the "aaa" list keeps its
        // values in the order they were added: bbb, eee, xyz.
        assertEquals(4, list.size());
        assertEquals("xyz", list.get(3));
        assertEquals(3, list.get("aaa").size());
        assertEquals("bbb", list.get("aaa").get(0));
        assertEquals("eee", list.get("aaa").get(1));
        assertEquals("xyz", list.get("aaa").get(2));
        
        assertEquals(2, list.getKeys().size());
        assertTrue(list.getKeys().contains("aaa"));
        assertTrue(list.getKeys().contains("ccc"));
        assertFalse(list.getKeys().contains("xyz"));
        
        assertTrue(list.containsKey("aaa"));
        assertTrue(list.containsKey("ccc"));
        assertFalse(list.containsKey("xyz"));
        assertFalse(list.containsKey("12315"));
        assertFalse(list.containsKey(null));
        
        // containsValue searches the values of all keys; the keys "aaa" and "ccc" are not values.
        assertTrue(list.containsValue("bbb"));
        assertTrue(list.containsValue("ddd"));
        assertTrue(list.containsValue("eee"));
        assertTrue(list.containsValue("xyz"));
        assertFalse(list.containsValue("aaa"));
        assertFalse(list.containsValue("ccc"));
        assertFalse(list.containsValue("12345456s"));
        
        // remove(key, value) takes out one value: the total falls from 4 to 3 and "xyz" moves up
        // to index 1 of the "aaa" list.
        list.remove("aaa", "eee");
        assertEquals(3, list.size());
        assertEquals(2, list.get("aaa").size());
        assertEquals("bbb", list.get("aaa").get(0));
        assertEquals("xyz", list.get("aaa").get(1));
        
        // Removing a pair whose key is absent changes nothing, and the size stays 3.
        list.remove("123456", "sdfsaf");
        assertEquals(3, list.size());
        
        list.clear();
        assertEquals(0, list.size());
        assertEquals(0, list.getKeys().size());
        assertFalse(list.containsKey("aaa"));
        assertFalse(list.containsValue("bbb"));
        
        // Plain Object values are used below to show that the map is not limited to strings.
        Object test = new Object();
        
        // make sure it can support arbitrary object types
        list.add("testing", test);
        assertEquals(1, list.size());
        // Adding the same object twice under one key is ignored, so both the total and the key's
        // list stay at 1.
        list.add("testing", test);
        assertEquals(1, list.size());
        assertEquals(1, list.get("testing").size());
        
        list.add("testing2", test);
        // The same object under another key counts again, which makes the total 2.
        assertEquals(2, list.size());
        
        list.add("testing", "hi there");
        // A different value under "testing" is appended after the object, so that key's list
        // becomes [test, "hi there"] and the total becomes 3.
        assertEquals(3, list.size());
        assertEquals(2, list.get("testing").size());
        assertEquals(test, list.get("testing").get(0));
        assertEquals("hi there", list.get("testing").get(1));
        
        list.clear();
        
        list.add("a", "c");
        list.add("a", "d");
        list.add("b", "e");
        list.add("b", "f");
        // Four values under two keys: size counts the values (4) while getKeys counts the keys
        // (2).
        assertEquals(4, list.size());
        assertEquals(2, list.getKeys().size());
        assertTrue(list.containsKey("a"));
        assertTrue(list.containsKey("b"));
        assertTrue(list.containsValue("c"));
        assertTrue(list.containsValue("d"));
        assertTrue(list.containsValue("e"));
        assertTrue(list.containsValue("f"));
        
        // removeList drops a key with all its values: the size goes from 4 to 2, the keys from 2
        // to 1, and only "e" and "f" remain.
        list.removeList("a");
        assertEquals(2, list.size());
        assertEquals(1, list.getKeys().size());
        assertFalse(list.containsKey("a"));
        assertTrue(list.containsKey("b"));
        assertFalse(list.containsValue("c"));
        assertFalse(list.containsValue("d"));
        assertTrue(list.containsValue("e"));
        assertTrue(list.containsValue("f"));        
    }
    
    /**
     * Keep eclipse quiet.
     * 
     * @param name My name!
     */
    public ListTest(String name)
    {
        // JUnit 3 builds one instance per test method through this constructor and passes the
        // method's name on to TestCase.
        super(name);
    }
    
    /**
     * Junit setup method.
     * 
     * @exception Exception
     */
    @Override
    protected void setUp() throws Exception
    {
        // No fixture is needed, since each test method creates its own collection.
        super.setUp();
    }
    
    /**
     * Junit tear down method.
     * 
     * @exception Exception
     */
    @Override
    protected void tearDown() throws Exception
    {
        super.tearDown();
    }
    
}
