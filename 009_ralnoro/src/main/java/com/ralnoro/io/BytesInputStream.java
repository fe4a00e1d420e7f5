/*
 * Reads the given array from its start, as ByteArrayInputStream does, without copying it. It also
 * carries the Serializable marker.
 */
package com.ralnoro.io;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

/**
 * Reads the bytes of an array; unlike ByteArrayInputStream it can be serialized, with the bytes
 * not yet read.
 */
public class BytesInputStream extends ByteArrayInputStream implements Serializable
{
    static final long serialVersionUID = 1L;

    public BytesInputStream(byte[] bytes)
    {
        super(bytes);
    }
}
