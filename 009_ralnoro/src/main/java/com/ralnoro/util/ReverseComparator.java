package com.ralnoro.util;

import com.ralnoro.PublicClonable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * A compare that reverses object comparisions.<br>
 * Not thread-safe.
 *
 */
public class ReverseComparator
    implements Comparator, Serializable, PublicClonable, java.util.Comparator
{
    //---------------------- Class constants ----------------------
    static final long serialVersionUID = -3897266135964511740L;

    //---------------------- Instance variables ----------------------
    private Comparator comparator;
    /**
     * The comparator actually used. The other field is only filled by deserialization, and
     * readObject moves its value here.
     */
    private java.util.Comparator juComparator;

    //---------------------- Instance methods ----------------------

    /**
     * Creates a new instance for the specified comparator.
     *
     * @param comparator the comparator.
     */
    public ReverseComparator(Comparator comparator)
    {
        // Stored as a java.util.Comparator, so both constructors behave the same.
        this.juComparator = comparator;
    }

    /**
     * Creates a new instance for the specified comparator.
     *
     * @param comparator The new comparator.
     */
    public ReverseComparator(java.util.Comparator comparator)
    {
        this.juComparator = comparator;
    }

    /**
     * Compares the two specified objects with the comparator used to construct
     * this instance and returns the reverse of the result.<br>
     * A result of 0 or <code>Integer.MAX_VALUE</code> is returned unchanged;
     * otherwise -1 or 1 with the opposite sign is returned.
     *
     * @param first the first object<br>
     * @param second the second object
     * @return -1, 0, 1 or <code>Integer.MAX_VALUE</code>.
     * @see Comparator
     */
    public int compare(Object first, Object second)
    {
        int result = juComparator.compare(first, second);
        // Integer.MAX_VALUE is passed through unreversed. Other results collapse to a unit of the
        // opposite sign: 5 gives -1, -3 gives 1.
        if (result == Integer.MAX_VALUE || result == 0) return result;
        if (result >= 1) return -1;
        return 1;
    }

    /**
     * Creates and returns a copy of this object.
     *
     * @return The clone of this instance.
     */
    public Object clone()
    {
        try {
            // The clone shares the wrapped comparator.
            return super.clone();
        }
        catch (CloneNotSupportedException cnse)
        {
            return new ReverseComparator(comparator);
        }
    }

    /**
     * Gets the underlying comparator used to construct this instance.
     *
     * @return the used comparator.
     */
    public java.util.Comparator getComparator()
    {
        return juComparator;
    }

    /**
     * Returns the reverse ordering (this is ordering A to Z, Z to A, -infinity to +infinity,
     * +infinity to -infinity etc). If the argument comparator is a ReverseComparator,
     * then this operation returns its underlying comparator. Otherwise a new ReverseComparator
     * is returned.
     *
     * @param comparator the comparator
     * @return the reverse comparator.
     */
    public static java.util.Comparator reverse(java.util.Comparator comparator)
    {
        // Reversing a ReverseComparator unwraps it, so applying reverse twice yields the original
        // object instead of nesting.
        if (comparator instanceof ReverseComparator)
            return ((ReverseComparator) comparator).getComparator();
        else
            return new ReverseComparator(comparator);
    }

    /**
     * A non-null value read into comparator replaces juComparator, and comparator is cleared so only
     * juComparator is used afterwards.
     */
    private void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
        if (comparator != null) juComparator = comparator;
        comparator = null;
    }
}
