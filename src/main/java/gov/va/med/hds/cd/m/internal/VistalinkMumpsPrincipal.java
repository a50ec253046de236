package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.vistalink.security.m.VistaKernelPrincipal;

import java.io.StringReader;
import java.security.Principal;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.jaxen.JaxenException;
import org.jaxen.dom4j.Dom4jXPath;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * <p>
 * Model a principal of the Mumps backend user.
 * </p>
 */
class VistalinkMumpsPrincipal implements Principal, IMumpsUserInfo
{

    /**
     * <p>
     * Returns the name of this Principal.
     * </p>
     * 
     * @return String the name of this Principal.
     */
    public String getName()
    {
        // Every instance returns the same class name. equals and hashCode are not overridden here,
        // so two instances for the same user are distinct in a principal set.
        return this.name;
    }

    /**
     * <p>
     * Returns the DUZ for the user.
     * </p>
     * 
     * @return String the DUZ of the user.
     */
    public String getDuz()
    {
        return this.duz;
    }

    /**
     * <p>
     * Returns the first name of the user.
     * </p>
     * 
     * @return String the first name of the user.
     */
    public String getFirstName()
    {
        return this.first;
    }

    /**
     * <p>
     * Returns the last name of the user.
     * </p>
     * 
     * @return String the last name of the user.
     */
    public String getLastName()
    {
        return this.last;
    }

    /**
     * <p>
     * Returns the middle name of the user.
     * </p>
     * 
     * @return String the middle name of the user.
     */
    public String getMiddleName()
    {
        return this.middle;
    }

    /**
     * <p>
     * Returns the title of the user.
     * </p>
     * 
     * @return String the title of the user.
     */
    public String getTitle()
    {
        return this.title;
    }

    /**
     * <p>
     * Constructor that takes the results of an exchange with Mumps.
     * </p>
     * 
     * @param data
     *            the XML holding the user information under
     *            result/userInfo.
     */
    VistalinkMumpsPrincipal(String data) throws DocumentException,
            JaxenException
    {
        // Parses a reply whose root element is result and holds userInfo children. Only the five
        // fields read below are set; the division, language and other fields stay null.
        SAXReader reader = new SAXReader();
        // external entities are never resolved
        reader.setEntityResolver(new EntityResolver()
        {
            public InputSource resolveEntity(String publicId, String systemId)
            {
                // Every external entity or DTD resolves to empty input, so parsing never reads
                // files or the network for them.
                return new InputSource(new StringReader(""));
            }
        });

        // Malformed XML throws DocumentException.
        Document doc = reader.read(new StringReader(data));

        // The paths are relative to the document, so the root must be named result. Each element
        // is required: when one is missing, selectSingleNode returns null and getStringValue
        // throws NullPointerException.
        this.duz = ((Node)new Dom4jXPath("result/userInfo/uniqueId")
                .selectSingleNode(doc)).getStringValue();
        this.first = ((Node)new Dom4jXPath("result/userInfo/firstName")
                .selectSingleNode(doc)).getStringValue();
        this.last = ((Node)new Dom4jXPath("result/userInfo/lastName")
                .selectSingleNode(doc)).getStringValue();
        // The middleInitial element fills the middle name field.
        this.middle = ((Node)new Dom4jXPath("result/userInfo/middleInitial")
                .selectSingleNode(doc)).getStringValue();
        this.title = ((Node)new Dom4jXPath("result/userInfo/title")
                .selectSingleNode(doc)).getStringValue();
    }

    /**
     * <p>
     * Constructor that takes a VistaLink Kernel Principal.
     * </p>
     * 
     * @param principal
     *            the principal returned by VistaLink after connection to Mumps.
     */
    VistalinkMumpsPrincipal(VistaKernelPrincipal principal)
    {
        // Copies every demographic this class exposes from the kernel principal; the DUZ comes
        // from KEY_DUZ.
        this.duz = principal.getUserDemographicValue("KEY_DUZ");
        this.first = principal
                .getUserDemographicValue("KEY_NAME_GIVENFIRST");
        this.last = principal
                .getUserDemographicValue("KEY_NAME_FAMILYLAST");
        this.middle = principal
                .getUserDemographicValue("KEY_NAME_MIDDLE");
        this.title = principal.getUserDemographicValue("KEY_TITLE");
        this.divisionIEN = principal.getUserDemographicValue("KEY_DIVISION_IEN");
        this.divisionStationName = principal.getUserDemographicValue("KEY_DIVISION_STATION_NAME");
        this.divisionStationNumber = principal.getUserDemographicValue("KEY_DIVISION_STATION_NUMBER");
        this.dTime =  principal.getUserDemographicValue("KEY_DTIME");
        this.newPerson01 = principal.getUserDemographicValue("KEY_NAME_NEWPERSON01");
        this.prefix =  principal.getUserDemographicValue("KEY_NAME_PREFIX");
        this.suffix =  principal.getUserDemographicValue("KEY_NAME_SUFFIX");
        this.language = principal.getUserDemographicValue("KEY_LANGUAGE");
        this.serviceSection = principal.getUserDemographicValue("KEY_SERVICE_SECTION");
    }

    /**
     * <p>
     * Identify this principal by the full class name.
     * </p>
     */
    private String name = VistalinkMumpsPrincipal.class.getName();

    private String duz;

    private String first;

    private String last;

    private String middle;

    private String title;

    private String divisionIEN;

    private String divisionStationName;

    private String divisionStationNumber;
    
    private String dTime;

    private String newPerson01;

    private String prefix;

    private String suffix;

    private String language;

    private String serviceSection ;

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.IMumpsUserInfo#getDivisionIEN()
	 */
	public String getDivisionIEN() {
		return this.divisionIEN;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.IMumpsUserInfo#getDivisionStationName()
	 */
	public String getDivisionStationName() {
		return this.divisionStationName;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.IMumpsUserInfo#getDivisionStationNumber()
	 */
	public String getDivisionStationNumber() {
		return this.divisionStationNumber;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.IMumpsUserInfo#getDTime()
	 */
	public String getDTime() {
		return this.dTime;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.IMumpsUserInfo#getNewPerson01()
	 */
	public String getNewPerson01() {
		return this.newPerson01;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.IMumpsUserInfo#getPrefix()
	 */
	public String getPrefix() {
		return this.prefix;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.IMumpsUserInfo#getSuffix()
	 */
	public String getSuffix() {
		return this.suffix;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.IMumpsUserInfo#getLanguage()
	 */
	public String getLanguage() {
		return this.language;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.IMumpsUserInfo#getServiceSection()
	 */
	public String getServiceSection() {
		return this.serviceSection;
	}
}
