package gov.va.med.hds.dashboard.items;

/**
 * One toolbar button of a dashboard definition: its id, label, position and the item type it
 * serves.
 */
public interface IDashboardEntry
{
    /**
     * Id assigned to toolbar item in dashboard that spawns the dialog.
     * 
     * @return the toolbar button id.
     */
    public String getID();
    
    /**
     * Label displayed on toolbar button.
     * 
     * @return the toolbar button's label.
     */
    public String getLabel();
    
    /**
     * Position of definition entry relative to other items on toolbar.
     * 
     * @return the position order number.
     */
    public int getSequence();
    
    /**
     * The item type specific to this definition.
     * 
     */
    public IItemEntry getItemEntry();
}
