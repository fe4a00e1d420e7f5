/*
 * Keeps one process-wide table from names to components in a static Hashtable; the class cannot be
 * instantiated. Registering a null component removes the name. Lookups go by name, or by component
 * identity through a linear scan.
 */
package com.ralnoro;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The named components of the running program, so that property editors and transforms can
 * refer to a component by its name.
 */
public final class RunningObjectTable
{
    /**
     * Hashtable rejects null keys and values, which is why a null component means removal and
     * lookups guard against a null name.
     */
    private static final Hashtable components = new Hashtable();

    private RunningObjectTable()
    {
    }

    /**
     * Registers <code>component</code> under <code>name</code>; a null component removes the name.
     */
    public static void registerComponent(String name, Object component)
    {
        if (component == null)
            components.remove(name);
        else
            components.put(name, component);
    }

    /** The component registered under <code>name</code>, or null. */
    public static Object lookupComponent(String name)
    {
        return name == null ? null : components.get(name);
    }

    /** The name under which <code>component</code> is registered, or null. */
    public static String lookupComponentName(Object component)
    {
        if (component == null)
            return null;
        // Holding the table's own lock during the walk keeps other Hashtable calls from changing
        // it mid-scan. The match is by identity, so an equal but distinct object is not found.
        synchronized (components) {
            for (Enumeration e = components.keys(); e.hasMoreElements();) {
                Object name = e.nextElement();
                if (components.get(name) == component)
                    return (String) name;
            }
        }
        return null;
    }

    /** The names of all registered components. */
    public static Enumeration getComponentNames()
    {
        return components.keys();
    }
}
