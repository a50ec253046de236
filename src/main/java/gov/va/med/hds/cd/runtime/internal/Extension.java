/*
 * Holds one extension that a plugin declares against an extension point, with an optional id and
 * label and an ordered list of configuration elements. PluginDescriptor.addExtension builds it and
 * passes each element through addConfigurationElement, which links the element back to this
 * extension.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;

import java.util.LinkedList;
import java.util.List;

/**
 * Extension
 */
public class Extension implements IExtension {
  private IPluginDescriptor parent;
  private String extensionPointId;
  private String name;
  private String id;
  
  private List configurationElements = new LinkedList(); // List<ConfigurationElement>
  
  /**
   * Creates an Extension.
   * @param parent This extension's parent.
   * @param extensionPointId The ID of the {@link IExtensionPoint} exposed
   * by the parent that this extension extends. Must be a valid, in-scope
   * extension point ID.
   */
  public Extension(IPluginDescriptor parent, String extensionPointId) {
    this(parent, extensionPointId, null, null);
  }
  
  public Extension(IPluginDescriptor parent, String extensionPointId, String id, String name) {
    this.parent = parent;
    this.extensionPointId = extensionPointId;
    // Empty strings become null, so callers need to test only for null; for example, an id of ""
    // makes getUniqueIdentifier return null.
    this.name = "".equals(name)?null:name;
    this.id = "".equals(id)?null:id;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public IConfigurationElement[] getConfigurationElements() {
    return (IConfigurationElement[])(IConfigurationElement[])configurationElements.toArray(new IConfigurationElement[configurationElements.size()]);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IPluginDescriptor getDeclaringPluginDescriptor() {
    return parent;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getExtensionPointUniqueIdentifier() {
    return extensionPointId;
  }

  public String getLabel() {
    return name;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getSimpleIdentifier() {
    return id;
  }

  public String getUniqueIdentifier() {
    // With a parent id "a.b" and an id "x", the result is "a.b.x"; an anonymous extension has no
    // unique identifier.
    if (id != null && !id.equals("")) {
	    return parent.getUniqueIdentifier() + "." + id;
    } else {
      return null;
    }
  }
  
  public void addConfigurationElement(ConfigurationElement element) {
    // The back-reference is set before storing, so every element in the list points at its
    // declaring extension.
    element.setDeclaringExtension(this);
    configurationElements.add(element);
  }
}
