package gov.va.med.hds.querytool;

/**
 * Default implementation of IPrivacyLevel, a descriptive
 * way to audit and track privacy.
 */
public class PrivacyLevel implements IPrivacyLevel
{

    /**
     * Text is stored as given, null included, and toString returns it unchanged.
     */
    private String level;
    
    /**
     * Default constructor.
     */
    private PrivacyLevel()
    {
        // Default level, reachable only from inside this class.
        level = "Non Sensitive";
    }
    
    /**
     * Standard public constructor.
     * @param privacyLevel Initial level.
     */
    public PrivacyLevel(String privacyLevel)
    {
        level = privacyLevel;
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return level;
    }

}
