package gov.va.med.hds.cd.prism.perspective.internal;

/**
 * IPerspectiveSelectors are used to transition from one
 * perspective to another perspective.
 * 
 * 
 *
 */
public interface IPerspectiveSelector {

    /**
     * Sets the model providing the perspective model for the
     * perspective selector to use.
     * 
     * Implementing classes must handle model events by updating
     * the perspective list when perspectives are added or 
     * removed. They must also handle the active perspective 
     * being changed.
     * 
     * @param model IActivePerspectiveModel
     */
    public void setModel(IActivePerspectiveModel model);
}
