package gov.va.med.hds.cd.config;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * gov.va.med.hds.cd.config.IParameterCategory.java
 *
 */
public interface IParameterCategory {

    /**
     * Used for data transfer of category objects. This constructor gives the serialized-object
     * MIME type with this interface as the representation class.
     */
    public static final DataFlavor CATEGORY_FLAVOR = 
            new DataFlavor(IParameterCategory.class, "Parameter Category");
    
	public IParameterCategory getChildAt(int index);

	public int getChildCount();

	public IParameterCategory getParent();

	public int getIndex(IParameterCategory category);

	public boolean isLeaf();
	
	/**
	 * Child categories only; parameters are returned separately by parameters.
	 */
	public List children();

	public Map parameters();

	public ArrayList parametersAsArrayList();
	
	public void insert(IParameterCategory category);

	public void insert(IParameterCategory category, int index);

	public void remove(int index);

	public void remove(IParameterCategory category);

	/**
	 * Only flags the child, as reported by isMarkedForRemoval; remove takes it out.
	 */
	public void markToRemove(int index);

	public void markToRemove(IParameterCategory category);

	public void addParameter(String key, IParameter parameter);

	public void addParameter(IParameter parameter);

	public String getParameterValue(String key);

	public void removeParameter(String key);
	
	public void removeFromParent();

	public void setParent(IParameterCategory parent);

	public void setName(String name);

	public boolean isMarkedForRemoval();

	public void setMarkedForRemoval(boolean isMarkedForRemoval);
	
	public String getPreferencePage();

	public void setPreferencePage(String preferencePage);

	public boolean isPersistent();

	public void setPersistent(boolean isPersistent);
	
	public void putParameter(String key, 
	                         String value);
	
	public void putParameter(IParameter parameter);

	public void updateParameter(String key,
			String fullName, String value);
	
    /**
	 * Returns the category's id.
	 * 
	 * @return long The id of the category.
	 */
	public long getId();

	/**
	 * Gets the id of the category's parent.
	 * 
	 * @return long The id of the parent.
	 */
	public long getParentId();

	/**
	 * Sets the category's id.
	 * 
	 * @param id The id value.
	 */
	public void setId(long id);

	/**
	 * Sets the category's parent id.
	 * 
	 * @param parentId THe parent id value.
	 */
	public void setParentId(long parentId);

	/**
	 * Gets the full name of the category.
	 * 
	 * @return String The full name.
	 */
	public String getFullName();

	/**
	 * Gets the plugin id of the category.
	 * 
	 * @return String The plugin id.
	 */
	public String getPluginId();
	
    /**
     * Gets the name of the category.
     * 
     * @return String The name.
     */
    public String getName();
	
	/**
	 * Sets the full name of the category.
	 * 
	 * @param fullName The full name.
	 */
	public void setFullName(String fullName);

	/**
	 * Sets the plugin id of the category.
	 * 
	 * @param pluginId The plugin id.
	 */
	public void setPluginId(String pluginId);
	
	/**
	 * Returns whether the category is a package root.
	 * 
	 * @return boolean True if the category is a package root.
	 */
	public boolean isPackageRoot();

	/**
	 * Sets whether the category is a package root.
	 * 
	 * @param isPackageRoot True if the category is a package root.
	 */
	public void setPackageRoot(boolean isPackageRoot);

	/**
	 * Returns the child category for the specified name.
     * 
     * @param name The name of the child category.
     * @return the child category or null is not exists
	 */
	public IParameterCategory getChild(String name);

    /**
     * Sets the configuration the category belongs to.
     */
    public void setConfiguration(IConfiguration configuration);

    /**
     * Set through setConfiguration; may be null until then.
     */
    public IConfiguration getConfiguration();
    
    public IParameter getParameter(String key);
    
    /**
     * Throws ConfigDAOException, whereas IParameter.persist throws ConfigurationException.
     */
    public void persist() throws ConfigDAOException;

	/**
	 * Returns an array of <code>IParameterCategory</code> objects 
     * from the root object to and including this node.
     * 
	 * @return IParameterCategory[] The path objects as an array of 
     * IParameterCategory.
	 */
	public IParameterCategory[] getPath();
    
    /**
     * Sets whether or not this node is a leaf.
     * @param leaf a boolean indicating whether or not this node is a leaf.
     */
    public void setLeaf(boolean leaf);

}
