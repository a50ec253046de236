package gov.va.med.hds.cd.mum.boot;

/**
 * Common base of the plugin constant interfaces (the runtime's constants extend it).
 */
public interface IPluginConstants
{
}
