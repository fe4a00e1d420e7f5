/*
 * Holds any object as a list item and streams it after the fields the base item writes. The value
 * is Java-serialized into a byte block and written with an int length prefix in front of it. Both
 * read overloads and both write overloads call the base class first and then handle the value, so
 * the value block always follows the base header. Equality needs exactly the same class, which is
 * stricter than an instanceof test.
 */
package com.ralnoro.collection.hlist;

import com.ralnoro.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An item whose value is any object. In a stream the value is the length and bytes of its Java
 * serialized form, so it must be Serializable to be streamed.
 */
public class ObjectItem extends HListItem
{
    static final long serialVersionUID = 1L;

    public final static char streamCode = 'O';
    public final static byte itemType = 4;

    protected Object value;

    public ObjectItem()
    {
    }

    public ObjectItem(Object value, String name)
    {
        super(name);
        this.value = value;
    }

    public ObjectItem(Object value, String name, short attribs)
    {
        super(name, attribs);
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public Object toObject()
    {
        return value;
    }

    protected char streamCode()  { return streamCode; }
    protected byte itemType()  { return itemType; }

    public boolean equals(Object obj)
    {
        return obj != null && obj.getClass() == getClass()
            && Util.equal(value, ((ObjectItem) obj).value);
    }

    public int hashCode()
    {
        // Matches equals, since both use only value; a null value hashes to 0.
        return value == null ? 0 : value.hashCode();
    }

    public String toString()
    {
        return super.toString() + value;
    }

    private void readValue(DataInputStream ds) throws IOException
    {
        // The int prefix gives the byte count, and a negative prefix makes this allocation throw
        // NegativeArraySizeException. readFully blocks until every byte has arrived, or throws
        // EOFException.
        byte[] b = new byte[ds.readInt()];
        ds.readFully(b);
        try {
            value = new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found on the reading side surfaces as an IOException carrying
            // only the message.
            throw new IOException(e.getMessage());
        }
    }

    private void writeValue(DataOutputStream ds) throws IOException
    {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(value);
        // Closing flushes the object stream's buffered block data into bo; without it, size()
        // could miss bytes and the prefix would not match the block. A value that is not
        // Serializable fails at writeObject, before anything reaches ds.
        oo.close();
        ds.writeInt(bo.size());
        bo.writeTo(ds);
    }

    public void read(DataInputStream ds) throws IOException
    {
        super.read(ds);
        readValue(ds);
    }

    public void read(DataInputStream ds, StreamEnv env) throws IOException
    {
        super.read(ds, env);
        readValue(ds);
    }

    public void write(DataOutputStream ds) throws IOException
    {
        super.write(ds);
        writeValue(ds);
    }

    public void write(DataOutputStream ds, StreamEnv env) throws IOException
    {
        super.write(ds, env);
        writeValue(ds);
    }
}
