/*
 * Wraps any Reader so that it can be serialized. Serializing drains the characters not yet read
 * into a char array, written after the default fields. Deserializing wraps that array in a
 * CharArrayReader. read and close delegate to whichever reader is current.
 */
package com.ralnoro.io;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;

/**
 * A Reader that can be passed to a remote method: it reads from the Reader it wraps, and when it
 * is serialized the characters not yet read travel with it, so the receiver reads the same text.
 */
public class ReaderAdapter extends Reader implements Serializable
{
    static final long serialVersionUID = 1L;

    private transient Reader in;

    public ReaderAdapter(Reader in)
    {
        this.in = in;
    }

    public int read(char[] buf, int off, int len) throws IOException
    {
        return in.read(buf, off, len);
    }

    public void close() throws IOException
    {
        in.close();
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
        CharArrayWriter rest = new CharArrayWriter();
        char[] buf = new char[8192];
        // Reads to the end, so the remaining text is held in memory, and a reader that blocks also
        // blocks serialization.
        for (int n; (n = in.read(buf)) > 0;)
            rest.write(buf, 0, n);
        char[] chars = rest.toCharArray();
        // The sender then reads on from the same characters, so its later reads still see them.
        out.writeObject(chars);
        in = new CharArrayReader(chars);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
        in = new CharArrayReader((char[]) s.readObject());
    }
}
