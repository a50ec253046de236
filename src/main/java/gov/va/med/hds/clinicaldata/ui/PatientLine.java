package gov.va.med.hds.clinicaldata.ui;

import gov.va.med.hds.clinicaldata.IPatientDemographics;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A one-line patient header: name, social security number, date of birth and age.
 */
public class PatientLine extends JLabel
{
    private static final String SENSITIVE = "*SENSITIVE*";

    private String name = "";
    private String ssn = "";
    private String dob = "";
    private String age = "";

    /**
     * Creates an empty patient line.
     */
    public PatientLine()
    {
        super(" ");
        setOpaque(true);
        setBackground(new Color(255, 255, 225));
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    }

    /**
     * @param name the patient name
     * @param ssn the social security number
     * @param dob the date of birth
     * @param age the age
     * @param sensitive true to hide the social security number and date of birth
     */
    public PatientLine(String name, String ssn, String dob, String age, boolean sensitive)
    {
        this();
        set(name, ssn, dob, age, sensitive);
    }

    /**
     * @param name the patient name
     * @param ssn the social security number
     * @param dob the date of birth
     * @param age the age; a negative age is not shown
     * @param sensitive true to hide the social security number and date of birth
     */
    public PatientLine(String name, String ssn, String dob, int age, boolean sensitive)
    {
        this(name, ssn, dob, age < 0 ? "" : String.valueOf(age), sensitive);
    }

    /**
     * @return a new patient line that shows no patient
     */
    public static PatientLine emptyPatientLine()
    {
        return new PatientLine();
    }

    /**
     * Shows a patient.
     * @param patient the patient's demographics
     * @param sensitive true to hide the social security number and date of birth
     */
    public void setPatientLine(IPatientDemographics patient, boolean sensitive)
    {
        set(patient.getPatientName(), patient.getSsn(), patient.getDob(), patient.getAge(), sensitive);
    }

    /**
     * Shows no patient.
     */
    public void clear()
    {
        set("", "", "", "", false);
    }

    /**
     * @return the patient line as an HTML fragment
     */
    public String getPatientLineHTML()
    {
        StringBuffer html = new StringBuffer("<div class='patientline'><b>");
        html.append(escape(name)).append("</b>");
        if (ssn.length() > 0) {
            html.append("&nbsp;&nbsp;").append(escape(ssn));
        }
        if (dob.length() > 0) {
            html.append("&nbsp;&nbsp;").append(escape(dob));
        }
        if (age.length() > 0) {
            html.append("&nbsp;(").append(escape(age)).append(")");
        }
        return html.append("</div>").toString();
    }

    private void set(String name, String ssn, String dob, String age, boolean sensitive)
    {
        this.name = valueOf(name);
        this.ssn = sensitive ? SENSITIVE : valueOf(ssn);
        this.dob = sensitive ? SENSITIVE : valueOf(dob);
        this.age = sensitive ? "" : valueOf(age);
        StringBuffer text = new StringBuffer(this.name);
        if (this.ssn.length() > 0) {
            text.append("   ").append(this.ssn);
        }
        if (this.dob.length() > 0) {
            text.append("   ").append(this.dob);
        }
        if (this.age.length() > 0) {
            text.append(" (").append(this.age).append(")");
        }
        setText(text.length() == 0 ? " " : text.toString());
    }

    private static String valueOf(String s)
    {
        return s == null ? "" : s;
    }

    private static String escape(String s)
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<') result.append("&lt;");
            else if (c == '>') result.append("&gt;");
            else if (c == '&') result.append("&amp;");
            else if (c == '"') result.append("&quot;");
            else result.append(c);
        }
        return result.toString();
    }
}
