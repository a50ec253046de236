package gov.va.med.hds.querytool;

/**
 * Identifiers shared across the Query Tool core classes.
 */
public interface IQueryToolCoreConstants
{
	/**
	 * The java identifier for code on the Query Tool platform.
	 */
	public static final String PLUGIN_ID = "gov.va.med.hds.querytool.core";
}
