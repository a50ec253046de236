package gov.va.med.hds.cd.mum.utils;

/**
 * Marker: a class that implements IApplication but is not to be taken as the configuration's
 * application when the config tool scans the plugins (test doubles).
 */
public interface IIgnoreApplication
{
}
