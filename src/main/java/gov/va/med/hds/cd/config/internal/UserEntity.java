/*
 * Describes the user kind of configuration entity through the IEntity contract, pairing constant
 * identifiers with a precedence that callers set at construction or afterwards. Nothing here
 * orders or compares entities by that precedence.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

public class UserEntity implements IEntity {
    private String name = "USER";
	private String mixedCaseName = "User";
	private String prefix = "USR";
    private float fileNumber = 200.00f;
    /**
     * Stays 0 for the no-argument constructor; setPrecedence overwrites it without any range
     * check.
     */
    private float precedence = 0;
    private String entityGvn = ";VA(200,";
    
    public UserEntity(){}
    
    public UserEntity(float precedence){
        this.precedence = precedence;
    }
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the precedence
     */
    public float getPrecedence() {
        return this.precedence;
    }

    /**
     * @return the entity global reference
     */
    public String getEntityGvn() {
        return entityGvn;
    }

    /**
     * @param precedence the precedence to set
     */
    @Override
    public void setPrecedence(float precedence) {
        this.precedence = precedence;
    }
    
	
    /**
     * Yields "User" rather than the upper-case name "USER".
     */
    @Override
    public String toString(){
        return this.mixedCaseName;
    }

	public float getFileNumber() {
		return this.fileNumber;
	}

	public String getMixedCaseName() {
		return this.mixedCaseName;
	}

	public String getPrefix() {
		return this.prefix;
	}
}
