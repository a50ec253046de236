/*
 * Tests ClassData copying, clearing and XML saving and loading, and the hit or miss decisions of
 * ClassDataCache. Three helpers fix one set of values and one empty state: setValues fills a
 * ClassData, assertValues checks those values and assertEmpty checks the empty state. Each test
 * fills a ClassData, moves it through copy, save and load, or the cache, and checks the result
 * against those helpers. The two XML constants must equal the saved output character for
 * character, including CRLF line ends and two-space indentation.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.config.ClassData;
import gov.va.med.hds.cd.mum.config.ClassDataCache;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;

import junit.framework.TestCase;

public class ClassDataCacheTest extends TestCase implements IBootConstants {
	
	/**
	 * Exact text of one ClassData saved under a root named testXML. Each list is written as
	 * element text with every entry wrapped in asterisks: some.class and some.other.class become
	 * *some.class*some.other.class*.
	 */
	private static final String valueXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
		"<testXML>\r\n" +
		"  <data id=\"my.id\" size=\"123456789\" date=\"987654321\" startupClass=\"some.startup.Class\" appClass=\"some.application.Class\" multipleStartups=\"true\" multipleApps=\"true\">\r\n" +
		"    <classes>*some.class*some.other.class*</classes>\r\n" +
		"    <packages>*some.package*some.other.package*</packages>\r\n" +
		"    <requires>*some.dependency*some.other.dependency*</requires>\r\n" +
		"  </data>\r\n" +
		"</testXML>";
	
	/**
	 * Cache text for loadCache. The first data element holds the same values as valueXML. The
	 * second has only id, size, date and appClass, so a hit on it should leave every other field
	 * at its empty default.
	 */
	private static final String cacheXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
		"<cache>\r\n" +
		"  <data id=\"my.id\" size=\"123456789\" date=\"987654321\" startupClass=\"some.startup.Class\" appClass=\"some.application.Class\" multipleStartups=\"true\" multipleApps=\"true\">\r\n" +
		"    <classes>*some.class*some.other.class*</classes>\r\n" +
		"    <packages>*some.package*some.other.package*</packages>\r\n" +
		"    <requires>*some.dependency*some.other.dependency*</requires>\r\n" +
		"  </data>\r\n" +
		"  <data id=\"aaa.bbb.ccc\" size=\"12345\" date=\"54321\" appClass=\"app.cls\"/>\r\n" +
		"</cache>";
	
	/**
	 * Both copy and createClone must yield objects distinct from the source and from each other,
	 * and both must still pass assertValues after the source has been cleared.
	 */
	public void testClassData() {
		ClassData data = new ClassData();
		ClassData data1;
		ClassData data2;
		
		assertEmpty(data);
		
		// set values
		setValues(data);
		assertValues(data);

		// clone
		data1 = new ClassData();
		data1.copy(data);
		// The clone is taken before data.clear() so that it starts with the full set of values.
		data2 = data.createClone();
		
		// clear first
		data.clear();
		assertEmpty(data);
		
		// make sure clones ok
		assertFalse (data == data1);
		assertFalse (data == data2);
		assertFalse (data1 == data2);
		
		assertValues(data1);
		assertValues(data2);
	}
	
	public void testClassDataToAndFromXML()
	throws TreeDataException, IOException {
		ClassData data = new ClassData();
		int root;
		ISavableTreeData xml = TreeDataFactory.newSimpleXMLTreeData();
		StringWriter writer;
		
		// load data
		setValues(data);
		
		// save to xml
		root = xml.createRoot("testXML");
		// save returns the index of the new data node; the index is kept so that load can read
		// that same node back after the data is cleared.
		int node = data.save(xml, root);
		
		// print xml as string
		writer = new StringWriter();
		xml.save(writer);
		// Comparing the whole text checks attribute order, the asterisk list format and the line
		// endings all at once.
		assertEquals (valueXML, writer.toString());
		
		// clear data
		data.clear();
		assertEmpty(data);
		
		// load data from previous
		data.load(xml, node);
		assertValues(data);
	}
	
	/**
	 * needsClassData returns true on a miss and stamps the passed object with the requested id,
	 * size and date. On a hit it returns false and copies the cached values in. A different size
	 * or date for a known id also counts as a miss.
	 */
	public void testCache()
	throws IOException {
		ClassDataCache cache = new ClassDataCache(null);
		ClassData data1 = new ClassData();
		ClassData data2 = new ClassData();
		
		// do two string cache test
		assertEmpty(data1);
		// The first lookup of "one" with size 123 and date 456 misses, so data1 gets exactly those
		// three values and nothing else.
		assertTrue(cache.needsClassData("one", 123,456,data1));
		assertEquals("one",data1.getID());
		assertEquals(123,data1.getSize());
		assertEquals(456,data1.getLastModified());
		
		data1.setStartupClass("testing");
		data1.setApplicationClass("some.other.application.class");
		data1.setMultipleStartupClasses();
		data1.getClasses().add("something");
		
		// The hit below is checked after data1 is cleared, so the cache must hold its own values
		// rather than depend on data1's later state.
		cache.cacheClassData(data1);
		
		data1.clear();
		assertEmpty(data2);
		
		assertFalse(cache.needsClassData("one", 123,456,data2));
		assertEquals("testing",data2.getStartupClass());
		assertEquals("some.other.application.class",data2.getApplicationClass());
		assertTrue(data2.hasMultipleStartupClasses());
		assertEquals("one",data2.getID());
		assertEquals(123,data2.getSize());
		assertEquals(456,data2.getLastModified());
		assertEquals(1,data2.getClasses().size());
		assertEquals("something",data2.getClasses().get(0));
		
		// The same size and date under a different id still misses.
		assertTrue(cache.needsClassData("two", 123,456,data2));
		
		// cleanup in case
		data2.setID(null);
		data2.setSize(0);
		data2.setLastModified(0);
		assertEmpty(data2);
		
		// test for size and date changes
		assertFalse(cache.needsClassData("one",123,456,data1));
		// Entry "one" was cached with size 123 and date 456, so size 789 or date 567 must both
		// miss.
		assertTrue(cache.needsClassData("one",789,456,data2));
		assertTrue(cache.needsClassData("one",123,567,data2));

		// invalidate
		assertTrue(cache.needsClassData(null,123,456,data1));
		cache.cacheClassData(data1);
		assertTrue(cache.needsClassData(null,123,456,data1));
	}
		
	public void testCacheToAndFromXML()
	throws IOException, FileNotFoundException, TreeDataException {
		ClassData data = new ClassData();
		ClassDataCache cache = new ClassDataCache(null);
		
		// load cache into memory
		cache.loadCache(cacheXML);
		
		// Every value from the first element must come back exactly as setValues would have set
		// it.
		assertFalse(cache.needsClassData("my.id", 123456789l, 987654321l, data));
		assertValues(data);

		assertFalse(cache.needsClassData("aaa.bbb.ccc", 12345l, 54321, data));
		assertEquals("app.cls",data.getApplicationClass());
		
		// clean for next
		data.setID(null);
		data.setSize(0);
		data.setLastModified(0);
		data.setApplicationClass(null);
		assertEmpty(data);
	}
	
	public ClassDataCacheTest(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * The state of a new or cleared ClassData: all three lists are empty, the strings and id are
	 * null, both multiple flags are false, and size and date are zero.
	 */
	private void assertEmpty(ClassData data) {
		assertEquals(0,data.getClasses().size());
		assertEquals(0,data.getPackages().size());
		assertEquals(0,data.getDependencies().size());
		assertNull (data.getApplicationClass());
		assertNull (data.getStartupClass());
		assertFalse(data.hasMultipleApplicationClasses());
		assertFalse(data.hasMultipleStartupClasses());
		assertNull(data.getID());
		assertEquals(0,data.getSize());
		assertEquals(0,data.getLastModified());
	}

	/**
	 * Fills every field with the values that assertValues and valueXML expect. The list order
	 * matters because assertValues checks entries by index.
	 */
	private void setValues(ClassData data) {
		data.setMultipleApplicationClasses();
		data.setMultipleStartupClasses();

		data.setStartupClass("some.startup.Class");
		data.setApplicationClass("some.application.Class");
		
		data.getClasses().add("some.class");
		data.getClasses().add("some.other.class");
		data.getPackages().add("some.package");
		data.getPackages().add("some.other.package");
		data.getDependencies().add("some.dependency");
		data.getDependencies().add("some.other.dependency");
		
		data.setID("my.id");
		data.setSize(123456789);
		data.setLastModified(987654321);
	}

	private void assertValues(ClassData data) {
		// check content
		assertEquals(2,data.getClasses().size());
		assertEquals("some.class",data.getClasses().get(0));
		assertEquals("some.other.class",data.getClasses().get(1));
		
		assertEquals(2,data.getPackages().size());
		assertEquals("some.package",data.getPackages().get(0));
		assertEquals("some.other.package",data.getPackages().get(1));
		
		assertEquals(2,data.getDependencies().size());
		assertEquals("some.dependency",data.getDependencies().get(0));
		assertEquals("some.other.dependency",data.getDependencies().get(1));
		
		assertEquals("some.application.Class",data.getApplicationClass());
		assertEquals("some.startup.Class",data.getStartupClass());
		assertTrue(data.hasMultipleApplicationClasses());
		assertTrue(data.hasMultipleStartupClasses());

		assertEquals("my.id",data.getID());
		assertEquals(123456789,data.getSize());
		assertEquals(987654321,data.getLastModified());
	}
}
