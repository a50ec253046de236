package gov.va.med.hds.clinicaldata;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Patient demographics value object. The date of birth is given as yyyyMMdd and shown as dd MMM yyyy; the age is
 * worked out from it on the day asked.
 */
public class PatientDemographics implements IPatientDemographics
{
    private String patientId;
    private String patientName;
    private String ssn;
    private String dob;
    private Date birthDate;

    /**
     * @param patientId the patient id
     * @param patientName the patient name
     * @param ssn the social security number
     * @param dob the date of birth as yyyyMMdd; text that is no such date is shown as given, with no age
     */
    public PatientDemographics(String patientId, String patientName, String ssn, String dob)
    {
        this.patientId = patientId;
        this.patientName = patientName;
        this.ssn = ssn;
        this.dob = dob;
        if (dob != null && dob.length() == 8) {
            SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd");
            in.setLenient(false);
            try {
                birthDate = in.parse(dob);
            } catch (ParseException e) {
                birthDate = null;
            }
        }
    }

    /** {@inheritDoc} */
    public String getPatientId()
    {
        return patientId;
    }

    /** {@inheritDoc} */
    public String getPatientName()
    {
        return patientName;
    }

    /** {@inheritDoc} */
    public String getSsn()
    {
        return ssn;
    }

    /** {@inheritDoc} */
    public String getDob()
    {
        if (birthDate == null) {
            return dob;
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(birthDate);
    }

    /** {@inheritDoc} */
    public String getAge()
    {
        if (birthDate == null) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        if (nowMonth < birthMonth
            || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(age);
    }
}
