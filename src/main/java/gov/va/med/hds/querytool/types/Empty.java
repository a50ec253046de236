package gov.va.med.hds.querytool.types;

/**
 * Placeholder value shown while parameter data is loading.
 */
public class Empty extends AbstractType {
     
     public Empty() {
          super();
          // No listener can be registered yet, so these setters notify nobody.
          this.setConstraintName("<empty>");
          this.setID("0");
     }

     /**
     * Uses a default display prompt while loading.
     * 
     */
     public String getEmptyDisplayText() {
          return "Loading Parameter Data...";
     }
     
     /**
      * Always "-1", whatever setEditorID stored, including the id TypeFactory assigns.
      */
     public Object getEditorID() {
          return "-1";
     }
}
