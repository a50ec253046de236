/*
 * Checks that PatientDemographics, given an id, name, SSN and compact date of birth, returns the
 * first three unchanged and the date as "02 Feb 1922".
 */
package gov.va.med.hds.clinicaldata.test;

import gov.va.med.hds.clinicaldata.IPatientDemographics;
import gov.va.med.hds.clinicaldata.PatientDemographics;

import junit.framework.TestCase;

public class PatientDemographicsTest extends TestCase {
	/**
	 * The compact date 19220202 is expected to come back as PATIENT_DOB.
	 */
	private static final String PATIENT_FILEMAN_DOB = "19220202";
	private static final String PATIENT_DOB = "02 Feb 1922";
	private static final String PATIENT_SSN = "222-22-1965";
	private static final String PATIENT_NAME = "SAMPLE,PATIENT";
	private static final String PATIENT_ID = "29";

	/**
	 * Constructor for PatientDemographicsTest.
	 */
	public PatientDemographicsTest(String name) {
		super(name);
	}

	public void testPatientDemographics(){
		IPatientDemographics pdemos = new PatientDemographics(
			PATIENT_ID,
			PATIENT_NAME,
			PATIENT_SSN,
			PATIENT_FILEMAN_DOB);
		assertEquals("Wrong patient id", PATIENT_ID, pdemos.getPatientId());
		assertEquals("Wrong patient name", PATIENT_NAME, pdemos.getPatientName());
		assertEquals("Wrong patient ssn", PATIENT_SSN, pdemos.getSsn());
		assertEquals("Wrong patient dob", PATIENT_DOB, pdemos.getDob());
		// Age depends on today's date, so only a lower bound is checked; non-numeric age text
		// makes parseInt throw, erroring the test.
		assertTrue("Wrong patient age", Integer.parseInt(pdemos.getAge()) > 80);
	}
}
