package gov.va.med.hds.cd.runtime.internal;

import java.util.EventObject;

/**
 * Fired when a {@link PluginDescriptor} has been parsed from
 * an XML document.
 */
public class DescriptorParseEvent extends EventObject {
  private PluginDescriptor descriptor = null;
  
  /**
   * Creates a <code>DescriptorParseEvent</code>.
   * @param source The object that is the original source for the
   * descriptor that was parsed (usually an {@link InputStream} or
   * {@link Reader} instance).
   * @param parsedDescriptor The resulting {@link PluginDescriptor}.
   */
  public DescriptorParseEvent(Object source, PluginDescriptor parsedDescriptor) {
    // EventObject rejects a null source with IllegalArgumentException, so the source must be
    // non-null even when only the descriptor matters.
    super(source);
    this.descriptor = parsedDescriptor;
  }

  /**
   * Returns the parsed {@link PluginDescriptor}.
   * @return The parsed {@link PluginDescriptor}.
   */
  public PluginDescriptor getDescriptor() {
    return descriptor;
  }
}
