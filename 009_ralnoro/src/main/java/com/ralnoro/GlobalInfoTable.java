/*
 * Holds one static applet reference and resolves class names through it. setApplet and the read in
 * loadClass share the class lock, while the class loading itself runs outside it. loadClass tries
 * one chosen loader and then Class.forName with the loader of this class; _loadClass turns the
 * checked failure into an unchecked one.
 */
package com.ralnoro;

import java.applet.Applet;

/**
 * Information shared by every component of one program: the applet that hosts them (if any)
 * and the class loader through which classes named in properties are found.
 */
public final class GlobalInfoTable
{
    private static Applet applet;

    private GlobalInfoTable()
    {
    }

    /**
     * Records the hosting applet; classes are then loaded through its class loader.
     */
    public static synchronized void setApplet(Applet a)
    {
        applet = a;
    }

    /**
     * Loads a class by its fully qualified name: through the hosting applet's class loader when
     * there is one, else the context class loader, else the loader of this class.
     * @throws ClassNotFoundException when no loader finds the class.
     */
    public static Class loadClass(String name) throws ClassNotFoundException
    {
        ClassLoader loader;
        synchronized (GlobalInfoTable.class) {
            // Only the loader is taken under the lock, so a slow class load does not block other
            // callers.
            loader = (applet != null) ? applet.getClass().getClassLoader() : null;
        }
        if (loader == null)
            loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            try {
                // true runs the class's static initializers when it is loaded.
                return Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                // tried below with the loader of this class
            }
        }
        // Class.forName(name) uses the loader of GlobalInfoTable; its ClassNotFoundException goes
        // to the caller.
        return Class.forName(name);
    }

    /**
     * Like {@link #loadClass(String)}, for names that are known to exist: a class that cannot be
     * found is reported as an IllegalArgumentException.
     */
    public static Class _loadClass(String name)
    {
        try {
            return loadClass(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
