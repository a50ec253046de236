package gov.va.med.hds.cd.runtime.internal;

import java.util.EventListener;

/**
 * Event listener for {@link DescriptorParseEvent}s
 * fired on the successful parsing of a {@link PluginDescriptor} from
 * an XML document.
 */
public interface IDescriptorParseListener extends EventListener {
  /**
   * Invoked by the event source when a {@link PluginDescriptor} has
   * been parsed from an XML document.
   * @param event A <code>DescriptorParseEvent</code> that describes
   * the descriptor that was parsed, further describes the event source.
   * @see DescriptorParseEvent
   */
  public void descriptorParsed(DescriptorParseEvent event);
}
