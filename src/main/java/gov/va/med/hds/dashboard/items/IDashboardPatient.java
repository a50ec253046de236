package gov.va.med.hds.dashboard.items;

import gov.va.med.hds.cd.runtime.IExecutableExtension;

/**
 * Patient shown on the dashboard. Demographics are held as display strings, and items are attached
 * by key.
 */
public interface IDashboardPatient extends IExecutableExtension 
{
    /**
     * Id of the patient item among the dashboard ids.
     */
    public static final String PATIENT_ITEM_ID = "dashboard.patient";
    
    /**
     * Input pattern for patient birth date String 
     *  prior to use in GUI.
     */
    public static final String DATE_INPUT_FORMAT = "yyyyMMdd";
    
    /**
     * Patient birth date formatted pattern prior to 
     *  display in GUI.
     */
    public static final String DATE_OUTPUT_FORMAT = "dd MMM yyyy";
    
    /**
     * Set patient primary details.
     * 
     * @param name
     * @param id
     * @param dob
     * @param ssn
     * @param age
     */
    public void setPatient(String name, String id, String dob, String ssn, String age);
    
    /**
     * Method used to request partial UI for inclusion into the 
     * dashboard, such as within an HTML page.
     * 
     * @param formatCode  code to indicate desired representation of the patient info
     * to be returned.
     * @return an Object usuable with the formatCode argument.
     * @throws UnsupportedOperationException thrown if format code cannot be properly
     * handled.
     */
    public Object visualizeDashItems(int formatCode, int hasRestrictedAccess);
    
    /**
     * Set the patient name.
     */
    public void setPatientName(String name);
    
    /**
     * Get the patient name (displayed / primary key).
     */
    public String getPatientName();
    
    /**
     * Set the patient id (displayed / primary key).
     */
    public void setPatientId(String id);
    
    /**
     * Get the patient id.
     */
    public String getPatientId();
    
    /**
     * Set the DOB prior to use in GUI.
     */
    public void setDob(String dob);

    /**
     * Get the DOB for use in GUI.  
     */
    public String getDob();
    
    /**
     * Set the SSN prior to use in GUI
     */
    public void setSsn(String ssn);

    /**
     * Get the SSN for use in GUI.
     */
    public String getSsn();
    
    /**
     * Set the age prior to use in GUI.
     */
    public void setAge(String age);
    
    /**
     * Sensitive-record flags are kept separately: the record's own flag, permission to view it,
     * and whether that check has been done.
     */
    public void setSensitive(boolean sensitive);
    
    public boolean isSensitive();
    
    public void setAllowSensitive(boolean allow);
    
    public boolean sensitiveIsAllowed();
    
    public void setSensitivityChecked(boolean checked);
    
    public boolean isSensitivityChecked();
    
    /**
     * isPRFChecked has no setter in this interface, so only checkPatientRecordFlags in an
     * implementation can change its state.
     */
    public boolean isPRFChecked();
    
    public void checkPatientRecordFlags();

    /**
     * Get the age for use in GUI.
     */
    public String getAge();

    /**
     * Method used to request partial UI for inclusion into the 
     * patient overview panel of the dashboard, such as within an HTML page.
     * 
     * @param formatCode  code to indicate desired representation of the patient info
     * to be returned.
     * @return an Object usable with the formatCode argument.
     * @throws UnsupportedOperationException thrown if format code cannot be properly
     * handled.
     */
    public Object visualizePatient(int formatCode);
    
    /**
     * Method used to request full UI for inclusion into the 
     * detail pane of the dashboard, such as within an HTML page.
     * 
     * @param formatCode  code to indicate desired representation of the patient related info
     * to be returned.
     * @return an Object usable with the formatCode argument.
     * @throws UnsupportedOperationException thrown if format code cannot be properly
     * handled.
     */
    public Object visualizeDetail(int formatCode, int hasRestrictedAccess);
    
    /**
     * Associate item to patient. If so required.
     * 
     * @param mapKey the item's key.
     * @param item the item to store.
     */
    public void putItem(String mapKey, IDashboardItem item);
    
    /**
     * Retrieve a specific item associated with this 
     * patient.
     * 
     * @param mapKey the item key.
     * @param data the item's data source.
     * @return the specified item associated with patient.
     */
    public IDashboardItem getItem(String mapKey, Object data);
    
    /**
     * Gets number of items associated with this patient.
     */
    public int size();
}
