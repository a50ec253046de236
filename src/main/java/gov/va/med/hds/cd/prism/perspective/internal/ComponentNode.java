/*
 * A leaf layout node naming, by id, the visual component to place at its position; the id can be
 * replaced after creation.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

public class ComponentNode extends LayoutNode
{
	private String visualComponentId;

	public ComponentNode(String componentId)
	{
		this.visualComponentId = componentId;
	}
	
	public String getVisualComponentId()
	{
		return visualComponentId;
	}
	
	public void setVisualComponentId(String id)
	{
		visualComponentId = id;
	}

}
