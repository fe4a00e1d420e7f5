/*
 * Carries the settings for one streaming of a list tree and writes the length-prefixed strings
 * that the items use. Environments come from a small synchronized pool. getInstance pops one or
 * creates it, then resets every field, so nothing leaks from an earlier user. returnInstance
 * pushes it back. A string goes out as an int byte count followed by the encoded bytes, with -1
 * marking null.
 */
package com.ralnoro.collection.hlist;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Stack;

/**
 * The state shared by one read or write of a list and its nested lists: the stream version, the
 * character encoding of the strings, and whether the next list is the root one. Instances are
 * pooled: take one with getInstance and give it back with returnInstance.
 */
public class StreamEnv
{
    /** The encoding of strings written in the default encoding. */
    public static final String DEFAULT_ENCODING = "UTF8";

    /**
     * Shared by all threads, hence the synchronized blocks; it holds at most 8 idle environments.
     */
    private static final Stack pool = new Stack();

    /** True until the root list has read or written its header. */
    public boolean root = true;
    /** The stream version (HList.IO_VERSION_1 ..). */
    public int version = HList.LATEST_IO_VERSION;
    /** The encoding of names and string values. */
    public String encoding = DEFAULT_ENCODING;

    protected StreamEnv()
    {
    }

    /**
     * A fresh environment for the latest version.
     * @param encoding the string encoding; null for the default (UTF8).
     */
    public static StreamEnv getInstance(String encoding)
    {
        StreamEnv env;
        synchronized (pool) {
            env = pool.isEmpty() ? new StreamEnv() : (StreamEnv) pool.pop();
        }
        // The reset happens here rather than in returnInstance, so a pooled environment keeps its
        // old settings until it is taken again.
        env.root = true;
        env.version = HList.LATEST_IO_VERSION;
        env.setEncoding(encoding);
        return env;
    }

    public static StreamEnv getInstance(int version, String encoding)
    {
        StreamEnv env = getInstance(encoding);
        env.setVersion(version);
        return env;
    }

    /** Gives an environment back to the pool; it must not be used afterwards. */
    public static void returnInstance(StreamEnv env)
    {
        if (env == null)
            return;
        synchronized (pool) {
            // Environments past the eighth are dropped and left to the garbage collector, so the
            // pool does not grow with peak use.
            if (pool.size() < 8)
                pool.push(env);
        }
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    /** Sets the string encoding; null or empty means the default (UTF8). */
    public void setEncoding(String encoding)
    {
        this.encoding = (encoding == null || encoding.length() == 0) ? DEFAULT_ENCODING : encoding;
    }

    /** Writes a string (or null) in this environment's encoding. */
    public void writeString(String s, DataOutputStream os) throws IOException
    {
        writeString(s, encoding, os);
    }

    /** Reads a string (or null) written by writeString. */
    public String readString(DataInputStream is) throws IOException
    {
        return readString(encoding, is);
    }

    /** Writes a string (or null) in the default encoding, whatever this environment's is. */
    public void writeStringDefaultEncoding(String s, DataOutputStream os) throws IOException
    {
        // These bytes do not depend on the encoding field, so readStringDefaultEncoding reads them
        // back under any environment.
        writeString(s, DEFAULT_ENCODING, os);
    }

    /** Reads a string (or null) written by writeStringDefaultEncoding. */
    public String readStringDefaultEncoding(DataInputStream is) throws IOException
    {
        return readString(DEFAULT_ENCODING, is);
    }

    private static void writeString(String s, String enc, DataOutputStream os) throws IOException
    {
        if (s == null) {
            os.writeInt(-1);
            return;
        }
        // The prefix counts encoded bytes, not characters: in UTF8, "é" gives a prefix of 2 and
        // two bytes. An unknown encoding name throws UnsupportedEncodingException, which is an
        // IOException.
        byte[] b = s.getBytes(enc);
        os.writeInt(b.length);
        os.write(b);
    }

    private static String readString(String enc, DataInputStream is) throws IOException
    {
        int n = is.readInt();
        // Any negative prefix reads as null, not only -1.
        if (n < 0)
            return null;
        byte[] b = new byte[n];
        is.readFully(b);
        // The reader must use the writer's encoding, or the same bytes decode to different text.
        return new String(b, enc);
    }
}
