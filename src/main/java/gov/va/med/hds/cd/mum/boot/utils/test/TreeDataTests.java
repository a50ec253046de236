/*
 * JUnit tests for the tree-data utilities, which hold an XML-like tree whose nodes are addressed
 * by int IDs and read through name, value, attribute and child queries. Most public tests run one
 * private helper twice, once on a SAX-backed tree and once on a simple-XML tree from
 * TreeDataFactory, so both loaders must agree on the same assertions. Other tests cover loading
 * from readers and classpath URLs, building trees by hand, copying subtrees between trees, saving,
 * and the IntList, IntListCache and BufList helper structures. The only state shared across tests
 * is the factory singleton, which tearDown releases after each test, plus the XML fixture strings
 * declared at the bottom.
 */
package gov.va.med.hds.cd.mum.boot.utils.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.IntList;
import gov.va.med.hds.cd.mum.boot.utils.TreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

import junit.framework.TestCase;

public class TreeDataTests extends TestCase implements IMUMConstants, IBootConstants {

	public void testXMLData() throws FileNotFoundException, TreeDataException {
		// Both factory variants go through the same assertions, so any difference between the SAX
		// and simple-XML parsers shows up as a failure in one of the two calls.
		internalXMLTest(TreeDataFactory.newSAXTreeData());
		internalXMLTest(TreeDataFactory.newSimpleXMLTreeData());
	}

	/**
	 * Expects a second load on the same object to replace the first tree rather than add to it:
	 * xmlData1 has a root named plugin, yet every check below expects sampleXML.xml's root named
	 * root.
	 */
	private void internalXMLTest(ILoadableTreeData data) throws FileNotFoundException, TreeDataException {
		// load data and perform basic query operations
		assertFalse(data.hasRoot());
		data.load(new StringReader(xmlData1));
		assertTrue(data.hasRoot());
		// Resolved through the class loader, so the file must be on the test classpath; a missing
		// resource gives a null URL to load.
		URL url = this.getClass().getClassLoader().getResource("gov/va/med/hds/cd/mum/utils/testdata/sampleXML.xml");
		data.load(url);
		
		int root = data.getRootID();
		assertEquals("root", data.getName(root));
		assertEquals(1, data.getAttributeCount(root));
		assertEquals("attrib0", data.getAttributeName(root, 0));
		assertEquals("data0", data.getAttributeValue(root, 0));
		assertEquals("data0", data.getAttribute(root, "attrib0"));
		// Eight element children are expected; whitespace text between elements must not be
		// counted as a child.
		assertEquals(8, data.getChildCount(root));
		
		int child = data.getChildID(root, 0);
		assertEquals("child1", data.getName(child));
		assertEquals(2, data.getAttributeCount(child));
		assertEquals("attrib1", data.getAttributeName(child, 0));
		assertEquals("attrib2", data.getAttributeName(child, 1));
		assertEquals("data1", data.getAttributeValue(child, 0));
		assertEquals("data2", data.getAttributeValue(child, 1));
		assertEquals("data1", data.getAttribute(child, "attrib1"));
		assertEquals("data2", data.getAttribute(child, "attrib2"));
		assertEquals(0, data.getChildCount(child));

		child = data.getChildID(root, 1);
		assertEquals("child2", data.getName(child));
		// The leading and trailing spaces and the unescaped characters show that entities are
		// decoded and text with real content keeps its whitespace untouched.
		assertEquals("  test &&'\"><& value  ", data.getValue(child));
		assertEquals(0, data.getAttributeCount(child));
		assertEquals(0, data.getChildCount(child));

		child = data.getChildID(root, 2);
		assertEquals("child3", data.getName(child));
		assertEquals(3, data.getAttributeCount(child));
		assertEquals("attrib3", data.getAttributeName(child, 0));
		assertEquals("attrib4", data.getAttributeName(child, 1));
		assertEquals("attrib5", data.getAttributeName(child, 2));
		assertEquals("data3", data.getAttributeValue(child, 0));
		assertEquals("data4", data.getAttributeValue(child, 1));
		assertEquals("data5", data.getAttributeValue(child, 2));
		assertEquals("data3", data.getAttribute(child, "attrib3"));
		assertEquals("data4", data.getAttribute(child, "attrib4"));
		assertEquals("data5", data.getAttribute(child, "attrib5"));
		assertEquals("this is a test", data.getValue(child));
		assertEquals(0, data.getChildCount(child));

		child = data.getChildID(root, 3);
		assertEquals("child4", data.getName(child));
		assertEquals(1, data.getAttributeCount(child));
		assertEquals("name", data.getAttributeName(child, 0));
		// The attribute value keeps a literal greater-than sign, so attribute values are decoded
		// just as element text is.
		assertEquals("bi>lly", data.getAttributeValue(child, 0));
		assertEquals("bi>lly", data.getAttribute(child, "name"));
		assertEquals(3, data.getChildCount(child));

		// Child IDs are positional, so index 0 is the first item in document order, and the third
		// item is the only one carrying an attribute.
		int grandchild = data.getChildID(child, 0);
		assertEquals("item", data.getName(grandchild));
		assertEquals(0, data.getAttributeCount(grandchild));
		assertEquals("one", data.getValue(grandchild));
		assertEquals(0, data.getChildCount(grandchild));

		grandchild = data.getChildID(child, 1);
		assertEquals("item", data.getName(grandchild));
		assertEquals(0, data.getAttributeCount(grandchild));
		assertEquals("two", data.getValue(grandchild));
		assertEquals(0, data.getChildCount(grandchild));

		grandchild = data.getChildID(child, 2);
		assertEquals("item", data.getName(grandchild));
		assertEquals(1, data.getAttributeCount(grandchild));
		assertEquals("number", data.getAttributeName(grandchild, 0));
		assertEquals("3", data.getAttributeValue(grandchild, 0));
		assertEquals("3", data.getAttribute(grandchild, "number"));
		assertEquals("three", data.getValue(grandchild));
		assertEquals(0, data.getChildCount(grandchild));

		child = data.getChildID(root, 4);
		assertEquals("child5", data.getName(child));
		// Empty elements such as child5 through child8 report a null value, not an empty string,
		// whatever form they take in the file.
		assertNull(data.getValue(child));
		assertEquals(0, data.getAttributeCount(child));

		child = data.getChildID(root, 5);
		assertEquals("child6", data.getName(child));
		assertNull(data.getValue(child));
		assertEquals(0, data.getAttributeCount(child));

		child = data.getChildID(root, 6);
		assertEquals("child7", data.getName(child));
		assertNull(data.getValue(child));
		assertEquals(1, data.getAttributeCount(child));
		assertEquals("bbb", data.getAttribute(child, "aaa"));

		child = data.getChildID(root, 7);
		assertEquals("child8", data.getName(child));
		assertNull(data.getValue(child));
		assertEquals(1, data.getAttributeCount(child));
		assertEquals("ddd", data.getAttribute(child, "ccc"));
	}

	public void testBadXML() throws FileNotFoundException, TreeDataException {
		internalTestBadXML(TreeDataFactory.newSimpleXMLTreeData());
		internalTestBadXML(TreeDataFactory.newSAXTreeData());
	}

	/**
	 * Each malformed file must raise TreeDataException itself; any other exception type escapes
	 * the catch and fails the test.
	 */
	private void internalTestBadXML(ILoadableTreeData data) throws TreeDataException, FileNotFoundException {
		URL url = this.getClass().getClassLoader().getResource("gov/va/med/hds/cd/mum/utils/testdata/badXML.xml");
		try {
			data.load(url);
			fail("Should have thrown TreeDataException");
		} catch (TreeDataException e) {}

		url = this.getClass().getClassLoader().getResource("gov/va/med/hds/cd/mum/utils/testdata/badXML2.xml");
		try {
			data.load(url);
			fail("Should have thrown TreeDataException");
		} catch (TreeDataException e) {}
	}

	public void testIgnoreWhitespace() throws FileNotFoundException, TreeDataException {
		internalTestIgnoreWhitespace(TreeDataFactory.newSimpleXMLTreeData());
		internalTestIgnoreWhitespace(TreeDataFactory.newSAXTreeData());
	}

	private void internalTestIgnoreWhitespace(ILoadableTreeData data) throws FileNotFoundException, TreeDataException {
		URL url = this.getClass().getClassLoader().getResource("gov/va/med/hds/cd/mum/utils/testdata/sampleXML.xml");
		// The whitespace flag is read at load time, so it must be set before each load for the
		// expectations below to apply.
		data.ignoreWhitespace(false);
		data.load(url);
		
		int root = data.getRootID();
		// With whitespace kept, the indentation between the root's children becomes the root's
		// value, so the root's value is not null.
		assertNotNull(data.getValue(root));
		// child1 is written with no content, so its value stays null even when whitespace is kept.
		assertNull(data.getValue(data.getChildID(root, 0)));
		assertNotNull(data.getValue(data.getChildID(root, 1)));
		assertEquals("  test &&'\"><& value  ", data.getValue(data.getChildID(root, 1)));
		assertNotNull(data.getValue(data.getChildID(root, 2)));
		assertNotNull(data.getValue(data.getChildID(root, 3)));

		data.ignoreWhitespace(true);
		data.load(url);
		root = data.getRootID();
		// With whitespace ignored, text made only of whitespace becomes null, as for the root and
		// child4, while child2's padded text survives because it has other characters.
		assertNull(data.getValue(root));
		assertNull(data.getValue(data.getChildID(root, 0)));
		assertNotNull(data.getValue(data.getChildID(root, 1)));
		assertEquals("  test &&'\"><& value  ", data.getValue(data.getChildID(root, 1)));
		assertNotNull(data.getValue(data.getChildID(root, 2)));
		assertNull(data.getValue(data.getChildID(root, 3)));
	}

	public void testIntLists() {
		// The constructor argument is only an initial capacity; the list starts with size 0, so
		// get(0) is out of range.
		IntList list = new IntList(1);
		assertEquals(0, list.size());
		try {
			list.get(0);
			fail("Should have thrown IndexOutOfBoundsException");
		} catch (IndexOutOfBoundsException e) {}
		list.add(1);
		list.add(2);
		list.add(7);
		assertEquals(3, list.size());
		assertEquals(1, list.get(0));
		assertEquals(2, list.get(1));
		assertEquals(7, list.get(2));
		// Setting past the end grows the list and fills the gap with zeros: from size 3, set(5,
		// 123) gives size 6 with slots 3 and 4 at 0.
		list.set(5, 123);
		assertEquals(6, list.size());
		assertEquals(0, list.get(3));
		assertEquals(0, list.get(4));
		assertEquals(123, list.get(5));
		try {
			list.get(6);
			fail("Should have thrown IndexOutOfBoundsException");
		} catch (IndexOutOfBoundsException e) {}
		try {
			// Negative indexes are rejected just as those at or past size are.
			list.get(-1);
			fail("Should have thrown IndexOutOfBoundsException");
		} catch (IndexOutOfBoundsException e) {}

		list.clear();
		assertEquals(0, list.size());
		// After clear, set(3, 456) pads slots 0..2 with zeros, add(789) appends at 4, and set(7,
		// 12345) pads 5 and 6, for a size of 8.
		list.set(3, 456);
		list.add(789);
		list.set(7, 12345);
		assertEquals(0, list.get(0));
		assertEquals(0, list.get(1));
		assertEquals(0, list.get(2));
		assertEquals(456, list.get(3));
		assertEquals(789, list.get(4));
		assertEquals(0, list.get(5));
		assertEquals(0, list.get(6));
		assertEquals(12345, list.get(7));
		assertEquals(8, list.size());
		// remove shifts later elements down: removing index 3 moves 789 to 3 and 12345 to 6,
		// leaving size 7, and set(2, ...) then overwrites a padded zero.
		list.remove(3);
		list.set(2, 47328);
		assertEquals(7, list.size());
		assertEquals(0, list.get(0));
		assertEquals(0, list.get(1));
		assertEquals(47328, list.get(2));
		assertEquals(789, list.get(3));
		assertEquals(0, list.get(4));
		assertEquals(0, list.get(5));
		assertEquals(12345, list.get(6));
	}

	public void testIntListCache() {
		// Uses the test subclass defined below to build the cache; the argument is an initial
		// capacity, not a size.
		TestTreeData.TestIntListCache cache = new TestTreeData.TestIntListCache(1);
		assertEquals(0, cache.size());

		IntList list0 = cache.get(0);
		// Getting an index past the end creates lists for every index up to it, so asking for 3 on
		// an empty cache makes the size 4.
		IntList list3 = cache.get(3);
		assertNotNull(list0);
		assertNotNull(list3);
		assertEquals(4, cache.size());
		
		list0.add(123);
		list3.add(1);
		list3.add(2);
		list3.add(3);
		assertEquals(1, cache.get(0).size());
		assertEquals(0, cache.get(1).size());
		assertEquals(0, cache.get(2).size());
		assertEquals(3, cache.get(3).size());
		
		// clear empties each list in place and keeps the same list objects, which is why the
		// references taken earlier report size 0 and the cache size stays 4.
		cache.clear();
		assertEquals(0, list0.size());
		assertEquals(0, list3.size());
		assertEquals(4, cache.size());
		
		cache.get(2).add(1);
		assertEquals(1, cache.get(2).size());
		cache.get(3).add(7);
		assertEquals(1, cache.get(3).size());
		// Index 4 is one past the current size of 4, so the cache grows to 5 here.
		cache.get(4).add(3);
		cache.get(4).add(12);
		assertEquals(2, cache.get(4).size());
		
		// clear with an index empties only that one list; its neighbours keep their contents.
		cache.clear(3);
		assertEquals(1, cache.get(2).size());
		assertEquals(0, cache.get(3).size());
		assertEquals(2, cache.get(4).size());
	}

	public void testBufList() {
		// Like the other helpers, the argument is a capacity, so the list starts empty and both a
		// negative index and index 0 are out of range.
		TreeData.BufList list = new TreeData.BufList(1);
		try {
			list.get(-1);
			fail("Should have thrown IndexOutOfBoundsException");
		} catch (IndexOutOfBoundsException e) {}
		try {
			list.get(0);
			fail("Should have thrown IndexOutOfBoundsException");
		} catch (IndexOutOfBoundsException e) {}
		// ensureBuffer grows the list to index 2 and creates a buffer only there, so slot 1 exists
		// but holds null.
		StringBuffer buf2 = list.ensureBuffer(2);
		StringBuffer buf1 = list.get(1);
		assertEquals(3, list.size());
		assertNotNull(buf2);
		assertNull(buf1);
		
		// hasData is false for a null slot, for a missing buffer and for an empty buffer alike.
		assertFalse(list.hasData(0));
		assertFalse(list.hasData(1));
		assertFalse(list.hasData(2));
		
		buf2.append("testing");
		assertTrue(list.hasData(2));
		// clear empties the existing buffers in place: size stays 3 and the buffer taken earlier
		// now has length 0.
		list.clear();
		assertFalse(list.hasData(2));
		assertEquals(3, list.size());
		assertEquals(0, buf2.length());
	}

	public void testAddingXML() throws TreeDataException {
		internalTestAddingXML(TreeDataFactory.newSimpleXMLTreeData());
		internalTestAddingXML(TreeDataFactory.newSAXTreeData());
	}

	/**
	 * Works only through the ITreeData building methods, starting from an empty tree; both factory
	 * variants must enforce the same rules.
	 */
	public void internalTestAddingXML(ITreeData data) throws TreeDataException {
		assertFalse(data.hasRoot());
		
		int root = data.createRoot("testing");
		assertTrue(data.hasRoot());
		assertEquals("testing", data.getName(root));

		try {
			// A second root is refused; the check expects a RuntimeException whose cause is a
			// TreeDataException.
			data.createRoot("testing2");
			fail("Should have thrown TreeDataException");
		} catch (RuntimeException e) {
			assertEquals(TreeDataException.class, e.getCause().getClass());
		}

		try {
			// A parent ID of -1 is refused for createChild, with the same wrapped
			// TreeDataException as a second root.
			data.createChild(-1, "testing2");
			fail("Should have thrown TreeDataException");
		} catch (RuntimeException e) {
			assertEquals(TreeDataException.class, e.getCause().getClass());
		}
		
		assertEquals(0, data.getChildCount(root));
		int child = data.createChild(root, "whatever");
		assertEquals("whatever", data.getName(child));
		assertEquals(1, data.getChildCount(root));
		assertEquals(child, data.getChildID(root, 0));
		
		assertEquals(0, data.getAttributeCount(root));
		data.setAttribute(root, "attrib1", "oops");
		data.setAttribute(root, "attrib3", "oops");
		// Setting an attribute to null removes it, and naming one that was never set adds nothing,
		// so attrib3 and attrib4 are both absent afterwards.
		data.setAttribute(root, "attrib3", null);
		data.setAttribute(root, "attrib4", null);
		// Updating attrib1 keeps its first position, so the order becomes attrib1 then attrib2, as
		// the index checks below expect.
		data.setAttribute(root, "attrib1", "value1");
		data.setAttribute(root, "attrib2", "value2");
		assertEquals(2, data.getAttributeCount(root));
		assertEquals("attrib1", data.getAttributeName(root, 0));
		assertEquals("attrib2", data.getAttributeName(root, 1));
		assertEquals("value1", data.getAttributeValue(root, 0));
		assertEquals("value2", data.getAttributeValue(root, 1));
		assertEquals("value1", data.getAttribute(root, "attrib1"));
		assertEquals("value2", data.getAttribute(root, "attrib2"));
		assertNull(data.getAttribute(root, "smile"));
		
		data.setValue(root, "test12345");
		assertEquals("test12345", data.getValue(root));
		data.setValue(child, "12345");
		assertEquals("12345", data.getValue(child));
		// Clearing the root's value leaves the child's value alone; values are stored per node.
		data.setValue(root, null);
		assertNull(data.getValue(root));
		assertEquals("12345", data.getValue(child));
		
		int child1 = data.createChild(root, "testing1");
		data.setAttribute(child1, "one", "1");
		int child2 = data.createChild(root, "testing2");
		data.setAttribute(child2, "two", "2");
		int child3 = data.createChild(root, "testing3");
		data.setAttribute(child3, "three", "3");
		
		assertEquals(4, data.getChildCount(root));
		assertEquals(child3, data.getChildID(root, 3));
		
		// Removing a child by its ID closes the gap in the parent's child order, and the remaining
		// IDs keep their values: child3 is still child3, now at index 2.
		data.removeChild(root, child2);
		assertEquals(3, data.getChildCount(root));
		assertEquals("whatever", data.getName(data.getChildID(root, 0)));
		assertEquals("testing1", data.getName(data.getChildID(root, 1)));
		assertEquals("testing3", data.getName(data.getChildID(root, 2)));
		assertEquals(child3, data.getChildID(root, 2));
		
		// A parent of -1 removes the root itself, after which there is no root and getRootID
		// throws IndexOutOfBoundsException.
		data.removeChild(-1, root);
		try {
			data.getRootID();
			fail("Should have thrown IndexOutOfBoundsException");
		} catch (IndexOutOfBoundsException e) {
		}

		// test some bad tag names
		assertBadTag(data, "&");
		assertBadTag(data, "a1&");
		assertBadTag(data, "a1.a");
		assertBadTag(data, "a;a");
		assertBadTag(data, ".");
		assertBadTag(data, ">sadfa");
		assertBadTag(data, "z[a");
		assertBadTag(data, "z]a");
		assertBadTag(data, "1");
		assertBadTag(data, "");
	}

	public void testFactorySingleton() throws FileNotFoundException, TreeDataException {
		ILoadableTreeData data1 = TreeDataFactory.getSimpleXMLTreeDataInstance();
		ILoadableTreeData data2 = TreeDataFactory.getSimpleXMLTreeDataInstance();
		// Until releaseSingleton is called, the factory hands back the same instance each time.
		assertEquals(data1, data2);
		TreeDataFactory.releaseSingleton();
		ILoadableTreeData data3 = TreeDataFactory.getSimpleXMLTreeDataInstance();
		// After release the next call builds a new instance, checked by identity rather than by
		// equals.
		assertFalse(data1 == data3);
		URL url = this.getClass().getClassLoader().getResource("gov/va/med/hds/cd/mum/utils/testdata/emptyFilename.xml");
		data3.load(url);
		int root = data3.getRootID();
		assertEquals("startup", data3.getName(root));
		ITreeData data4 = TreeDataFactory.getSimpleXMLTreeDataInstance();
		// Loading data3 does not stop the factory from returning it again.
		assertEquals(data3, data4);
		
		// now, since the load has not ocurred for data4, make sure there
		//   is no data in it
		try {
			data4.getName(root);
			fail("Should have thrown IndexOutOfBoundsException");
		} catch (IndexOutOfBoundsException e) {}
	}

	public void testFindChild() throws FileNotFoundException, TreeDataException {
		internalFindChildTest(TreeDataFactory.newSimpleXMLTreeData());
		internalFindChildTest(TreeDataFactory.newSAXTreeData());
	}

	private void internalFindChildTest(ILoadableTreeData data) throws FileNotFoundException, TreeDataException {
		URL url = this.getClass().getClassLoader().getResource("gov/va/med/hds/cd/mum/utils/testdata/sampleXML.xml");
		data.load(url);
		int root = data.getRootID();
		
		// findChildID with no start returns the first child of that name in document order.
		int child4 = data.findChildID(root, "child4");
		assertEquals("child4", data.getName(child4));
		assertEquals("bi>lly", data.getAttribute(child4, "name"));
		
		int item = data.findChildID(child4, "item");
		assertEquals("item", data.getName(item));
		assertEquals("one", data.getValue(item));
		// Passing a found child ID resumes the search after it, so repeated calls step through the
		// items one, two, three.
		item = data.findChildID(child4, "item", item);
		assertEquals("item", data.getName(item));
		assertEquals("two", data.getValue(item));
		item = data.findChildID(child4, "item", item);
		assertEquals("item", data.getName(item));
		assertEquals("three", data.getValue(item));
		// A start ID that is not a child of the parent, here the root and the parent itself, makes
		// the search return -1.
		assertEquals(-1, data.findChildID(child4, "item", root));
		assertEquals(-1, data.findChildID(child4, "item", child4));
		// A start of -1 restarts from the first child.
		item = data.findChildID(child4, "item", -1);
		assertEquals("item", data.getName(item));
		assertEquals("one", data.getValue(item));
	}

	/**
	 * Runs only on the SAX variant; advancedXML.xml is loaded from the classpath.
	 */
	public void testCDataRead() throws FileNotFoundException, TreeDataException {
		URL url = this.getClass().getClassLoader().getResource("gov/va/med/hds/cd/mum/utils/testdata/advancedXML.xml");
		ILoadableTreeData data = TreeDataFactory.newSAXTreeData();
		data.load(url);
		
		int root = data.getRootID();
		assertEquals("testing", data.getName(root));
		
		int child = data.findChildID(root, "item");
		assertEquals("item", data.getName(child));
		assertEquals("Item 1", data.getValue(child));
		
		child = data.findChildID(root, "item", child);
		assertEquals("item", data.getName(child));
		assertEquals("Item 2", data.getValue(child));
		
		child = data.findChildID(root, "item", child);
		assertEquals("item", data.getName(child));
		// The third item's value keeps its inner spaces and line breaks exactly, so text read this
		// way is not trimmed or joined.
		assertEquals("    this is a test    \nwhatever\nsmile", data.getValue(child));
	}

	public void testCopy() throws TreeDataException, IOException {
		ISavableTreeData data1 = TreeDataFactory.newSimpleXMLTreeData();
		data1.load(new StringReader(xmlData1));
		ILoadableTreeData data2 = TreeDataFactory.newSimpleXMLTreeData();
		data2.load(new StringReader(xmlData2));
		
		int root = data1.getRootID();
		int prereq = data1.getChildID(root, 0);
		// Index 2 of prerequisites is the third requires element, the ug3 entry, which becomes the
		// parent of the copy.
		int plugin = data1.getChildID(prereq, 2);
		// createChildCopy deep-copies the source subtree from data2's root and appends it under
		// the given node of data1, which gains children, attributes and values from data2.
		data1.createChildCopy(data2, data2.getRootID(), plugin);

		// The StringWriter size is only an initial capacity; the assertion passes the output as
		// its own failure message so a mismatch prints the whole document.
		StringWriter output = new StringWriter(xmlMerged.length());
		data1.save(output);
		String out = output.toString();
		// The expected text shows how save formats output: two-space indent per level, CRLF line
		// ends, self-closed empty elements, and the copied element nested inside a requires
		// element that used to be empty.
		assertEquals(out, xmlMerged, out);
	}

	public void testClone() throws TreeDataException, IOException {
		ISavableTreeData data1 = TreeDataFactory.newSimpleXMLTreeData();
		data1.load(new StringReader(xmlMerged));
		ISavableTreeData data2 = TreeDataFactory.newSimpleXMLTreeData();
		data2.ignoreWhitespace(true);
		// A destination of -1 on the empty data2 makes the copy the new root, cloning the whole
		// tree.
		data2.createChildCopy(data1, data1.getRootID(), -1);

		StringWriter output1 = new StringWriter(xmlData1.length());
		StringWriter output2 = new StringWriter(xmlData1.length());
		data1.save(output1);
		data2.save(output2);
		
		// Because save re-indents, the clone and the source produce the same text, and both equal
		// the fixture they were loaded from.
		assertEquals(output1.toString(), output2.toString());
		assertEquals(xmlMerged, output2.toString());
	}
	
	public void testXMLSave() throws TreeDataException, IOException {
		// Creates the test directory tree; the finally block below erases it even when an
		// assertion fails.
		TestFileBuilder.initRootTestDirs();
		try {
			File file = new File(TestFileBuilder.getDestFile(), "test.xml");
			ISavableTreeData data = TreeDataFactory.newSimpleXMLTreeData();
			
			int root = data.createRoot("testXML");
			int child1 = data.createChild(root, "one");
			data.createChild(root, "two");
			// The x child is created and removed later, so the expected output has no x element
			// and the remaining children keep their order.
			int childx = data.createChild(root, "x");
			int child3 = data.createChild(root, "three");
			int child4 = data.createChild(root, "four");
			int child5 = data.createChild(root, "five");
			
			data.setAttribute(child1, "attrib", " <&value&> ");
			data.setValue(child3, "Some Value < > & ' \" <><>");
			data.setAttribute(child4, "a", "1");
			data.setAttribute(child4, "b", "2");
			data.setAttribute(child4, "c", "7");
			// The second value for c replaces 3 for 7 in place, and setting d to null adds
			// nothing, giving a="1" b="2" c="3" on the four element.
			data.setAttribute(child4, "c", "3");
			data.setAttribute(child4, "d", null);
			data.setAttribute(child5, "george", "harry");
			// four gets both text and a child; the expected output shows the text followed by the
			// child on the same line, with only the closing tag on a line of its own.
			data.setValue(child4, "smile");
			int grandchild = data.createChild(child4, "whatever");
			data.setValue(grandchild, "hi there");
			grandchild = data.createChild(child5, "ralph");
			data.setValue(grandchild, " fantasy land ");
			data.setAttribute(grandchild, "country", "USA");
			data.removeChild(root, childx);
			
			// output the data we have assembled and compare it to
			//  how it should look
			data.save(file);
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				int idx = 0;
				String line;
				while ((line = reader.readLine()) != null) {
					if (!line.equals(xml[idx])) {
						System.out.println(line);
						System.out.println(xml[idx]);
	}
					assertEquals(xml[idx], line);
					idx++;
				}
				// Checks the line count too, so extra trailing lines or a file shorter than the
				// expected array both fail.
				assertEquals(xml.length, idx);
			} finally {
				reader.close();
			}
		} finally {
			TestFileBuilder.eraseTestDirectories(true);
		}
	}

	public TreeDataTests(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		// Releasing the factory singleton after each test stops one test's instance or loaded data
		// from reaching the next.
		TreeDataFactory.releaseSingleton();
	}

	/**
	 * Check operation of all methods for adding data to an {@link ITreeData} object
	 * when testing an invalid tag name.
	 * @param data  the {@link ITreeData} object to test
	 * @param tag  the invalid tag to test
	 */
	private void assertBadTag(ITreeData data, String tag) {
		// Clearing first removes any root, so createRoot can be tried with the bad name and then
		// succeed with a valid one.
		data.clear();
		
		try {
			data.createRoot(tag);
			fail("Should have thrown RuntimeException");
		} catch (RuntimeException e) {
			// Only the message is checked, so any RuntimeException subtype passes as long as it
			// carries "Invalid tag name".
			assertEquals("Invalid tag name", e.getMessage());
		}
		
		int root = data.createRoot("test");
		try {
			data.createChild(root, tag);
			fail("Should have thrown RuntimeException");
		} catch (RuntimeException e) {
			assertEquals("Invalid tag name", e.getMessage());
		}

		try {
			// Attribute names follow the same rule as element names; the value is null, yet the
			// name is still checked and rejected.
			data.setAttribute(root, tag, null);
			fail("Should have thrown RuntimeException");
		} catch (RuntimeException e) {
			assertEquals("Invalid tag name", e.getMessage());
		}
	}
	
	/**
	 * Subclasses TreeData only to give this test class a subclass of the nested IntListCache,
	 * whose two constructors testIntListCache calls directly.
	 */
	private static class TestTreeData extends TreeData {
		
		private static class TestIntListCache extends IntListCache {
			
			public TestIntListCache() {
				super();
			}
			
			public TestIntListCache(int initialCapacity) {
				super(initialCapacity);
			}
		}
	}

	/**
	 * Plugin-manifest fixture with tab indentation and CRLF ends; testXMLData loads it before the
	 * sample file, and testCopy uses it as the target tree.
	 */
	private String xmlData1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + 
	    "<plugin id=\"gov.va.med.hds.cd.mum.testing.some.plugin\" name=\"Test Plugin\" version=\"1.2.3.four\" class=\"do.not.care\" provider-name=\"do not care\" module=\"one.two.three.MyModule\">\r\n" + 
	    "\t<prerequisites>\r\n" + 
	    "\t\t<requires plugin=\"ug1\" version=\"1\"/>\r\n" + 
	    "\t\t<requires plugin=\"ug2\" version=\"2\"/>\r\n" + 
	    "\t\t<requires plugin=\"ug3\" version=\"3\"/>\r\n" + 
	    "\t\t<requires plugin=\"ug4\" version=\"4\"/>\r\n" + 
	    "\t\t<requires plugin=\"ug5\" version=\"5\"/>\r\n" + 
	    "\t</prerequisites>\r\n" + 
	    "</plugin>";
	
	/**
	 * Subtree that testCopy copies under the ug3 requires element; it includes one element with
	 * text alongside several empty ones.
	 */
	private String xmlData2 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + 
	    "<insert attrib=\"Testing\">\r\n" + 
	    "  <child>\r\n" + 
	    "\t\t<grandchild plugin=\"ug6\" version=\"6\"/>\r\n" + 
	    "\t\t<grandchild plugin=\"ug7\" version=\"7\"/>\r\n" + 
	    "\t\t<grandchild plugin=\"ug8\" version=\"8\"/>\r\n" + 
	    "\t\t<grandchild plugin=\"ug9\" version=\"9\">some test data</grandchild>\r\n" + 
	    "\t</child>\r\n" + 
	    "</insert>";

	/**
	 * Expected save output of xmlData1 with xmlData2's tree copied under ug3, written in save's
	 * two-space indented style; testClone also loads it as its source.
	 */
	private String xmlMerged = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + 
	    "<plugin id=\"gov.va.med.hds.cd.mum.testing.some.plugin\" name=\"Test Plugin\" version=\"1.2.3.four\" class=\"do.not.care\" provider-name=\"do not care\" module=\"one.two.three.MyModule\">\r\n" + 
	    "  <prerequisites>\r\n" + 
	    "    <requires plugin=\"ug1\" version=\"1\"/>\r\n" + 
	    "    <requires plugin=\"ug2\" version=\"2\"/>\r\n" + 
	    "    <requires plugin=\"ug3\" version=\"3\">\r\n" + 
	    "      <insert attrib=\"Testing\">\r\n" + 
	    "        <child>\r\n" + 
	    "          <grandchild plugin=\"ug6\" version=\"6\"/>\r\n" + 
	    "          <grandchild plugin=\"ug7\" version=\"7\"/>\r\n" + 
	    "          <grandchild plugin=\"ug8\" version=\"8\"/>\r\n" + 
	    "          <grandchild plugin=\"ug9\" version=\"9\">some test data</grandchild>\r\n" + 
	    "        </child>\r\n" + 
	    "      </insert>\r\n" + 
	    "    </requires>\r\n" + 
	    "    <requires plugin=\"ug4\" version=\"4\"/>\r\n" + 
	    "    <requires plugin=\"ug5\" version=\"5\"/>\r\n" + 
	    "  </prerequisites>\r\n" + 
	    "</plugin>";
	
	/**
	 * Expected lines of the file written by testXMLSave, without line endings; attribute and
	 * element text show the five special characters turned into entities.
	 */
	private String[] xml = {
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
			"<testXML>",
			"  <one attrib=\" &lt;&amp;value&amp;&gt; \"/>",
			"  <two/>",
			"  <three>Some Value &lt; &gt; &amp; &apos; &quot; &lt;&gt;&lt;&gt;</three>",
			"  <four a=\"1\" b=\"2\" c=\"3\">smile<whatever>hi there</whatever>",
			"  </four>",
			"  <five george=\"harry\">",
			"    <ralph country=\"USA\"> fantasy land </ralph>",
			"  </five>",
			"</testXML>"
	};
}
