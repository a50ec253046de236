/*
 * Exercises CallRequestCache by round-tripping entries through temporary XML files. Each test adds
 * CallRequest/TimedResult pairs and writes the cache to a stream. It then either reloads the file
 * into a fresh cache and compares getResult output, or parses the file with dom4j and checks nodes
 * by XPath. Requests are rebuilt by the createRpc helpers on every lookup, so a hit depends on
 * equal but distinct CallRequest instances matching, not on object identity. The last tests expect
 * validate to throw ValidationFailedException and load to throw CallRequestCacheException for
 * classpath resources that should be rejected.
 */
package gov.va.med.hds.cd.m.internal.test;

import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.CallRequestCacheException;
import gov.va.med.hds.cd.m.TimedResult;
import gov.va.med.hds.cd.m.ValidationFailedException;
import gov.va.med.hds.cd.m.internal.CallRequestCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.custommonkey.xmlunit.XMLTestCase;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * This class tests CallRequestCache class.
 */
public class CallRequestCacheTest extends XMLTestCase {
  /**
   * Suffix for the temp cache files made by File.createTempFile, whose prefix is this class's
   * name.
   */
  private static final String FILE_POSTFIX = ".xml";
  private static final String TEST_RPC1_RESULT = "Test Result 1";
  private static final String TEST_RPC2_RESULT = "Test Result 2";
  /**
   * Kept as a plain result string; testCachingVariousParamTypes compares it with assertEquals, so
   * the declaration and markup must come back from write and load unchanged as text.
   */
  private static final String TEST_RPC3_RESULT = 
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?><testRoot><someTag>some Data</someTag></testRoot>";
  // Newline is already in the expected result
  private static final String TEST_RPC4_RESULT = 
      "LINE^1^HAT^DELIMITED\n" + 
      "LINE^2^HAT^DELIMITED\n" +
      "LINE^2^HAT^DELIMITED^VARIABLE\n" +
      "LINE^2^HAT^DELIMITED^VARIABLE^ODD*()&6%$#@!^CHARS\n";
  // Newline is already in the expected result
  private static final String TEST_RPC5_RESULT = 
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
      "<test5Result>\n" +
      "<someTag><![CDATA[Another Result]]></someTag>\n" +
      "<someTag2>45</someTag2>\n" +
      "</test5Result>\n";
  
  
  public CallRequestCacheTest(String name) {
    super(name);
  }

  protected void setUp() throws Exception {
    super.setUp();
  }

  public void testCreate() throws Exception {
    // Every test passes null to the constructor; this one only checks that construction succeeds
    // without throwing.
    CallRequestCache cache = new CallRequestCache(null);
    assertNotNull(cache);
    cache = null;
  }
  
  public void testRecordOverwrite() throws Exception {
    // Setup: Create cache file
    File file = File.createTempFile(this.getClass().getName(), FILE_POSTFIX);
    // deleteOnExit removes the file only when the JVM exits, so temp files stay for the whole run;
    // createTempFile gives each test its own name.
    file.deleteOnExit();
    
    FileOutputStream fileStream = new FileOutputStream(file);
    
    // Test: Overwrite entry in cache
    CallRequestCache cache = new CallRequestCache(null);
    String testResult = "TEST RPC RESULT"; // create dummy string 1
    // One entry keyed by a parameterless request named TEST RPC, whose result text the XPath
    // checks below expect under callEntry/result.
    cache.add(new CallRequest("TEST RPC"), new TimedResult(testResult,
                                                           0));
    cache.write(fileStream);
    // The stream is flushed and closed before the file is read back, so every written byte is on
    // disk when it is parsed.
    fileStream.flush();
    fileStream.close();
    
    // Verify: Check cache and verify the string overwritten successfully
    SAXReader reader = new SAXReader();
    // The file is parsed directly instead of through load, so this test pins the written layout:
    // root callRequestCache, then calls, then callEntry with name and result children.
    Document document = reader.read(new FileInputStream(file));
    String callEntryXpath = "/callRequestCache/calls/callEntry";
    // Verify the entry "string 1"
    Node node = (Node) new Dom4jXPath("/callRequestCache/calls/callEntry/name").selectSingleNode(document);
    assertEquals("TEST RPC", node.getText());
    node = (Node) new Dom4jXPath("/callRequestCache/calls/callEntry/result").selectSingleNode(document);
    assertEquals("TEST RPC RESULT", node.getText());
  }
  
  /**
   * Round-trips a request whose params mix an Integer, two nested lists and a Float, with a
   * multi-line caret-delimited result.
   */
  public void testListParamType() throws Exception {
    // Setup: Initialize data
    File file = File.createTempFile(this.getClass().getName(), FILE_POSTFIX);
    file.deleteOnExit();
        
    FileOutputStream stream = new FileOutputStream(file);
    CallRequestCache cache = new CallRequestCache(null);
    
    // Test: Save and reload a single entry
    cache.add(createRpc4(),
              new TimedResult(TEST_RPC4_RESULT,
                              0));
    
    cache.write(stream);
    stream.flush();
    stream.close();
    
    // Verify: Load cache and verify that entry was properly saved.
    cache = new CallRequestCache(null);
    // The new cache starts empty, so getResult below can succeed only from what load read, not
    // from the entry added earlier.
    cache.load(new FileInputStream(file));
    
    // createRpc4 builds a new, equal request, so the lookup hits only if the reloaded key matches
    // it by value.
    TimedResult result = cache.getResult(createRpc4());
    assertNotNull(result);
    // Raw text comparison: the trailing newlines and characters such as ^ & % $ # @ ! must all
    // survive write and load exactly.
    assertEquals(TEST_RPC4_RESULT, result.result);
  }
  
  /**
   * Same round trip as testListParamType, but the request carries a HashMap param twice, a list
   * and a string.
   */
  public void testMapParamType() throws Exception {
    // Setup: Initialize data
    File file = File.createTempFile(this.getClass().getName(), FILE_POSTFIX);
    file.deleteOnExit();
    FileOutputStream stream = new FileOutputStream(file);
    CallRequestCache cache = new CallRequestCache(null);
    
    // Test: Save and reload a single entry
    cache.add(createRpc5(),
              new TimedResult(TEST_RPC5_RESULT,
                              0));
    cache.write(stream);
    stream.flush();
    stream.close();
    
    // Verify: Load cache and verify that entry was properly saved.
    cache = new CallRequestCache(null);
    cache.load(new FileInputStream(file));
    
    TimedResult result = cache.getResult(createRpc5());
    
    // Use an XML compare routine.
    assertXMLEqual(TEST_RPC5_RESULT, result.result);
  }
  
  /**
   * Stores one entry per helper, from no params up to nested lists and maps, in a single file,
   * then looks each one up in a freshly loaded cache.
   */
  public void testCachingVariousParamTypes() throws Exception {
    File file = File.createTempFile(this.getClass().getName(), FILE_POSTFIX);
    file.deleteOnExit();
    FileOutputStream stream = new FileOutputStream(file);
    CallRequestCache cache = new CallRequestCache(null);
    
    // Add one of each type
    cache.add(createRpc1(), new TimedResult(TEST_RPC1_RESULT,
                                            (long) 0));
    cache.add(createRpc2(), new TimedResult(TEST_RPC2_RESULT,
                                            (long) 0));
    cache.add(createRpc3(), new TimedResult(TEST_RPC3_RESULT,
                                            (long) 0));
    cache.add(createRpc4(), new TimedResult(TEST_RPC4_RESULT,
                                            (long) 0));
    cache.add(createRpc5(), new TimedResult(TEST_RPC5_RESULT,
                                            (long) 0));
    
    // Save the cache file
    cache.write(stream);
    stream.flush();
    stream.close();
    
    // Load a new cache from file, and clear current cache from memory
    cache = new CallRequestCache(null);
    cache.load(new FileInputStream(file));
    
    // Check each of the types
    TimedResult result = cache.getResult(createRpc1());
    // A missed lookup gives null, as testLoadMultipleCacheFiles shows, so reading result.result
    // here ends in a NullPointerException rather than an assertion message.
    assertEquals(TEST_RPC1_RESULT, result.result);

    result = cache.getResult(createRpc2());
    assertEquals(TEST_RPC2_RESULT, result.result);
    
    result = cache.getResult(createRpc3());
    assertEquals(TEST_RPC3_RESULT, result.result);
    
    result = cache.getResult(createRpc4());
    assertEquals(TEST_RPC4_RESULT, result.result);
    
    result = cache.getResult(createRpc5());
    // Exact string equality: unlike testMapParamType, this needs the newlines and the CDATA
    // section of TEST_RPC5_RESULT to come back as the same text.
    assertEquals(TEST_RPC5_RESULT, result.result);
}
  
  /**
   * Checks that loading a file and then adding entries keeps the loaded entry: the rewritten file
   * must hold TEST RPC as well as TEST RPC1 and TEST RPC2.
   */
  public void testRecordAppend() throws Exception {
    // Setup: create cache w/ one entry
    File file = File.createTempFile(this.getClass().getName(), FILE_POSTFIX);
    file.deleteOnExit();
    FileOutputStream stream = new FileOutputStream(file);
    CallRequestCache cache = new CallRequestCache(null);
    String testResult = "TEST RPC RESULT"; // create dummy string 1
    cache.add(new CallRequest("TEST RPC"), new TimedResult(testResult,
                                                           0)); 
    cache.write(stream);
    stream.flush();
    stream.close();
    
    // Test: load new cache and add more entries
    FileInputStream input = new FileInputStream(file);
    cache = new CallRequestCache(null);
    // The adds that follow go to the cache that holds the loaded entry, so the second write has to
    // emit all three.
    cache.load(input);
    cache.add(createRpc1(), new TimedResult(TEST_RPC1_RESULT,
                                                    (long) 0));
    cache.add(createRpc2(), new TimedResult(TEST_RPC2_RESULT,
                                                    (long) 0));
    // Opening a FileOutputStream truncates the file, so the checks below see only what this second
    // write produced.
    stream = new FileOutputStream(file);
    cache.write(stream);
    stream.flush();
    stream.close();
    
    // Verify: re-load cache and verify that entries were written successfully
    SAXReader reader = new SAXReader();
    Document document = reader.read(new FileInputStream(file));
    
    String callEntryXpath = "/callRequestCache/calls/callEntry";
    // An XPath predicate on the name child finds an entry by request name, whatever its position
    // in the file.
    Node node = (Node) new Dom4jXPath(callEntryXpath 
        + "[name='TEST RPC']").selectSingleNode(document);
    assertNotNull(node);

    node = (Node) new Dom4jXPath(callEntryXpath
        + "[name='TEST RPC2']").selectSingleNode(document);
    assertNotNull(node);
    
    node = (Node) new Dom4jXPath(callEntryXpath
        + "[name='TEST RPC1']").selectSingleNode(document);
    assertNotNull(node);
   
  }
  
  /**
   * Loads three single-entry files into one cache in turn. The asserts after each load show that
   * load adds to the current contents instead of replacing them, and that getResult returns null
   * for a request the cache does not hold.
   */
  public void testLoadMultipleCacheFiles() throws Exception {
    // Setup: Create test data (3 cache files, one entry each)
    File file1 = File.createTempFile(this.getClass().getName() + 1, FILE_POSTFIX);
    file1.deleteOnExit();
    File file2 = File.createTempFile(this.getClass().getName() + 2, FILE_POSTFIX);
    file2.deleteOnExit();
    File file3 = File.createTempFile(this.getClass().getName() + 3, FILE_POSTFIX);
    file3.deleteOnExit();
    
    FileOutputStream out = new FileOutputStream(file1);
    CallRequestCache cache = new CallRequestCache(null);
    cache.add(createRpc1(), new TimedResult(TEST_RPC1_RESULT,
                                                    (long) 0));
    cache.write(out);
    out.flush();
    out.close();
    
    out = new FileOutputStream(file2);
    cache = new CallRequestCache(null);
    cache.add(createRpc2(), new TimedResult(TEST_RPC2_RESULT,
                                                    (long) 0));
    
    cache.write(out);
    out.flush();
    out.close();
    
    out = new FileOutputStream(file3);
    cache = new CallRequestCache(null);
    cache.add(createRpc3(), new TimedResult(TEST_RPC3_RESULT,
                                            (long) 0));
    
    cache.write(out);
    out.flush();
    out.close();
    
    // Test and Verify: Load each file in, and check that right entry is there, 
    //  and also that entries not supposed to be there are not.
    cache = new CallRequestCache(null);
    cache.load(new FileInputStream(file1));
    TimedResult result = cache.getResult(createRpc1());
    assertEquals(TEST_RPC1_RESULT, result.result);
    result = cache.getResult(createRpc2());
    assertNull(result);
    result = cache.getResult(createRpc3());
    assertNull(result);
    
    // Reload from second file
    cache.load(new FileInputStream(file2));
    result = cache.getResult(createRpc1());
    assertEquals(TEST_RPC1_RESULT, result.result);
    result = cache.getResult(createRpc2());
    assertEquals(TEST_RPC2_RESULT, result.result);
    result = cache.getResult(createRpc3());
    assertNull(result);
    
    // Reload from the third file
    cache.load(new FileInputStream(file3));
    result = cache.getResult(createRpc1());
    assertEquals(TEST_RPC1_RESULT, result.result);
    result = cache.getResult(createRpc2());
    assertEquals(TEST_RPC2_RESULT, result.result);
    result = cache.getResult(createRpc3());
    assertEquals(TEST_RPC3_RESULT, result.result);
    
  }
  
  /**
   * Duplicate keys must not throw on add, on writing and loading the resulting file, or on an add
   * after load; the test passes if no exception escapes.
   */
  public void testAddDuplicateOk() throws Exception {
    // Setup:
    File file = File.createTempFile(this.getClass().getName(), FILE_POSTFIX);
    file.deleteOnExit();
    
    FileOutputStream stream = new FileOutputStream(file);
    CallRequestCache cache = new CallRequestCache(null);
    cache.add(createRpc1(), new TimedResult(TEST_RPC1_RESULT,
                                            (long) 0));
    // Test: Add a duplicate entry - no error 
    // Offending RPC
    cache.add(createRpc1(), new TimedResult(TEST_RPC1_RESULT,
                                            (long) 0)); 
    // Writes whatever the cache holds after the duplicate add; nothing asserts how many entries
    // the file ends up with.
    cache.write(stream);
    stream.flush();
    stream.close();
    
    // Test: Load cache file with a duplicate - no error (Add from an empty cache)
    FileInputStream input = new FileInputStream(file);
    cache = new CallRequestCache(null);
    cache.load(input);

    
    // Test: Add a duplicate when loaded from file (create then modify) - no error
    cache.add(createRpc1(), new TimedResult(TEST_RPC1_RESULT,
                                            (long) 0));
  }

  /**
   * One entry is written and loaded back; load runs the schema check seen in the failure tests, so
   * it must accept what write produced.
   */
  public void testSchemaValidationSuccess() throws Exception {
    // Setup:
    File file = File.createTempFile(this.getClass().getName(), FILE_POSTFIX);

    FileOutputStream stream = new FileOutputStream(file);
    CallRequestCache cache = new CallRequestCache(null);
    cache.add(createRpc1(), new TimedResult(TEST_RPC1_RESULT,
                                            (long) 0));
    
    cache.write(stream);
    stream.flush();
    stream.close();
    
    // Test: 
    cache = new CallRequestCache(null);
    cache.load(new FileInputStream(file));
    TimedResult result = cache.getResult(createRpc1());
    assertEquals(TEST_RPC1_RESULT, result.result);
 
   file.deleteOnExit();
  }
  
  /**
   * The name is a classpath resource resolved relative to this class's package; both validate and
   * load must reject it.
   */
  public void testSchemaValidationEmptyFail() throws Exception {
    // Setup (Load an empty file in - fails)
    String EMPTY_FILE_FAIL = "CallRequestEmptyFileFail.xml";
    CallRequestCache cache = new CallRequestCache(null);
    
    // Test: Load a bad file
    // Validate catches error
    cache = new CallRequestCache(null);
    
    try {
      cache.validate(this.getClass().getResourceAsStream(EMPTY_FILE_FAIL));
      
      fail("validating an empty file should have failed.");
    }
    catch (ValidationFailedException e) {
      // we expect an exception to be thrown, do nothing.
    }

    // Load caught the schema failure.
    try {
      // A fresh stream is opened, so load does not reuse the stream already given to validate.
      cache.load(this.getClass().getResourceAsStream(EMPTY_FILE_FAIL));
      
      fail("loading an empty file should have failed.");
    }
    catch (CallRequestCacheException e) {
      // we expect an exception to be thrown, do nothing.
    }
  }
  
  /**
   * The same two-step check for another resource: validate must throw ValidationFailedException,
   * and load must report the failure as CallRequestCacheException.
   */
  public void testSchemaValidationFail() throws Exception {
    CallRequestCache cache = new CallRequestCache(null);
    
    final String FAIL_FILE = "CallRequestCacheTestFail.xml";
    
    // Validate catches error
    try {
      cache.validate(this.getClass().getResourceAsStream(FAIL_FILE));
      fail("Invalid XML cache file should have failed validation test");
    }
    catch (ValidationFailedException e) {}
    
    // Load caught the schema failure.
    try {
      cache.load(this.getClass().getResourceAsStream(FAIL_FILE));
      fail("Invalid XML should fail to load.");
    }
    catch (CallRequestCacheException e) {}
  }
  
  /**
   * Only validate is checked for this resource; load is not called.
   */
  public void testSchemaValidationFail2() throws CallRequestCacheException, ValidationFailedException {
    CallRequestCache cache = new CallRequestCache(null);
    
    final String FAIL_FILE = "CallRequestCacheTestFail2.xml";
    
    // Validate catches error
    try {
      cache.validate(this.getClass().getResourceAsStream(FAIL_FILE));
      fail("Invalid XML cache file should have failed validation test");
    }
    catch (ValidationFailedException e) {}
  }
  
  /**
   * Each helper returns a new CallRequest, so the requests built at add time and at lookup time
   * must match by value.
   */
  private CallRequest createRpc1() {
    return new CallRequest("TEST RPC1");
  }
  
  private CallRequest createRpc2() {
    return new CallRequest("TEST RPC2");
  }
  
  /**
   * Flat params: a String, an Integer and a Float, in that order.
   */
  private CallRequest createRpc3() {
    // Complex setup: Single & Complex arrays
    ArrayList params = new ArrayList();
    params.add("first param");
    params.add(new Integer(100));
    params.add(new Float(101.2f));
    CallRequest request = new CallRequest("TEST RPC3", params);
    return request;
  }
  
  /**
   * Params mix scalars with two nested lists; the third list itself mixes Integer, Float, Double,
   * String and Long values.
   */
  private CallRequest createRpc4() {
    ArrayList params = new ArrayList();
    params.add(new Integer(100));
    
    ArrayList secondParam = new ArrayList();
    secondParam.add("list1");
    secondParam.add("list2");
    secondParam.add("list3");
    secondParam.add("list4");
    secondParam.add("list5");
    params.add(secondParam);
    
    ArrayList thirdParam = new ArrayList();
    thirdParam.add(new Integer(5));
    thirdParam.add(new Float(11.0f));
    thirdParam.add(new Double(1.2345678910111213E30));
    thirdParam.add("Other stuff");
    thirdParam.add(new Long(3276823));
    params.add(thirdParam);
    
    params.add(new Float(101.2f));
    
    CallRequest request = new CallRequest("TEST RPC4", params);
    return request;
  }
  
  /**
   * The map values are XML text with a declaration and CDATA, so the cache must keep them as data
   * inside its own XML file and still match the key after reload.
   */
  private CallRequest createRpc5() {
    // Overkill test data
    String value1 = 
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
      "<test5Value1>\n" +
      "<valueTag>some value</valueTag>\n" +
      "</test5Value1>\n";
    
    String value2 =
      "<test5Value2>\n" +
      "<valueTag><![CDATA[Some Data]]></valueTag>\n" +
      "</test5Value2>\n";
    
    // Complex setup: Single & Complex arrays
    ArrayList params = new ArrayList();
    Map param1 = new HashMap();
    param1.put("key1", value1);
    param1.put("key2", value2);
    params.add(param1);
    // The same map instance is added again, so the list holds two identical map params.
    params.add(param1);
    // Use a dummy param set for purpose of making separate hashcode
    ArrayList param3 = new ArrayList();
    param3.add("list1");
    param3.add("list2");
    param3.add("list3");
    param3.add("list4");
    params.add(param3);
    params.add("fourth param");
    
    CallRequest request = new CallRequest("TEST RPC5", params);
    return request;
  }
  
  protected void tearDown() throws Exception {
    super.tearDown();
  }

}
