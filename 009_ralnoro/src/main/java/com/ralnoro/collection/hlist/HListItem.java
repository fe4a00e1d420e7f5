/*
 * Base of the typed list items. It holds the name and the attribute bits and streams the common
 * header, while subclasses supply the type codes and read or write the value after it.
 * newFromStream reads the type byte, creates the matching subclass and lets it read the rest, so a
 * new type byte needs a case there. The one-argument read and write take a version 1 stream
 * environment and give it back around the call.
 */
package com.ralnoro.collection.hlist;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * An item of an {@link HList}: a value with an optional name and attribute bits.
 * <p>
 * In a stream an item is its type byte, then its name, then its attributes (a short before
 * version 2, an int from version 2 on), then its value.
 */
public abstract class HListItem implements Serializable, Cloneable
{
    static final long serialVersionUID = 1L;

    /**
     * Names pass through HList.intern whenever they are set.
     */
    protected String name;
    /**
     * Sixteen bits; masks are narrowed to short when set.
     */
    protected short attributes;

    protected HListItem()
    {
    }

    protected HListItem(String name)
    {
        this.name = HList.intern(name);
    }

    protected HListItem(String name, short attribs)
    {
        this(name);
        this.attributes = attribs;
    }

    /** The character that codes the item type in a text form. */
    protected abstract char streamCode();

    /** The byte that codes the item type in a stream. */
    protected abstract byte itemType();

    /** The value of the item as an object. */
    public abstract Object toObject();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = HList.intern(name);
    }

    public void setAttribute(HListAttributes att, boolean onOff)
    {
        // Clearing ANDs with the complement, so the other bits stay as they are; a mask of 3
        // clears both of its bits.
        if (onOff)
            attributes |= (short) att.getValue();
        else
            attributes &= (short) ~att.getValue();
    }

    public boolean hasAttribute(HListAttributes att)
    {
        return (attributes & att.getValue()) != 0;
    }

    /**
     * Reads the item written by {@link #write(DataOutputStream, StreamEnv)}.
     * @return the item, or null when the type byte names no item type.
     */
    public static HListItem newFromStream(DataInputStream is, StreamEnv env) throws IOException
    {
        HListItem item;
        // The item type constants are compile-time constants, which lets them serve as case
        // labels. The type byte is consumed even when it matches no case.
        switch (is.readByte()) {
            case StringItem.itemType: item = new StringItem(); break;
            case DoubleItem.itemType: item = new DoubleItem(); break;
            case ListItem.itemType:   item = new ListItem(); break;
            case ObjectItem.itemType: item = new ObjectItem(); break;
            case ArrayItem.itemType:  item = new ArrayItem(); break;
            default: return null;
        }
        item.read(is, env);
        return item;
    }

    /** Reads the name and attributes of a version 1 stream (the type byte is already read). */
    public void read(DataInputStream ds) throws IOException
    {
        // The environment is given back in finally, even when the read throws.
        StreamEnv env = StreamEnv.getInstance(HList.IO_VERSION_1, null);
        try {
            readHeader(ds, env);
        } finally {
            StreamEnv.returnInstance(env);
        }
    }

    /** Reads the name and attributes (the type byte is already read). */
    public void read(DataInputStream ds, StreamEnv env) throws IOException
    {
        readHeader(ds, env);
    }

    private void readHeader(DataInputStream ds, StreamEnv env) throws IOException
    {
        name = HList.intern(env.readString(ds));
        // A version 2 int is narrowed to the short field, keeping its low 16 bits.
        attributes = (env.version < HList.IO_VERSION_2) ? ds.readShort() : (short) ds.readInt();
    }

    /** Writes the type byte, name and attributes in the version 1 form. */
    public void write(DataOutputStream ds) throws IOException
    {
        StreamEnv env = StreamEnv.getInstance(HList.IO_VERSION_1, null);
        try {
            writeHeader(ds, env);
        } finally {
            StreamEnv.returnInstance(env);
        }
    }

    /** Writes the type byte, name and attributes; subclasses then write the value. */
    public void write(DataOutputStream ds, StreamEnv env) throws IOException
    {
        writeHeader(ds, env);
    }

    private void writeHeader(DataOutputStream ds, StreamEnv env) throws IOException
    {
        // The type byte is written here but read by newFromStream before the item's read runs, so
        // reading an item on its own starts after it.
        ds.writeByte(itemType());
        env.writeString(name, ds);
        if (env.version < HList.IO_VERSION_2)
            ds.writeShort(attributes);
        else
            ds.writeInt(attributes);
    }

    /** "name=" for a named item; empty for an unnamed one. Subclasses append the value. */
    public String toString()
    {
        return name == null ? "" : name + "=";
    }
}
