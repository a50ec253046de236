package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

/**
 * This class maintains information about an entity called ROOM-BED
 *
 */
public class RoomBedEntity implements IEntity
{
    /**
     * Matches the "ROOM-BED" key in ParameterDefinition's entity map.
     */
    private String name = "ROOM-BED";
    private String mixedCaseName = "Room-Bed";
    private String prefix = "BED";
    /**
     * Held as a float, so the stored value is the nearest float to 405.4, not exactly 405.4.
     */
    private float fileNumber = 405.4F;
    /**
     * Stays 0 until set; ParameterDefinition sets it right after creating the instance.
     */
    private float precedence = 0.0f;
    private String entityGvn = ";DG(405.4,";

    /**
     * Constructor to create a new object of RoomBedEntity.
     */
    public RoomBedEntity()
    {
        // Needed because ParameterDefinition creates entities reflectively with newInstance.
        super();
    }
    
    /**
     * Constructor to create a new object of RoomBedEntity.
     */
    public RoomBedEntity(float precedence)
    {
        super();
        this.precedence = precedence;
    }    

    public String getName()
    {
        return this.name;
    }

    public float getPrecedence()
    {
        return this.precedence;
    }

    public String getEntityGvn()
    {
        return this.entityGvn;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.cd.config.IEntity#setPrecedence
     */
    public void setPrecedence(float precedence)
    {
        this.precedence = precedence;
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Returns the mixed-case name, not the upper-case name that getName returns.
        return this.mixedCaseName;
    }

    /**
     * Returns the fileNumber.
     * @return float
     */
    public float getFileNumber()
    {
        return fileNumber;
    }

    /**
     * Returns the mixedCaseName.
     * @return String
     */
    public String getMixedCaseName()
    {
        return mixedCaseName;
    }

    /**
     * Returns the prefix.
     * @return String
     */
    public String getPrefix()
    {
        return prefix;
    }

}
