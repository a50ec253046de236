package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigDAOException;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterDefinition;
import gov.va.med.hds.cd.config.ParameterCategoryException;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Node;
import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.dom4j.Dom4jXPath;

public class ParameterCategory
implements IParameterCategory, Transferable, Comparable
{
    
    /**
     * The data flavors supported when transferring a category.
     */
    static DataFlavor[] flavors = {ParameterCategory.CATEGORY_FLAVOR};
    
    /**
     * The List of child <code>IParameterCategory</code>s.
     */
    private List children = new ArrayList();
    
    /** 
     * This category's configuration.
     */
    private IConfiguration configuration = null;

    /**
     * This category's full name (package name + catalog name).
     */
    private String fullName;
    
    /**
     * This category's id.
     */
    private long id;
        
    /**
     * Flag indicating if this node can have children.
     */
    private boolean leaf = false;
    
    /** 
     * Flag indicating whether this node has been marked to be deleted.
     */
    private boolean markedForRemoval = false;
 
    /**
     * This category's name.
     */
    private String name;
    
    /**
     * Flag indicating whether this node defines a package.
     */
    private boolean packageRoot;
    
    /**
     * The <code>Map</code> of <code>IParameter</code>s for this 
     * <code>IParameterCategory</code>.
     */
    private Map parameters = new TreeMap();
    
    /**
     * The parent <code>IParameterCategory</code> for this category.
     */
    private IParameterCategory parent;
    
    /**
     * The id for the parent category for this category.
     */
    private long parentId;
    
    /** 
     * Flag indicating whether this node has been persisted.
     */
    private boolean persistent = false;
    
    /**
     * This category's plugin id string.
     */
    private String pluginId;
    
    /**
     * This category's preferences page id.
     */
    private String preferencePage;
    
    /**
     * Index for the sub-categories by full name.
     */
    private Map subCatIndex = new HashMap();
    
    /**
     * Dom4j version of the ParameterCategory parsed from XML doc. Creates
     * Map of Parameter objects for the category and maps the pathname to the
     * parent ParameterCategory.  Also puts itself in the parent Map of sub-
     * <code>IParameterCategory</code>s if not null, keyed by its 
     * fullName.
     * @param node  The "parameterCategory" element from a configuration XML
     *              file. Cannot be null
     * @param parent The <code>IParameterCategory</code> that is the parent
     *               of this <code>IParamterCategory</code>.  For the root
     *               of the hierarchy, this will be null.
     * @throws ParameterCategoryException if the <code>Node</code> cannot
     *             be parsed.
     */
    public ParameterCategory(Node node, IParameterCategory parent, IConfiguration config)
    throws ParameterCategoryException
    {
        // parent could be null
        this.parent = parent;
        this.configuration = config;
        
        // Cannot continue without good xml
        if (node == null)
        {
            throw new ParameterCategoryException(
            "xml node parameterCategory should not be null!");
        }
        
        try {
            // set instance variables from xml document values
            id = Long.parseLong(
                    ((Node)new Dom4jXPath("id").selectSingleNode(node)).getStringValue());

            fullName = ((Node)new Dom4jXPath("fullName").selectSingleNode(node)).getStringValue();

            pluginId = ((Node)new Dom4jXPath("pluginId").selectSingleNode(node)).getStringValue();

            name = ((Node)new Dom4jXPath("name").selectSingleNode(node)).getStringValue();
            
            parentId = Long.parseLong(((Node)new Dom4jXPath("parentId").selectSingleNode(node)).getStringValue());
            
            // Only a case-insensitive "true" sets the flag; any other text gives false.
            packageRoot = 
                "true".equalsIgnoreCase(
                        ((Node)new Dom4jXPath("packageRoot").selectSingleNode(node)).getStringValue());
            
            preferencePage = ((Node)new Dom4jXPath("preferencePageId").selectSingleNode(node)).getStringValue();
            
            // leaf is optional; when it is absent the field keeps its initial false.
            Node leafNode = (Node)new Dom4jXPath("leaf").selectSingleNode(node);
            if (leafNode != null)
            {
                this.leaf = "true".equalsIgnoreCase(leafNode.getStringValue());
            }
            
            // A category read from XML is taken to be stored already, so persist() will not flip
            // this flag again.
            persistent = true;
            
            // Add this new subcategory to the parent's list of
            // subcategories, if it isn't null.
            if (parent != null)
            {
                ((ParameterCategory)parent).subCatIndex.put(fullName,this);
            }
            
        } catch (JaxenException jEx) {
            throw new ParameterCategoryException(
                "couldn't find name element", jEx
                );
        }
        
        // setup contained parameters and child categories
        buildParameters(node);
        // Parameters are built before children, and each child is parsed completely before insert
        // sorts it into place.
        buildChildren(node);
    }
    
    /**
     * Copy Constructor.  The children of the original are copied
     * recursively and inserted into the copy.
     * @param original
     */
    public ParameterCategory(IParameterCategory original)
    {
        super();
        // A copy is a new, unsaved, non-package category. It gets id 0, persistent false and the
        // suffixed names. For "a.b" named "B", the copy is "a.b COPY" named "Copy of B".
        String DUP = " COPY";
        
        this.name = "Copy of " + original.getName();
        String newName = original.getFullName() + DUP;
        
        this.fullName = newName;
        this.pluginId = original.getPluginId();
        this.id = 0;
        // The copy points at the original's parent but is not added to that parent's children or
        // index.
        this.parent = original.getParent();
        this.parentId = original.getParentId();
        this.packageRoot = false;
        this.preferencePage = original.getPreferencePage();
        this.markedForRemoval = false;
        this.persistent = false;
        this.configuration = original.getConfiguration();
        this.leaf = original.isLeaf();
        
        
        
        for (Iterator childIter = original.children().iterator();childIter.hasNext();)
        {
            IParameterCategory originalChild = (IParameterCategory)childIter.next();
            // Each descendant is copied the same way, so its full name is its own plus " COPY" and
            // is not rebuilt under the copy's name.
            IParameterCategory copyChild = new ParameterCategory(originalChild);
            this.insert(copyChild);
        }
        
    }
    
    /**
     * @param name Name of the category.  This will be the root node for its hierarchy
     */
    public ParameterCategory(String name, IConfiguration config)
    {
        // A bare root has no full name, id 0 and no parent. Inserting it elsewhere leaves it out
        // of the full-name index.
        super();
        this.configuration = config;
        this.name = name;
    }
    
    /**
     * Creates an ParameterCategory that contains this particular
     * <code>IParameterDefinition</code>.  Since we're in the parameter
     * definition tree, we know this is a leaf node (parameter), and there
     * are no sub-categories.  However, it is class of <code>IParameterCategory</code>,
     * so it looks like its brothers and sisters and supports the
     * Composite design pattern.
     * @param pDef   The <code>IParameterDefinition</code> that is the only
     *               member of this <code>IParameterCategory</code>
     */
    public ParameterCategory(IParameterDefinition pDef)
    {
        // Wraps a parameter definition as a leaf so it can sit in the same tree as categories.
        // Parent and configuration stay null, so persist() does nothing for it.
        super();
        // Our sub-category is the parameter definition; we are only interested
        // in the full name and display name
        this.name = pDef.getDisplayText();
        this.fullName = pDef.getFullName();
        this.packageRoot = false;
        this.leaf = true;
        this.id = 0;
    }   
 
    /**
     * Basic constructor for creating a new root instance with instance
     * variables read from the XML node.
     * @param node The "parameterCategory" element from a configuration XML
     *             file. Cannot be null
     * @throws ParameterCategoryException if the <code>Node</code> cannot
     *             be parsed.
     */
    public ParameterCategory(Node node, IConfiguration config) 
    throws ParameterCategoryException 
    {
        // Same parsing as the child constructor, but without registering in any parent's index.
        super();
        
        parent = null;
        this.configuration = config;
        
        // Cannot continue without good xml
        if (node == null)
        {
            throw new ParameterCategoryException(
            "xml node parameterCategory should not be null!");
        }
        
        try {
            // set instance variables from xml document values
            id = Long.parseLong(
                    ((Node)new Dom4jXPath("id").selectSingleNode(node)).getStringValue());

            fullName = ((Node)new Dom4jXPath("fullName").selectSingleNode(node)).getStringValue();

            pluginId = ((Node)new Dom4jXPath("pluginId").selectSingleNode(node)).getStringValue();

            name = ((Node)new Dom4jXPath("name").selectSingleNode(node)).getStringValue();
            
            parentId = Long.parseLong(((Node)new Dom4jXPath("parentId").selectSingleNode(node)).getStringValue());
            
            packageRoot = 
                "true".equalsIgnoreCase(
                        ((Node)new Dom4jXPath("packageRoot").selectSingleNode(node)).getStringValue());
            
            preferencePage = ((Node)new Dom4jXPath("preferencePageId").selectSingleNode(node)).getStringValue();
         
            Node leafNode = (Node)new Dom4jXPath("leaf").selectSingleNode(node);
            if (leafNode != null)
            {
                this.leaf = "true".equalsIgnoreCase(leafNode.getStringValue());
            }
            
            persistent = true;
            
        } catch (JaxenException jEx) {
            throw new ParameterCategoryException(
                "couldn't find name element", jEx
                );
        }
        
        // setup contained parameters and child categories
        buildParameters(node);
        buildChildren(node);
    }
    
    public void addParameter(IParameter parameter)
    {
        parameters.put(parameter.getKey(), parameter);
    }
    private void addParameter(Node node)
    throws ParameterCategoryException
    {
        // The parameter is created bound to this category and its configuration before any field
        // is read.
        IParameter parameter = new Parameter(configuration,this);

        try {
            parameter.setId(Long.parseLong(
                    ((Node)new Dom4jXPath("id").selectSingleNode(node)).getStringValue()));

            parameter.setFullName(((Node)new Dom4jXPath("fullName").selectSingleNode(node)).getStringValue());

            parameter.setName(((Node)new Dom4jXPath("name").selectSingleNode(node)).getStringValue());

            parameter.setMultiValued(
                "true".equalsIgnoreCase(
                        ((Node)new Dom4jXPath("multiValued").selectSingleNode(node)).getStringValue())
                );

            parameter.setWordProcessing(
                "true".equalsIgnoreCase(
                        ((Node)new Dom4jXPath("wordProcessing").selectSingleNode(node)).getStringValue())
                        );
            
            parameter.setKey(((Node)new Dom4jXPath("key").selectSingleNode(node)).getStringValue());

            // extEntity is the only optional element of a parameter; the rest must be present, as
            // for categories.
            Node extEntityNode = (Node)new Dom4jXPath("extEntity").selectSingleNode(node);
            if (extEntityNode != null)
            {
                parameter.setExtEntity(extEntityNode.getStringValue());
            }
            
            parameter.setValue(((Node)new Dom4jXPath("value").selectSingleNode(node)).getStringValue());

            // Keeps the value as read so the initial and the current value start out equal.
            parameter.setInitialValue(parameter.getValue());
            
            parameter.setDefaultValue(((Node)new Dom4jXPath("defaultValue").selectSingleNode(node)).getStringValue());

        } catch (JaxenException jEx) {
            throw new ParameterCategoryException(
            "couldn't find name element", jEx
            );
        }
        
        // Parameters sit in a TreeMap keyed by key. A later element with the same key replaces the
        // earlier one.
        parameters.put(parameter.getKey(), parameter);
    }
    
    public void addParameter(String key, IParameter parameter)
    {
        parameters.put(key, parameter);
    }

    /**
     * Private method that hooks up the sub-<code>IParameterCategory</code>s.
     * @param node
     * @throws ParameterCategoryException
     */
    private void buildChildren(Node node)
    throws ParameterCategoryException
    {
        XPath xpath;
        try {
            xpath = new Dom4jXPath("children/parameterCategory");
        } catch (JaxenException jEx) {
            throw new ParameterCategoryException(
                "JaxenException at parameters/parameter.", jEx
            );
        }
        
        List results;
        try {
            results = xpath.selectNodes(node);
        } catch (JaxenException jEx) {
            throw new ParameterCategoryException(
                "JaxenException at selectNodes(node).", jEx
            );
        }
        
        // No matches simply leave the category without children; non-Node results are skipped.
        Iterator resultIter = results.iterator();
        
        if(! resultIter.hasNext()) {
            return;
        } else {
            while(resultIter.hasNext()) {
                Object object = resultIter.next();
                if(object instanceof Node) {
                    Node resultNode = (Node)object;
                    insert(new ParameterCategory(resultNode, this, this.configuration));
                }
            }
        }
    }
    
    /**
     * Private method that hooks up the <code>IParameter</code>s.
     * @param node
     * @throws ParameterCategoryException
     */
    private void buildParameters(Node node)
    throws ParameterCategoryException
    {
        XPath xpath;
        try {
            xpath = new Dom4jXPath("parameters/parameter");
        } catch (JaxenException jEx) {
            throw new ParameterCategoryException(
                "JaxenException at parameters/parameter.", jEx
            );
        }
        
        List results;
        try {
            results = xpath.selectNodes(node);
        } catch (JaxenException jEx) {
            throw new ParameterCategoryException(
                "JaxenException at selectNodes(node).", jEx
            );
        }
        
        Iterator resultIter = results.iterator();
        
        if(! resultIter.hasNext()) {
            return;
        } else {
            while(resultIter.hasNext()) {
                Object object = resultIter.next();
                if(object instanceof Node) {
                    Node resultNode = (Node)object;
                    addParameter(resultNode);
                }
            }
        }
    }
    
    
    /**
     * Returns a list of the <code>IParameterCategory</code> objects that are
     * children to this one in the tree.  Returns an empty list for leaf nodes,
     * but never null.
     * @return	The <code>List</code> of <code>IParameterCategory</code>.  List
     * 			will be empty for leaf nodes, not null.
     */
    public List children()
    {
        // Read-only view; callers must go through insert and remove to change the children.
        return Collections.unmodifiableList(children);
    }

    
    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o)
    {
        if (! (o instanceof ParameterCategory))
            {
            return 0;
            }
        
        ParameterCategory another =  (ParameterCategory)o;
        // Orders by name against the other category's toString(), which returns its name.
        // Collections.sort in insert and remove relies on this, so children stay sorted by display
        // name. Any non-ParameterCategory argument compares as equal.
        return this.name.compareTo(another.toString());
    }
    
    /**
     * Indicates whether a node can have children.
     * @return true if the node can have children
     */
    public boolean getAllowsChildren()
    {
        // insert does not check this flag; it only reports the leaf setting.
        return !leaf;
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.config.IParameterCategory#getChild(java.lang.String)
     */
    public IParameterCategory getChild(String fullName)
    {
        // Only direct children are indexed here; deeper categories are not found by this lookup.
        return (IParameterCategory)subCatIndex.get(fullName);
    }
    
    public IParameterCategory getChildAt(int childIndex)
    {
        return (IParameterCategory)children.get(childIndex);
    }
    
    /**
     * Returns the number of children the receiver contains.
     */
    public int getChildCount()
    {
        return children.size();
    }
    
    public IConfiguration getConfiguration()
    {
        return configuration;
    }
    
    /**
     * Returns this <code>IParameterCategory</code>'s full name.
     * @return
     */
    public String getFullName()
    {
        return fullName;
    }
    
    /**
     * Returns this <code>IParameterCategory</code>'s id.
     * @return
     */
    public long getId()
    {
        return id;
    }
 
    /**
     * Returns the index of the specified child in this node's child array.
     * If the specified node is not a child of this node, returns
     * <code>-1</code>. This method performs a linear search and is O(n) where
     * n is the number of children.
     * @param node  the <code>IParameterCategory</code> to search for
     * @return      the index of the node in the receiver's children, or
     *              -1 if not found
     */
    public int getIndex(IParameterCategory node)
    {
        // ParameterCategory does not override equals, so for these nodes the search matches by
        // identity.
        return children.indexOf(node);
    }
    
    /**
     * Returns this <code>IParameterCategory</code>'s name.
     * @return
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Returns this <code>IParameterCategory</code>'s <code>IParameter</code>
     * for the key.
     * @param key
     * @return
     */
    public IParameter getParameter(String key)
    {
        return (IParameter)parameters.get(key);
    }
    public String getParameterValue(String key)
    {
        // The key must exist; an unknown key makes this call run on null.
        return ((IParameter)parameters.get(key)).getValue();
    }
    
    /**
     * The <code>IParameterCategory</code> that contains this one, or <code>null</code>
     * if this is the root of the hierarchy.
     * @return
     */
    public IParameterCategory getParent()
    {
        return parent;
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.config.IParameterCategory#getParentId()
     */
    public long getParentId() 
    {
        return parentId;
    }
    
    /**
     * Gets the path to the receiver as an array of nodes.  See
     * getPathToRoot(IParameterCategory,int) for more information.
     * @return
     */
    public IParameterCategory[] getPath()
    {
        return getPathToRoot(this, 0);
    }

	/**
	 * Builds up the array of our <code>IParameterCategory</code>s from the
	 * root down to <code>aNode</code>.  Pass 0 for <code>depth</code>.
	 * @see getPath
	 * @param depth
	 * @return
	 */
    protected IParameterCategory[] getPathToRoot(
    	IParameterCategory aNode, 
        int			  depth 
        ) 
    {
        // Recursion walks up to the root to learn the depth, then fills the array on the way back
        // down. For root -> a -> b, getPath() on b reaches null with depth 3 and allocates 3
        // slots. Then root goes to index 3-3=0, a to 3-2=1 and b to 3-1=2. A null aNode with depth
        // 0 returns null rather than an empty array.
        IParameterCategory[] retNodes;
      // This method recurses, traversing toward the root in order
      // size the array. On the way back, it fills in the nodes,
      // starting from the root and working back to the original node.
        if(aNode == null) {
            if(depth == 0)
                return null;
            else
                retNodes = new IParameterCategory[depth];
        }
        else {
            depth++;
            retNodes = getPathToRoot(aNode.getParent(), depth);
            // depth was raised before the recursive call, so length - depth is this node's
            // distance from the root.
            retNodes[retNodes.length - depth] = aNode;
        }
        return retNodes;
    }

    /**
     * Returns this <code>IParameterCategory</code>'s pluginId.
     * @return
     */
    public String getPluginId() 
    {
        return pluginId;
    }

    /**
     * Returns the id of this <code>IParameterCategory</code>'s preference
     * page, or an empty string if none is set.
     * @return
     */
    public String getPreferencePage()
    {
        // A null page is reported as an empty string, never null.
        return (preferencePage == null ? "" : preferencePage);
    }
	
    /* (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
     */
    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
        if (flavor.equals(CATEGORY_FLAVOR)) {
            // Hands over this same object, so the receiver shares the live node and its tree.
            return this;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }
  
    /* (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
     */
    public DataFlavor[] getTransferDataFlavors()
    {
        // The shared static array is returned itself; changes to it affect every category.
        return flavors;
    }
    /**
     * Adds child to the receiver and re-sorts the children.
     * @param	child the <code>IParameterCategory</code> to insert as a child
     * 			of the receiver node
     */
    public void insert(IParameterCategory child)
    {
        children.add(child);
        child.setParent(this);
        // The child takes this category's current id as its parentId. Under a copy, whose id is 0,
        // every inserted child gets parentId 0.
        child.setParentId(this.getId());
        Collections.sort(children);
        // Children without a full name, such as those made by the name-only constructor, stay in
        // the list but cannot be found through getChild.
        if (child.getFullName() != null)
            {
            subCatIndex.put(child.getFullName(), child);
            }
    }

    /**
     * Adds child to the receiver at <code>childIndex</code>, then re-sorts
     * the children.
     * @param	child the <code>IParameterCategory</code> to insert as a child
     * 			of the receiver node
     * @param 	childIndex index in the list at which to add the node
     */
    public void insert(IParameterCategory child,int childIndex)
    {
        // The list is re-sorted two lines below, so childIndex only decides where the child lands
        // before sorting, not where it ends up.
        children.add(childIndex, child);
        child.setParent(this);
        child.setParentId(this.getId());
        Collections.sort(children);
        if (child.getFullName() != null)
            {
            subCatIndex.put(child.getFullName(), child);
            }
    }
    
    /* (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
     */
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return flavor.equals(CATEGORY_FLAVOR);
    }
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.config.IParameterCategory#isLeaf()
     */
    public boolean isLeaf()
    {
        return leaf;
    }
    public boolean isMarkedForRemoval()
    {
        return markedForRemoval;
    }

    /**
     * Indicates whether the receiver is marked as a package root.
     */
    public boolean isPackageRoot()
    {
        return packageRoot;
    }

    public boolean isPersistent()
    {
        return persistent;
    }

    /**
     * Sets all sub-<code>IParameterCategory</code>'s to be removed, cascading
     * this setting through all levels of the hierarchy.
     * @param paramTreeNode
     */
    private void markChildrenToRemove(IParameterCategory paramTreeNode)
    {
        // Calls markToRemove on each child, which calls back here for that child. So the flag
        // spreads to every descendant. Nothing is taken out of the tree.
        for (Iterator sPit = paramTreeNode.children().iterator(); sPit.hasNext();)
        {
            IParameterCategory sP = (IParameterCategory)sPit.next();
            paramTreeNode.markToRemove(sP);
        }
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.config.IParameterCategory#markToRemove(int)
     */
    public void markToRemove(int index)
    {
        IParameterCategory child = (IParameterCategory)children.get(index);
        child.setMarkedForRemoval(true);
        markChildrenToRemove(child);
    }

    /**
	 * Mark the specified child for removal.
     * @param node  The <code>IParameterCategory</code> that should be removed.
     * @throws java.lang.IllegalArgumentException null argument or not a child
	 */
	public void markToRemove(IParameterCategory node)
	{
		if (node == null)
		{
			throw new IllegalArgumentException("argument is null"); //$NON-NLS-1$
		}

        // Checked before the index lookup, so getIndex never yields -1 for markToRemove(int).
        if (!children.contains(node))
		{
			throw new IllegalArgumentException("argument is not a child"); //$NON-NLS-1$
		}

        markToRemove(getIndex(node));
	}

    public Map parameters()
    {
        // Returns the live map; changes made through it change this category.
        return parameters;
    }

    public ArrayList parametersAsArrayList()
    {
        ArrayList paramList = new ArrayList();
        // Follows the TreeMap, so the list is ordered by parameter key.
        for (Iterator pIt = parameters.keySet().iterator(); pIt.hasNext();)
        {
            paramList.add(parameters.get(pIt.next()));
            
        }
        return paramList;
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.config.IParameterCategory#persist()
     */
    public void persist()
    throws ConfigDAOException
    {
    	if (configuration != null)
    	{
	        // Without a configuration nothing is written and flags stay unchanged.
	        configuration.updateParameterCategory(this);
	        
	        // Only a first save of a category not marked for removal sets the persistent flag.
	        if (!(isPersistent() || isMarkedForRemoval()))
	        {
	            setPersistent(true);
	        }
    	}
    }
    
    public void putParameter(IParameter parameter)
    {
        parameters.put(parameter.getKey(), parameter);
    }
     
    public void putParameter(String key, String value)
    {
        // The key must already exist; this changes that parameter's value and does not create one.
        IParameter parameter = (IParameter)parameters.get(key);
        parameter.setValue(value);
        parameters.put(key, parameter);
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.config.IParameterCategory#remove(int)
     */
    public void remove(int index)
    {
        IParameterCategory child = (IParameterCategory)children.get(index);
        // Only the parent link is cleared. The child's parentId and this category's full-name
        // index entry stay. removeFromParent also clears the index entry.
        children.remove(index);
        child.setParent(null);
        Collections.sort(children);
    }
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.config.IParameterCategory#remove(gov.va.med.hds.cd.config.IParameterCategory)
     */
    public void remove(IParameterCategory node)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("argument is null"); //$NON-NLS-1$
        }

        if (!children.contains(node))
        {
            throw new IllegalArgumentException("argument is not a child"); //$NON-NLS-1$
        }

        remove(getIndex(node));
    }
    
    public void removeFromParent()
    {
        if (parent != null)
        {
            ((ParameterCategory)parent).subCatIndex.remove(fullName);
            parent.remove(this);
            parent = null;
        }
    }

    public void removeParameter(String key)
    {
        // Removing an absent key is a no-op.
        if(parameters.containsKey(key)) {
            parameters.remove(key);
        }
    }
    
    public void setConfiguration(IConfiguration configuration)
    {
        this.configuration = configuration;
    }
    
    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }
    
    public void setId(long id)
    {
        this.id = id;
    }
    
    /**
     * Marks the node as leaf or not.
     * @param isLeaf The leaf to set.
     */
    public void setLeaf(boolean isLeaf)
    {
        leaf = isLeaf;
    }
    public void setMarkedForRemoval(boolean markedForRemoval)
    {
        this.markedForRemoval = markedForRemoval;
    }
    
    /**
     * Specifies the element's display name.
     *
     * @param name the new <code>toString()</code> string
     */
    public void setName(String name)
    {
        this.name = name;
    }
    
    /**
     * Marks the node as a package root.
     * @param packageRoot The packageRoot to set.
     */
    public void setPackageRoot(boolean packageRoot)
    {
        this.packageRoot = packageRoot;
    }
    
    /**
     * Sets the parent of the receiver.
     * @param newParent		The new parent category.
     */
    public void setParent(IParameterCategory newParent)
    {
        parent = newParent;
    }
    
    public void setParentId(long id)
    {
        parentId = id;
    }
    
    public void setPersistent(boolean persistent)
    {
        this.persistent = persistent;
    }
    
    /**
     * Sets the plugin id for this <code>IParameterCategory</code>'s plugin.
     * @param pluginId
     */
    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    /**
     * Sets the preference page id for this <code>IParameterCategory</code>.
     * @param preferencePage
     */
    public void setPreferencePage(String preferencePage)
    {
        this.preferencePage = preferencePage;
    }

	/**
	 * Override <code>java.lang.Object</code> method.
	 */
    public String toString()
    {
        return name;
    }
    
    public void updateParameter(String oldKey, String newKey, String newValue)
    {
        // oldKey must exist. The old entry is removed before the new one is put, so newKey equal
        // to oldKey still leaves the parameter in the map.
        IParameter parameter = (IParameter)parameters.get(oldKey);
        
        parameter.setKey(newKey);
        parameter.setValue(newValue);
        parameters.remove(oldKey);
        parameters.put(newKey, parameter);
    }
}
