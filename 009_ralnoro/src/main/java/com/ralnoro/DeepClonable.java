package com.ralnoro;

/**
 * An object that can copy itself together with the objects it holds.
 */
public interface DeepClonable extends PublicClonable
{
    /**
     * @param support keeps track of the copies made so far, so that shared objects and cycles
     *        are copied once; it may be null when <code>deep</code> is false.
     * @param deep true to copy the held objects as well.
     * @return the copy.
     */
    public Object clone(DeepCloneSupport support, boolean deep) throws CloneNotSupportedException;
}
