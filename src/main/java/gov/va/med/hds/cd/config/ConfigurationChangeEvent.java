package gov.va.med.hds.cd.config;

import java.util.EventObject;

/**
 * An event object representing a change in a configuration structure.
 *
 */
public class ConfigurationChangeEvent extends EventObject
{
    private IConfiguration currentConfiguration;
    private IParameterCategory subjectCategory;
    private IParameterCategory objectCategory;
    /**
     * Holds one of the CATEGORY_ constants below; the value is not checked.
     */
    private int verb;

    public static final int CATEGORY_CHANGED = 0; // denotes a change to a parameter category
    public static final int CATEGORY_INSERTED = 1; // denotes a new parameter category
    /**
     * REMOVED takes the category out of the hierarchy only, while DELETED takes it out of the
     * master set.
     */
    public static final int CATEGORY_REMOVED = 2; // denotes an existing parameter category was removed from the hierarchy
    public static final int CATEGORY_DELETED = 3; // denotes an existing parameter category was removed from the master set

    /**
     * Constructor - default constructor for this class.
     *
     * @param source the object reference for the configuration generating this event
     * @param subject the parent category which acts as the subject of the event
     * @param object the child category which is acted upon by the subject
     * @param verb an integer indicating the action the parent took on the child.
     */
    public ConfigurationChangeEvent(IConfiguration source, IParameterCategory subject, IParameterCategory object, int verb)
    {
        // The source is kept both as the EventObject source and typed, so getCurrentConfiguration
        // needs no cast. For example, inserting child C under P gives subject P, object C and verb
        // CATEGORY_INSERTED.
        super(source);
        this.currentConfiguration = source;
        this.subjectCategory = subject;
        this.objectCategory = object;
        this.verb = verb;
    }

    /**
     * Get a reference to the current configuration from which this event originated.
     *
     * @return the current configuration reference
     */
    public IConfiguration getCurrentConfiguration()
    {
        return currentConfiguration;
    }

    /**
     * Get the subject category, or parent, for this event.
     * @return the subject category
     */
    public IParameterCategory getSubjectCategory()
    {
        return subjectCategory;
    }

    /**
     * get the category that is the object, or child, for this event.
     *
     * @return the objectCategory
     */
    public IParameterCategory getObjectCategory()
    {
        return objectCategory;
    }

    /**
     * get the verb, or method, for this event.
     * @return the verb
     */
    public int getVerb()
    {
        return verb;
    }

}
