/*
 * Constants shared across the desktop CCOW code: the plug-in ID, plus the application name and
 * passcode handed to the context module.
 */
package gov.va.med.hds.cd.ccow;

public interface ICCowDesktopCoreConstants
{
   String PLUGIN_ID = "gov.va.med.hds.cd.ccow.desktop.core";
   String APP_NAME = "Clinician Desktop";
   String APP_PASSCODE = "";
}
