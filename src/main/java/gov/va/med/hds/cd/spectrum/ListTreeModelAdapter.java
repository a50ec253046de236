/*
 * Presents one TreeModel node's children as a list: element i is child i, and the size is the
 * child count.
 */
package gov.va.med.hds.cd.spectrum;

import javax.swing.AbstractListModel;
import javax.swing.tree.TreeModel;

class ListTreeModelAdapter extends AbstractListModel
{
	private TreeModel model;
	private Object mNode;

	public ListTreeModelAdapter(TreeModel model, Object node)
	{
		this.model = model;
		mNode = node;
	}
	
	public Object getElementAt(int index)
	{
		return model.getChild(mNode, index);
	}
	
	public int getSize()
	{
		return model.getChildCount(mNode);
	}
	
}
