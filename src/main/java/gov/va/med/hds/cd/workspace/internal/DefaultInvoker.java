package gov.va.med.hds.cd.workspace.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Invocation handler of listener proxies. It answers equals, hashCode and toString for the proxy itself and gives
 * the default value of the return type (null, false or zero) for every other method.
 */
public class DefaultInvoker implements InvocationHandler {

    /**
     * Creates the invoker.
     */
    public DefaultInvoker() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        Class[] params = method.getParameterTypes();
        if (name.equals("equals") && params.length == 1 && params[0] == Object.class) {
            return Boolean.valueOf(proxy == args[0]);
        }
        if (name.equals("hashCode") && params.length == 0) {
            return new Integer(System.identityHashCode(proxy));
        }
        if (name.equals("toString") && params.length == 0) {
            return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
        }
        Class type = method.getReturnType();
        if (!type.isPrimitive() || type == Void.TYPE) {
            return null;
        }
        if (type == Boolean.TYPE) {
            return Boolean.FALSE;
        }
        if (type == Character.TYPE) {
            return new Character((char) 0);
        }
        if (type == Byte.TYPE) {
            return new Byte((byte) 0);
        }
        if (type == Short.TYPE) {
            return new Short((short) 0);
        }
        if (type == Integer.TYPE) {
            return new Integer(0);
        }
        if (type == Long.TYPE) {
            return new Long(0);
        }
        if (type == Float.TYPE) {
            return new Float(0);
        }
        return new Double(0);
    }
}
