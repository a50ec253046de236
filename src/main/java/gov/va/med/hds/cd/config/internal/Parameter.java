package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterDefinition;
import gov.va.med.hds.util.mumps.StringUtil;

/**
 * A single configuration parameter. Its key is '^'-delimited; the first piece is the short key
 * MutableConfiguration indexes by, and setKey derives entity and instance from the other pieces.
 */
public class Parameter implements IParameter {
    private IParameterCategory category = null;
    private IConfiguration configuration;
    private String defaultValue;
    private String entity;
    private String extEntity;
    private String fullName;
    private long id;
    private String initialValue;
    private String instance;
    private String key;
    private boolean multiValued;
    private String name;
    private String value;
    private boolean wordProcessing;
    
    public Parameter(IConfiguration configuration, IParameterCategory pCat) {
        this.category = pCat;
        this.configuration = configuration;
    }
    
    /**
     * Copies only name, full name, id and the multi-valued flag. Configuration and category stay
     * null, so persist does nothing until setConfiguration is called.
     */
    public Parameter(IParameterDefinition pd) {
        name = pd.getDisplayText();
        fullName = pd.getFullName();
        id = pd.getId();
        multiValued = pd.isMultiValued();
    }
    
    public Parameter(String newName, 
            IConfiguration configuration, IParameterCategory pCat) {
        this.name = newName;
        this.category = pCat;
        this.configuration = configuration;
    }

    @Override
    public IParameterCategory getCategory() {
        return category;
    }

    public IConfiguration getConfiguration() {
        return configuration;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getEntity() {
        return entity;
    }

    public String getExtEntity() {
        return extEntity;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public String getInstance() {
        return instance;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    public boolean isMultiValued() {
        return multiValued;
    }

    public boolean isWordProcessing() {
        return wordProcessing;
    }
    
    /**
     * Does nothing without a configuration. Through MutableConfiguration the key's first piece
     * must already be known, or a ConfigurationException is thrown.
     */
    public void persist() 
    throws ConfigurationException {
        if (configuration != null) {
            configuration.putParameter(this);
        }
    }

    /**
     * @param category The category to set.
     */
    public void setCategory(IParameterCategory category) {
        this.category = category;
    }

    /**
     * @param configuration The configuration to set.
     */
    public void setConfiguration(IConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * @param defaultValue The defaultValue to set.
     */
    @Override
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * @param entity The entity to set.
     */
    public void setEntity(String entity) {
        this.entity = entity;
    }

    /**
     * @param extEntity The extEntity to set.
     */
    @Override
    public void setExtEntity(String extEntity) {
        this.extEntity = extEntity;
    }

    /**
     * @param fullName The fullName to set.
     */
    @Override
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * @param id The id to set.
     */
    @Override
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @param initialValue The initialValue to set.
     */
    @Override
    public void setInitialValue(String initialValue) {
        this.initialValue = initialValue;
    }

    /**
     * @param instance The instance to set.
     */
    public void setInstance(String instance) {
        this.instance = instance;
    }

    /**
     * Sets the key and derives the entity and instance from it.
     * @param key The key to set.
     */
    @Override
    public void setKey(String key) {
        // Entity and instance are always re-derived here, e.g. key "A^B^C^D" gives entity "B" and
        // instance "D"; piece 3 is not kept. Later calls to setEntity or setInstance can make them
        // differ from the key.
        this.key = key;
        this.entity = StringUtil.piece(key, '^', 2);
        this.instance = StringUtil.piece(key, '^', 4);
    }

    /**
     * @param multiValued The multiValued to set.
     */
    @Override
    public void setMultiValued(boolean multiValued) {
        this.multiValued = multiValued;
    }

    /**
     * @param name The name to set.
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param value The value to set.
     */
    @Override
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @param wordProcessing The wordProcessing to set.
     */
    @Override
    public void setWordProcessing(boolean wordProcessing) {
        this.wordProcessing = wordProcessing;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Returns the name, which is null when the two-argument constructor was used and no name
        // has been set.
        return name;
    }

}
