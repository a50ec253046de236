package gov.va.med.hds.querytool.types;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.IValueFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The TypeFactory is responsible for creating supported value types.  The
 * allowable value types and their associated IValueFactory or IValue
 * implementation are read from the "gov.va.med.hds.querytool.valueTypes"
 * configuration elements of the runtime's plugin registry when the
 * setRuntime(IRuntimeContext) method is called.  Each element supplies an id
 * and a class name.  getValue() creates a new instance of the type registered
 * for the given id on every call.
 *  
 */

public class TypeFactory implements ITypeFactory {
    
     private IRuntimeContext runtime;

     /** 
      * A <code>Map</code> is used to keep a map between 
      * IValue classes and the keys that identify them. 
      */
     private Map typeMap = new HashMap();
     private ILogger logger;
     
     public TypeFactory() {
        
     }  
     
     public TypeFactory(IRuntimeContext runtime) {
          setRuntime(runtime);
     }
     /**
      * This method returns a new value of the type registered
      * for this id.
      * 
      * @param editorID - id of desired value
      * @return value - IValue value that corresponds to the the id passed in.
      */
     public IValue getValue(Object editorID) {
          IValue value = null;

          // An unregistered id yields null. Keys read from configuration are Strings, so the
          // editor id must equal that string.
          if (typeMap.containsKey(editorID)) {
               // Get the value of the corresponding id and save in value
               Class valueClass = (Class)typeMap.get(editorID);
               Object reference = null;
               try {
                    // Each call builds a new instance, which needs a public no-argument
                    // constructor.
                    reference = valueClass.newInstance();
               } catch (Exception e) {
                    logger.error("Could not create IValue for ID" + editorID.toString(), e);
                    return null;
               }
               // A registered factory makes the value itself. Its result may be null.
               if(reference instanceof IValueFactory) {
                    value = ((IValueFactory)reference).getValue(runtime);
               }
               else {
                    value = (IValue)reference;
               }
               // set the editorID field to the editorID of the factory
               if(value != null) {
                    // Overwrites any editor id the value had with the lookup key.
                    value.setEditorID(editorID);
               }
          }
          return value;
     }

     /* (non-Javadoc)
      * @see gov.va.med.hds.querytool.types.ITypeFactory#addValueType(java.lang.Object, java.lang.Class)
      */
     public void addValueType(Object key, Class value) {
          // Replaces any earlier class under the same key. setRuntime clears the map, so types
          // added before it are lost.
          typeMap.put(key, value);
     }

     /*
      * (non-Javadoc)
      * @see gov.va.med.hds.querytool.types.ITypeFactory#setRuntime(gov.va.med.hds.cd.runtime.IRuntimeContext)
      */
     public void setRuntime(IRuntimeContext runtime) {
          this.runtime = runtime;

          this.logger = runtime.getLogger(this.getClass());
          // Re-registering discards every type added earlier, including those from addValueType.
          this.typeMap.clear();
                
          IConfigurationElement[] extensions = 
               runtime.getPluginRegistry().getConfigurationElementsFor(
                    "gov.va.med.hds.querytool.valueTypes"
               );
        
          for(int i = 0; i < extensions.length; i++) {
                
               String key = extensions[i].getAttribute("id");
               // Elements without an id or type attribute are skipped with no log entry.
               if(key != null && key.length() > 0) {
                        
                    ClassLoader classLoader = 
                         extensions[i].getDeclaringExtension().getDeclaringPluginDescriptor().getPluginClassLoader();
                        
                    String typeName = extensions[i].getAttribute("type");
                    if(typeName != null && typeName.length() > 0) {
                            
                         Class type = null;
                         try {
                              // Loaded through the declaring plugin's class loader, so the class
                              // need only be visible to that plugin.
                              type = Class.forName(typeName, true, classLoader);
                         }
                         catch(ClassNotFoundException e) {
                              logger.error("Type not found: " + typeName, e);
                              continue;
                         }

                         try {
                              // Made once only to log a type that cannot be created. The type is
                              // still registered after this failure, and getValue will log the
                              // failure again on each lookup.
                              type.newInstance();
                         } catch (Exception e2) {
                              logger.error("Error creating type: " + type.getName(), e2);
                         }
                         // A factory is registered as it is, so getValue asks it for each value and
                         // the factory's setup, such as TimeFrameFactory's reference date, applies.
                         typeMap.put(key, type);
                    }
               }
          }
    }
}
