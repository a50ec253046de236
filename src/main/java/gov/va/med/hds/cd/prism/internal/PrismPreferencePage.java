/*
 * Builds a preference page with two combo-box editors, one for the default perspective and one for
 * the desktop theme, padded with blank editors so they sit at the top of a vertical BoxLayout. The
 * constructor only lays out the editors. initializeFieldEditors later fills their choices from the
 * desktop's perspective registry and a fixed theme list, and binds each editor to its
 * configuration parameter.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.config.BlankFieldEditor;
import gov.va.med.hds.cd.config.ComboBoxFieldEditor;
import gov.va.med.hds.cd.config.ComboBoxFieldEditorException;
import gov.va.med.hds.cd.config.IPreferencePage;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.PerspectiveDescriptorComparator;

import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.border.EmptyBorder;

public class PrismPreferencePage extends PreferencePage implements IPreferencePage
{
	private String name;
	private ComboBoxFieldEditor defaultPerspective;
	private ComboBoxFieldEditor defaultTheme;
	private IDesktop desktop;
	private IPerspectiveRegistry perspectiveRegistry;
	private IPerspectiveDescriptor[] perspectives;
	private String[] names;
	private String[] values;

	public PrismPreferencePage()
	{
		super();
		setBorder(new EmptyBorder(10,10,10,10));
		try
		{
			defaultPerspective = new ComboBoxFieldEditor("Default Perspective:", new EmptyBorder(0,0,0,0));
			defaultTheme = new ComboBoxFieldEditor("Theme:", new EmptyBorder(10,0,0,0));
		}
		catch (ComboBoxFieldEditorException e)
		{
			e.printStackTrace();
		}

		addFieldEditor(defaultPerspective);
		addFieldEditor(defaultTheme);

		// add blank components to pad the bottom.
		int padTo = 30-fieldEditors.size();

		// Pads the page to 30 editors in all. With the two combo boxes already added this adds 28
		// blanks, and it adds none if 30 or more are present.
		for(int i = 0; i < padTo; i++)
		{
			addFieldEditor(new BlankFieldEditor());
		}

		initGUI(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public void initializeFieldEditors()
	{
		// Uses the runtime and configuration inherited from PreferencePage, so this must run after
		// those are available to the page.
		desktop = PrismUtilities.getDesktop(runtime);
		perspectiveRegistry = desktop.getPerspectiveRegistry();
		perspectives = perspectiveRegistry.getPerspectiveDescriptors();
		// sort the perspectives.
		Arrays.sort(perspectives, new PerspectiveDescriptorComparator());
		String[] names = new String[perspectives.length];
		String[] values = new String[perspectives.length];

		// Each theme uses the same string as both its label and its stored value.
		String[] themeNames = {"HealtheVet Desktop Theme", "Current Windows Theme"};
	    String[] themeValues = {"HealtheVet Desktop Theme", "Current Windows Theme"};

		// names and values stay parallel: index i holds the display name and the id of the same
		// sorted perspective, so the combo box shows names but keeps ids.
		for(int i = 0; i < perspectives.length; i++)
		{
			names[i] = perspectives[i].getName();
			values[i] = perspectives[i].getId();
		}

		defaultPerspective.setComboBoxModel(names, values);
		defaultTheme.setComboBoxModel(themeNames, themeValues);

		try
		{
			// A failure here is reported and the theme is still loaded below.
			defaultPerspective.setParameter(configuration.getParameter("Default Perspective"));
			defaultPerspective.loadInitialValue();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			defaultTheme.setParameter(configuration.getParameter("Desktop Theme"));
			defaultTheme.loadInitialValue();
		}
		catch (NonExistentParameterException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


    public void setName(String name)
    {
        this.name = name;
    }

	public String getName()
	{
		return name;
	}

}
