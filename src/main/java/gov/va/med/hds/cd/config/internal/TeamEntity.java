/*
 * Describes the team kind of configuration entity through the IEntity contract. Every value is a
 * constant field initializer except precedence, which defaults to 0 and is replaced by the float
 * constructor or setPrecedence.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

public class TeamEntity implements IEntity {
    private String name = "TEAM";
	private String mixedCaseName = "Team";
	private String prefix = "TEA";
    private float fileNumber = 404.51f;
    private float precedence = 0;
    private String entityGvn = ";SCTM(404.51,";
	
    public TeamEntity(){}
    
    /**
     * Only precedence is taken from the caller; name, prefix, file number and global reference
     * keep their initializer values.
     */
    public TeamEntity(float precedence){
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
     * Yields "Team", the mixed-case name, not "TEAM".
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
