/*
 * Maps scriptlet IDs to class names and class loaders, and on first lookup builds and caches a
 * ScriptletClass for each ID. Registration must come before lookup. A failed lookup drops the
 * class name, so later lookups for that ID return null until it is registered again.
 */
package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import java.util.HashMap;
import java.util.Map;

/**
* Manages information about scriptlets.
*/
public class Registry {
   private Map scriptletClassLoaderMap = new HashMap();
   private Map scriptletClassNameMap = new HashMap();
   private Map scriptletClassMap = new HashMap();

   public void registerScriptlet(String id, String className) throws IllegalArgumentException {
      registerScriptlet(id, className, getClass().getClassLoader());
   }

   public void registerScriptlet(String id, String className, ClassLoader classLoader) throws IllegalArgumentException {
      String oldClassName = (String)scriptletClassNameMap.get(id);
      // Registering the same ID with the same class name again is ignored and keeps the first
      // class loader; a different class name is rejected.
      if (oldClassName == null) {
         scriptletClassNameMap.put(id, className);
         scriptletClassLoaderMap.put(id, classLoader);
      }
      else if (!oldClassName.equals(className)) {
         throw new IllegalArgumentException("ID already registered: '" + id + "'");
      }
   }

   /**
   * Returns the scriptlet identified by the given id.
   */
  ScriptletClass getScriptletClass(String id) {
      ScriptletClass result = (ScriptletClass)scriptletClassMap.get(id);
      if (result == null) {
         try {
            String className = (String)scriptletClassNameMap.get(id);
            ClassLoader classLoader = (ClassLoader)scriptletClassLoaderMap.get(id);
            if (className != null && classLoader != null) {
               result = new ScriptletClass(id, className, classLoader);
            }
         }
         catch (Exception e) {
            e.printStackTrace();
         }
         if (result != null) {
            scriptletClassMap.put(id, result);
         }
         else {
            // When the class can't be loaded or isn't a scriptlet, its name is removed, so the ID
            // counts as unregistered and can be registered anew.
            scriptletClassNameMap.remove(id);
         }
      }
      return result;
   }
}
