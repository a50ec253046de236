/*
 * Implements IPluginDescriptor with a small set of non-null answers. It returns the runtime
 * context passed to the constructor, an identifier taken from the runtime class name, a newly
 * built version, and this class's class loader. Every extension, extension point, prerequisite,
 * label, provider and class-name query returns null. That includes the methods that return arrays,
 * so a caller that loops over them must check for null first.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class MockPluginDescriptor
 implements IPluginDescriptor
{

 /**
  * Stored exactly as given, null included, and handed back unchanged by getRuntimeContext.
  */
 private IRuntimeContext runtime;

 
 public MockPluginDescriptor( IRuntimeContext runtime )
 {
  super();
  this.runtime = runtime;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getExtension(java.lang.String)
  */
 public IExtension getExtension( String extensionName )
 {
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getExtensionPoint(java.lang.String)
  */
 public IExtensionPoint getExtensionPoint( String extensionPointId )
 {
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getExtensionPoints()
  */
 public IExtensionPoint[] getExtensionPoints()
 {
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getExtensions()
  */
 public IExtension[] getExtensions()
 {
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getLabel()
  */
 public String getLabel()
 {
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getPluginPrerequisites()
  */
 public IPluginPrerequisite[] getPluginPrerequisites()
 {
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getProviderName()
  */
 public String getProviderName()
 {
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getUniqueIdentifier()
  */
 public String getUniqueIdentifier()
 {
  // Uses getClass, so a subclass reports its own name. This class itself reports
  // "gov.va.med.hds.cd.prism.test.MockPluginDescriptor".
  return getClass().getName();
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getVersion()
  */
 public Version getVersion()
 {
  // Creates a new Version object with components 3, 8 and 1 on every call, so two calls never
  // return the same instance.
  return new Version( 3, 8, 1 );
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getClassName()
  */
 public String getClassName()
 {
  return null;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getRuntimeContext()
  */
 public IRuntimeContext getRuntimeContext()
 {
  return this.runtime;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.runtime.IPluginDescriptor#getPluginClassLoader()
  */
 public ClassLoader getPluginClassLoader()
 {
  // Returns the loader of the runtime class, which for this class is whatever loaded it.
  return getClass().getClassLoader();
 }

}
