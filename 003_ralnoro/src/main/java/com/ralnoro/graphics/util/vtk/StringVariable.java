package com.ralnoro.graphics.util.vtk;

import java.util.Hashtable;

/**
*
* StringVariable is the abstract base class for string based variables. A Variable is
* the placeholder for all the data and routines needed to create a pipe
* which samples different parts of the variable.
*
**/
public abstract class StringVariable extends Variable
{
	private StringPipe							rawValuePipe;
	private StringPipedFormat					valueFormat = new StringPipedFormat();
	private StringVariablePipeSwitcher			valueSwitcher = new StringVariablePipeSwitcher(this);
	private StringUniqueValueVector				uniqueValueVector = new StringUniqueValueVector(0, this);
	private StringCategoryHashtable			categoryTable = new StringCategoryHashtable(this);

	/**
	*
	* The value associated with each key. This value is possibly a MissingValue
	* object.
	*
	**/
	public final StringPipe value = valueSwitcher;

	/**
	*
	* The unique values for this variable. This usually is an ordered vector
	* of unique values, but the ordering may not be important.
	*
	**/
	public final StringPipe uniqueValue = uniqueValueVector;

	/**
	 *
	 * The string format values. Some of these may be MissingValues.
	 *
	 **/
	public final StringPipe formattedValue = valueFormat;


	/**
	*
	* The category pipe produces unique values used for labeling the
	* StringData values. This can be used in a parallel lineal map to
	* produce string labels for the raw data values. To produce label
	* values the category pipe must be connected to, for example, a
	* MissingValueMapper which maps category values to MissingValue objects
	* except for the indices required for labeling and maps index values
	* indices to exclude from labeling to MissingValue objects. The
	* results of the MissingValueMapper can serve as the StringPipe
	* for a Variable which outputs the label values.
	*
	**/
	public final IntegerPipe category = categoryTable;

	/**
	*
	* Creates a StringVaraible.
	*
	**/
	public StringVariable()
	{
		// The category table and the formatted output both read the value switcher, so changing
		// the processed pipe changes them too.
		categoryTable.input.connectFrom(value);
		uniqueValueVector.setOwner(valueSwitcher);
		valueFormat.input.connectFrom(value);
	}

	/**
	 * All missing values share the MissingValue.value key, so they form a single category.
	 */
	protected void addUniqueValue(int index)
	{
		try
		{
			String v = value.getValue(index);
			categoryTable.addUniqueValue(v);
		}
		catch (MissingValueException e)
		{
			categoryTable.addUniqueValue(MissingValue.value);
		}
	}

	/**
	 * The category table must be built first, because build reads it to size and fill the vector.
	 */
	protected int buildUniqueValueVector()
	{
		buildCategoryTable();

		return uniqueValueVector.build();
	}

	public void disconnect()
	{
		calNumUniqueValues = true;
		super.disconnect();
	}

	protected IntegerPipe getCategory()
	{
		return category;
	}


	protected Hashtable getCategoryHashtable()
	{
		return categoryTable.table;
	}

	protected StringPipe getProcessedValuePipe()
	{
		return valueSwitcher.getConnection();
	}

	protected StringPipe getRawValuePipe()
	{
		return rawValuePipe;
	}

	/**
	 * A category request is answered with this variable's unique values and category table. The
	 * flag is cleared first, because the nested init below comes back here through the value
	 * switcher and would otherwise recurse without end.
	 */
	protected void init(AInitAction init)
	{
		if (init.isCategoryRequest())
		{
			init.setCategoryRequest(false);

			// Keeps the unique value count from replacing the caller's value count.
			init.pushValueCount();
			uniqueValueVector.init(init);
			init.popValueCount();

			init.setCategoryPipe(categoryTable);
			init.setUniqueValueVector(uniqueValueVector);
			init.setValueToCategoryTable(categoryTable);
		}

		super.init(init);
	}

	public void setFormat(VTKFormat f)
	{
		super.setFormat(f);
		valueFormat.setFormat(f);
	}

	// A null pipe falls back to the raw value pipe.
	protected void setProcessedValuePipe(StringPipe p, int c)
	{
		if (p == null)
		{
			if (rawValuePipe != null)
				valueSwitcher.connectFrom(rawValuePipe);

			setProcessedValueCount(-1);
		}
		else
		{
			valueSwitcher.connectFrom(p);
			setProcessedValueCount(c);
		}
	}

	// Sets the default raw value pipe and clears any processed value pipe.
	protected void setRawValuePipe(StringPipe p, int c)
	{
		rawValuePipe = p;
		valueSwitcher.connectFrom(rawValuePipe);
		setRawValueCount(c);
		setProcessedValueCount(-1);
	}

	private static class StringCategoryHashtable extends StringHashtable
	{
		private StringVariable		container;

		public StringCategoryHashtable(StringVariable container)
		{
			this.container = container;
		}

		public void addUniqueValue(MissingValue v)
		{
			addUniqueValueObject(v);
		}

		public void addUniqueValue(String v)
		{
			addUniqueValueObject(v);
		}

		/**
		 * Indices follow insertion order: the first distinct value gets 0 and the next gets 1. A
		 * duplicate keeps its first index.
		 */
		private void addUniqueValueObject(Object v)
		{
			if (!table.containsKey(v))
			{
				table.put(v, new Integer(table.size()));
			}
		}

		/**
		 * A missing input value is looked up under MissingValue.value, the same key addUniqueValue
		 * uses.
		 */
		public int getValue(int key) throws MissingValueException
		{
			Object n;

			try
			{
				n = input.getValue(key);
			}
			catch (MissingValueException e)
			{
				n = MissingValue.value;
			}

			return getIndex(n);
		}

		public void init(AInitAction init)
		{
			container.value.init(init);
			container.buildCategoryTable();
		}
	}

	private static class StringUniqueValueVector extends StringVector
 	{
 		private StringVariable		container;

 		public StringUniqueValueVector(int capacity, StringVariable container)
 		{
			super(capacity);
			this.container = container;
 		}

		/**
		 * Sized to the number of categories, then filled in table order by Sort. Returns the new
		 * size.
		 */
		public int build()
		{
			Hashtable table = container.getCategoryHashtable();
			setSize(table.size());
			Sort.makeOrderedVector(this, table);
			return size();
		}

		/**
		 * The category table is refreshed first so that build sees the current values.
		 */
		public void init(AInitAction init)
		{
			init.pushValueCount();
			container.category.init(init);
			init.popValueCount();
			init.setValueCount(build());
		}
 	}

 	private static class StringVariablePipeSwitcher extends StringPipeSwitcher
 	{
 		private StringVariable		container;

 		public StringVariablePipeSwitcher(StringVariable container)
 		{
 			this.container = container;
 		}

		public Formatter getFormatter()
 		{
 			return container.getFormatter();
 		}

		/**
		 * The variable initializes before the switcher does, so category requests are answered
		 * before the connected pipe runs.
		 */
		public void init(AInitAction init)
		{
			container.init(init);
			super.init(init);
		}

		public void reset(AResetAction reset)
		{
			container.reset(reset);
			super.reset(reset);
		}

	}


}
