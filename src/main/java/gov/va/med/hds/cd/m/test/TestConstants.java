/*
 * Holds the registry resource path shared by runtime tests.
 */
package gov.va.med.hds.cd.m.test;

public class TestConstants {
  public static final String DEFAULT_REGISTRY_PATH = "/gov/va/med/hds/cd/m/Registry.xml";

}
