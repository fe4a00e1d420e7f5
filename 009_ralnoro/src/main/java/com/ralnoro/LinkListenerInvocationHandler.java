/*
 * Answers every call on a listener proxy. equals, hashCode and toString declared by Object are
 * answered by the proxy's identity, and a call to any method in the given set makes the adaptor
 * bring the target up to date with the source. All other calls return null and do nothing.
 */
package com.ralnoro;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * The handler of a listener proxy made for a property link: a call of one of the listener methods
 * brings the link's target up to date; the Object methods act on the proxy itself.
 */
public class LinkListenerInvocationHandler implements InvocationHandler
{
    private final Set methods;
    private final PropertyLinkAdaptor adaptor;

    /**
     * @param methods the listener methods (java.lang.reflect.Method) that report a change
     * @param adaptor the link to synchronize on a change
     */
    public LinkListenerInvocationHandler(Set methods, PropertyLinkAdaptor adaptor)
    {
        this.methods = methods;
        this.adaptor = adaptor;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        String name = method.getName();
        // The proxy has no other implementation of these Object methods, so they are answered
        // here; any other Object method falls through to the set check.
        if (method.getDeclaringClass() == Object.class) {
            if (name.equals("equals"))
                return Boolean.valueOf(proxy == args[0]);
            if (name.equals("hashCode"))
                return Integer.valueOf(System.identityHashCode(proxy));
            if (name.equals("toString"))
                return "LinkListener[" + adaptor.getSourceProperty() + " -> "
                    + adaptor.getTargetProperty() + "]";
        }
        if (methods.contains(method))
            adaptor.synchronizeValues();
        // Every listener method gets null back, so the handler suits listener methods declared
        // void.
        return null;
    }
}
