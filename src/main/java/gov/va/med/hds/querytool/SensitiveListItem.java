package gov.va.med.hds.querytool;

/**
 * A sensitive patient of the review list. Its text in the check list is the name followed by the
 * privacy level.
 */
public class SensitiveListItem implements ISensitiveListItem
{
  private Object patientID;
  private String name;
  private IPrivacyLevel privacyLevel;
  private boolean checked;

  /**
   * Makes an empty, unchecked item.
   */
  public SensitiveListItem()
  {
  }

  /**
   * Makes an item.
   */
  public SensitiveListItem(Object patientID, String name, IPrivacyLevel privacyLevel, boolean checked)
  {
    this.patientID = patientID;
    this.name = name;
    this.privacyLevel = privacyLevel;
    this.checked = checked;
  }

  /**
   * Returns the patient id.
   */
  public Object getPatientID()
  {
    return patientID;
  }

  /**
   * Sets the patient id.
   */
  public void setPatientID(Object patientID)
  {
    this.patientID = patientID;
  }

  /**
   * Returns the patient name.
   */
  public String getName()
  {
    return name;
  }

  /**
   * Sets the patient name.
   */
  public void setName(String name)
  {
    this.name = name;
  }

  /**
   * Returns the privacy level.
   */
  public IPrivacyLevel getPrivacyLevel()
  {
    return privacyLevel;
  }

  /**
   * Sets the privacy level.
   */
  public void setPrivacyLevel(IPrivacyLevel privacyLevel)
  {
    this.privacyLevel = privacyLevel;
  }

  /**
   * Tells whether the patient is kept in the report.
   */
  public boolean isChecked()
  {
    return checked;
  }

  /**
   * Keeps or drops the patient.
   */
  public void setChecked(boolean checked)
  {
    this.checked = checked;
  }

  /**
   * The text shown in the check list: name and privacy level.
   */
  public String toString()
  {
    return privacyLevel == null ? String.valueOf(name) : name + "  (" + privacyLevel + ")";
  }
}
