/*
 * Adapts MetaBuffer to DataInput so that DataInputStream.readUTF can decode a string stored in it.
 * Every read method, whatever its type width, consumes exactly one int at start+index. So the UTF
 * length and each UTF byte each take one int. Any failure reading the buffer comes out as an
 * IOException whose message is a position number.
 */
package com.ralnoro.graphics.applets.metaview;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

final class MetaBufferDataInput implements DataInput {
    MetaBuffer metaBuffer;
    /**
     * start is the flat buffer position being read from, and index is how many ints have been
     * consumed since then.
     */
    int start;
    int index;
   
    MetaBufferDataInput(MetaBuffer metaBuffer, int start) {
        setBuffer(metaBuffer, start);
    }
    
    /**
     * Resets index, so the object can be pointed at a new buffer or position and used again.
     */
    void setBuffer(MetaBuffer metaBuffer, int start) {
        this.metaBuffer = metaBuffer;
        this.start = start;
        this.index = 0;
    }
    
    public int readUnsignedByte() throws IOException {
        int u = this.readInt();
        // Negative values are folded into positive ones, e.g. -5 becomes 133.
        if (u < 0)
            u = -u+128;
        return u;
    }
    
    public int readUnsignedShort() throws IOException {
        int u = this.readInt();
        if (u < 0)
            u = -u+32768;
        return u;
    }
    
    public void readFully(byte[] b) throws IOException {
        this.readFully(b, 0, b.length);
    }
    
    public void readFully(byte[] b, int off, int end) throws IOException {
        // The third argument works as an exclusive end index, clipped to b.length. A null b reads
        // nothing and leaves index unchanged.
        if (b != null)
            for (int i = off; i < end && i < b.length; i++)
                b[i] = this.readByte();
    }
    
    /**
     * Moves ahead by n ints with no bounds check and always reports n as skipped.
     */
    public int  skipBytes(int n) throws IOException {
        index += n;
        return n;
    }
    
    public boolean readBoolean() throws IOException {
        return (this.readInt() != 0);
    }
    
    public byte readByte() throws IOException {
        return (byte)this.readInt();
    }
    
    public short readShort() throws IOException {
        return (short)this.readInt();
    }
    
    public char readChar() throws IOException {
        return (char)this.readInt();
    }
    
    public int readInt() throws IOException {
        try {
            // Any exception, including a missing chunk, becomes an IOException. By then index has
            // been incremented, so the message is one past the position that failed.
            return metaBuffer.intAt(start+(index++));
        } catch (Exception e) {
            throw new IOException(""+(start+index));
        }
    }
    
    public long readLong() throws IOException {
        return (long)this.readInt();
    }
    
    public float readFloat() throws IOException {
        return (float)this.readInt();
    }
    
    public double readDouble() throws IOException {
        return (double)this.readInt();
    }
    
    /**
     * Always throws, since line reading has no meaning over this int stream.
     */
    public String readLine() throws IOException {
        throw new IOException("");
    }
    
    public String readUTF() throws IOException {
        // The static DataInputStream.readUTF reads an unsigned short length and then that many
        // bytes through readFully, decoding them as modified UTF-8.
        return DataInputStream.readUTF(this);
    }
}
