package gov.va.med.hds.querytool.types;

import gov.va.med.hds.querytool.IValue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Base for query values. It holds a values list, an id, two display-text parts and a constraint
 * name, and reports changes to PropertyChangeListeners. The synchronized members guard on the
 * current lock object.
 */
public abstract class AbstractType implements IValue {

     // default pieces for composing the full display text
     
     private List values = new ArrayList();
     private String id;
     private String defaultDisplayText; // readonly element of full display text
     private String displayText = new String(); // editable element of full display text
     
     // lock on this instance before accessing or changing the fields
     private boolean isReadOnly = false;
     private EventListenerList propertyChangeListeners = new EventListenerList();
     
     // additional fields to represent this value in a queryPhrase
     private String constraintName = "";
     
     /**
      * Defaults to this instance. setLock lets several values share one monitor, and later
      * accessors synchronize on the new object.
      */
     private Object lock = this;
     
     // field for the editor and display group to help display the value and editor on the widget
     private Object editorID;
     private Object displayFieldCategory;
     
     public AbstractType() {
          // This runs before subclass field initializers, so an override that reads its own
          // instance fields sees null here.
          this.defaultDisplayText = this.getEmptyDisplayText();
          // Placeholder until setID or the id constructor replaces it.
          this.id = "Blank ID";
     }
     
     public AbstractType(String id) {
          this();
          this.id = id;
     }
     
     /** 
      * Retrieve the values associated with this value.  The list may
      * be empty.
      *  
      */
     public List getValues() {
          synchronized(this.lock) {
               // Returns the live internal list, not a copy. Changes made through it fire no
               // event.
               return this.values;
          }
     }
     
     /**
      * Set the values that are associated with this value
      */
     public void setValues(List values) {
          synchronized(this.lock) {
               // The argument is copied into the existing list after clearing it. Passing the list
               // from getValues() therefore leaves it empty, and a null argument throws only after
               // the clear.
               this.values.clear();
               this.values.addAll(values);
               // Old and new are both null, so listeners must read getValues() themselves.
               firePropertyChanged("VALUES", null, null);
          }
     }

     /** 
      * This is the ID that's optionally returned in a constraint
      * (it's like a primary key) 
      * 
      */
     public String getID() {
          synchronized(this.lock) {
               return this.id;
          }
     }
     
     public boolean isValue() {
          return true;
     }
     
     public void setID(String id) {
          String oldText = this.id;
          
          synchronized(this.lock) {
               this.id = id;
               // Event names differ per property ("ID", "DEFAULT_DISPLAY", "DISPLAY",
               // "constraintName"), and listeners match them by exact spelling.
               firePropertyChanged("ID", oldText, this.id);
          }
     }
     
     /**
      * Abstract method - must implemented by the subclass
      *
      * This method should supply a default string to be displayed 
      * when nothing is selected in an editor widget.
      * 
      * For example, if coding for a clinic, return the string: <select a clinic>
      */
     public abstract String getEmptyDisplayText();
     
     // Full display text methods
     
     /**
      * Gets the readonly part (phrase fragment) of the display text for this value
      * 
      * @return String for full display text
      */
     public String getDefaultDisplayText() {
          synchronized(this.lock) {
               return this.defaultDisplayText;
          }
     }
     
     /**
      * Sets the readonly part (phrase fragment) of the display text for this value
      * 
      * @param text
      */
     public void setDefaultDisplayText(String text) {
          String oldText = this.defaultDisplayText;
          
          synchronized(this.lock) {
               this.defaultDisplayText = text;
               firePropertyChanged("DEFAULT_DISPLAY", oldText, this.defaultDisplayText);
          }
     }

     /**
      * Gets the editable part (prefix) of the full display text for this value.
      * 
      * @return String to be shown in the report
      */
     public String getDisplayText() {
          synchronized(this.lock) {
               return this.displayText;
          }
     }
     
     /** 
      * Sets the editable part (prefix) of the full display text for this value.
      * 
      * @param text to be shown in the report
      */
     public void setDisplayText(String text) {
          String oldText = this.displayText;
          
          synchronized(this.lock) {
               this.displayText = text;
               firePropertyChanged("DISPLAY", oldText, this.displayText);
          }
     }
     
     /**
      * Composed method to display the entire phrase: the editable display text
      * followed by the readonly default display text, separated by a space.
      */
     public String getFullDisplayText() {
          // For example, display text "seen in" and default text "< select a clinic >" give "seen
          // in < select a clinic >". If either part is empty, no separating space is added, and a
          // null display text counts as empty.
          synchronized(this.lock) {
          String result = new String();
               
               if(this.displayText!=null) {
                    result += this.displayText;
               }
               
               String valText = this.getValueText();
               if(valText.length() > 0 && result.length() > 0) {
                    result += " ";
               }
               if(valText.length() > 0) {
                    result += valText;
               }
               
               return result;
          }
     }
     
     /**
      * Provides the default display text for this value, or an empty
      * string if none is set.
      */ 
     private String getValueText() {
          synchronized(this.lock) {
               String result = new String();
               
               if(this.defaultDisplayText != null) {
                    result += this.defaultDisplayText;
               }
               return result;
          }
     }
     
     /**
      * The flag is only stored here. Nothing in this class checks it before a setter runs.
      */
     public boolean isReadOnly() {
          synchronized(this.lock) {
               return this.isReadOnly;
          }
     }
     
     public void setIsReadOnly(boolean isReadOnly) {
          synchronized(this.lock) {
               this.isReadOnly = isReadOnly;
          }
     }
     
     // property change functionality
     
     public void addPropertyChangeListener(PropertyChangeListener e) {
          synchronized(this.lock) {
               this.propertyChangeListeners.add(PropertyChangeListener.class, e);
          }
     }
     
     public void removePropertyChangeListener(PropertyChangeListener e) {
          synchronized(this.lock) {
               this.propertyChangeListeners.remove(PropertyChangeListener.class, e);
          }
     }
     
     protected void firePropertyChanged(String changed, String oldItem, String newItem) {
          synchronized(this.lock) {
          
               // The event is built only when someone listens. Listeners run while the lock is
               // held, so a listener blocking on this value from another thread would stall the
               // setter.
               if(this.propertyChangeListeners.getListenerCount() > 0) {
                    EventListener[] listeners = this.propertyChangeListeners.getListeners(PropertyChangeListener.class);
                    PropertyChangeEvent pce = new PropertyChangeEvent(this, changed, oldItem, newItem);
                    
                    for(int i = 0; i < listeners.length; i++) {
                         PropertyChangeListener listener = (PropertyChangeListener)listeners[i];
                         listener.propertyChange(pce);
                    }
               }
          }
     }
     
     /** 
      * Gets the label that should appear in a constraint for this value type (example:
      * "patient is assigned to <Clinic Name>")
      * 
      */
     public String getConstraintName() {
          synchronized(this.lock) {
               return this.constraintName;
          }
     }
     
     public void setConstraintName(String constraintName) {
          String oldText = this.constraintName;
          
          synchronized(this.lock) {
               this.constraintName = constraintName;
               firePropertyChanged("constraintName", oldText, this.constraintName);
          }
     }
     
     public void setLock(Object lock) {
          synchronized(this.lock) {
               this.lock = lock;
          }
     }

     /**
      * Sets the readonly (fullDisplay only) without firing a change event. 
      */
     protected void setDefaultDisplayTextNoEvent(String text) {
          // Lets derived text be refreshed, as in TimeFrame, without notifying listeners on each
          // recomputation.
          synchronized(this.lock) {
               this.defaultDisplayText = text;
          }
     }
     
     
     /**
      * Removes all listeners.
      */
     public void clearListeners() {
          synchronized(this.lock) {
               // The list stores alternating class and listener entries. The copy gives a fixed
               // array to walk while remove replaces the list's internal array.
               Object[] items = new Object[this.propertyChangeListeners.getListenerList().length];
               System.arraycopy(this.propertyChangeListeners.getListenerList(), 0, items, 0, this.propertyChangeListeners.getListenerList().length);
               
               for (int i = 0; i < (items.length - 1); i += 2) {
                    Class listenerClass = (Class)items[i];
                    EventListener listener = (EventListener)items[i+1];
                    this.propertyChangeListeners.remove(listenerClass, listener);
               }
          }
     }
     
     /**
      * Gets a string constant representing the editor to be used for this value type
      */
     public Object getEditorID() {
          // This field and displayFieldCategory are read and written without the lock.
          return editorID;
     }

     /**
      * Sets a string constant representing the editor to be used for this value type
      * 
      * @param editorID
      */
     public void setEditorID(Object editorID) {
          this.editorID = editorID;
     }

     /**
      * Gets the id of the display group for field component placement on the query phrase view.
      * This must exist as the editorID of a field in an entity group frame, or null must be
      * returned (in which case the field is added to the last entity group section of the current
      * line.
      * 
      * @return Object
      */
     public Object getDisplayFieldCategory() {
          return displayFieldCategory;
     }

     /**
      * Sets the id of the display group for field component placement on the query phrase view
      * 
      * @param displayFieldCategory
      */
     public void setDisplayFieldCategory(Object displayFieldCategory) {
          this.displayFieldCategory = displayFieldCategory;
     }
}
