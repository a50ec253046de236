package gov.va.med.hds.cd.mum.boot.utils;

/**
 * Marker: a class that implements IStartup but is not to be taken as the configuration's startup
 * class when the config tool scans the plugins (test doubles).
 */
public interface IIgnoreStartup
{
}
