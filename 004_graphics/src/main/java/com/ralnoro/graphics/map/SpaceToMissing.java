/*
 * Acts as a string pipe over the input property, and a second property, inputMissingChecker,
 * decides which rows count as missing. At init it also rewrites the unique-value vector so that
 * blank entries become the Dot missing value. getValue then applies the same blank test row by
 * row.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.PropertyContainer;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringProperty;
import com.ralnoro.graphics.util.gtk.StringVector;

public class SpaceToMissing extends PropertyContainer implements StringPipe
{
	public final StringProperty input = new StringProperty(this,false);
	public final StringProperty inputMissingChecker = new StringProperty(this,false);
	
	/**
	 * Hands out this object itself as the output pipe, so readers of value go through getValue
	 * below.
	 */
	public final StringPipe value = this;

	public void init(AInitAction initAction)
	{
		super.init(initAction);
		
		// Category requests are switched off only while the checker initializes and are switched
		// back on for input; the unique values are read after input.init.
		initAction.setCategoryRequest(false);
		inputMissingChecker.init(initAction);
		initAction.setCategoryRequest(true);

		input.init(initAction);
		StringVector sv = (StringVector)initAction.getUniqueValueVector();
		// The vector is copied only when a single space or an empty string is among the unique
		// values; otherwise it is left as it is.
		if(sv.contains(" ") || sv.contains(""))
		{
			int n = sv.size();
			StringVector svWithMissing = new StringVector(n);
			svWithMissing.setSize(n);
			for(int i=0;i<n;i++)
			{
				try
				{
					String v = sv.getValue(i);
					// trim also catches longer blank values, so "   " becomes Dot here even though
					// it is neither of the two strings tested above.
					if(v.trim().length() == 0)
					{
						svWithMissing.setValueAt(MissingValues.Dot, i);
					}
					else
					{
						svWithMissing.setValueAt(sv.getValue(i), i);
					}
				}
				catch (MissingValueException mve)
				{
					svWithMissing.setValueAt(MissingValues.Dot, i);
				}
			}
			initAction.setUniqueValueVector(svWithMissing);
		}
	}

   /**
    * Returns the value at index, or throws a MissingValueException
    * if there is no valid value at index.
    * @see com.ralnoro.graphics.util.gtk.MissingValueException
    * @param index Index of requested value.
    * @return value at index.
    */
	public String getValue(int index) throws MissingValueException
	{
		// Missingness comes from the checker at the same index, not from input. For example, " "
		// or "" throws an exception carrying Dot, and any other checker value returns input's
		// value.
		String myMissing = inputMissingChecker.getValue(index);
		if( myMissing.equalsIgnoreCase(" ") || myMissing.equalsIgnoreCase("") )
		{
			MissingValueException e = new MissingValueException();
			e.setMissingValue(MissingValues.Dot);
			throw e;
		}
		else
		{
			return input.getValue(index);
		}
	}   
}
