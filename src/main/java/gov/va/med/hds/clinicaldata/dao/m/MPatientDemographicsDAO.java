package gov.va.med.hds.clinicaldata.dao.m;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.clinicaldata.IPatientDemographics;
import gov.va.med.hds.clinicaldata.PatientDemographics;
import gov.va.med.hds.clinicaldata.dao.IPatientDemographicsDAO;

/**
 * Makes patient demographics from a patient line of the M server: <code>id^name^ssn^dob</code>, the date of birth
 * as a FileMan date (YYYMMDD, year less 1700, an optional .time) or as yyyyMMdd. A nine-digit social security
 * number is shown as NNN-NN-NNNN.
 */
public class MPatientDemographicsDAO implements IPatientDemographicsDAO
{
    /** {@inheritDoc} */
    public void setInitializationData(IRuntimeContext runtimeContext, IConfigurationElement configuration,
        String propertyName, Object data) throws Exception
    {
    }

    /** {@inheritDoc} */
    public IPatientDemographics createPatient(String text) throws Exception
    {
        String[] pieces = (text == null ? "" : text.trim()).split("\\^", -1);
        if (pieces.length < 2 || pieces[0].length() == 0 || pieces[1].length() == 0) {
            throw new Exception("No patient in '" + text + "'");
        }
        String ssn = pieces.length > 2 ? pieces[2] : "";
        if (ssn.length() == 9) {
            ssn = ssn.substring(0, 3) + "-" + ssn.substring(3, 5) + "-" + ssn.substring(5);
        }
        String dob = pieces.length > 3 ? pieces[3] : "";
        if (dob.indexOf('.') >= 0) {
            dob = dob.substring(0, dob.indexOf('.'));
        }
        if (dob.length() == 7) {
            try {
                dob = String.valueOf(Integer.parseInt(dob.substring(0, 3)) + 1700) + dob.substring(3);
            } catch (NumberFormatException e) {
                // not a FileMan date: shown as given
            }
        }
        return new PatientDemographics(pieces[0], pieces[1], ssn, dob);
    }
}
