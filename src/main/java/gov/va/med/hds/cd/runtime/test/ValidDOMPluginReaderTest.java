package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.internal.DOMPluginReader;
import gov.va.med.hds.cd.runtime.internal.IPluginReader;

/**
 * Runs the shared ValidPluginReaderTest cases against the DOM-based reader, which only needs a
 * runtime for creating third-party objects.
 */
public class ValidDOMPluginReaderTest extends ValidPluginReaderTest {

    public ValidDOMPluginReaderTest(String name) {
        super(name);
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.runtime.test.ValidPluginReaderTest#createPluginReader()
     */
    protected IPluginReader createPluginReader() {
        // All we need here is a runtime object for creating third party objects.
        return new DOMPluginReader(new TestRuntime());
    }
}
