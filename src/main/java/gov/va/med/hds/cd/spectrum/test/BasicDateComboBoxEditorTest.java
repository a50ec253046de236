/*
 * Runs the inherited editor test cases against a BasicDateComboBoxEditor, which the base class
 * obtains through this factory method before each test.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.date.BasicDateComboBoxEditor;
import gov.va.med.hds.cd.spectrum.date.IDateComboBoxEditor;

public class BasicDateComboBoxEditorTest extends DateComboBoxEditorTest {

    public BasicDateComboBoxEditorTest(String name) {
        super(name);
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.spectrum.test.DateComboBoxEditorTest#createEditor()
     */
    protected IDateComboBoxEditor createEditor() {
        return new BasicDateComboBoxEditor();
    }


}
