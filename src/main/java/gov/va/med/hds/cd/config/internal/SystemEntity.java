/*
 * Describes the system kind of configuration entity through the IEntity contract, with fixed name,
 * prefix, file number and global reference strings. Precedence is the one field that changes,
 * through the float constructor or setPrecedence.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

public class SystemEntity implements IEntity {
    private String name = "SYSTEM";
	private String mixedCaseName = "System";
	private String prefix = "SYS";
    /**
     * As a float literal this holds the float nearest 4.2, so comparing it by equality with a
     * double 4.2 gives false.
     */
    private float fileNumber = 4.20f;
    private float precedence = 0;
    private String entityGvn = ";DIC(4.2,";

    public SystemEntity(){}
     
    public SystemEntity(float precedence){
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
        return precedence;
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
     * Yields "System" rather than the upper-case name.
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
