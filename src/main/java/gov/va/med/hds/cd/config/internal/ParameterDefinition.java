/*
 * Holds one parameter definition: its id, names, display text, value and instance settings,
 * description, keywords and the IEntity objects the parameter applies to. An instance can be built
 * empty, from an id and name, from a '^'-separated list string, or from an XML node. The string
 * path and the XML path both turn entity descriptions into IEntity instances by looking up an
 * entity file name in entityClassMap and setting the parsed precedence. entityClassMap is filled
 * by an instance initializer, so it is ready before any constructor body runs. After construction
 * the object is a plain bean whose setters and list methods change the same fields the getters
 * return.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;
import gov.va.med.hds.cd.config.IParameterDefinition;
import gov.va.med.hds.cd.config.ParameterDefinitionException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Node;
import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * Maintains information about a parameter and its instance and value.
 *
 */
public class ParameterDefinition implements IParameterDefinition
{
    /**
     * Identifier read from piece 1 of the list string or from the id element; it stays 0 when the
     * no-argument constructor is used and setId is never called.
     */
    private long id;
    private String fullName;
    private String displayText;
    private boolean multiValued;
    private String instanceTerm;
    private String valueTerm;
    private boolean prohibitEditing;
    private String valueType;
    private String valueDomain;
    private String valueHelp;
    private String valueValidationCode;
    private String valueScreenCode;
    private String instanceType;
    private String instanceDomain;
    private String instanceHelp;
    private String instanceValidationCode;
    private String instanceScreenCode;
    private String description;
    /**
     * Entities in the order they were parsed or added. getEntities hands out this same list and
     * setEntities replaces it, so outside changes to either list show up here.
     */
    private List entities = new ArrayList();
    /**
     * Keyword strings, filled only by the XML constructor; getKeyWords returns this list itself
     * rather than a copy.
     */
    private List keywords = new ArrayList();

    /**
     * Maps an entity file name, as it appears in the backend data, to the IEntity class to
     * instantiate. Names absent from the map are ignored when entities are parsed.
     */
    private Map entityClassMap = new HashMap();

    {
        // Runs before every constructor body, including the ones that call buildEntities, so
        // lookups in entityClassMap never see an empty map.
        this.initializeEntityMap();
    }

    /**
     * Sets up a map between the entity names and the implementation of the
     * entities.
     */
    private void initializeEntityMap()
    {
        // Each key must match the entity file text exactly, including case and punctuation such as
        // "TEAM (OE/RR)". Every listed class needs an accessible no-argument constructor, because
        // addEntity creates instances with newInstance.
        entityClassMap.put("CLASS", ClassEntity.class);
        entityClassMap.put("DEVICE", DeviceEntity.class);
        entityClassMap.put("DIVISION", DivisionEntity.class);
        entityClassMap.put("LOCATION", LocationEntity.class);
        entityClassMap.put("PACKAGE", PackageEntity.class);
        entityClassMap.put("ROOM-BED", RoomBedEntity.class);
        entityClassMap.put("SERVICE", ServiceEntity.class);
        entityClassMap.put("SYSTEM", SystemEntity.class);
        entityClassMap.put("TEAM", TeamEntity.class);
        entityClassMap.put("TEAM (OE/RR)", OERRTeamEntity.class);
        entityClassMap.put("USER", UserEntity.class);
    }

    /**
     * Constructor to create a new object of ParameterDefinition.
     */
    public ParameterDefinition()
    {
        super();
    }

    /**
     * Constructor to create a new object of ParameterDefinition.
     *
     * @param fullName
     *            fully qualified name of the parameter
     */
    public ParameterDefinition(long id, String fullName)
    {
        // Only id and fullName are set here. Entities stay empty and the other fields stay null or
        // false until setters are used.
        this.id = id;
        this.fullName = fullName;
    }

    /**
     * Constructor to create a new object of ParameterDefinition.
     *
     * @param listString
     *            listString result of the M call.
     */
    public ParameterDefinition(String listString)
            throws ParameterDefinitionException
    {
        super();
        // Pieces are numbered from 1: piece 1 is the id, 2 the full name, 3 the display text and 4
        // the entity list. A non-numeric piece 1 makes Long.parseLong throw NumberFormatException,
        // which reaches the caller unwrapped.
        this.id = Long.parseLong(StringUtil.piece(listString, '^', 1));
        this.fullName = StringUtil.piece(listString, '^', 2);
        this.displayText = StringUtil.piece(listString, '^', 3);
        // Only these four pieces are read, so the value and instance fields, keywords and
        // description stay unset for definitions built from a list string.
        this.buildEntities(StringUtil.piece(listString, '^', 4));
    }

    /**
     * Constructor to create a new object of ParameterDefinition.
     *
     * @param node
     *            the xml node representing a parameterDefinition
     */
    public ParameterDefinition(Node node) throws ParameterDefinitionException
    {
        super();
        // A null node is reported as ParameterDefinitionException instead of failing later inside
        // the XPath calls.
        if (node == null)
        {
            throw new ParameterDefinitionException(
                    "xml node parameterDefinition should not be null!");
        }
        try
        {
            // Each field comes from a child element of node, selected by a relative XPath. Every
            // selected node is used directly, so every element named here must exist under node.
            this.id = Long.parseLong(((Node) (new Dom4jXPath("id"))
                    .selectSingleNode(node)).getStringValue());
            this.fullName = ((Node) (new Dom4jXPath("name"))
                    .selectSingleNode(node)).getStringValue();
            this.displayText = ((Node) (new Dom4jXPath("displayText"))
                    .selectSingleNode(node)).getStringValue();
            // Only the text "true", in any case, sets multiValued; texts such as "yes", "1" or an
            // empty element give false. prohibitEditing below follows the same rule.
            this.multiValued = "true".equalsIgnoreCase(((Node) (new Dom4jXPath(
                    "multipleValued")).selectSingleNode(node)).getStringValue());
            this.instanceTerm = ((Node) (new Dom4jXPath("instanceTerm"))
                    .selectSingleNode(node)).getStringValue();
            this.valueTerm = ((Node) (new Dom4jXPath("valueTerm"))
                    .selectSingleNode(node)).getStringValue();
            this.prohibitEditing = "true"
                    .equalsIgnoreCase(((Node) (new Dom4jXPath(
                            "prohibitEditing")).selectSingleNode(node)).getStringValue());
            this.valueType = ((Node) (new Dom4jXPath("valueDataType"))
                    .selectSingleNode(node)).getStringValue();
            this.valueDomain = ((Node) (new Dom4jXPath("valueDomain"))
                    .selectSingleNode(node)).getStringValue();
            this.valueHelp = ((Node) (new Dom4jXPath("valueHelp"))
                    .selectSingleNode(node)).getStringValue();
            this.valueValidationCode = ((Node) (new Dom4jXPath(
                    "valueValidationCode")).selectSingleNode(node)).getStringValue();
            this.valueScreenCode = ((Node) (new Dom4jXPath("valueScreenCode"))
                    .selectSingleNode(node)).getStringValue();
            this.instanceType = ((Node) (new Dom4jXPath("instanceDataType"))
                    .selectSingleNode(node)).getStringValue();
            this.instanceDomain = ((Node) (new Dom4jXPath("instanceDomain"))
                    .selectSingleNode(node)).getStringValue();
            this.instanceHelp = ((Node) (new Dom4jXPath("instanceHelp"))
                    .selectSingleNode(node)).getStringValue();
            this.instanceValidationCode = ((Node) (new Dom4jXPath(
                    "instanceValidationCode")).selectSingleNode(node)).getStringValue();
            this.instanceScreenCode = ((Node) (new Dom4jXPath(
                    "instanceScreenCode")).selectSingleNode(node)).getStringValue();
            // Only description is trimmed, so leading and trailing whitespace, such as indentation
            // around the element text, is dropped.
            this.description = ((Node) (new Dom4jXPath("description"))
                    .selectSingleNode(node)).getStringValue().trim();
        }
        catch (JaxenException e)
        {
            // Any XPath compile or evaluation failure for the fields above gets this same message,
            // whichever element was being read; the cause is kept.
            throw new ParameterDefinitionException(
                    "couldn't find name element", e);
        }
        // These two calls parse the entities/entity and keywords/keyword children, and any error
        // in them propagates from the constructor as ParameterDefinitionException.
        this.buildEntities(node);
        this.buildKeywords(node);
    }

    /**
     * Constructs each entity from the string and adds the entity to the list of
     * enities.
     *
     * @param entList
     *            entity list string from the backend.
     */
    private void buildEntities(String entList)
            throws ParameterDefinitionException
    {
        // StringUtil.length gives the loop its count of ';'-separated pieces, and pieces are
        // numbered from 1, so index i maps to piece i + 1. For "2|USER;5|SYSTEM" the loop passes
        // "2|USER" and then "5|SYSTEM" to addEntity.
        for (int i = 0; i < StringUtil.length(entList, ';'); i++)
        {
            this.addEntity(StringUtil.piece(entList, ';', i + 1));
        }
    }

    /**
     * Constructs an entity from the str parameter and adds it to the collection
     * of entities.
     *
     * @param entString
     *            String representation of an entity.
     */
    private void addEntity(String entString)
            throws ParameterDefinitionException
    {
        try
        {
            // Within one entity string, piece 2 of the '|'-separated text is the entity file name
            // and piece 1 is the precedence. For "2|USER", a UserEntity is created with precedence
            // 2.0.
            String yeOldVistaFile = StringUtil.piece(entString, '|', 2);
            // An unknown name yields null and the entity is skipped without error, so entList may
            // name entities that this class does not model.
            Class entityClass = (Class) entityClassMap.get(yeOldVistaFile);
            IEntity entity = null;
            if (entityClass != null)
            {
                entity = (IEntity) entityClass.newInstance();
                // Precedence is parsed as a float. A non-numeric piece throws
                // NumberFormatException, which escapes unwrapped because only the reflection
                // exceptions are caught below.
                entity.setPrecedence(Float.parseFloat(StringUtil.piece(entString, '|', 1)));
                entities.add(entity);
            }
        }
        catch (InstantiationException e)
        {
            // Reflection failures from newInstance are wrapped, so callers see only
            // ParameterDefinitionException.
            throw new ParameterDefinitionException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new ParameterDefinitionException(e);
        }
    }

    /**
     * Constructs each entity from the node and adds the entity to the list of
     * enities.
     *
     * @param node
     *            contains the list of entities.
     */
    private void buildEntities(Node node) throws ParameterDefinitionException
    {
        XPath entityPath = null;
        List entitiesList = null;
        try
        {
            entityPath = new Dom4jXPath("entities/entity");
        }
        catch (JaxenException e)
        {
            throw new ParameterDefinitionException(
                    "JaxenException at entities/entity.", e);
        }
        try
        {
            // Compiling the path and evaluating it are wrapped separately, so the message tells
            // which of the two steps failed.
            entitiesList = entityPath.selectNodes(node);
        }
        catch (JaxenException e)
        {
            throw new ParameterDefinitionException(
                    "JaxenException at selectNodes(node).", e);
        }
        if (entitiesList != null)
        {
            Iterator resultIter = entitiesList.iterator();
            // With no entity elements the method returns, and entities keeps whatever it already
            // holds.
            if (!resultIter.hasNext())
                return;
            while (resultIter.hasNext())
            {
                Object object = resultIter.next();
                // Only Node results are turned into entities; any other kind of object returned by
                // the XPath is passed over.
                if (object instanceof Node)
                {
                    addEntity((Node) object);
                }
            }
        }
    }

    /**
     * Constructs an entity from the node and adds it to the collection of
     * entities.
     *
     * @param node
     *            contains the nodes to create the entity instance.
     */
    private void addEntity(Node node) throws ParameterDefinitionException
    {
        try
        {
            // This follows the same lookup as the string form, but the file name comes from the
            // entityFile child and the precedence from the precedence child. An entityFile text
            // that is not in entityClassMap adds nothing.
            String yeOldVistaFile = ((Node) (new Dom4jXPath("entityFile"))
                    .selectSingleNode(node)).getStringValue();
            Class entityClass = (Class) entityClassMap.get(yeOldVistaFile);
            IEntity entity = null;
            if (entityClass != null)
            {
                entity = (IEntity) entityClass.newInstance();
                // precedence is read only for a known entity file, so a missing or non-numeric
                // precedence element matters only when the entity class exists.
                entity.setPrecedence(Float.parseFloat(((Node) (new Dom4jXPath(
                        "precedence")).selectSingleNode(node)).getStringValue()));
                entities.add(entity);
            }
        }
        catch (JaxenException e)
        {
            // XPath errors and reflection errors are all rethrown as ParameterDefinitionException
            // with the original exception kept as the cause.
            throw new ParameterDefinitionException(e);
        }
        catch (InstantiationException e)
        {
            throw new ParameterDefinitionException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new ParameterDefinitionException(e);
        }
    }

    /**
     * Selects the keywords from the node and adds them to the list of
     * keywords.
     *
     * @param node
     *            contains the keywords for this parameter definition
     * @throws ParameterDefinitionException 
     */
    private void buildKeywords(Node node) throws ParameterDefinitionException
    {
        XPath keywordPath = null;
        List keywordList = null;
        try
        {
            keywordPath = new Dom4jXPath("keywords/keyword");
        }
        catch (JaxenException e)
        {
            throw new ParameterDefinitionException(
                    "JaxenException at keywords.", e);
        }
        try
        {
            // Keyword elements are taken in the order selectNodes returns them. Their text is
            // stored as is, without trimming, and an empty element adds an empty string.
            keywordList = keywordPath.selectNodes(node);
        }
        catch (JaxenException e)
        {
            throw new ParameterDefinitionException(
                    "JaxenException at selectNodes(node).", e);
        }
        if (keywordList != null)
        {
            Iterator it = keywordList.iterator();
            while (it.hasNext())
            {
                Object element = it.next();
                if (element instanceof Node)
                {
                    keywords.add(((Node) element).getStringValue());
                }
            }
        }
    }

    /**
     * adds the keyword string to the collection of keywords.
     *
     * @param node
     *            contains a keyword string for this parameter definition. Will
     *            not add a null to the collection
     */
    private void addKeyword(Node node) throws ParameterDefinitionException
    {
        String keyword = node.getStringValue();
        if (keyword != null)
            keywords.add(keyword);
    }

    public String getDescription()
    {
        return this.description;
    }

    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.hds.cd.config.IParameterDefinition#getDisplayText()
     */
    public String getDisplayText()
    {
        return this.displayText;
    }

    /**
     * Returns the live list, so adding or removing through it changes this definition.
     */
    public List getEntities()
    {
        return this.entities;
    }

    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.hds.cd.config.IParameterDefinition#getFullName()
     */
    public String getFullName()
    {
        return this.fullName;
    }

    public String getInstanceDomain()
    {
        return this.instanceDomain;
    }

    public String getInstanceHelp()
    {
        return this.instanceHelp;
    }

    public String getInstanceScreenCode()
    {
        return this.instanceScreenCode;
    }

    public String getInstanceTerm()
    {
        return this.instanceTerm;
    }

    public String getInstanceType()
    {
        return this.instanceType;
    }

    public String getInstanceValidationCode()
    {
        return this.instanceValidationCode;
    }

    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.hds.cd.config.IParameterDefinition#isMultiValued()
     */
    public boolean isMultiValued()
    {
        return this.multiValued;
    }

    public boolean isProhibitEditing()
    {
        return this.prohibitEditing;
    }

    public String getValueDomain()
    {
        return this.valueDomain;
    }

    public String getValueHelp()
    {
        return this.valueHelp;
    }

    public String getValueScreenCode()
    {
        return this.valueScreenCode;
    }

    public String getValueTerm()
    {
        return this.valueTerm;
    }

    public String getValueType()
    {
        return this.valueType;
    }

    public String getValueValidationCode()
    {
        return this.valueValidationCode;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDisplayText(String displayText)
    {
        this.displayText = displayText;
    }

    public void setEntities(List entities)
    {
        // Replaces the list reference, so later addEntity and removeEntity calls act on the list
        // passed in.
        this.entities = entities;
    }

    public void addEntity(IEntity entity)
    {
        this.entities.add(entity);
    }

    public void removeEntity(int index)
    {
        // Removes by position and shifts later entities down by one. An index outside the list
        // throws IndexOutOfBoundsException.
        this.entities.remove(index);
    }

    public void removeEntity(IEntity entity)
    {
        // Removes the first element equal to entity, as decided by its equals method; nothing
        // happens if it is absent.
        this.entities.remove(entity);
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public void setInstanceDomain(String instanceDomain)
    {
        this.instanceDomain = instanceDomain;
    }

    public void setInstanceHelp(String instanceHelp)
    {
        this.instanceHelp = instanceHelp;
    }

    public void setInstanceScreenCode(String instanceScreenCode)
    {
        this.instanceScreenCode = instanceScreenCode;
    }

    public void setInstanceTerm(String instanceTerm)
    {
        this.instanceTerm = instanceTerm;
    }

    public void setInstanceType(String instanceType)
    {
        this.instanceType = instanceType;
    }

    public void setInstanceValidationCode(String instanceValidationCode)
    {
        this.instanceValidationCode = instanceValidationCode;
    }

    public void setMultiValued(boolean multiValued)
    {
        this.multiValued = multiValued;
    }

    public void setProhibitEditing(boolean prohibitEditing)
    {
        this.prohibitEditing = prohibitEditing;
    }

    public void setValueDomain(String valueDomain)
    {
        this.valueDomain = valueDomain;
    }

    public void setValueHelp(String valueHelp)
    {
        this.valueHelp = valueHelp;
    }

    public void setValueScreenCode(String valueScreenCode)
    {
        this.valueScreenCode = valueScreenCode;
    }

    public void setValueTerm(String valueTerm)
    {
        this.valueTerm = valueTerm;
    }

    public void setValueType(String valueType)
    {
        this.valueType = valueType;
    }

    public void setValueValidationCode(String valueValidationCode)
    {
        this.valueValidationCode = valueValidationCode;
    }

    /*
     * (non-javadoc)
     *
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // The full name doubles as the display string, for example in lists. It is null when the
        // no-argument constructor was used and no name was set.
        return this.fullName;
    }

    /**
     * Returns the id.
     *
     * @return long
     */
    public long getId()
    {
        return id;
    }

    /**
     * Sets the id.
     *
     * @param id The id to set.
     */
    public void setId(long id)
    {
        this.id = id;
    }

    /**
     * @return the keywords
     */
    public List getKeyWords()
    {
        return keywords;
    }
}
