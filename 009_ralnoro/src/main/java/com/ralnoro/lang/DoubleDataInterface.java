/*
 * A double value read with getDoubleData and replaced with setDoubleData.
 */
package com.ralnoro.lang;

/**
 * An object that holds a <CODE>double</CODE> value.
 */
public interface DoubleDataInterface {

	public double getDoubleData();

	public void setDoubleData(double data);
}
