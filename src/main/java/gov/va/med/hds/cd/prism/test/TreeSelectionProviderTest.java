/*
 * Test case whose only test method is empty, so it asserts nothing.
 */
package gov.va.med.hds.cd.prism.test;

import junit.framework.TestCase;

public class TreeSelectionProviderTest extends TestCase
{

    public TreeSelectionProviderTest(String name)
    {
        super(name);
    }

    public void testSomething()
    {
    }
}
