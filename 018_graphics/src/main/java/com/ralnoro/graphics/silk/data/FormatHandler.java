package com.ralnoro.graphics.silk.data;

import com.ralnoro.text.SASFormat;

/**
 * Utility class that converts format values between String and SASFormat.
 */
public class FormatHandler {
	/**
	 * Both classes are resolved lazily on first use and then cached.
	 */
	static Class sasFormatClass, stringClass;
	
	/**
	 * Converts a String to a SASFormat and a SASFormat to its name. Null input, an exact class
	 * match, or any other pair returns the input unchanged.
	 */
	public static Object convert(Object in, Class expected) {
		if (in == null || expected == null)
			return in;
		Class cls = in.getClass();
		if (cls == expected)
			return in;
		
		if (in instanceof String && expected == 
			(sasFormatClass != null ? sasFormatClass :
				(sasFormatClass = classForName("com.ralnoro.text.SASFormat")))) {
			return SASFormat.getInstance((String)in);
		}
		else if (in instanceof SASFormat && expected == 
			(stringClass != null ? stringClass :
			(stringClass = classForName("java.lang.String")))) {
			return ((SASFormat)in).getName();
		}
		return in;
	}

	/**
	 * Converts a String to a Class object if exists
	 */
	static Class classForName(String type)
	{
		try
		{
			return(Class.forName(type));
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
		
}
