/*
 * A long value read with getLongData and replaced with setLongData.
 */
package com.ralnoro.lang;

/**
 * An object that holds a <CODE>long</CODE> value.
 */
public interface LongDataInterface {

	public long getLongData();

	public void setLongData(long data);
}
