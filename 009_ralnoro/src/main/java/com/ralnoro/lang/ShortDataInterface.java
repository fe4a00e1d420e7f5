/*
 * A short value read with getShortData and replaced with setShortData.
 */
package com.ralnoro.lang;

/**
 * An object that holds a <CODE>short</CODE> value.
 */
public interface ShortDataInterface {

	public short getShortData();

	public void setShortData(short data);
}
