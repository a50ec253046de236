package gov.va.med.hds.cd.runtime.internal;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * {@link ContentHandler} that maintains a {@link Map} of keyed {@link ContentHandler}
 * instances to which it delegates all {@link DefaultHandler} methods. Clients
 * {@link #addContentHandler(String, ContentHandler) add} instances and designate
 * one of those instances as the {@link #getCurrentHandler() current handler}. The keys
 * are client-defined values, the use of which is specific to the provider of 
 * each {@link ContentHandler}.
 */
public class DelegatingHandler extends DefaultHandler {
  /**
   * Keys are client-chosen IDs. Adding under an ID that is already present replaces that handler.
   */
  private Map handlers = new HashMap();
  private String currentHandlerId;
  
  /**
   * Create a DelegatingHandler.
   */
  public DelegatingHandler() {}
  
  /**
   * Add the given   {@link ContentHandler} to the map of known handlers under the given 
   * <code>id</code>.
   * @param id The ID under which the {@link ContentHandler} should be indexed.
   * @param handler The <code>ContentHandler</code> to add.
   */
  public void addContentHandler(String id, ContentHandler handler) {
    handlers.put(id, handler);
  }

  /**
   * If the removed ID is the current one, the ID stays set but getCurrentHandler() then returns
   * null. Events are dropped until another handler is selected.
   */
  public void removeContentHandler(String id){
    handlers.remove(id);
  }
  
  /**
   * Null is accepted and means "no current handler", so all events are dropped. A non-null ID must
   * already be registered. Otherwise IllegalArgumentException is thrown and the current handler is
   * left as it was.
   */
  public void setCurrentHandler(String id) {
    if (id != null && !handlers.containsKey(id)) {
      throw new IllegalArgumentException();
    }
    this.currentHandlerId = id;
  }
  
  public String getCurrentHandlerId() {
    return currentHandlerId;
  }
  
  /**
   * The handler is looked up on every call, so replacing the handler under the current ID takes
   * effect at the next event.
   */
  public ContentHandler getCurrentHandler() {
    return (ContentHandler)handlers.get(currentHandlerId);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    // With no current handler an event is discarded, not buffered. A handler switched in
    // mid-document sees only the events that follow.
    if (getCurrentHandler() != null) {
      getCurrentHandler().characters(ch, start, length);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void endDocument() throws SAXException {
    if (getCurrentHandler() != null) {
      getCurrentHandler().endDocument();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    if (getCurrentHandler() != null) {
      getCurrentHandler().endElement(namespaceURI, localName, qName);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void endPrefixMapping(String prefix) throws SAXException {
    if (getCurrentHandler() != null) {
      getCurrentHandler().endPrefixMapping(prefix);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    if (getCurrentHandler() != null) {
      getCurrentHandler().ignorableWhitespace(ch, start, length);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void processingInstruction(String target, String data) throws SAXException {
    if (getCurrentHandler() != null) {
      getCurrentHandler().processingInstruction(target, data);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDocumentLocator(Locator locator) {
    // Only the handler that is current at this moment receives the locator. A handler selected
    // later never gets it.
    if (getCurrentHandler() != null) {
      getCurrentHandler().setDocumentLocator(locator);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void skippedEntity(String name) throws SAXException {
    if (getCurrentHandler() != null) {
      getCurrentHandler().skippedEntity(name);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void startDocument() throws SAXException {
    if (getCurrentHandler() != null) {
      getCurrentHandler().startDocument();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
    if (getCurrentHandler() != null) {
      getCurrentHandler().startElement(namespaceURI, localName, qName, atts);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void startPrefixMapping(String prefix, String uri) throws SAXException {
    if (getCurrentHandler() != null) {
      getCurrentHandler().startPrefixMapping(prefix, uri);
    }
  }
}
