package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterTree;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of parameter categories, also usable as the Swing model of a JTree.
 * It works like javax.swing.tree.DefaultTreeModel over IParameterCategory
 * nodes: changes made through it are told to its TreeModelListeners.
 */
public class ParameterTree implements IParameterTree, TreeModel
{
    private IParameterCategory root;
    private EventListenerList listenerList = new EventListenerList();

    /**
     * @param root the root category; may be null
     */
    public ParameterTree(IParameterCategory root)
    {
        this.root = root;
    }

    /**
     * Replaces the root and tells the listeners that the whole tree changed.
     */
    public void setRoot(IParameterCategory category)
    {
        IParameterCategory oldRoot = root;
        root = category;
        if (category == null && oldRoot != null)
            fireTreeStructureChanged(this, null, null, null);
        else
            reload();
    }

    /**
     * @return the root category (may be null)
     */
    public Object getRoot()
    {
        return root;
    }

    /**
     * @return the index of child in parent, or -1 if either is null or child is not in parent
     */
    public int getIndexOfChild(IParameterCategory parent, IParameterCategory child)
    {
        if (parent == null || child == null)
            return -1;
        return parent.getIndex(child);
    }

    /**
     * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
     */
    public int getIndexOfChild(Object parent, Object child)
    {
        return getIndexOfChild((IParameterCategory) parent, (IParameterCategory) child);
    }

    /**
     * @return the child at index in parent
     */
    public IParameterCategory getChild(IParameterCategory parent, int index)
    {
        return parent.getChildAt(index);
    }

    /**
     * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
     */
    public Object getChild(Object parent, int index)
    {
        return getChild((IParameterCategory) parent, index);
    }

    /**
     * @return the number of child categories of category
     */
    public int getChildCount(IParameterCategory category)
    {
        return category.getChildCount();
    }

    /**
     * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
     */
    public int getChildCount(Object parent)
    {
        return getChildCount((IParameterCategory) parent);
    }

    /**
     * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
     */
    public boolean isLeaf(Object node)
    {
        return ((IParameterCategory) node).isLeaf();
    }

    /**
     * Renames the category at the end of path to the given value.
     *
     * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath, java.lang.Object)
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        IParameterCategory category = (IParameterCategory) path.getLastPathComponent();
        category.setName(String.valueOf(newValue));
        nodeChanged(category);
    }

    /**
     * Tells the listeners that the whole tree changed.
     */
    public void reload()
    {
        reload(root);
    }

    /**
     * Tells the listeners that everything below category changed.
     */
    public void reload(IParameterCategory category)
    {
        if (category != null)
            fireTreeStructureChanged(this, getPathToRoot(category), null, null);
    }

    /**
     * Adds newChild as the last child of parent.
     */
    public void insertNodeInto(IParameterCategory newChild, IParameterCategory parent)
    {
        insertNodeInto(newChild, parent, parent.getChildCount());
    }

    /**
     * Adds newChild to parent at index and tells the listeners.
     */
    public void insertNodeInto(IParameterCategory newChild, IParameterCategory parent, int index)
    {
        parent.insert(newChild, index);
        nodesWereInserted(parent, new int[] { parent.getIndex(newChild) });
    }

    /**
     * Takes category out of its parent and tells the listeners.
     */
    public void removeNodeFromParent(IParameterCategory category)
    {
        IParameterCategory parent = category.getParent();
        if (parent == null)
            throw new IllegalArgumentException("node does not have a parent.");
        int index = parent.getIndex(category);
        parent.remove(index);
        nodesWereRemoved(parent, new int[] { index }, new IParameterCategory[] { category });
    }

    /**
     * Tells the listeners that category changed.
     */
    public void nodeChanged(IParameterCategory category)
    {
        if (category == null)
            return;
        IParameterCategory parent = category.getParent();
        if (parent != null) {
            int index = parent.getIndex(category);
            if (index != -1)
                nodesChanged(parent, new int[] { index });
        } else if (category == root) {
            nodesChanged(category, null);
        }
    }

    /**
     * Tells the listeners that children were inserted into parent.
     */
    public void nodesWereInserted(IParameterCategory parent, int[] childIndices)
    {
        if (parent == null || childIndices == null || childIndices.length == 0)
            return;
        Object[] children = new Object[childIndices.length];
        for (int i = 0; i < childIndices.length; i++)
            children[i] = parent.getChildAt(childIndices[i]);
        fireTreeNodesInserted(this, getPathToRoot(parent), childIndices, children);
    }

    /**
     * Tells the listeners that children were removed from parent.
     */
    public void nodesWereRemoved(IParameterCategory parent, int[] childIndices,
            IParameterCategory[] removedChildren)
    {
        if (parent == null || childIndices == null)
            return;
        fireTreeNodesRemoved(this, getPathToRoot(parent), childIndices, removedChildren);
    }

    /**
     * Tells the listeners that children of parent (or parent itself, the root, when
     * childIndices is null) changed.
     */
    public void nodesChanged(IParameterCategory parent, int[] childIndices)
    {
        if (parent == null)
            return;
        if (childIndices != null) {
            if (childIndices.length == 0)
                return;
            Object[] children = new Object[childIndices.length];
            for (int i = 0; i < childIndices.length; i++)
                children[i] = parent.getChildAt(childIndices[i]);
            fireTreeNodesChanged(this, getPathToRoot(parent), childIndices, children);
        } else if (parent == root) {
            fireTreeNodesChanged(this, getPathToRoot(parent), null, null);
        }
    }

    /**
     * Tells the listeners that the structure below category changed.
     */
    public void nodeStructureChanged(IParameterCategory category)
    {
        reload(category);
    }

    /**
     * @return the categories from the root down to and including category
     */
    public IParameterCategory[] getPathToRoot(IParameterCategory category)
    {
        int depth = 0;
        for (IParameterCategory c = category; c != null; c = c.getParent()) {
            depth++;
            if (c == root)
                break;
        }
        IParameterCategory[] path = new IParameterCategory[depth];
        IParameterCategory c = category;
        for (int i = depth - 1; i >= 0; i--) {
            path[i] = c;
            c = c.getParent();
        }
        return path;
    }

    /**
     * @see javax.swing.tree.TreeModel#addTreeModelListener(javax.swing.event.TreeModelListener)
     */
    public void addTreeModelListener(TreeModelListener l)
    {
        listenerList.add(TreeModelListener.class, l);
    }

    /**
     * @see javax.swing.tree.TreeModel#removeTreeModelListener(javax.swing.event.TreeModelListener)
     */
    public void removeTreeModelListener(TreeModelListener l)
    {
        listenerList.remove(TreeModelListener.class, l);
    }

    private void fireTreeNodesChanged(Object source, Object[] path, int[] indices, Object[] children)
    {
        TreeModelListener[] ls = listenerList.getListeners(TreeModelListener.class);
        for (int i = 0; i < ls.length; i++)
            ls[i].treeNodesChanged(new TreeModelEvent(source, path, indices, children));
    }

    private void fireTreeNodesInserted(Object source, Object[] path, int[] indices, Object[] children)
    {
        TreeModelListener[] ls = listenerList.getListeners(TreeModelListener.class);
        for (int i = 0; i < ls.length; i++)
            ls[i].treeNodesInserted(new TreeModelEvent(source, path, indices, children));
    }

    private void fireTreeNodesRemoved(Object source, Object[] path, int[] indices, Object[] children)
    {
        TreeModelListener[] ls = listenerList.getListeners(TreeModelListener.class);
        for (int i = 0; i < ls.length; i++)
            ls[i].treeNodesRemoved(new TreeModelEvent(source, path, indices, children));
    }

    private void fireTreeStructureChanged(Object source, Object[] path, int[] indices, Object[] children)
    {
        TreeModelListener[] ls = listenerList.getListeners(TreeModelListener.class);
        for (int i = 0; i < ls.length; i++)
            ls[i].treeStructureChanged(new TreeModelEvent(source, path, indices, children));
    }
}
