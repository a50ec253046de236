package gov.va.med.hds.querytool.types.test;

import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.types.NoEditor;

import java.util.List;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/** 
 * Unit Test Class for NoEditor
 */
public class NoEditorTest extends TestCase 
{

	/**
	 *  Constructor for NoEditorTest.
	 *  @param pName Test name.
	 */
	public NoEditorTest( String pName ) 
	{
		super( pName );
	}
		
	public static void main( String[] args )
	{
		TestRunner.run( NoEditorTest.class );
	}

		
	/**
	 *  This method tests the NoEditor.getValues method.
	 */
	public void testGetValues()
	{
		IValue bv = new NoEditor("myBlankValue");

		List values = bv.getValues();
		
	 	// Only non-null is checked, so an empty list passes; this test says nothing about the
	 	// contents of the list.
	 	assertNotNull
	 		( "BlankValues.getValues should not have returned a null value.", values );
		
	}
	
}
