/*
 * Keeps a perspective's visual components in a list that the constructor seeds with one component
 * whose id is "mock". The add methods append further components, and each one carries a single
 * event class name, either as an event source or as an event listener. Each component is an inner
 * JLabel subclass that serves as its own reference, descriptor and visual component. It builds its
 * event descriptors on demand from the stored class name. getActiveVisualComponent returns the
 * seeded component, getComponent returns null, and listener registration does nothing.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class MockPerspective
 implements IPerspectiveReference
{

 /**
  * Stays null until setDescriptor is called, and getDescriptor returns whatever was last set.
  */
 private IPerspectiveDescriptor descriptor;
 /**
  * Raw list of MockComponent objects in insertion order; nothing removes from it, so index 0 stays
  * the constructor's component.
  */
 private List components = new ArrayList();
 
 
 public MockPerspective()
 {
  super();
  // Seeding makes sure the list is never empty, so get(0) in getActiveVisualComponent cannot throw
  // IndexOutOfBoundsException.
  this.components.add( new MockComponent( "mock" ) );
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveReference#getDescriptor()
  */
 public IPerspectiveDescriptor getDescriptor()
 {
  return this.descriptor;
 }
 
 /**
  * @param descriptor The descriptor to set.
  */
 public void setDescriptor( IPerspectiveDescriptor descriptor )
 {
  this.descriptor = descriptor;
 }

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveReference#getVisualComponents()
  */
 public IVisualComponentReference[] getVisualComponents()
 {
  // Copies the list into a new array of exactly its size, seeded component first. For example,
  // after one addSourceVisualComponent call it returns two elements, "mock" and then the added
  // one. Writing to the returned array does not change the list.
  return (IVisualComponentReference[])this.components
   .toArray( new IVisualComponentReference[ this.components.size() ] );
 }
 
 /**
  * The new component reports eventClassName as its only source descriptor and has no listener
  * descriptors. Ids are not checked for duplicates, so adding the same id twice leaves two
  * entries.
  */
 public void addSourceVisualComponent( String id, String eventClassName )
 {
  MockComponent c = new MockComponent( id );
  c.setSourceOfEvent( eventClassName );
  components.add( c );
 }
 
 /**
  * Mirrors addSourceVisualComponent: the component has one listener descriptor and an empty
  * source-descriptor array.
  */
 public void addListeningVisualComponent( String id, String eventClassName )
 {
  MockComponent c = new MockComponent( id );
  c.setListenerOfEvent( eventClassName );
  components.add( c );
 }



 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveReference#getComponent()
  */
 public JComponent getComponent()
 {
  return null;
 }
 
 /**
  * Always answers with the constructor's "mock" component, whatever was added later.
  */
 public IVisualComponentReference getActiveVisualComponent()
 {
  return (IVisualComponentReference)this.components.get( 0 );
 }

 
 /**
  * getComponent, getDescriptor and getVisualComponent all return this object, so one instance
  * fills all three roles, and its label text is the id.
  */
 private class MockComponent
  extends JLabel
  implements IVisualComponentReference, IVisualComponentDescriptor, IVisualComponent
 {
  private String id;
  private String sourceEvent;
  private String listenerEvent;
  
  public MockComponent( String id )
  {
   super( id );
   this.id = id;
  }
  
  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference#getComponent()
   */
  public JComponent getComponent()
  {
   return this;
  }

  /**
   * Ignores every argument and never throws.
   */
  public void setInitializationData( IRuntimeContext runtime,
   IConfigurationElement config, String propertyName, Object data )
   throws Exception
  {
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference#getDescriptor()
   */
  public IVisualComponentDescriptor getDescriptor()
  {
   return this;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference#getVisualComponent()
   */
  public IVisualComponent getVisualComponent()
  {
   return this;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor#getId()
   */
  public String getId()
  {
   return this.id;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor#createVisualComponent()
   */
  public IVisualComponent createVisualComponent()
  {
   // Returns null instead of itself, unlike the other accessors on this class.
   return null;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor#getSourceOfEventDescriptors()
   */
  public SourceOfEventDescriptor[] getSourceOfEventDescriptors()
  {
   // A null name means none was set, which yields an empty array rather than null. Otherwise the
   // array has exactly one descriptor, because a second setSourceOfEvent call replaces the name
   // instead of accumulating.
   if ( this.sourceEvent == null )
   {
    return new SourceOfEventDescriptor[0];
   }
   return new SourceOfEventDescriptor[] { new SourceOfEventDescriptor( this.sourceEvent ) }; 
  }
  
  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor#getListenerOfEventDescriptors()
   */
  public ListenerOfEventDescriptor[] getListenerOfEventDescriptors()
  {
   // Follows the same rule as getSourceOfEventDescriptors: empty array when unset, otherwise one
   // descriptor for the stored name.
   if ( this.listenerEvent == null )
   {
    return new ListenerOfEventDescriptor[0];
   }
   return new ListenerOfEventDescriptor[] { new ListenerOfEventDescriptor( this.listenerEvent ) }; 
  }

  /**
   * Overwrites any earlier name; passing null makes the source descriptors empty again.
   */
  public void setSourceOfEvent( String eventClassName )
  {
   this.sourceEvent = eventClassName;
  }

  public void setListenerOfEvent( String eventClassName )
  {
   this.listenerEvent = eventClassName;
  }

 }

 /**
  * Listeners are neither stored nor notified, and removal is likewise a no-op.
  */
 public void addVisualComponentListener( IVisualComponentListener l )
 {
 }

 public void removeVisualComponentListener( IVisualComponentListener l )
 {
 }

}
