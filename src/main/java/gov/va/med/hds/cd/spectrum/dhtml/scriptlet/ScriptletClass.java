package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ScriptletClass {
   /** The id used to reference the scriptlet */
   private String id;
   /** The internal used scriptlet class */
   private Class scriptletClass;
   /** List of methods available in the class */
   private List methods;

   ScriptletClass(String id, String className, ClassLoader classLoader)
      throws ClassNotFoundException, IllegalArgumentException {
      // The class is initialised here, so its static initialisers run at load time.
      scriptletClass = Class.forName(className, true, classLoader);
      this.id = id;
      if (!IScriptlet.class.isAssignableFrom(scriptletClass))
         throw new IllegalArgumentException("Not a scriptlet class: '" + className + "'");

      methods = new ArrayList();
      // Only methods declared in the class itself are offered, not inherited ones; those for which
      // ScriptletMethod.get returns null are skipped.
      Method[] methods = scriptletClass.getDeclaredMethods();
      for (int i = 0; i < methods.length; i++) {
         maybeAddMethod(ScriptletMethod.get(this, methods[i]));
      }
   }

   String getID() {
      return this.id;
   }

   private void maybeAddMethod(ScriptletMethod m) {
      if (m != null)
         methods.add(m);
   }

   /**
   * Create an instance, run its init() method, and add all methods to the
   * given symbol table.
   */
   IScriptlet doImport(SymbolTable symbolTable, IScriptletEvent loadEvent) {
      // Each import makes a new instance; init runs before its methods reach the symbol table, and
      // a failure adds none of them.
      IScriptlet instance = null;
      try {
         instance = (IScriptlet)scriptletClass.newInstance();
         instance.init(loadEvent);
      }
      catch (Exception e) {
         e.printStackTrace();
         return null;
      }

      Iterator i = methods.iterator();
      while (i.hasNext()) {
         ScriptletMethod m = (ScriptletMethod)i.next();
         symbolTable.addAction(m.getID(), m.getName(), m.getActionFor(instance));
      }
      return instance;

   }
}
