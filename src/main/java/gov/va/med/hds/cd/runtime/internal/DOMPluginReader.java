package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.InvalidExtensionPointException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.InvalidPrerequisiteException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Utility based on DOM (Document Object Model) API for parsing plug-in
 * descriptions as expressed in an XML document and instantiating the information
 * in a plug-in descriptor.
 */
public class DOMPluginReader implements IPluginReader, IRuntimeConstants
{
    /**
     * Parser setup failures and I/O failures are only logged through this logger.
     */
    private static final Logger log = Logger.getLogger(
        DOMPluginReader.class.getName());

    private DocumentBuilder builder;
    private IRuntimeContext runtime;
    private DOMConfigurationElementReader configElementReader;

    /**
     * Creates a plug-in reader.
     * 
     * @param runtime  A runtime context object.
     */
    public DOMPluginReader(IRuntimeContext runtime)
    {
        this.configElementReader =
            new DOMConfigurationElementReader(runtime);
        this.runtime = runtime;
        // Null when the parser factory cannot be configured; the cause is only logged. readPlugin
        // needs a non-null builder.
        this.builder = createBuilder();
    }

    private DocumentBuilder createBuilder()
    {
        DocumentBuilder builder = null;
        try
        {
            DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
            // getElementsByTagName below matches on the qualified tag name, so elements written
            // with a namespace prefix are not found by the plain names.
            factory.setNamespaceAware(true);
            // do not resolve external entities or external DTDs
            factory.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
            // This feature name is specific to Apache-based parsers. If the parser rejects any of
            // these settings, ParserConfigurationException is thrown and no builder is created.
            factory.setFeature(
                "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            builder = factory.newDocumentBuilder();
            // Makes recoverable parse errors abort the parse as well as fatal ones; warnings are
            // ignored.
            builder.setErrorHandler(new BuilderErrorHandler());
        }
        catch (FactoryConfigurationError e)
        {
            log.severe(ExceptionStackTrace.getStackTrace(e));
        }
        catch (ParserConfigurationException e)
        {
            log.severe(ExceptionStackTrace.getStackTrace(e));
        }
        return builder;
    }

    /**
     * Parses the plug-in descriptor information from an XML document input
     * stream.
     * 
     * @param inputStream  The input stream of the plug-in descriptor XML file.
     * @param classLoader  The plug-in descriptor's class loader.
     * @return A gov.va.med.hds.cd.runtime plug-in descriptor.
     * @throws InvalidPluginDescriptorException  Thrown if defects exist in the
     *                  plug-in descriptor.
     */
    @Override
    public PluginDescriptor readPlugin(InputStream inputStream,
        ClassLoader classLoader)
        throws InvalidPluginDescriptorException
    {
        return readPlugin(new InputSource(inputStream), classLoader);
    }

    /**
     * Parses the plug-in descriptor information from an XML document reader.
     * 
     * @param reader  The reader of the plug-in descriptor XML file.
     * @param classLoader  The plug-in descriptor's class loader.
     * @return A gov.va.med.hds.cd.runtime plug-in descriptor.
     * @throws InvalidPluginDescriptorException  Thrown if defects exist in the
     *                  plug-in descriptor.
     */
    @Override
    public PluginDescriptor readPlugin(Reader reader,
        ClassLoader classLoader)
        throws InvalidPluginDescriptorException
    {
        return readPlugin(new InputSource(reader), classLoader);
    }

    /**
     * Parses the plug-in descriptor information from an XML document input
     * source.
     * 
     * @param inputSource  The input source for the plug-in descriptor XML file.
     * @param classLoader  The plug-in descriptor's class loader.
     * @return A gov.va.med.hds.cd.runtime plug-in descriptor.
     * @throws InvalidPluginDescriptorException  Thrown if defects exist in the
     *                  plug-in descriptor.
     */
    public PluginDescriptor readPlugin(InputSource inputSource,
        ClassLoader classLoader)
        throws InvalidPluginDescriptorException
    {
        try
        {
            Document d = builder.parse(inputSource);
            // Takes the first plugin element anywhere in the document, not necessarily the root.
            // The document must contain one.
            Element pluginElement = (Element) d.getElementsByTagName(
                "plugin").item(0);
            if (pluginElement == null)
            {
                throw new InvalidPluginDescriptorException(
                    "expected 'plugin' element in document");
            }
            return readPlugin(pluginElement, classLoader);
        }
        catch (SAXException e)
        {
            // Malformed XML, and any error the handler rethrows, becomes an invalid-descriptor
            // error.
            throw new InvalidPluginDescriptorException(e);
        }
        catch (IOException e)
        {
            // I/O failures are only logged and the method returns null, so callers must handle
            // null.
            log.severe(ExceptionStackTrace.getStackTrace(e));
        }
        return null;
    }

    /**
     * Parses the plug-in descriptor information from a DOM XML document
     * element.
     * 
     * @param pluginElement  The DOM element of the plug-in descriptor XML file.
     * @param classLoader  The plug-in descriptor's class loader.
     * @return A gov.va.med.hds.cd.runtime plug-in descriptor.
     * @throws InvalidPluginDescriptorException  Thrown if defects exist in the
     *                  plug-in descriptor.
     */
    public PluginDescriptor readPlugin(Element pluginElement,
        ClassLoader classLoader)
        throws InvalidPluginDescriptorException
    {
        // DOM getAttribute returns an empty string, not null, for a missing attribute. A missing
        // class therefore arrives as an empty name, which ActivePluginManager treats as no class.
        String name = pluginElement.getAttribute(
            "name");
        String id = pluginElement.getAttribute(
            "id");
        Version version = null;
        try
        {
            // A malformed version is reported as an invalid descriptor.
            version = new Version(pluginElement.getAttribute(
                "version"));
        }
        catch (VersionFormatException e)
        {
            throw new InvalidPluginDescriptorException(e);
        }
        String className = pluginElement.getAttribute(
            "class");
        String providerName = pluginElement.getAttribute(
            "provider-name");

        // Checks only id, name and version, before the descriptor is built. Class and provider
        // name are not validated here.
        PluginValidation.validatePluginAttributes(id, name, version);
        PluginDescriptor plugin = new PluginDescriptor(this.runtime,
            classLoader, id, name, version, className, providerName);

        // Any invalid prerequisite, extension point or extension aborts the whole read, so no
        // partly filled descriptor is returned.
        readPrerequisites(
            pluginElement, plugin);
        readExtensionPoints(
            pluginElement, plugin);
        readExtensions(
            pluginElement, plugin);

        return plugin;
    }

    private void readExtensions(Element pluginElement, PluginDescriptor plugin)
        throws InvalidPluginDescriptorException
    {
        // Searches all descendants and uses only the first extensions element. A missing one is
        // allowed.
        Element element = (Element) pluginElement.getElementsByTagName(
            "extensions").item(0);
        if (element == null)
        {
            return;
        }
        NodeList extensions = element.getElementsByTagName(
            "extension");
        // An extensions element with no extension children is rejected, unlike a missing one.
        if (extensions.getLength() == 0)
        {
            throw new InvalidPluginDescriptorException(
                "expected 'extension' child element in " +
                    "'extensions' element");
        }
        for (int i = 0; i < extensions.getLength(); i++)
        {
            try
            {
                readAndAddExtension((Element) extensions.item(i), plugin);
            }
            catch (InvalidExtensionException e)
            {
                throw new InvalidPluginDescriptorException(e);
            }
        }
    }

    private void readAndAddExtension(Element extensionElement, PluginDescriptor plugin)
        throws InvalidExtensionException
    {
        // Only the extends attribute is validated; id and name may be empty.
        String extensionPointId = extensionElement.getAttribute(
            "extends");
        String name = extensionElement.getAttribute(
            "name");
        String id = extensionElement.getAttribute(
            "id");

        PluginValidation.validateExtensionAttributes(
            extensionPointId);

        ConfigurationElement[] congifurationElements =
            readConfigurationElements(extensionElement);

        plugin.addExtension(extensionPointId, id, name,
            congifurationElements);
    }

    private ConfigurationElement[] readConfigurationElements(Element extensionElement)
    {
        return configElementReader.readConfigurationElements(extensionElement);
    }

    private void readPrerequisites(Element pluginElement,
        PluginDescriptor plugin) throws InvalidPluginDescriptorException
    {
        Element element = (Element) pluginElement.getElementsByTagName(
            "prerequisites").item(0);
        if (element == null)
        {
            // No <prerequisites> element is fine
            return;
        }
        NodeList prereqs = element.getElementsByTagName(
            "requires");
        // An empty prerequisites element is rejected, while a missing one is allowed.
        if (prereqs.getLength() == 0)
        {
            throw new InvalidPluginDescriptorException("expected 'requires' " +
                "child element in 'prerequisites' element");
        }
        for (int i = 0; i < prereqs.getLength(); i++)
        {
            try
            {
                readAndAddPrerequisite((Element) prereqs.item(i), plugin);
            }
            catch (InvalidPrerequisiteException e)
            {
                throw new InvalidPluginDescriptorException(e);
            }
        }
    }

    private void readAndAddPrerequisite(Element element, PluginDescriptor plugin)
        throws InvalidPrerequisiteException
    {
        String id = element.getAttribute(
            "plugin");
        Version version = null;
        try
        {
            version = new Version(element.getAttribute(
                "version"));
        }
        catch (VersionFormatException e)
        {
            throw new InvalidPrerequisiteException(e);
        }
        String match = null;
        // Checked separately so that an absent match attribute stays null instead of becoming an
        // empty string before validation and valueOf.
        if (element.getAttributeNode("match") != null)
        {
            match = element.getAttribute("match");
        }
        PluginValidation.validatePrerequisiteAttributes(
            id, version, match);
        plugin.addPrerequisite(id, version, VersionMatchCondition.valueOf(
            match));
    }
    
    private void readExtensionPoints(Element pluginElement,
        PluginDescriptor plugin) throws InvalidPluginDescriptorException
    {
        Element element = (Element) pluginElement.getElementsByTagName(
            "extension-points").item(0);
        if (element == null)
        {
            return;
        }
        NodeList extensionPoints = element.getElementsByTagName(
            "extension-point");
        // An empty extension-points element is rejected, while a missing one is allowed.
        if (extensionPoints.getLength() == 0)
        {
            throw new InvalidPluginDescriptorException("expected " +
                "'extension-point' child element in 'extension-points' element");
        }
        for (int i = 0; i < extensionPoints.getLength(); i++)
        {
            try
            {
                readAndAddExtensionPoint((Element) extensionPoints.item(i),
                    plugin);
            }
            catch (InvalidExtensionPointException e)
            {
                throw new InvalidPluginDescriptorException(e);
            }
        }
   }
    
    private void readAndAddExtensionPoint(Element element,
        PluginDescriptor plugin) throws InvalidExtensionPointException
    {
        String id = element.getAttribute(
            "id");
        String name = element.getAttribute(
            "name");
        // Not validated. An absent schema is stored as an empty string.
        String schemaReference = element.getAttribute(
            "schema");

        PluginValidation.validateExtensionPointAttributes(id, name);
        plugin.addExtensionPoint(id, name, schemaReference);
    }

    /**
     * Warnings are ignored. Errors and fatal errors are rethrown, which ends the parse and
     * surfaces as InvalidPluginDescriptorException from readPlugin.
     */
    private static class BuilderErrorHandler implements ErrorHandler
    {

        /**
         * Does not throw any exceptions.
         *
         * @see org.xml.sax.ErrorHandler#warning(SAXParseException)
         */
        @Override
        public void warning(SAXParseException exception) throws SAXException
        {
            // does not throw any exceptions
        }

        /**
         * Throws the given parsing exception as a SAXException.
         *
         * @see org.xml.sax.ErrorHandler#error(SAXParseException)
         */
        @Override
        public void error(SAXParseException exception) throws SAXException
        {
            // Rethrowing here turns recoverable errors into parse failures.
            throw exception;
        }

        /**
         * Throws the given parsing exception as a SAXException.
         *
         * @see org.xml.sax.ErrorHandler#fatalError(SAXParseException)
         */
        @Override
        public void fatalError(SAXParseException exception) throws SAXException
        {
            throw exception;
        }

    }

}
