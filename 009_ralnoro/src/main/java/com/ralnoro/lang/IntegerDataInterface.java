/*
 * An int value read with getIntegerData and replaced with setIntegerData.
 */
package com.ralnoro.lang;

/**
 * An object that holds a <CODE>int</CODE> value.
 */
public interface IntegerDataInterface {

	public int getIntegerData();

	public void setIntegerData(int data);
}
