/*
 * Checks that EditorFactoryFactory maps the class name of an IValue to an editor factory. setUp
 * makes a fresh instance for each test, so testGetFactory first calls testSetRuntime to attach the
 * runtime before any lookup. An unknown name gives null. The PatientSelection class and the value
 * class built by TimeFrameFactory each give a factory whose getEditor returns a panel.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.IValueFactory;
import gov.va.med.hds.querytool.types.PatientSelection;
import gov.va.med.hds.querytool.types.TimeFrameFactory;
import gov.va.med.hds.querytool.ui.EditorFactoryFactory;
import gov.va.med.hds.querytool.ui.FactoryException;
import gov.va.med.hds.querytool.ui.IEditorFactoryFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.factory.IEditorFactory;
import gov.va.med.hds.querytool.ui.types.EditorException;

import junit.textui.TestRunner;

/**
 * Tests {@link EditorFactoryFactory}.
 * 
 */
public class EditorFactoryFactoryTest extends MAbstractTestCase {
    private IEditorFactoryFactory factory;
    
    public EditorFactoryFactoryTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(EditorFactoryFactoryTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();
        // A new instance per test means a runtime set in one test is not seen by another.
        factory = new EditorFactoryFactory();
    }

    public void testSetRuntime() throws FactoryException {
        // There is no assertion here; the test passes as long as setRuntime throws no
        // FactoryException.
        factory.setRuntime(runtime);
    }

    public void testGetFactory() throws FactoryException, EditorException {
        // Attaches the runtime before any getFactory lookup in this test.
        testSetRuntime();
        
        // "fred" matches no class name, so the lookup returns null instead of throwing.
        assertNull("EditorFactoryFactory.getFactory failed: null value expected.", 
                factory.getFactory("fred"));

        IValue patSelection = new PatientSelection();
        // Factories are keyed by the value's fully qualified class name.
        IEditorFactory editorFactory 
        		= factory.getFactory(patSelection.getClass().getName());
        assertNotNull("EditorFactoryFactory.getFactory failed: null value NOT expected.", 
                editorFactory);
        
        // This ensures that an editor exists.
        IRunnableEditorPanel panel = editorFactory.getEditor();
        assertNotNull("EditorFactoryFactory.getFactory failed: null value NOT expected.", 
        		panel);
        
        IValueFactory valueFactory = new TimeFrameFactory();
        // The value is built through its factory with the runtime. The lookup uses the concrete
        // class of whatever getValue returns, not TimeFrameFactory itself.
        IValue timeValue = valueFactory.getValue(runtime);
        editorFactory 
				= factory.getFactory(timeValue.getClass().getName());
		assertNotNull("EditorFactoryFactory.getFactory failed: null value NOT expected.", 
		        editorFactory);
		    
		// This ensures that an editor exists.
		panel = editorFactory.getEditor();
		// The time-frame factory must also produce a panel, not just exist.
		assertNotNull("EditorFactoryFactory.getFactory failed: null value NOT expected.", 
				panel);
    }
}
