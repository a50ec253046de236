/*
 * Declares a tree model over IParameterCategory nodes whose method names match Swing's
 * DefaultTreeModel: structural edits such as insertNodeInto and removeNodeFromParent, plus the
 * nodes* notifications used after nodes are changed directly.
 */
package gov.va.med.hds.cd.config;

public interface IParameterTree {

    public void setRoot(IParameterCategory category);
    
    /**
     * Returns Object even though setRoot accepts only an IParameterCategory, so callers must cast.
     */
    public Object getRoot();
    
	public int getIndexOfChild(IParameterCategory parent,
							   IParameterCategory child);

	public IParameterCategory getChild(IParameterCategory parent, 
                                       int index);
	
	public int getChildCount(IParameterCategory category);

    public void reload();
    
	public void insertNodeInto(IParameterCategory newChild, 
			IParameterCategory parent);

	public void insertNodeInto(IParameterCategory newChild, 
			IParameterCategory parent, int index);
	
	public void removeNodeFromParent(IParameterCategory category);
	
	public void nodeChanged(IParameterCategory category);
	
	public void reload(IParameterCategory category);
	
	public void nodesWereInserted(IParameterCategory parent, int[] childIndices);
	
	/**
	 * childIndices and removedChildren are parallel arrays that describe the same removed nodes.
	 */
	public void nodesWereRemoved(IParameterCategory parent, 
			int[] childIndices, 
			IParameterCategory[] removedChildren);
	
	public void nodesChanged(IParameterCategory parent, int[] childIndices);
	
	public void nodeStructureChanged(IParameterCategory category);
	
	public IParameterCategory[] getPathToRoot(IParameterCategory category);
	
}
