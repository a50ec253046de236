/*
 * Builds a fixed set of eight RPC requests, each paired with its expected result and its own match
 * rule, and runs them against an IMumps connection. getInstance lazily creates one shared instance
 * whose constructor fills the calls list at indices equal to the public type constants, and create
 * returns the entry at that index. executeCallSuite runs the private tests in a fixed order,
 * covering six of the eight types. Each test fetches its pair, makes the call synchronously or
 * through a listener, and throws an Exception on a timeout, a failed call or a mismatch.
 */
package gov.va.med.hds.cd.m.test;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates the test call requests and runs the call queue test suite against them.
 */
public class CallFactory {

  /**
   * Call names sent to the server. ECHO is expected to return its single argument unchanged and
   * TEXT is sent with no arguments. LIST is used for every list, map and set argument.
   */
  private static final String ECHO_RPC_KEY = "ECHO";
  private static final String EXAMPLE_TEXT_RPC_KEY = "TEXT";
  private static final String TEST_INPUT_LIST_RPC_KEY = "LIST";

  /**
   * Each request type is also the index of its pair in calls. generateCalls must add them in this
   * ascending order, because ArrayList.add(index, value) throws IndexOutOfBoundsException when the
   * index exceeds the current size.
   */
  public static final int NO_PARAM_SIMPLE = 0;
  public static final int SINGLE_PARAM_SIMPLE = 1;
  public static final int LARGE_PARAM_LARGE_RESULT = 2;
  public static final int XML_PARAM_XML_RESULT = 3;
  public static final int PARAM_COLLECTION = 4;
  public static final int PARAM_MAP = 5;
  public static final int PARAM_SET = 6;
  public static final int LARGE_XML_PARAM_LARGE_XML_RESULT = 7;

  /**
   * Resolved by getResourceAsStream relative to the package of the runtime class, not the
   * classpath root.
   */
  private static final String XML_PARAM_DATA_FILENAME = "LargeXMLData.xml";

  private static CallFactory instance = null;

  /**
   * The resource reads in generateCalls run on the first call, so a failure such as a missing
   * resource surfaces from here. Later calls return the same object, with the same calls list and
   * callback fields.
   */
  public static CallFactory getInstance() throws Exception {

    if (instance == null) {
      instance = new CallFactory();
    }
    return instance;
  }

  /**
   * Returns the prebuilt pair at index requestType, one of the constants 0 to 7. Any other value
   * makes ArrayList.get throw IndexOutOfBoundsException. The same pair object is handed out on
   * every call.
   */
  public CallRequestExpectedResultPair create(int requestType) {
    return (CallRequestExpectedResultPair)calls.get(requestType);
  }

  public int getCount() {
    return calls.size();
  }

  /**
   * Runs the tests one after another and stops at the first one that throws. The
   * XML_PARAM_XML_RESULT and LARGE_XML_PARAM_LARGE_XML_RESULT pairs are built but not run here and
   * can only be reached through create.
   */
  public void executeCallSuite(IMumps mumps) throws Exception {
    testSimpleCallAsync(mumps);
    testSimpleCallSync(mumps);
    testAFewSingleParamCallAsync(mumps);
    testAFewSingleParamCallSync(mumps);
    testAFewHeavyCallsSync(mumps);
    testParameterCollectionCall(mumps);
    testParameterMapCall(mumps);
    testParameterSetCall(mumps);
  }

  protected CallFactory() throws Exception {
    generateCalls();
  }

  private void generateCalls() throws Exception {

    // Each add appends, since at that moment the index equals the current list size.
    calls.add(NO_PARAM_SIMPLE, createNoParamSimple());
    calls.add(SINGLE_PARAM_SIMPLE, createSingleParamSimple());
    calls.add(LARGE_PARAM_LARGE_RESULT, createLargeParamLargeResult());
    calls.add(XML_PARAM_XML_RESULT, createXmlParamXmlResult());
    calls.add(PARAM_COLLECTION, createParamCollection());
    calls.add(PARAM_MAP, createParamMap());
    calls.add(PARAM_SET, createParamSet());
    calls.add(LARGE_XML_PARAM_LARGE_XML_RESULT, createLargeXmlParamLargeXmlResult());
  }

  /**
   * Sends the no-argument TEXT call through the listener form of callRPC, then blocks on this
   * object's monitor until a callback notifies it or WAIT_TIME_IN_MS passes.
   */
  private void testSimpleCallAsync(IMumps mumps) throws Exception {
    // Clears values left by an earlier test, because these fields are shared across the whole
    // suite.
    callDone = false;
    callDoneException = null;
    callDoneResult = null;

    CallRequestExpectedResultPair pair = CallFactory.getInstance().create(NO_PARAM_SIMPLE);

    mumps.callRPC(pair.request.getCallName(), pair.request.getParams(),
             new IMumpsListener()
    {
      public void CallFailed(ICallRequest request, MumpsException e)
      {
        callDone = true;
        callDoneException = e;
        // The callback may run on another thread, so it must hold the CallFactory monitor to
        // notify the thread waiting in the test.
        synchronized(CallFactory.this)
        {
          CallFactory.this.notify();
        }
      }

      public void CallSucceeded(ICallRequest request, String result)
      {
        callDone = true;
        callDoneResult = result;
        synchronized(CallFactory.this)
        {
          CallFactory.this.notify();
        }
      }
    });

    // wait releases the monitor while blocked and returns on notify or after 5000 ms. The outcome
    // is then read from callDone, not from how wait returned, so a callback that lands before wait
    // begins is still recorded once the timeout ends.
    synchronized(this)
    {
      wait(WAIT_TIME_IN_MS);
    }

    // The checks run in this order: no callback at all, then a failure callback whose
    // MumpsException is rethrown as is, then the result match.
    if (!callDone) {
      throw new Exception("Call did not complete in time");
    }

    if (callDoneException != null) {
      throw callDoneException;
    }

    if(!pair.matchesExpectedResult(callDoneResult)) {
      throw new Exception("Result failed expected\nResult:\n" + callDoneResult +
          "\nDoes not match expected result:\n" + pair.expectedResult);
    }
  }

  /**
   * Longest time, in milliseconds, that each async call is given before the test fails.
   */
  private static final int WAIT_TIME_IN_MS = 5000;

  /**
   * Written by the listener callbacks and read by the test thread after wait. The sync tests reuse
   * callDoneResult only to hold their result.
   */
  private boolean callDone = false;
  private MumpsException callDoneException = null;
  private String callDoneResult = null;

  /**
   * Same request as the async test, but through the blocking callRPC, which returns the result
   * string directly.
   */
  private void testSimpleCallSync(IMumps mumps) throws Exception {
    CallRequestExpectedResultPair pair = CallFactory.getInstance().create(NO_PARAM_SIMPLE);

    String result = mumps.callRPC(pair.request.getCallName(),
                             pair.request.getParams());
    if(!pair.matchesExpectedResult(result)) {
      throw new Exception("Result failed expected\nResult:\n" + result +
          "\nDoes not match expected result:\n" + pair.expectedResult);
    }
  }

  /**
   * Repeats the ECHO call three times through the listener form and resets the shared fields
   * before each round. One timeout, failure or mismatch ends the loop.
   */
  private void testAFewSingleParamCallAsync(IMumps mumps) throws Exception {
    CallRequestExpectedResultPair pair = CallFactory.getInstance().create(SINGLE_PARAM_SIMPLE);

    for (int i =0; i < 3; i++) {
      callDone = false;
      callDoneException = null;
      callDoneResult = null;

      mumps.callRPC(pair.request.getCallName(), pair.request.getParams(),
               new IMumpsListener()
      {
        public void CallFailed(ICallRequest request, MumpsException e)
        {
          callDone = true;
          callDoneException = e;
          synchronized(CallFactory.this)
          {
            CallFactory.this.notify();
          }
        }

        public void CallSucceeded(ICallRequest request, String result)
        {
          callDone = true;
          callDoneResult = result;
          synchronized(CallFactory.this)
          {
            CallFactory.this.notify();
          }
        }
      });

      synchronized(this)
      {
        wait(WAIT_TIME_IN_MS);
      }

      if (!callDone) {
        throw new Exception("Call did not complete in time");
      }

      if (callDoneException != null) {
        throw callDoneException;
      }

      if (!pair.matchesExpectedResult(callDoneResult)) {
        throw new Exception("Result failed expected\nResult:\n" + callDoneResult +
            "\nDoes not match expected result:\n" + pair.expectedResult);
      }
    }
  }

  /**
   * Blocking form of the three ECHO calls, each checked for exact equality.
   */
  private void testAFewSingleParamCallSync(IMumps mumps) throws Exception {
    CallRequestExpectedResultPair pair = CallFactory.getInstance().create(SINGLE_PARAM_SIMPLE);

    for (int i =0; i < 3; i++) {
      callDoneResult = mumps.callRPC(pair.request.getCallName(), pair.request.getParams());

      if (!pair.matchesExpectedResult(callDoneResult)) {
        throw new Exception("Result failed expected\nResult:\n" + callDoneResult +
            "\nDoes not match expected result:\n" + pair.expectedResult);
      }
    }
  }

  /**
   * Sends the 300-line LIST argument three times. This pair checks only the length of the result.
   */
  private void testAFewHeavyCallsSync(IMumps mumps) throws Exception {
    CallRequestExpectedResultPair pair = CallFactory.getInstance().create(LARGE_PARAM_LARGE_RESULT);

    for (int i = 0; i < 3; i++) {
      callDoneResult = mumps.callRPC(pair.request.getCallName(), pair.request.getParams());

      if (!pair.matchesExpectedResult(callDoneResult)) {
        throw new Exception("Result failed expected\nResult:\n" + callDoneResult +
            "\nDoes not match expected result:\n" + pair.expectedResult);
      }
    }
  }

  /**
   * Sends the four-item list once and compares the whole XML table exactly.
   */
  private void testParameterCollectionCall(IMumps mumps) throws Exception {
    CallRequestExpectedResultPair pair = CallFactory.getInstance().create(PARAM_COLLECTION);

    callDoneResult = mumps.callRPC(pair.request.getCallName(),
                                    pair.request.getParams());

    if(!pair.matchesExpectedResult(callDoneResult)) {
      throw new Exception("Result failed expected\nResult:\n" + callDoneResult +
          "\nDoes not match expected result:\n" + pair.expectedResult);
    }
  }

  /**
   * Sends the four-entry map as the single LIST argument and compares exactly.
   */
  private void testParameterMapCall(IMumps mumps) throws
      CallQueueException, Exception {

    CallRequestExpectedResultPair pair = CallFactory.getInstance().create(PARAM_MAP);

    callDoneResult = mumps.callRPC(pair.request.getCallName(),
                                    pair.request.getParams());

    if(!pair.matchesExpectedResult(callDoneResult)) {
      throw new Exception("Result failed expected\nResult:\n" + callDoneResult +
          "\nDoes not match expected result:\n" + pair.expectedResult);
    }
  }

  /**
   * Sends the four-element set as the single LIST argument and compares exactly.
   */
  private void testParameterSetCall(IMumps mumps) throws
      CallQueueException, Exception {

    CallRequestExpectedResultPair pair = CallFactory.getInstance().create(PARAM_SET);

    callDoneResult = mumps.callRPC(pair.request.getCallName(),
                                      pair.request.getParams());

    if(!pair.matchesExpectedResult(callDoneResult)) {
      throw new Exception("Result failed expected\nResult:\n" + callDoneResult +
          "\nDoes not match expected result:\n" + pair.expectedResult);
    }
  }

  /**
   * Reads the whole resource into one string, splits it into lines on newline and sends the lines
   * as one list argument. The pair expects the result to equal the full original text.
   */
  private CallRequestExpectedResultPair createLargeXmlParamLargeXmlResult() throws Exception {
    // InputStreamReader uses the platform default charset. A missing resource yields a null
    // stream, and this constructor then throws NullPointerException.
    InputStreamReader reader = new InputStreamReader(
            this.getClass().getResourceAsStream(XML_PARAM_DATA_FILENAME));
    final int DATA_BUFF_LEN = 100;
    char[] data = new char[DATA_BUFF_LEN];
    boolean done = true;
    StringBuffer dataBuff = new StringBuffer();

    while (true) {
      // read returns -1 only at end of stream. Otherwise charsRead may be fewer than 100, so only
      // that many chars are appended.
      int charsRead = reader.read(data);
      if (charsRead == -1) {
        break;
      }
      dataBuff.append(data, 0, charsRead);
    }

    String xmlData = dataBuff.toString();
    // split drops trailing empty strings, so text a, newline, b, newline becomes the two elements
    // a and b. The newline characters themselves are not sent.
    String []xmlLines = xmlData.split("\n");

    ArrayList params = new ArrayList();
    ArrayList list = new ArrayList();
    for (int i = 0; i < xmlLines.length; i++) {
      list.add(xmlLines[i]);
    }
    params.add(list);

    // Each factory method defines its own local Pair subclass so that the match rule can differ
    // per request type.
    class Pair extends CallRequestExpectedResultPair {
      public Pair(ICallRequest request, String expectedResult) {
        super(request, expectedResult);
      }

      /**
       * Exact match against the unsplit text, newlines included. A null result throws
       * NullPointerException.
       */
      public boolean matchesExpectedResult(String result) {
        return result.equals(expectedResult);
      }
    }

    return (new Pair(new CallRequest(TEST_INPUT_LIST_RPC_KEY, params),
                     xmlData));
  }


  private CallRequestExpectedResultPair createXmlParamXmlResult() throws Exception {
    // Absolute path from the classpath root. The bytes become text through the platform default
    // charset.
    InputStream stream = this.getClass().getResourceAsStream("/gov/va/med/hds/cd/m/internal/test/CallFactoryXmlData.xml");

    String xmlData = new String(StreamUtilities.convertStreamToByteArray(stream));
    String [] xmlLines = xmlData.split("\n");

    ArrayList params = new ArrayList();
    ArrayList list = new ArrayList();
    for (int i = 0; i < xmlLines.length; i++) {
      // A CRLF file leaves a carriage return at the end of each line, and it is turned into a
      // newline, so a line abc plus CR is sent as abc plus LF.
      list.add(xmlLines[i].replace('\r', '\n'));
    }
    params.add(list);

    class Pair extends CallRequestExpectedResultPair {
      public Pair(ICallRequest request, String expectedResult) {
        super(request, expectedResult);
      }

      /**
       * Accepts any non-empty result without comparing its content.
       */
      public boolean matchesExpectedResult(String result) {
        return result.length() > 0;
      }
    }

    return (new Pair(new CallRequest(TEST_INPUT_LIST_RPC_KEY, params),
                     xmlData));
  }

  private CallRequestExpectedResultPair createNoParamSimple() {

    // Expected start of the TEXT call result. The match below compares only this many characters.
    String EXPECTED_RESULT = "This file is used as a repository of server-based procedures in the context" +
        "of the Client/Server architecture.  By using the Remote Procedure Call (RPC)" +
        "Broker, applications running on client workstations can invoke (call) the" +
        "procedures in this file to be executed by the server and the results will be" +
        "returned to the client application." +
        "Each remote procedure entry is associated with an entry point (ROUTINE with" +
        "optional TAG).  Calls to these procedures can include parameters of different" +
        "value types.  The resulting value of the call can be either a string, a list" +
        "of strings or a word processing string as indicated by the RETURN VALUE TYPE" +
        "field (.04)." +
        "The remote procedure may be available for use by anyone or its use may be" +
        "restricted to one or more application.  The range of availability is indicated" +
        "by the AVAILABILITY field.  IF THERE IS NO ENTRY IN THE AVAILABILITY FIELD," +
        "then the procedure is assumed to be PUBLIC." +
        "A remote procedure may be removed from service for a period of time by setting" +
        "the INACTIVE field.  A request for use of a procedure which is marked inactive" +
        "will result in an error being returned to the originating application.";

    class Pair extends CallRequestExpectedResultPair {
      public Pair(ICallRequest request, String expectedResult) {
        super(request, expectedResult);
      }

      public boolean matchesExpectedResult(String result) throws Exception {
        // CRLF is normalized to LF first, then the result is cut to the expected length, so extra
        // trailing text still matches. A shorter result makes substring throw
        // StringIndexOutOfBoundsException, which the tests propagate.
        result = result.replaceAll("\r\n","\n");
        result = result.substring(0, expectedResult.length());
        return result.equals(expectedResult);
      }
    }

    return (new Pair(new CallRequest(EXAMPLE_TEXT_RPC_KEY), EXPECTED_RESULT));
  }

  private CallRequestExpectedResultPair createSingleParamSimple() {

    // ECHO receives this string as its only argument and must return it unchanged.
    String EXPECTED_RESULT = "This is the result for a simple single param call. It is also the only param.";

    class Pair extends CallRequestExpectedResultPair {
      public Pair(ICallRequest request, String expectedResult) {
        super(request, expectedResult);
      }

      public boolean matchesExpectedResult(String result) {
        return result.equals(expectedResult);
      }
    }

    ArrayList params = new ArrayList();
    params.add(EXPECTED_RESULT);

    return (new Pair(new CallRequest(ECHO_RPC_KEY,params), EXPECTED_RESULT));
  }

  private CallRequestExpectedResultPair createLargeParamLargeResult() {

    String EXPECTED_RESULT = "";
    // This prefix is 33 chars long, and lines are numbered 0 to 299, for example the prefix
    // followed by 0.
    final String BASE_STRING = "Here is some test text for line: ";
    final int STRING_COUNT = 300;

    ArrayList params = new ArrayList();
    ArrayList param1 = new ArrayList();
    for (int i = 0; i < STRING_COUNT; i++) {
      param1.add(BASE_STRING + i);
    }

    // EXPECTED_RESULT stays empty, and the length check in Pair is the only test applied to the
    // result.
    StringBuffer expectedResult = new StringBuffer();
    for (int i = 0; i < STRING_COUNT; i++) {
      expectedResult.append(BASE_STRING + i + "\n");
    }

    params.add(param1);

    class Pair extends CallRequestExpectedResultPair {
      public Pair(ICallRequest request, String expectedResult) {
        super(request, expectedResult);
      }

      public boolean matchesExpectedResult(String result) throws Exception {

        // The threshold is 33 * 300 = 9900 chars. All 300 lines echoed back with their numbers
        // would exceed it, because every line adds at least one digit.
        return result.length() > (BASE_STRING.length() * STRING_COUNT);
      }
    }

    return (new Pair(new CallRequest(TEST_INPUT_LIST_RPC_KEY,params), EXPECTED_RESULT));
  }

  private CallRequestExpectedResultPair createParamCollection() {

    // Rows are numbered 1 to 4 in list order, with each item as the value.
    final String EXPECTED_RESULT = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><result><resultTable name=\"test_list\" rowCount=\"4\" columnCount=\"2\"><columns><c name=\"name\" type=\"string\"/><c name=\"value\" type=\"string\"/></columns><rows><r><c>1</c><c>Item 1</c></r><r><c>2</c><c>Item 2</c></r><r><c>3</c><c>Item 3</c></r><r><c>4</c><c>Item 4</c></r></rows></resultTable></result>";

    ArrayList params = new ArrayList();
    ArrayList list = new ArrayList();
    list.add("Item 1");
    list.add("Item 2");
    list.add("Item 3");
    list.add("Item 4");

    params.add(list);

    class Pair extends CallRequestExpectedResultPair {
      public Pair(ICallRequest request, String expectedResult) {
        super(request, expectedResult);
      }

      public boolean matchesExpectedResult(String result) throws Exception {
        return result.equals(expectedResult);
      }
    }

    return (new Pair(new CallRequest(TEST_INPUT_LIST_RPC_KEY, params),
                     EXPECTED_RESULT));
  }

  private CallRequestExpectedResultPair createParamMap() {

    // Rows appear in alphabetical key order (first, fourth, second, third), not insertion order,
    // and exact equality requires that order.
    final String EXPECTED_RESULT = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><result><resultTable name=\"test_list\" rowCount=\"4\" columnCount=\"2\"><columns><c name=\"name\" type=\"string\"/><c name=\"value\" type=\"string\"/></columns><rows><r><c>first</c><c>Item 1</c></r><r><c>fourth</c><c>Item 4</c></r><r><c>second</c><c>Item 2</c></r><r><c>third</c><c>Item 3</c></r></rows></resultTable></result>";

    ArrayList params = new ArrayList();
    HashMap map = new HashMap();
    map.put("first", "Item 1");
    map.put("second", "Item 2");
    map.put("third", "Item 3");
    map.put("fourth", "Item 4");
    params.add(map);

    class Pair extends CallRequestExpectedResultPair {
      public Pair(ICallRequest request, String expectedResult) {
        super(request, expectedResult);
      }

      public boolean matchesExpectedResult(String result) throws Exception {
        return result.equals(expectedResult);
      }
    }

    return (new Pair(new CallRequest(TEST_INPUT_LIST_RPC_KEY, params),
        EXPECTED_RESULT));
  }

  private CallRequestExpectedResultPair createParamSet() {

    // Rows list Item 2, 4, 1, 3, which is neither insertion order nor sorted order. The exact
    // match therefore depends on the order in which the HashSet's elements reach the server.
    final String EXPECTED_RESULT = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><result><resultTable name=\"test_list\" rowCount=\"4\" columnCount=\"2\"><columns><c name=\"name\" type=\"string\"/><c name=\"value\" type=\"string\"/></columns><rows><r><c>1</c><c>Item 2</c></r><r><c>2</c><c>Item 4</c></r><r><c>3</c><c>Item 1</c></r><r><c>4</c><c>Item 3</c></r></rows></resultTable></result>";

    ArrayList params = new ArrayList();
    HashSet set = new HashSet();
    set.add("Item 2");
    set.add("Item 1");
    set.add("Item 4");
    set.add("Item 3");
    params.add(set);

    class Pair extends CallRequestExpectedResultPair {
      public Pair(ICallRequest request, String expectedResult) {
        super(request, expectedResult);
      }

      public boolean matchesExpectedResult(String result) throws Exception {
        return result.equals(expectedResult);
      }
    }

    return (new Pair(new CallRequest(TEST_INPUT_LIST_RPC_KEY, params),
        EXPECTED_RESULT));
  }

  /**
   * Pairs indexed by request type. The constructor fills it once, and every caller of getInstance
   * shares it.
   */
  private ArrayList calls = new ArrayList();
}
