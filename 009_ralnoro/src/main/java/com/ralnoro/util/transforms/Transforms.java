/*
 * Keeps a list of transforms shared by the whole process and finds one for a source and target
 * class by scanning the list in registration order. The static block registers the defaultInstance
 * of several built-in transforms when the class loads. Later registrations go after them, so a
 * built-in wins when several fit.
 */
package com.ralnoro.util.transforms;

import java.util.Vector;

/**
 * The registry of transforms that know their input and output classes, so that a transform can be
 * found for a pair of classes (for example when a property is linked to a property of another
 * type). The transforms of this package are registered from the start.
 */
public final class Transforms
{
    private static final Vector registered = new Vector();

    static {
        registerTransform(StringToFontTransform.defaultInstance);
        registerTransform(StringListInterfaceToStringTransform.defaultInstance);
        registerTransform(StringToStringListInterfaceTransform.defaultInstance);
        registerTransform(StaticDictionaryInterfaceToStringTransform.defaultInstance);
        registerTransform(StringToDictionaryInterfaceTransform.defaultInstance);
        registerTransform(StringToOrderedCollectionInterfaceTransform.defaultInstance);
    }

    private Transforms()
    {
    }

    /** Adds a transform to the registry (once). */
    public static void registerTransform(TransformInputOutputInterface t)
    {
        // contains uses equals, so a transform equal to one already registered is skipped, and so
        // is null.
        if (t != null && !registered.contains(t))
            registered.addElement(t);
    }

    /** The registered transforms, in the order they were registered. */
    public static TransformInputOutputInterface[] getRegisteredTransforms()
    {
        // The Vector's lock is held while sizing and copying, so the array matches the list;
        // callers get a copy and cannot change the registry through it.
        synchronized (registered) {
            return (TransformInputOutputInterface[]) registered.toArray(
                new TransformInputOutputInterface[registered.size()]);
        }
    }

    /**
     * The first registered transform that reads values of <code>source</code> and writes values
     * that can be assigned to <code>target</code>; null when the classes are the same, when either
     * is null, or when no transform fits.
     */
    public static TransformInterface lookupTransform(Class source, Class target)
    {
        // Returns null when target already accepts source and no conversion is needed, for example
        // a subclass source with its superclass as target.
        if (source == null || target == null || target.isAssignableFrom(source))
            return null;
        TransformInputOutputInterface[] ts = getRegisteredTransforms();
        for (int i = 0; i < ts.length; i++) {
            // The input class may be a supertype of source and the output a subtype of target.
            // Example: a transform from Object to String fits a lookup from Integer to
            // CharSequence.
            if (ts[i].getInputClass().isAssignableFrom(source)
                && target.isAssignableFrom(ts[i].getOutputClass()))
                return ts[i];
        }
        return null;
    }
}
