/*
 * Gives read access to desktop timeout, perspective, theme and Section 508 notice parameters, and
 * lets callers register for parameter change notices.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.config.IParameterChangeListener;

public interface IPrismParameters
	{
	int getCountdownSeconds();
	int getTimeoutSeconds();
	String getDefaultPerspective();
	
	public String[] getPerspectiveIds();
	
	boolean getSection508Notice();
	void setSection508Notice();
	String getDesktopTheme();

	public void addParameterChangeListener(IParameterChangeListener paramListener);
	}
