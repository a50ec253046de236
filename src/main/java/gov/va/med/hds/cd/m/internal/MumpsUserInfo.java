/*
 * Holds fourteen text attributes of a MUMPS user and exposes them through IMumpsUserInfo getters.
 * An instance can be built in three ways: with every field set to "UNDEFINED", by reading
 * same-named child elements of an XML node through XPath, or by copying another IMumpsUserInfo.
 * writeXml writes a "userInfo" element whose children use the same names the XML constructor
 * reads. Passing that written element back to the node constructor therefore restores the same
 * values.
 */
package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import org.dom4j.Element;
import org.dom4j.Node;
import org.jaxen.JaxenException;
import org.jaxen.dom4j.Dom4jXPath;

class MumpsUserInfo implements IMumpsUserInfo
{
	/**
	 * Every value is kept as text exactly as it was supplied, and no identifier or time field is
	 * parsed.
	 */
	private String divisionIEN;
	private String divisionStationName;
	private String divisionStationNumber;
	private String dTime;
	private String duz;
	private String newPerson01;
	private String firstName;
	private String lastName;
	private String middleName;
	private String prefix;
	private String suffix;
	private String title;
	private String language;
	private String serviceSection;
	private IRuntimeContext runtime;

	/**
	 * The placeholder means each getter returns "UNDEFINED" instead of null, and writeXml always
	 * has text to write.
	 */
	public MumpsUserInfo()
	{
		divisionIEN = "UNDEFINED";
		divisionStationName = "UNDEFINED";
		divisionStationNumber = "UNDEFINED";
		dTime = "UNDEFINED";
		duz = "UNDEFINED";
		newPerson01 = "UNDEFINED";
		firstName = "UNDEFINED";
		lastName = "UNDEFINED";
		middleName = "UNDEFINED";
		prefix = "UNDEFINED";
		suffix = "UNDEFINED";
		title = "UNDEFINED";
		language = "UNDEFINED";
		serviceSection = "UNDEFINED";
	}

	/**
	 * Each XPath is a bare child name evaluated relative to userInfoNode, so the node passed in
	 * must be the userInfo element itself and not its parent. selectSingleNode returns null when a
	 * child is missing, and calling getText on that null throws NullPointerException, so all
	 * fourteen children must be present. Problems with an XPath expression are reported as
	 * JaxenException.
	 */
	public MumpsUserInfo(Node userInfoNode) throws JaxenException
	{
		divisionIEN = ((Node) new Dom4jXPath("divisionIEN").selectSingleNode(userInfoNode)).getText();
		divisionStationName = ((Node) new Dom4jXPath("divisionStationName").selectSingleNode(userInfoNode)).getText();
		divisionStationNumber = ((Node) new Dom4jXPath("divisionStationNumber").selectSingleNode(
				userInfoNode)).getText();
		dTime = ((Node) new Dom4jXPath("dTime").selectSingleNode(userInfoNode)).getText();
		duz = ((Node) new Dom4jXPath("duz").selectSingleNode(userInfoNode)).getText();
		newPerson01 = ((Node) new Dom4jXPath("newPerson01").selectSingleNode(userInfoNode)).getText();
		firstName = ((Node) new Dom4jXPath("firstName").selectSingleNode(userInfoNode)).getText();
		lastName = ((Node) new Dom4jXPath("lastName").selectSingleNode(userInfoNode)).getText();
		middleName = ((Node) new Dom4jXPath("middleName").selectSingleNode(userInfoNode)).getText();
		prefix = ((Node) new Dom4jXPath("prefix").selectSingleNode(userInfoNode)).getText();
		suffix = ((Node) new Dom4jXPath("suffix").selectSingleNode(userInfoNode)).getText();
		title = ((Node) new Dom4jXPath("title").selectSingleNode(userInfoNode)).getText();
		language = ((Node) new Dom4jXPath("language").selectSingleNode(userInfoNode)).getText();
		serviceSection = ((Node) new Dom4jXPath("serviceSection").selectSingleNode(userInfoNode)).getText();

	}

	/**
	 * The values are copied one field at a time from the other object's getters. Since strings are
	 * immutable, later changes to the source object do not affect this copy.
	 */
	public MumpsUserInfo(IMumpsUserInfo info)
	{
		this.divisionIEN = info.getDivisionIEN();
		this.divisionStationName = info.getDivisionStationName();
		this.divisionStationNumber = info.getDivisionStationNumber();
		this.dTime = info.getDTime();
		this.duz = info.getDuz();
		this.newPerson01 = info.getNewPerson01();
		this.firstName = info.getFirstName();
		this.lastName = info.getLastName();
		this.middleName = info.getMiddleName();
		this.prefix = info.getPrefix();
		this.suffix = info.getSuffix();
		this.title = info.getTitle();
		this.language = info.getLanguage();
		this.serviceSection = info.getServiceSection();
	}

	public void writeXml(Element parent)
	{
		// The child elements are appended in a fixed order, and their names must stay identical to
		// the XPath names in the node constructor, or reading the XML back will fail.
		Element root = parent.addElement("userInfo");
		Element elem = root.addElement("divisionIEN");
		elem.addText(this.divisionIEN);
		elem = root.addElement("divisionStationName");
		elem.addText(this.divisionStationName);
		elem = root.addElement("divisionStationNumber");
		elem.addText(this.divisionStationNumber);
		elem = root.addElement("dTime");
		elem.addText(this.dTime);
		elem = root.addElement("duz");
		elem.addText(this.duz);
		elem = root.addElement("newPerson01");
		elem.addText(this.newPerson01);
		elem = root.addElement("firstName");
		elem.addText(this.firstName);
		elem = root.addElement("lastName");
		elem.addText(this.lastName);
		elem = root.addElement("middleName");
		elem.addText(this.middleName);
		elem = root.addElement("prefix");
		elem.addText(this.prefix);
		elem = root.addElement("suffix");
		elem.addText(this.suffix);
		elem = root.addElement("title");
		elem.addText(this.title);
		elem = root.addElement("language");
		elem.addText(this.language);
		elem = root.addElement("serviceSection");
		elem.addText(this.serviceSection);
	}

	@Override
	public String getDivisionIEN()
	{
		return this.divisionIEN;
	}

	@Override
	public String getDivisionStationName()
	{
		return this.divisionStationName;
	}

	@Override
	public String getDivisionStationNumber()
	{
		return this.divisionStationNumber;
	}

	@Override
	public String getDTime()
	{
		return this.dTime;
	}

	@Override
	public String getDuz()
	{
		return this.duz;
	}

	@Override
	public String getNewPerson01()
	{
		return this.newPerson01;
	}

	@Override
	public String getFirstName()
	{
		return this.firstName;
	}

	@Override
	public String getLastName()
	{
		return this.lastName;
	}

	@Override
	public String getMiddleName()
	{
		return this.middleName;
	}

	@Override
	public String getPrefix()
	{
		return this.prefix;
	}

	@Override
	public String getSuffix()
	{
		return this.suffix;
	}

	@Override
	public String getTitle()
	{
		return this.title;
	}

	@Override
	public String getLanguage()
	{
		return this.language;
	}

	@Override
	public String getServiceSection()
	{
		return this.serviceSection;
	}
}
