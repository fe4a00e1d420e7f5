/*
 * Formats values through a table's FormatInterface for one column index. It falls back to the
 * inherited GTKFormat formatting when no table format is set, when the call throws TableException,
 * or when it yields null or an empty array.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.table.FormatInterface;
import com.ralnoro.table.TableException;

public class TableFormat extends GTKFormat
{
	FormatInterface format = null;
	/**
	 * Stays -1 until setIndex is called, and is passed unchanged to formatValues.
	 */
	int index = -1;

	public String[] formatValues(Object[] arguments)
	{
		String[] result = null;
		if(format != null)
		{
			try
			{
				result = format.formatValues(index,arguments);
			}
			catch(TableException te)
			{
			}
		}
		// For example, three arguments with no table format give three strings, each built by
		// super.format.
		return (result == null || result.length <= 0) ? defaultFormat(arguments) : result;
	}



	public String format(Object argument)
	{
		String[] result = null;
		if(format != null)
		{
			Object[] arg = new Object[1];
			arg[0] = argument;
			try
			{
				result = format.formatValues(index,arg);
			}
			catch(TableException te)
			{
			}
		}
		// Only the first element of the table's result is used for a single argument.
		return (result == null || result.length <= 0) ? defaultFormat(argument) : result[0];
	}



	private String[] defaultFormat(Object[] arguments)
	{
		String[] result = new String[arguments.length];
		for(int i=0;i<arguments.length;i++)
		{
			result[i] = defaultFormat(arguments[i]);
		}
		return result;
	}


	private String defaultFormat(Object argument)
	{
		return super.format(argument);
	}




	public void setFormat(FormatInterface f)
	{
		this.format = f;
	}


	public FormatInterface getFormat()
	{
		return format;
	}


	public void setIndex(int _index)
	{
		index = _index;
	}


	public int getIndex()
	{
		return index;
	}


}
