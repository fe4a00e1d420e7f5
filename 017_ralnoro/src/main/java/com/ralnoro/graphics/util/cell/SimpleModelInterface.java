/*
 * Declares keyed property access: reading the value under a key and storing a value under a key.
 */
package com.ralnoro.graphics.util.cell;

/**
 * A model whose state is a set of properties by key, as kept by {@link SimpleModel}; cell
 * factories get their cell's model through this type.
 */
public interface SimpleModelInterface
{
    Object getProperty(Object key);

    void setProperty(Object key, Object value);
}
