/*
 * Lets field editors show an error message on the panel or hide it.
 */
package gov.va.med.hds.cd.config;

public interface IPreferencePanel {
    
    public void showErrorMessage(String message);
    
    public void hideErrorMessage();
}
