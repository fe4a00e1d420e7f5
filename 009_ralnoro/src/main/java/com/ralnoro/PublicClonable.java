/*
 * Object.clone is protected, so declaring it public here lets code that holds only this type call
 * clone.
 */
package com.ralnoro;

/**
 * A Cloneable whose clone method is public, so that it can be called through this type.
 */
public interface PublicClonable extends Cloneable
{
    public Object clone() throws CloneNotSupportedException;
}
