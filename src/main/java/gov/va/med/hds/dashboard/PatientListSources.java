package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads and writes the patient-list configuration as XML. The SAX callbacks build one PatientList
 * per list element into sources.
 */
public class PatientListSources extends DefaultHandler {

  private IConfigurator configurator;

  private static final String CONFIGURATION_PARAMETER = "Patient Selection List";
  private static final String DASHBOARD_PLUGIN = "gov.va.med.hds.dashboard.nurse";
  private IConfiguration configuration;

  protected static final String LIST_ELEMENT = "list";
  protected static final String SOURCE_ELEMENT =  "source";
  protected static final String ROOT_ELEMENT = "patientListSources";  
  protected static final String XML_SOURCE_FILE = "./configuration/{0}.cohorts.xml";

  protected IRuntimeContext runtime;
  protected ILogger logger;

  protected IParameter patListParam;        //  The configuration parameter that contains
                                            //  the list of patient lists

  protected List sources = new ArrayList(); //  The list of patient lists
  protected List listSources;               //  The list of patient ids for a particular list
  protected String listName;                //  The name for the patient list
  protected boolean defaultSource;          //  Whether or not this list is default

  /**
   * If the configurator plugin cannot be loaded, this is only logged. Later reads then fail inside
   * their own try blocks and return null.
   */
  public PatientListSources(IRuntimeContext runtime) {
    this.runtime = runtime;
    logger = runtime.getLogger(this.getClass());
    logger.debug("constructing PatientListSources()");
    try {
      configurator = 
          (IConfigurator) runtime.getPluginInstance("gov.va.med.hds.cd.config");      
    }
    catch (Exception e) {
      logger.warning("Unable to get dashboard configuration parameters: " 
        + ExceptionStackTrace.getStackTrace(e));
      patListParam = null;
    }
  }

  /* (non-Javadoc)
   * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
   */
  public void endElement(String uri, String localName, String qName) throws SAXException {
    if (LIST_ELEMENT.equals(qName)) {
      // The default list is moved to the front and the others keep document order. Example: A,
      // B(default), C gives B, A, C.
      if (defaultSource)
        sources.add(0, PatientList.getPatientList(listName, listSources, true));
      else
        sources.add(PatientList.getPatientList(listName, listSources));
    }
  }

  /* (non-Javadoc)
   * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
   */
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    // Per-list state is reset at each list start, and each source element adds to the list being
    // built.
    if (LIST_ELEMENT.equals(qName)) {
      listSources = new ArrayList();
      listName = attributes.getValue("name");
      String defaultAttr = attributes.getValue("default");
      // Only a case-insensitive "true" makes the list default. A missing attribute or any other
      // value means false.
      defaultSource = ((defaultAttr == null) ? false : Boolean.valueOf(defaultAttr).booleanValue());
    }
    else if (SOURCE_ELEMENT.equals(qName))
      listSources.add(attributes.getValue("id"));     
  }

  //  Get the configuration from the configurator.
  //  Return null if the parameter value was null or empty.
  /**
   * Method readConfiguration.
   * @return List
   */
  public List readConfiguration() {
    try {
      configuration = configurator.getConfiguration(DASHBOARD_PLUGIN,
        10000); 
      if (configuration==null){
        this.logger.debug("readConfiguration crapped out!!!");
        return null;
      }
      else logger.debug("readConfiguration has ONE!!!");
    }
    catch (Exception e) {
      logger.error(e.getLocalizedMessage(),e);  
    } 
    // If the fetch threw, configuration keeps its earlier value, which may be null. The overload
    // then logs its own failure.
    return readConfiguration(configuration);
  }

  //  Read the configuration data.
  //  Return null if the parameter value was null or empty.
  /**
   * Method readConfiguration.
   * @param configuration - IConfiguration
   * @return List
   */
  public List readConfiguration(IConfiguration configuration) {
    // Lists are added to sources, and this method does not clear it first.
    try {    
      patListParam = configuration.getParameter(CONFIGURATION_PARAMETER);
      if(patListParam == null || patListParam.getValue() == null || 
         patListParam.getValue().trim().length() == 0)
        return null;
      // A parse error is logged, and lists completed before it stay in sources.
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Do not resolve external entities from the stored parameter.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();
      parser.parse(new InputSource(new StringReader(patListParam.getValue())), this);
    } 
    catch (Exception e) {
      logger.error(e.getLocalizedMessage(),e); 
    }
    // An empty result is returned as null, never as an empty list.
    return (sources.size()==0 ? null : sources);
  }

  //  Write the configuration data.
  /**
   * Method writeConfiguration.
   * @param sources - List
   */
  public void writeConfiguration(List sources) {
    logger.debug("in writeConfiguration()");
    // Only the no-argument readConfiguration sets configuration. Until that has succeeded, nothing
    // is written.
    if (configuration == null){
      return;
    }
    // Get list information for the configuration parameter.
    StringBuffer xml = new StringBuffer();
    xml.append("<" + ROOT_ELEMENT + ">" + "\n");
    Iterator iter = sources.iterator();
    while (iter.hasNext())
      xml.append(((PatientList) iter.next()).toXML());
    xml.append("</" + ROOT_ELEMENT + ">" + "\n");
    try {
      configuration.putParameter(CONFIGURATION_PARAMETER,xml.toString()); 
    }
    catch (Exception e)  {
      logger.error(e.getLocalizedMessage(),e);  
    }
  }
}
