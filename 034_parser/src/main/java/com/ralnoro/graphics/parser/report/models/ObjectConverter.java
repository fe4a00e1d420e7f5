package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.measures.Distance;

import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * This utility class supplies common conversion methods.
 * All functions are static and reentrant.
 */
public class ObjectConverter 
{
	/**
	 * The ObjectConverter is not meant to be constructed.
	 */
	private ObjectConverter()
	{
	}
	
	/**
	 * Converts a List to an Object array of its values.
	 */
	public static Object[] listToArray(Object list)
	{
		// Each converter returns null for a null argument or one of the wrong type, since
		// instanceof is false for null; none of them throws.
		if (list instanceof List)
		{
			List l = (List) list;
			// List.toArray returns a new array, so changing it does not change the list.
			return l.toArray();
		}
		
		return null;
	}
	
	/**
	 * Returns the string representation of a Distance object.
	 */
	public static String distanceToString(Object distance)
	{
		if (distance instanceof Distance) 
		{
			Distance dist = (Distance) distance;
			return dist.toString();
		}
		
		return null;
	}
	
	/**
	 * Returns the string representation of a java.util.Date object.
	 */
	public static String dateToString(Object date)
	{
		if (date instanceof Date)
		{
			Date d = (Date) date;
			// Date.toString formats in the JVM's default time zone.
			return d.toString();
		}
		
		return null;
	}
	
	/**
	 * Returns the string representation of a java.util.Properties object.
	 */
	public static String propertiesToString(Object properties)
	{
		if (properties instanceof Properties)
		{
			Properties props = (Properties) properties;
			// Properties prints in Hashtable form, {key=value, ...}, in no fixed order.
			return props.toString();
		}
		
		return null;
	}

}
