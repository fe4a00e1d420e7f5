/*
 * Describes a list whose items carry names and types. It offers typed getters by index or by name,
 * ways to add and replace items, attribute flags on the list itself, and streaming to and from
 * data streams. Name lookups ignore case. An occurrence count with a start index picks among items
 * that share a name.
 */
package com.ralnoro.collection.hlist;

import com.ralnoro.MissingValues;
import com.ralnoro.collection.OrderedCollectionInterface;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A list of named, typed items (strings, numbers, missing values, objects and nested lists) that
 * can be streamed. Items are found by index or by name (case is ignored) and occurrence.
 */
public interface HListInterface extends OrderedCollectionInterface
{
    /** The identifier of the list, kept in streams. */
    public int getId();

    /**
     * The whole item at idx, with its name and attributes, rather than only its value.
     */
    public HListItem getItem(int idx);

    /** The first item with the name, or null. */
    public HListItem getItem(String name);

    /** The <code>occurence</code>-th item with the name at or after <code>start</code>, or null. */
    public HListItem getItem(String name, int occurence, int start);

    /** The index of the <code>occurence</code>-th item with the name at or after start, or -1. */
    public int find(String name, int occurence, int start);

    public String getName(int idx);

    /**
     * Here the name comes first and the index second, unlike setItem.
     */
    public void setName(String name, int idx);

    public String getString(int idx);

    public String getString(String name);

    public double getDouble(int idx);

    public double getDouble(String name);

    public MissingValues getMissingValue(int idx);

    public MissingValues getMissingValue(String name);

    public HListInterface getList(int idx);

    public HListInterface getList(String name);

    public Object getObject(int idx);

    public Object getObject(String name);

    public void addItem(HListItem item);

    public void addItem(HListItem item, int idx);

    public void setItem(int idx, HListItem item);

    public boolean hasAttribute(HListAttributes att);

    /**
     * These are attributes of the list as a whole, kept apart from the attributes of each item.
     */
    public void setAttribute(HListAttributes att, boolean onOff);

    /** Writes the list in the version 1 stream form. */
    public void write(DataOutputStream os) throws IOException;

    /** Appends the items of a list read from the stream. */
    public void read(DataInputStream is) throws IOException;
}
