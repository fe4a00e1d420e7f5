/*
 * Gathers null-safe equality checks, unwrapping of exceptions from reflective calls, and a list
 * delimiter that depends on the locale.
 */
package com.ralnoro.util;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormatSymbols;
import java.util.Enumeration;

/**
 * Static helpers shared by the collections, transforms and beans.
 */
public final class Util
{
    private Util()
    {
    }

    /**
     * Null-safe equality: two nulls are equal, a null never equals a non-null object,
     * otherwise <code>obj1.equals(obj2)</code> decides.
     */
    public static boolean equal(Object obj1, Object obj2)
    {
        if (obj1 == obj2)
            return true;
        if (obj1 == null || obj2 == null)
            return false;
        return obj1.equals(obj2);
    }

    /**
     * Compares two enumerations element by element with {@link #equal(Object, Object)}.
     * They are equal when they hold equal elements in the same order and run out together.
     * Both enumerations are consumed.
     */
    public static boolean equal(Enumeration e1, Enumeration e2)
    {
        // The same enumeration object counts as equal without being read.
        if (e1 == e2)
            return true;
        if (e1 == null || e2 == null)
            return false;
        // Stops at the first mismatch or when either enumeration runs out, and the return test
        // then reports unequal lengths as unequal. Example: [a, b] against [a] compares a with a,
        // then finds that e1 still holds b and returns false.
        while (e1.hasMoreElements() && e2.hasMoreElements()) {
            if (!equal(e1.nextElement(), e2.nextElement()))
                return false;
        }
        return !e1.hasMoreElements() && !e2.hasMoreElements();
    }

    /** The negation of {@link #equal(Object, Object)}. */
    public static boolean unequal(Object obj1, Object obj2)
    {
        return !equal(obj1, obj2);
    }

    /**
     * The exception behind a reflective call: the target of an InvocationTargetException (and of
     * any such exception inside it); any other exception as it is.
     */
    public static Throwable getTargetException(Throwable e)
    {
        // Loops because a reflectively called method may itself call another reflectively, nesting
        // wrappers; a wrapper with a null target is returned as it is.
        while (e instanceof InvocationTargetException
               && ((InvocationTargetException) e).getTargetException() != null)
            e = ((InvocationTargetException) e).getTargetException();
        return e;
    }

    /**
     * The character that separates the items of a list written as text. It is a comma,
     * or a semicolon where the default locale writes decimal numbers with a comma.
     */
    public static char getListDelimiterChar()
    {
        // Example: where the default locale is German the decimal separator is ',', so lists use
        // ';' and 1,5 stays one item. A new DecimalFormatSymbols is built on each call, so a
        // change of the default locale takes effect.
        return new DecimalFormatSymbols().getDecimalSeparator() == ',' ? ';' : ',';
    }
}
