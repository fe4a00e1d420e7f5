/*
 * Wraps any InputStream so that it can be serialized. Serializing drains what is left of the
 * wrapped stream into a byte array, written after the default fields. Deserializing wraps that
 * array in a ByteArrayInputStream. read, available and close delegate to whichever stream is
 * current.
 */
package com.ralnoro.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * An InputStream that can be passed to a remote method: it reads from the stream it wraps, and
 * when it is serialized the bytes not yet read travel with it, so the receiver reads the same
 * content.
 */
public class InputStreamAdapter extends InputStream implements Serializable
{
    static final long serialVersionUID = 1L;

    private transient InputStream in;

    public InputStreamAdapter(InputStream in)
    {
        this.in = in;
    }

    public int read() throws IOException
    {
        return in.read();
    }

    public int read(byte[] buf, int off, int len) throws IOException
    {
        return in.read(buf, off, len);
    }

    public int available() throws IOException
    {
        return in.available();
    }

    public void close() throws IOException
    {
        in.close();
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads to the end, so the whole remaining content sits in memory, and a stream that
        // blocks also blocks serialization.
        for (int n; (n = in.read(buf)) > 0;)
            rest.write(buf, 0, n);
        byte[] bytes = rest.toByteArray();
        // The sender then reads on from the same bytes, so its own later reads still see what was
        // sent.
        out.writeObject(bytes);
        in = new ByteArrayInputStream(bytes);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        // The array is read after defaultReadObject, in the order writeObject wrote them.
        s.defaultReadObject();
        in = new ByteArrayInputStream((byte[]) s.readObject());
    }
}
