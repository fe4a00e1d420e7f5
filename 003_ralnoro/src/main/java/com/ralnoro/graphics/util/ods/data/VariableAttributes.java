/*
 * Plain holder of a variable's class, name, description, missing count and format as public
 * fields.
 */
package com.ralnoro.graphics.util.ods.data;

import com.ralnoro.text.SASFormat;

/**
 * The attributes a BaseDataVariable keeps at element 0 of its value vector: the class of its
 * values, its name, description, number of missing values and display format.
 */
public class VariableAttributes
{
	/** Class of the values; null until known. */
	public Class objClass;

	public String name;

	public String description;

	/** Number of missing values. */
	public int nmiss = 0;

	/** Display format; null means the default representation. */
	public SASFormat format = null;

	/**
	 * A new instance starts with no missing values and no format.
	 */
	public VariableAttributes(Class typeIn, String nameIn, String descIn)
	{
		objClass = typeIn;
		name = nameIn;
		description = descIn;
	}
}
