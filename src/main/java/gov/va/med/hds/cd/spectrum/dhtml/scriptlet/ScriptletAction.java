/*
 * Binds a reflected method to one scriptlet instance so the interpreter can call it, optionally
 * passing the triggering event as the first argument.
 */
package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import java.lang.reflect.Method;

/** Represents a particular instance of a scriptlet instance and method.
*/
class ScriptletAction {
   private Object instance;
   private Method method;
   boolean useEvent;

   public ScriptletAction(Object instance, Method method, boolean useEvent) {
      this.instance = instance;
      this.method = method;
      this.useEvent = useEvent;
   }

   public Object invoke(IScriptletEvent event, Object[] args) {
      try {
        if (useEvent) {
           // With useEvent, the arguments shift right by one; for example, ('a', 2.0) becomes
           // (event, 'a', 2.0).
           Object[] realArgs = new Object[args.length + 1];
           realArgs[0] = event;
           if (args.length > 0)
              System.arraycopy(args, 0, realArgs, 1, args.length);
           args = realArgs;
        }
        return method.invoke(instance, args);
      }
      catch (Exception e) {
         System.out.println("e: " + e.toString());
         // Failures are returned rather than thrown; the interpreter turns a returned Throwable
         // into a ScriptletException.
         return e;
      }
   }

   public boolean equals(Object o) {
      return (o instanceof ScriptletAction &&
         ((ScriptletAction)o).method == this.method);
   }

   public int hashCode() {
      return method.hashCode();
   }
}
