/*
 * Adds writing to a readable bag. It covers setting and removing single names, clearing, replacing
 * or merging with another bag, and registering listeners that are told of each change.
 */
package com.ralnoro.collection;

/**
 * Values stored under String names, that can be changed; listeners hear of each change.
 */
public interface PropertyBagInterface extends StaticPropertyBagInterface
{
    public void set(String key, Object value);

    public void remove(String key);

    public void removeAll();

    /** Replaces the contents by those of <code>bag</code>. */
    public void set(StaticPropertyBagInterface bag);

    /** Adds the entries of <code>bag</code>, replacing those with the same names. */
    public void merge(StaticPropertyBagInterface bag);

    public void addPropertyBagChangedListener(PropertyBagChangedListener l);

    public void removePropertyBagChangedListener(PropertyBagChangedListener l);
}
