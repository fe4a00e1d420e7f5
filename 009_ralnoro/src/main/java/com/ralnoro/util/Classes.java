/*
 * Static class checks. implementsInterface is false for null arguments, or when iface is a class,
 * even a superclass of cls.
 */
package com.ralnoro.util;

/**
 * Questions about classes.
 */
public final class Classes
{
    private Classes()
    {
    }

    /**
     * True when <code>cls</code> is, extends or implements the interface <code>iface</code>.
     */
    public static boolean implementsInterface(Class cls, Class iface)
    {
        return cls != null && iface != null && iface.isInterface() && iface.isAssignableFrom(cls);
    }
}
