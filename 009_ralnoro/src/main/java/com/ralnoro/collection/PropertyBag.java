/*
 * Stores values in a Hashtable under String names and tells the bag-changed listeners after each
 * change. It passes the changed name, or null after a bulk change. Listeners are copied under the
 * bag's lock and called outside it, so a listener may add or remove listeners while it is being
 * told.
 */
package com.ralnoro.collection;

import com.ralnoro.PublicClonable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Values stored under String names. A null value removes the name.
 */
public class PropertyBag implements PropertyBagInterface, PublicClonable, Serializable
{
    static final long serialVersionUID = 1L;

    /**
     * Hashtable takes no null keys or values, hence a null value removes the name instead of being
     * stored.
     */
    private Hashtable table = new Hashtable();
    /**
     * Transient and created on first add, so it is null after deserialization; the methods that
     * use it check for that.
     */
    private transient Vector listeners;

    public PropertyBag()
    {
    }

    public int count()
    {
        return table.size();
    }

    public boolean containsKey(String key)
    {
        return table.containsKey(key);
    }

    public Object get(String key)
    {
        return table.get(key);
    }

    public Object get(String key, Object dflt)
    {
        Object v = table.get(key);
        // Stored values are never null, so get("x", "d") gives "d" exactly when "x" is absent.
        return v == null ? dflt : v;
    }

    public DictionaryInterface toDictionary(DictionaryInterface d)
    {
        if (d == null)
            d = new Dictionary();
        String[] keys = listKeys();
        for (int i = 0; i < keys.length; i++)
            d.set(keys[i], table.get(keys[i]));
        return d;
    }

    public synchronized String[] listKeys()
    {
        // A sorted snapshot that later changes to the bag do not affect.
        String[] keys = (String[]) table.keySet().toArray(new String[table.size()]);
        Arrays.sort(keys);
        return keys;
    }

    public void set(String key, Object value)
    {
        if (value == null)
            table.remove(key);
        else
            table.put(key, value);
        // Fires even when a null value removed nothing.
        fire(key);
    }

    public void remove(String key)
    {
        // Fires only when an entry was actually removed.
        if (table.remove(key) != null)
            fire(key);
    }

    public void removeAll()
    {
        table.clear();
        fire(null);
    }

    public synchronized void set(StaticPropertyBagInterface bag)
    {
        table.clear();
        // putAll skips the other bag's null values, so those names stay unset.
        putAll(bag);
        fire(null);
    }

    public synchronized void merge(StaticPropertyBagInterface bag)
    {
        putAll(bag);
        fire(null);
    }

    private void putAll(StaticPropertyBagInterface bag)
    {
        String[] keys = bag.listKeys();
        for (int i = 0; i < keys.length; i++) {
            Object v = bag.get(keys[i]);
            if (v != null)
                table.put(keys[i], v);
        }
    }

    public synchronized void addPropertyBagChangedListener(PropertyBagChangedListener l)
    {
        if (listeners == null)
            listeners = new Vector();
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    public synchronized void removePropertyBagChangedListener(PropertyBagChangedListener l)
    {
        if (listeners != null)
            listeners.removeElement(l);
    }

    private void fire(String key)
    {
        Object[] ls;
        synchronized (this) {
            if (listeners == null || listeners.isEmpty())
                return;
            ls = listeners.toArray();
        }
        PropertyBagChangedEvent e = new PropertyBagChangedEvent(this, key);
        for (int i = 0; i < ls.length; i++)
            ((PropertyBagChangedListener) ls[i]).propertyBagChanged(e);
    }

    /** A copy with the same entries and no listeners. */
    public synchronized Object clone() throws CloneNotSupportedException
    {
        PropertyBag c = (PropertyBag) super.clone();
        // super.clone shares the table reference, so the table is cloned to keep the two bags'
        // entries apart. The values stay shared, and listeners are dropped so the copy tells no
        // one.
        c.table = (Hashtable) table.clone();
        c.listeners = null;
        return c;
    }

    public String toString()
    {
        return table.toString();
    }
}
