/*
 * Checks that an OptionContext can be constructed from a name, a Version, a plugin descriptor and
 * the GREATER_OR_EQUAL match rule. The descriptor is an inner stub whose every method returns
 * null, so construction must not read any descriptor data; the test passes if no exception is
 * thrown.
 */
package gov.va.med.hds.cd.m.internal.test;

import gov.va.med.hds.cd.m.OptionContext;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionMatch;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import junit.framework.TestCase;

public class IOptionContextTest extends TestCase {
  
  public IOptionContextTest(String name) {
    super(name);
  }

  public void testCreate() {
    new OptionContext("ORRCM CLIENT", new Version("0.1.0"),
        new TestPluginDescriptor(), VersionMatch.GREATER_OR_EQUAL);

  }  
    
  /**
   * Inner, non-static stub; every getter, including getVersion and getPluginClassLoader, returns
   * null.
   */
  class TestPluginDescriptor implements IPluginDescriptor {
    
    public IExtension getExtension(String extensionName) {
      return null;
    }
    public IExtensionPoint getExtensionPoint(String extensionPointId) {
      return null;
    }
    public IExtensionPoint[] getExtensionPoints() {
      return null;
    }
    public IExtension[] getExtensions() {
      return null;
    }
    public String getLabel() {
      return null;
    }
    public IPluginPrerequisite[] getPluginPrerequisites() {
      return null;
    }
    public String getProviderName() {
      return null;
    }
    public String getUniqueIdentifier() {
      return null;
    }
    public Version getVersion() {
      return null;
    }
    public String getClassName() {
      return null;
    }
    public IRuntimeContext getRuntimeContext() {
      return null;
    }
    public ClassLoader getPluginClassLoader() {
      return null;
    }    
  }
}
