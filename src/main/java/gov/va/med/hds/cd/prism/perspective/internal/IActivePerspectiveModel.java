package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;

/**
 * IActivePerspectiveModel is implemented by classes that define
 * a model for perspectives. This includes adding or removing
 * perspectives from a managed list of perspectives. Additionally,
 * one perspective is active and the model allows this active 
 * perspective to be set.
 *
 */
public interface IActivePerspectiveModel {

    /**
     * Adds a perspective listener.
     * 
     * The listener will be notified through the perspective events
     * that occur to the managed perspectives.
     *  
     * @param listener IPerspectiveListener
     */
    public void addPerspectiveListener(IPerspectiveListener listener);

    /**
     * Removes a perspective listener.
     * 
     * @param listener IPerspectiveListener
     */
    public void removePerspectiveListener(IPerspectiveListener listener);

    /**
     * Adds a perspective to the managed list.
     * 
     * If one perspective is added when the model is empty, it
     * becomes the active perspective.
     * 
     * Not all sub-classes need to implement this method. That is,
     * it is acceptable for this method to throw 
     * UnsupportedOperationException. Implemenations must document
     * their implementation.
     * 
     * @param descriptor IPerspectiveDescriptor to add
     */
    public void add(IPerspectiveDescriptor descriptor);

    /**
     * Removes the specified perspective from the managed list.
     * 
     * The active perspective cannot be removed.
     * 
     * Not all sub-classes need to implement this method. That is,
     * it is acceptable for this method to throw 
     * UnsupportedOperationException. Implemenations must document
     * their implementation.
     * 
     * @param descriptor IPerspectiveDescriptor to be removed.
     */
    public void remove(IPerspectiveDescriptor descriptor);

    /**
     * Returns the active perspective.
     * 
     * If there is no active perspective null is returned.
     * 
     * @return IPerspectiveDescriptor active perspective
     */
    public IPerspectiveDescriptor getActivePerspective();

    /**
     * Sets the active perspective.
     * 
     * @param descriptor to set to the active perspective. If this
     * parameter is null the current active perspective is set to
     * null.
     */
    public void setActivePerspective(IPerspectiveDescriptor descriptor);

    /**
     * Sets the active perspective.
     * 
     * @param id perspective identifier.
     */
    public void setActivePerspective(String id);

    /**
     * Returns the array of all managed perspectives.
     * 
     * @return array of descriptors or empty array if there
     * aren't any.
     */
    public IPerspectiveDescriptor[] getDescriptors();

    /**
     * Returns the number of perspectives in the manager list.
     * 
     * @return int
     */
    public int size();
}
