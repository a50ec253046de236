/*
 * Decides whether a reflected method may be called from a script. If it may, the method is wrapped
 * with an id "parentID.name" and a flag saying whether its first parameter receives the event.
 * getActionFor binds it to a scriptlet instance as a ScriptletAction.
 */
package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class ScriptletMethod {

    /**
     * Matching is by exact class, so boxed types such as Integer, and char or byte, are rejected.
     */
    private static final List LEGAL_ARG_TYPES = Collections.unmodifiableList(
            Arrays.asList(new Object[] {
                    String.class, boolean.class, double.class, float.class,
                    long.class, int.class, short.class
            }));

    private ScriptletClass parent;
    private Method method;
    private String name;
    private String id;
    private boolean useEvent;

    private ScriptletMethod(ScriptletClass parent, Method method, boolean useEvent) {
        this.parent = parent;
        this.method = method;
        this.name = method.getName();
        // For example, parent id "a.B" and method "reload" give "a.B.reload"; overloads share an
        // id.
        this.id = parent.getID() + "." + name;
        this.useEvent = useEvent;
    }

    /**
     * Returns null if Method isn't a valid action.
     */
    public static ScriptletMethod get(ScriptletClass parent, Method method) {
        if (!Modifier.isPublic(method.getModifiers())) {
            return null;
        }
        // init is the lifecycle method the symbol table calls on each instance, so it is never
        // exposed as an action.
        if ("init".equals(method.getName())) {
            return null;
        }
        Class[] params = method.getParameterTypes();
        // The event is recognised only as the first parameter. Window's instance openWindow
        // qualifies with useEvent true; its static openWindow fails because IRuntimeContext is not
        // a legal type. A method with no parameters is valid.
        boolean useEvent = ((params.length > 0) && (params[0] == IScriptletEvent.class));
        for (int i = useEvent ? 1 : 0; i < params.length; ++i) {
            if (LEGAL_ARG_TYPES.indexOf(params[i]) == -1) {
                return null;
            }
        }
        return new ScriptletMethod(parent, method, useEvent);
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ScriptletAction getActionFor(IScriptlet instance) {
        return new ScriptletAction(instance, method, useEvent);
    }
}
