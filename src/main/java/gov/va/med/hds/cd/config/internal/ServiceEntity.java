/*
 * Describes one fixed kind of configuration entity through the IEntity contract. Every field is
 * constant except precedence, which callers may set at construction or later through
 * setPrecedence.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;

public class ServiceEntity implements IEntity {
	private String name = "SERVICE";
	private String mixedCaseName = "Service";
	private String prefix = "SRV";
	private float fileNumber = 49.00f;
	/**
	 * Starts at 0 unless the float constructor or setPrecedence replaces it, and any float value
	 * is kept unchecked.
	 */
	private float precedence = 0;
	private String entityGvn = ";DIC(49,";
	
    public ServiceEntity(){}
    
    public ServiceEntity(float precedence){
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
     * Returns "Service" rather than the upper-case name.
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
