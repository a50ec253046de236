/*
 * Identifier, display name and version of the runtime core plugin, shared as constants.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;

/**
 * IRuntimeCoreConstants
 */
public interface IRuntimeCoreConstants {
  public static final String PLUGIN_ID = "gov.va.med.hds.cd.runtime.core";
  public static final String NAME = "Runtime Core";
  public static final Version VERSION = new Version("1.0");
}
