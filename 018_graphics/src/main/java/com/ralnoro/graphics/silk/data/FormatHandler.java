/*
 * Converts a value between a format name String and SASFormat when asked, and otherwise returns
 * the input unchanged.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.text.SASFormat;

/**
 * Utility class that converts format values between String and SASFormat.
 */
public class FormatHandler {
	/**
	 * Null arguments, an exact class match and unsupported pairs all return the input as is.
	 */
	public static Object convert(Object in, Class expected) {
		if (in == null || expected == null)
			return in;
		Class cls = in.getClass();
		if (cls == expected)
			return in;
		
		if (in instanceof String && expected == SASFormat.class) {
			return SASFormat.getInstance((String)in);
		}
		else if (in instanceof SASFormat && expected == String.class) {
			return ((SASFormat)in).getName();
		}
		return in;
	}
		
}
