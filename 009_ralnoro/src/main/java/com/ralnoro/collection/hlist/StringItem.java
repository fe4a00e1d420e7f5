/*
 * Stores a string as a list item and streams it after the base item's fields, using StreamEnv's
 * length-prefixed encoding. The env overloads use the caller's environment and its encoding. The
 * plain overloads borrow a pooled environment set to IO_VERSION_1 and the default encoding, use it
 * for the value only, then return it. Equality accepts any StringItem subclass with an equal
 * value.
 */
package com.ralnoro.collection.hlist;

import com.ralnoro.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An item whose value is a string.
 */
public class StringItem extends HListItem
{
    static final long serialVersionUID = 1L;

    public final static char streamCode = 'S';
    public final static byte itemType = 1;

    protected String value;

    public StringItem()
    {
    }

    public StringItem(String value, String name)
    {
        super(name);
        this.value = value;
    }

    public StringItem(String value, String name, short attribs)
    {
        super(name, attribs);
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public Object toObject()
    {
        return value;
    }

    protected final char streamCode()  { return streamCode; }
    protected final byte itemType()  { return itemType; }

    public boolean equals(Object obj)
    {
        return (obj instanceof StringItem) && Util.equal(value, ((StringItem) obj).value);
    }

    public int hashCode()
    {
        // Consistent with equals, since both use only value.
        return value == null ? 0 : value.hashCode();
    }

    public String toString()
    {
        return super.toString() + value;
    }

    public void read(DataInputStream ds) throws IOException
    {
        super.read(ds);
        // A freshly reset environment in the default encoding, so write(ds) and read(ds) always
        // pair with each other.
        StreamEnv env = StreamEnv.getInstance(HList.IO_VERSION_1, null);
        value = env.readString(ds);
        StreamEnv.returnInstance(env);
    }

    public void read(DataInputStream ds, StreamEnv env) throws IOException
    {
        super.read(ds, env);
        // Decodes with the caller's encoding, which must be the one used when the value was
        // written.
        value = env.readString(ds);
    }

    public void write(DataOutputStream ds) throws IOException
    {
        super.write(ds);
        StreamEnv env = StreamEnv.getInstance(HList.IO_VERSION_1, null);
        env.writeString(value, ds);
        StreamEnv.returnInstance(env);
    }

    public void write(DataOutputStream ds, StreamEnv env) throws IOException
    {
        super.write(ds, env);
        env.writeString(value, ds);
    }
}
