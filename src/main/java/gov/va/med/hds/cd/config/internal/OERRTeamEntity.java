package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

/**
 * The OERRTeamEntity encapsulates data for the OE/RR TEAM file (#100.21).
 */
public class OERRTeamEntity implements IEntity {
    /**
     * All identity fields are fixed per instance; only precedence can change after construction.
     */
    private String name = "TEAM (OE/RR)";
    private String mixedCaseName = "Team (OE/RR)";
    private String prefix = "OTL";    
    /**
     * 100.21F is not exact in binary floating point, so compare file numbers with a tolerance or
     * against the same float literal.
     */
    private float fileNumber = 100.21F;
    private float precedence = 0.0F;
    private String entityGvn = ";OR(100.21,";
        
    /**
     * Creates an OERRTeamEntity with the default entity prefix of "OTL".
     */
    public OERRTeamEntity() {
        super();
    }
    
    /**
     * Creates an OERRTeamEntity with the specified float value representing the
     * value location of the this entity in the parameter key/instance/entity
     * structure.
     * @param precedence a float indicating the location of this entity in the
     * parameter key/instance/entity structure.
     */
    public OERRTeamEntity(float precedence) {
        super();
        // Without this constructor precedence stays 0.0.
        this.precedence = precedence;
    }

    /**
     * @see gov.va.med.hds.cd.config.IEntity#getName()
     */
    public String getName() {
        return name;
    }
    
    /**
     * Returns the internal entity precedence of this entity.
     * @return a float value representing the location of this entity in the
     * parameter key/instance/entity structure.
     */
    public float getPrecedence() {
        return precedence;
    }
        
    /**
     * Returns the global root for this entity.
     * @return a String global root for this entity, e.g., ;OR(100.21,
     */
    public String getEntityGvn() {
        return entityGvn;
    }
                
    /**
     * Sets the internal entity precedence for this entity.
     * @param precedence a float value representing the location of this entity
     * in the parameter key/instance/entity structure.
     * @see gov.va.med.hds.cd.config.IEntity#setPrecedence(float)
     */
    @Override
    public void setPrecedence(float precedence) {
        // The only mutable field; precedence sets this entity's place in the key/instance/entity
        // structure.
        this.precedence = precedence;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return mixedCaseName;
    }


    public float getFileNumber() {
        return fileNumber;
    }

    public String getMixedCaseName() {
        return mixedCaseName;
    }

    public String getPrefix() {
        return prefix;
    }
}
