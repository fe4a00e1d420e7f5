/*
 * A byte value read with getByteData and replaced with setByteData.
 */
package com.ralnoro.lang;

/**
 * An object that holds a <CODE>byte</CODE> value.
 */
public interface ByteDataInterface {

	public byte getByteData();

	public void setByteData(byte data);
}
