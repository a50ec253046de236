/*
 * Holds an extension point declared by a plugin: its simple id, its label and an optional schema
 * reference. The unique id is built from the parent's id, and PluginDescriptor creates these
 * through addExtensionPoint.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;

/**
 * ExtensionPoint
 */
class ExtensionPoint implements IExtensionPoint {
  private IPluginDescriptor parent;
  private String name;
  private String id;
  private String schemaReference;
  
  ExtensionPoint(IPluginDescriptor parent, String id, String name) {
    this(parent,id,name,null);
  }

  ExtensionPoint(IPluginDescriptor parent, String id, String name, String schemaReference){
    this.parent = parent;
    this.name = name;
    this.id = id;
    this.schemaReference = schemaReference;
  }

  
  /**
   * {@inheritDoc}
   */
  public IPluginDescriptor getDeclaringComponentDescriptor() {
    return parent;
  }

  /**
   * {@inheritDoc}
   */
  public String getLabel() {
    return name;
  }

  /**
   * {@inheritDoc}
   */
  public String getSimpleIdentifier() {
    return id;
  }

  /**
   * {@inheritDoc}
   */
  public String getUniqueIdentifier() {
    // A parent id "a.b" and a simple id "p" give "a.b.p"; unlike Extension, no null or empty check
    // is made here.
    return parent.getUniqueIdentifier() + "." + getSimpleIdentifier();
  }
  
  public String getSchemaReference(){
    return schemaReference;
  }
}
