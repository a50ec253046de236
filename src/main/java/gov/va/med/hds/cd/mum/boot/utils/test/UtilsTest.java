/*
 * Checks the static Utils helpers that look up, read, remove and insert command-line arguments
 * held in String arrays or lists. Two private helpers pair calls that must agree: getArgumentIndex
 * with hasArgument, and getArgumentIndex with getArgument, so one expected index drives both
 * checks. A third helper compares a result array with a comma-separated expectation. The cases
 * cover case-insensitive matching, a null tag that picks out the argument without a leading dash,
 * null arrays, and index bounds for extraction and insertion.
 */
package gov.va.med.hds.cd.mum.boot.utils.test;

import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * This class tests utilities.
 */
public class UtilsTest extends TestCase
{
    /**
     * Tests the has argument method.
     */
    public void testHasArgument()
    {
        // Only "test4" lacks a leading dash, which is why the null tag finds index 3.
        String[] args = { "-test1", "-TesT2", "-TEST3", "test4" };
        
        assertArgument(args, "-test1", 0);
        assertArgument(args, "-test2", 1);
        assertArgument(args, "-TEST1", 0);
        assertArgument(args, "-test3", 2);
        assertArgument(args, "-test5", -1);
        assertArgument(args, null, 3);
        assertArgument(args, "test4", 3);
        
        // Every argument here starts with '-', so a null tag finds nothing and the index is -1.
        args = new String[] { "-test1", "-TEST3" };
        
        assertArgument(args, null, -1);
        assertArgument(args, "test4", -1);
        assertArgument(args, "-test2", -1);
        assertArgument(args, "-TEST1", 0);
        assertArgument(args, "-TEST3", 1);
        assertArgument(args, "-test3", 1);
        
        // A null array is treated as empty: the index is -1 and no argument is found.
        assertArgument(null, "-test1", -1);
    }
    
    /**
     * Tests argument values.
     */
    public void testArgumentValues()
    {
        // The tags end in '=', so they match the start of an argument and getArgument returns the
        // rest; for example, "-TEST2=" on "-test2=tWo" yields "tWo" with its case untouched.
        String[] args = { "-test1=ONE", "-test2=tWo", "-test3=three", "four" };
        
        assertArgumentValue(args, "-test1=", "ONE", 0);
        assertArgumentValue(args, "-TEST1=", "ONE", 0);
        
        assertArgumentValue(args, "-TEST7=", null, -1);
                
        assertArgumentValue(args, "-TEST2=", "tWo", 1);
        assertArgumentValue(args, "-TEST3=", "three", 2);
        // With a null tag, the dash-less "four" is returned whole.
        assertArgumentValue(args, null, "four", 3);
        
        // A null array gives -1 and null whatever the tag is, even a null one.
        assertArgumentValue(null, "-test1", null, -1);
        assertArgumentValue(null, null, null, -1);
        
        args = new String[] { "-test5=five" };
        
        assertArgumentValue(args, "-TeSt5=", "five", 0);
        // A null tag finds nothing when every argument has a dash.
        assertArgumentValue(args, null, null, -1);
    }
    
    /**
     * Tests getting rid of an argument in an array.
     */
    public void testExtractArgument()
    {
        // extractArguemnt returns a new array without the element at the index. args is reused for
        // later calls, which shows it is left unchanged.
        String[] args = "1,2,3,4,5".split(",");
        
        String[] result = Utils.extractArguemnt(args, 0);
        assertArrayEquals("2,3,4,5", result);
        
        // Chained on the previous result: removing index 1 of 2,3,4,5 leaves 2,4,5.
        result = Utils.extractArguemnt(result, 1);
        assertArrayEquals("2,4,5", result);
        
        result = Utils.extractArguemnt(args, 4);
        assertArrayEquals("1,2,3,4", result);
        
        result = Utils.extractArguemnt(args, 3);
        assertArrayEquals("1,2,3,5", result);
        
        // Valid indexes run from 0 to length-1, so -1 and 5 (the length) throw
        // ArrayIndexOutOfBoundsException.
        try
        {
            result = Utils.extractArguemnt(args, -1);
            fail("Should have thrown ArrayIndexOutOfBoundsException");
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // exception is expected!
        }
        
        try
        {
            result = Utils.extractArguemnt(args, 5);
            fail("Should have thrown ArrayIndexOutOfBoundsException");
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // exception is expected!
        }
    }
    
    /**
     * Tests inserting an argument in an array of strings.
     */
    public void testInsertArgument()
    {
        String[] args = "1,2,3,4".split(",");
        
        // insertArgument puts the new value before the element at the index, so index 0 prepends
        // and index 4, the length, appends.
        String[] result = Utils.insertArgument(args, "x", 0);
        assertArrayEquals("x,1,2,3,4", result);
        
        result = Utils.insertArgument(args, "x", 1);
        assertArrayEquals("1,x,2,3,4", result);
        
        result = Utils.insertArgument(args, "x", 2);
        assertArrayEquals("1,2,x,3,4", result);
        
        result = Utils.insertArgument(args, "x", 4);
        assertArrayEquals("1,2,3,4,x", result);
        
        // An empty or null array yields a one-element array.
        result = Utils.insertArgument(new String[0], "x", 0);
        assertArrayEquals("x", result);
        
        result = Utils.insertArgument((String[])null, "x", 0);
        assertArrayEquals("x", result);
        
        // Indexes below 0 or above the length throw ArrayIndexOutOfBoundsException.
        try
        {
            result = Utils.insertArgument(args, "x", -1);
            fail("Should have thrown ArrayIndexOutOfBoundsException");
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // exception is expected!
        }
        
        try
        {
            result = Utils.insertArgument(args, "x", 5);
            fail("Should have thrown ArrayIndexOutOfBoundsException");
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // exception is expected!
        }
    }    
    
    /**
     * Tests inserting an argument in a collection of strings.
     */
    public void testInsertArgumentFromList()
    {
        // A raw List of the same four strings drives the List overload, which returns a String[]
        // just like the array overload.
        List args = new ArrayList();
        args.add("1");
        args.add("2");
        args.add("3");
        args.add("4");
        
        String[] result = Utils.insertArgument(args, "x", 0);
        assertArrayEquals("x,1,2,3,4", result);
        
        result = Utils.insertArgument(args, "x", 1);
        assertArrayEquals("1,x,2,3,4", result);
        
        result = Utils.insertArgument(args, "x", 2);
        assertArrayEquals("1,2,x,3,4", result);
        
        result = Utils.insertArgument(args, "x", 4);
        assertArrayEquals("1,2,3,4,x", result);
        
        // These two calls pass arrays, so they go to the String[] overload, as in the previous
        // test.
        result = Utils.insertArgument(new String[0], "x", 0);
        assertArrayEquals("x", result);
        
        result = Utils.insertArgument((String[])null, "x", 0);
        assertArrayEquals("x", result);
        
        // The List overload signals a bad index with IndexOutOfBoundsException, the broader type
        // caught here.
        try
        {
            result = Utils.insertArgument(args, "x", -1);
            fail("Should have thrown IndexOutOfBoundsException");
        }
        catch (IndexOutOfBoundsException e)
        {
            // exception is expected!
        }
        
        try
        {
            result = Utils.insertArgument(args, "x", 5);
            fail("Should have thrown IndexOutOfBoundsException");
        }
        catch (IndexOutOfBoundsException e)
        {
            // exception is expected!
        }
    }
    
    /**
     * Tests getting values from arguments.
     */
    public void testGetArguementValue()
    {
        // getArgumentValue strips the given prefix; with a null prefix it returns the argument
        // unchanged.
        assertEquals("testing", Utils.getArgumentValue("-ug=testing", "-ug="));
        assertEquals("hello", Utils.getArgumentValue("-smile=hello", "-smile="));
        assertEquals("smile", Utils.getArgumentValue("smile", null));  
    }
        
    /**
     * Keeps Eclipse quiet
     */
    public UtilsTest(String name)
    {
        super(name);
    }

    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    /**
     * Checks that getArgumentIndex returns idx and that hasArgument agrees, so a negative idx must
     * mean the argument is absent.
     */
    private void assertArgument(String[] args, String tag, int idx)
    {
        assertEquals(idx, Utils.getArgumentIndex(args, tag));
        
        if (idx < 0)
        {
            assertFalse(Utils.hasArgument(args, tag));
        }
        else
        {
            assertTrue(Utils.hasArgument(args, tag));
        }
    }
    
    /**
     * Like assertArgument but for values: a negative idx requires getArgument to return null, and
     * any other idx requires the expected value.
     */
    private void assertArgumentValue(String[] args, String tag, String value, int idx)
    {
        assertEquals(idx, Utils.getArgumentIndex(args, tag));
        
        if (idx < 0)
        {
            assertNull(Utils.getArgument(args, tag));
        }
        else
        {
            assertEquals(value, Utils.getArgument(args, tag));
        }
    }

    /**
     * Splits the expected comma list and compares the lengths first, so a short result fails
     * before the loop could index past its end.
     */
    private void assertArrayEquals(String string, String[] result)
    {
        String[] test = string.split(",");
        assertEquals(test.length, result.length);
        
        for (int i = 0; i < test.length; i++)
        {
            assertEquals(test[i], result[i]);
        }
    }
}
