package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.internal.IPluginReader;
import gov.va.med.hds.cd.runtime.internal.TreeDataPluginReader;

/**
 * Exercises the tree data plugin reader when handed invalid input
 */
public class InvalidTreeDataPluginReaderTest extends InvalidPluginReaderTest
{
    /**
     * Constructs a test case
     * @param name the name of the test
     */
    public InvalidTreeDataPluginReaderTest(String name)
    {
        super(name);
    }
    
    /**
     * @see gov.va.med.hds.cd.runtime.test.InvalidPluginReaderTest#createPluginReader()
     */
    protected IPluginReader createPluginReader()
    {
        // Each call builds a new reader with its own TestRuntime. The setUp reader and the test's
        // reader are therefore distinct but share one logger name.
        return new TreeDataPluginReader(
            new TestRuntime());
    }   
}
