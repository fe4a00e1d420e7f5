/*
 * A float value read with getFloatData and replaced with setFloatData.
 */
package com.ralnoro.lang;

/**
 * An object that holds a <CODE>float</CODE> value.
 */
public interface FloatDataInterface {

	public float getFloatData();

	public void setFloatData(float data);
}
