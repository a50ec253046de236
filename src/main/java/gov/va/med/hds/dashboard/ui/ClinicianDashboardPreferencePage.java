package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.config.BlankFieldEditor;
import gov.va.med.hds.cd.config.DateComboFieldEditor;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.dashboard.PatientListSources;

import javax.swing.BoxLayout;
import javax.swing.border.EmptyBorder;

/**
 * Is the user interface for changing the preferences for the clinician
 * dashboard perspective
 *
 */
public class ClinicianDashboardPreferencePage
extends PreferencePage
{
    // Private Constants ----------
    private static final String ACTIVATION_DATE_PARAMETER_KEY = "Care Management Activation Date";

    private String name;

    /** The display for the minimum date */
    private DateComboFieldEditor minDashboardDate;

    /**
     * Constructs the preference page with the activation date editor.
     */
    public ClinicianDashboardPreferencePage()
    {
        // Call parent constructor ----------
        super();

        // Set panel border ----------
        setBorder(new EmptyBorder(10,10,10,10));

        // Build components ----------
        minDashboardDate = new DateComboFieldEditor( "Activation Date:" );

        // Add components to the field editors ----------
        addFieldEditor( minDashboardDate );

        // Fill void space ----------
        int padTo = 35 - fieldEditors.size();
        // Pads the page to 35 field editors so the date editor stays at the top of the vertical
        // layout. With the single date editor, 34 blank editors are added. If 35 or more editors
        // already exist, padTo is zero or negative and nothing is added.
        for ( int i = 0; i < padTo; i++ )
        {
            addFieldEditor( new BlankFieldEditor() );
        }

        // Initialize the GUI ----------
        initGUI( new BoxLayout(this, BoxLayout.Y_AXIS) );
    }

    /**
     * Fill the activation date editor from the setting in the system configuration.
     *
     */
    public void initializeFieldEditors()
    {
        // A missing parameter is only logged. The editor keeps its prior state and the page still
        // opens.
        try
        {
            // The parameter is attached before loadInitialValue so the load reads this
            // configuration setting.
            minDashboardDate.setParameter(configuration.getParameter(ACTIVATION_DATE_PARAMETER_KEY));
            minDashboardDate.loadInitialValue();
        }
        catch ( NonExistentParameterException neppe )
        {
            runtime.getLogger(getClass()).error( "Unable to get paramater '"
                + ACTIVATION_DATE_PARAMETER_KEY + "'", neppe );
        }
    }

    private Object[] buildPatientListModel()
    {
        // Get the available patient lists from the configuration
        PatientListSources sources = new PatientListSources( getRuntime() );
        return sources.readConfiguration(configuration).toArray();
    }

    /**
     * The name is kept in this page's own field. getName returns only what was passed here, which
     * is null until it is set.
     */
    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }
}
