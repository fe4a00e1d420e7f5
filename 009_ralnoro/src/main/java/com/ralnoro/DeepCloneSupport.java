/*
 * Keeps an identity map from originals to their copies for one deep copy. clone looks an object up
 * first and otherwise makes its copy and records it, while register lets a DeepClonable record its
 * copy itself.
 */
package com.ralnoro;

import java.util.IdentityHashMap;

/**
 * Remembers the copies made during one deep copy, so that an object reached twice is copied once
 * and cycles end.
 */
public class DeepCloneSupport
{
    private final IdentityHashMap clones = new IdentityHashMap();

    /**
     * Records <code>copy</code> as the copy of <code>original</code>.
     */
    public void register(Object original, Object copy)
    {
        // Recording the copy before its fields are copied lets a cycle that leads back to original
        // find this copy instead of copying again.
        clones.put(original, copy);
    }

    /**
     * Returns the copy of <code>obj</code>: the one already made, or a new one. A DeepClonable
     * copies itself through this support, another PublicClonable by its clone method; any other
     * object (such as a String or a Number) is shared.
     * @param obj the object to copy; null gives null.
     * @param deep passed on to DeepClonable objects.
     */
    public Object clone(Object obj, boolean deep) throws CloneNotSupportedException
    {
        if (obj == null)
            return null;
        // Lookup is by identity, so two equal but distinct objects get separate copies;
        // containsKey also reuses a recorded null.
        if (clones.containsKey(obj))
            return clones.get(obj);
        Object copy;
        if (obj instanceof DeepClonable)
            copy = ((DeepClonable) obj).clone(this, deep);
        else if (obj instanceof PublicClonable)
            copy = ((PublicClonable) obj).clone();
        else
            copy = obj;
        clones.put(obj, copy);
        return copy;
    }
}
