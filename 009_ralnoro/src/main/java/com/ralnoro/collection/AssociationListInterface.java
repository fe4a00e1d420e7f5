/*
 * Joins the keyed and the indexed views of one collection, so each position carries both a key and
 * an item. Keys can be read and replaced by index, and the range methods take start and stop
 * bounds. applyToPairs walks the pairs rather than the bare items.
 */
package com.ralnoro.collection;

import com.ralnoro.util.ApplyInterface;
import com.ralnoro.util.Comparator;

import java.util.Enumeration;

/**
 * An ordered list of key/item pairs, read and changed both by index and by key.
 */
public interface AssociationListInterface extends DictionaryInterface, OrderedCollectionInterface
{
    public Enumeration getPairs();

    public Enumeration getPairs(int start, int stop);

    public Object get(Object key, int index);

    public Object getKey(int index);

    public Object getKey(Object item, int start);

    public void add(int index, Object key, Object item);

    public void set(int index, Object key, Object item);

    public void setKey(int index, Object key);

    public void removeAllAt(Object key);

    public void removeAt(Object key, int index);

    public void applyToPairs(ApplyInterface func);

    public void sort(Comparator comparator, int from, int till);
}
