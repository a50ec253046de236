package gov.va.med.hds.cd.m.internal.test;

import gov.va.med.hds.cd.m.CallRequest;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import junit.framework.TestCase;

/**
 * Each test builds two independent but equal requests and expects equal hash codes.
 * CallRequestCacheTest depends on this when it looks up results with freshly built requests.
 */
public class CallRequestTest extends TestCase {

  public CallRequestTest(String name) {
    super(name);
  }

  /**
   * <p>Tests that given two simple CallRequests with no 
   *    parameters results in the same hashcode.
   */
  public void testHashCodeEquivalenceForSimpleCallRequests(){
    //Test: create two same CallRequest objects
    CallRequest cr1 = new CallRequest("TEST RPC1");
    CallRequest cr2 = new CallRequest("TEST RPC1");
    
    //Verification: assert that the two hashcodes are equivalent.
    assertEquals(cr1.hashCode(), cr2.hashCode());
  }
  
  public void testHashCodeEquivalenceForSingleParamCallRequests(){
    //Test: create two same CallRequest objects with same single param.
    ArrayList cr1Params = new ArrayList();
    cr1Params.add("First");
    CallRequest cr1 = new CallRequest("TEST RPC1", cr1Params);
    
    ArrayList cr2Params = new ArrayList();
    cr2Params.add("First");
    CallRequest cr2 = new CallRequest("TEST RPC1", cr2Params);
    
    //Verification: assert that the two hashcodes are equivalent.
    assertEquals(cr1.hashCode(), cr2.hashCode());
  }
  
  public void testHashCodeEquivalenceForListParamCallRequests(){
    //Test: create two same CallRequest objects with same list param.
    ArrayList cr1Params = new ArrayList();
    // The two lists are separate instances with the same contents, so the hash must follow the
    // elements rather than the list object.
    ArrayList list1 = new ArrayList();
    list1.add("l1");
    list1.add("l2");
    list1.add("l3");
    list1.add("l4");
    cr1Params.add(list1);
    CallRequest cr1 = new CallRequest("TEST RPC1", cr1Params);
    
    ArrayList cr2Params = new ArrayList();
    ArrayList list2 = new ArrayList();
    list2.add("l1");
    list2.add("l2");
    list2.add("l3");
    list2.add("l4");
    cr2Params.add(list2);
    CallRequest cr2 = new CallRequest("TEST RPC1", cr2Params);
    
    //Verification: assert that the two hashcodes are equivalent.
    assertEquals(cr1.hashCode(), cr2.hashCode());
  }
  
  public void testHashCodeEquivalenceForMapParamCallRequests(){
    //Test: create two same CallRequest objects with same map param.
    ArrayList cr1Params = new ArrayList();
    // TreeMap keeps keys sorted, so both maps iterate in the same order.
    Map map1 = new TreeMap();
    map1.put("key1", "first val");
    map1.put("key2", "second val");
    map1.put("key3", "third val");
    cr1Params.add(map1);
    CallRequest cr1 = new CallRequest("TEST RPC1", cr1Params);
    
    ArrayList cr2Params = new ArrayList();
    Map map2 = new TreeMap();
    map2.put("key1", "first val");
    map2.put("key2", "second val");
    map2.put("key3", "third val");
    cr2Params.add(map2);
    CallRequest cr2 = new CallRequest("TEST RPC1", cr2Params);
    
    //Verification: assert that the two hashcodes are equivalent.
    assertEquals(cr1.hashCode(), cr2.hashCode());
  }
  
  public void testHashCodeEquivalenceForMixedParamCallRequests(){
    //Test: create two same CallRequest objects with same mixed params.
    ArrayList cr1Params = new ArrayList();
    Map map1 = new TreeMap();
    map1.put("key1", "first val");
    map1.put("key2", "second val");
    map1.put("key3", "third val");
    cr1Params.add(map1);
    ArrayList list1 = new ArrayList();
    list1.add("l1");
    list1.add("l2");
    list1.add("l3");
    cr1Params.add(list1);
    // Parameters appear in the same order in both requests. Nothing here covers equal parameters
    // given in a different order.
    cr1Params.add(new Float(10f));
    cr1Params.add(new Integer(100));
    // new String gives each request its own instance, so equal hashes must come from content
    // rather than identity.
    cr1Params.add(new String("Yo"));
    cr1Params.add("test");
    CallRequest cr1 = new CallRequest("TEST RPC1", cr1Params);
    
    ArrayList cr2Params = new ArrayList();
    Map map2 = new TreeMap();
    map2.put("key1", "first val");
    map2.put("key2", "second val");
    map2.put("key3", "third val");
    cr2Params.add(map2);
    ArrayList list2 = new ArrayList();
    list2.add("l1");
    list2.add("l2");
    list2.add("l3");
    cr2Params.add(list2);
    cr2Params.add(new Float(10f));
    cr2Params.add(new Integer(100));
    cr2Params.add(new String("Yo"));
    cr2Params.add("test");
    CallRequest cr2 = new CallRequest("TEST RPC1", cr2Params);
    
    //Verification: assert that the two hashcodes are equivalent.
    assertEquals(cr1.hashCode(), cr2.hashCode());
  }
  
}
