package com.ralnoro.graphics.silk.util;

/**
 * Holds the value, label and action of a reference line.
 */
public class ReferenceLineObject
{
	/**
	 * Plain holder: the fields are public, unchecked and may be null.
	 */
	public Object value;
	public Object label;
	public Object action;
}
