/*
 * Turns the strings from one or more StringPipes into evenly spaced numbers, giving category i the
 * value start + i * stride and a label built from its string. init gathers the labels through
 * singlePipeInit or multiPipeInit, which also reconnect the category output and set the
 * string-to-category table. It then rebuilds the value and label vectors unless every upstream
 * pipe reports this map as initialized. getValue needs that table, so it only works after init;
 * getOutputMin, getOutputMax and getUniqueValueCount each run an init of their own to learn the
 * count, and the setters call setModified so that dependents rebuild.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Vector;

/**
*
* The StringToNumericMap clas provides a linear mapping between strings and numeric
* values such as 1.0, 2.0, etc. This is a common mapping found on axes for categorical
* data. A StringToNumericMap must be connected to a StringPipe in order to produce
* any meaningful results.
*
**/
public class StringToNumericMap extends NumericMap
{
	/**
	 * Each added pipe contributes its unique strings; with more than one pipe they are merged into
	 * one combined category set.
	 */
	private Vector				stringPipes = new Vector();
	/**
	 * 0 keeps first-seen order; any other value is handed to Sort.sortCategoryTable, and only
	 * multiPipeInit reads it.
	 */
	private int					sortType;
	private double				stride;
	private double				start;
	/**
	 * Labels in category order, replaced on every init by the single pipe's unique values or by
	 * combinedLabels.
	 */
	private StringVector		rawLabels;
	private StringVector		combinedLabels = new StringVector();
	/**
	 * Each merged label mapped to its category index; kept between inits and cleared only when the
	 * merged set is rebuilt.
	 */
	private StringHashtable		combinedLabelsToCategory = new StringHashtable();
	/**
	 * The table getValue looks strings up in; null until the first init.
	 */
	private StringHashtable		valueToCategoryTable;
	private IntegerPipeSwitcher	categorySwitcher = new IntegerPipeSwitcher(this);

	/**
	*
	* The category pipe produces unique values used for labeling the
	* StringData values. This can be used in a parallel lineal map to
	* produce string labels for the raw data values. To produce label
	* values the category pipe must be connected to, for example, a
	* MissingValueMapper which maps category values to MissingValue objects
	* except for the indices required for labeling and maps index values
	* indices to exclude from labeling to MissingValue objects. The
	* results of the MissingValueMapper can serve as the NumericPipe
	* for a LinearMap which outputs the label values.
	*
	**/
	public final IntegerPipe category = categorySwitcher;

	/**
	 * With start and stride both 0, every label maps to 0 until the start and stride are set.
	 */
	public StringToNumericMap()
	{
		start = 0;
		stride = 0;
		categorySwitcher.setOwner(this);
	}

	/**
	*
	* Add a StringPipe. A StringToNumericMap has any number of connections from
	* the StringPipe output.
	*
	* @param p The StringPipe to add.
	*
	**/
	public void addStringPipe(StringPipe p)
	{
		// The pipe's strings join the categories at the next init; no setModified is called here.
		stringPipes.addElement(p);
	}

	/**
	 * Returns the labels whose mapped values lie in the closed range between start and end, given
	 * in either order, or null when none do. Example: start 1.0, stride 1.0 and five labels
	 * (values 1 to 5); the range 3.2 to 1.5 gives indices 0.5 and 2.2, so r1 = 1 and r2 = 2 and
	 * the labels at indices 1 and 2 are returned.
	 */
	public String[] getInverseValues(double start, double end)
	{
		String[] stringValues = null;

		double v1, v2;

		if (start <= end)
		{
			v1 = start;
			v2 = end;
		}
		else
		{
			v1 = end;
			v2 = start;
		}

		int r1 = 0;
		// r2 starts at the last index of the values built by the previous init.
		int r2 = uniqueValueVector.size() - 1;

		double idx1 = (v1 - this.start) / this.stride;
		double idx2 = (v2 - this.start) / this.stride;

		// A bound at or beyond the output range leaves that end at the full index range, so
		// out-of-range requests are clamped. With a negative stride indices run opposite to
		// values, so each bound limits the other end.
		if (v1 > getOutputMin())
		{
			if (this.stride >= 0.0)
				r1 = (int) Math.ceil(idx1);

			else
				r2 = (int) Math.floor(idx1);
		}

		if (v2 < getOutputMax())
		{
			if (this.stride >= 0.0)
				r2 = (int) Math.floor(idx2);

			else
				r1 = (int) Math.ceil(idx2);
		}

		// r1 exceeds r2 when the range falls between two labels: start 1, stride 1 and the range
		// 1.2 to 1.8 give r1 = ceil(0.2) = 1 and r2 = floor(0.8) = 0, so null is returned.
		if (r1 <= r2)
		{
			// The array covers indices r1 to r2 inclusive, and element 0 holds index r1.
			stringValues = new String[r2 - r1 + 1];

			for (int i = r1; i <= r2; i++)
			{
				try
				{
					stringValues[i - r1] = labelVector.getValue(i);
				}
				catch(MissingValueException e)
				{
					// A missing label is returned as " . " so the array never holds null.
					stringValues[i - r1] = " . ";

				}
			}
		}

		return stringValues;
	}

	/**
	 * With a negative stride the first label has the largest value. Otherwise the last one does,
	 * which needs a label count from init. Example: start 1, stride 2, four labels gives 7.
	 */
	public double getOutputMax()
	{
		double v;

		if (this.stride < 0.0)
		{
			v = this.start;
		}
		else
		{
			// A throwaway AInitAction only collects the label count, but the init it drives may
			// also rebuild this map's vectors.
			AInitAction init = new AInitAction(null);
			this.init(init);
			v = this.start + this.stride * (init.getValueCount() - 1);
		}

		return v;
	}

	/**
	 * Mirrors getOutputMax. A zero stride takes the second branch and yields start.
	 */
	public double getOutputMin()
	{
		double v;

		if (this.stride > 0.0)
		{
			v = this.start;
		}
		else
		{
			AInitAction init = new AInitAction(null);
			this.init(init);
			// Example: start 10, stride -2 and four labels give 10 - 2 * 3 = 4.
			v = this.start + this.stride * (init.getValueCount() - 1);
		}

		return v;
	}

	/**
	 *
	 * Returns the sort type.
	 *
	 * @see #setSortType
	 * @return The sort type.
	 *
	 **/
	public int getSortType()
	{
		return sortType;
	}

	/***
	*
	* Returns the starting value of this mapping, which corresponds to the first
	* label.
	*
	* @see setStartValue
	*
	* @return The starting value of this map.
	*
	***/
	public double getStartValue()
	{
		return start;
	}

	/**
	 *
	 * Returns the value increment from one label to the next.
	 *
	 * @see setStrideValue
	 *
	 * @return The increment from one label to the next.
	 *
	 **/
	public double getStrideValue()
	{
		return stride;
	}

	/**
	 *
	 * Returns the StringPipe at a given index.
	 *
	 * @param index The index of the StringPipe to retrieve.
	 *
	 * @return The StringPipe at the given index.
	 *
	 **/
	public StringPipe getStringPipe(int index)
	{
		// A bad index throws Vector's ArrayIndexOutOfBoundsException.
		return (StringPipe) stringPipes.elementAt(index);
	}

	/**
	 *
	 * Returns the number of StringPipes.
	 *
	 * @return The number of StringPipes.
	 *
	 **/
	public int getStringPipeCount()
	{
		return stringPipes.size();
	}


	public int getUniqueValueCount()
	{
		// The count comes from the uniqueValue output's own init, not from this map's init.
		AInitAction init = new AInitAction(null);
		uniqueValue.init(init);
		return init.getValueCount();
	}

	/**
	 * Throws MissingValueException until init has set the lookup table. The index from the table
	 * selects the value built for that category.
	 */
	public double getValue(String s) throws MissingValueException
	{
		if (valueToCategoryTable == null)
		{
			throw new MissingValueException();
		}
		else
		{
			// The exact string is tried first, so a category that itself ends in blanks still
			// matches; only a miss is trimmed, so "abc  " then finds "abc".
			if (trimTrailing && !valueToCategoryTable.containsKey(s))
			{
				s = trimTrailing(s);
			}
			return uniqueValueVector.getValue(valueToCategoryTable.getIndex(s));
		}
	}


	/**
	 *
	 * Initializes this map.
	 *
	 * @param init See vtk.AInitAction.
	 *
	 **/
	public void init(AInitAction init)
	{
		boolean beenInitialized = false;

		// Get the raw labels.

		if (stringPipes.size() == 1)
		{
			beenInitialized = singlePipeInit(init);
		}
		else
		{
			beenInitialized = multiPipeInit(init);
		}

		// The value count is reported even when nothing is rebuilt, so callers always receive it.
		int valueCount = rawLabels.size();
		init.setValueCount(valueCount);

		// When every upstream pipe reports this map as initialized, the existing label and value
		// vectors are kept. With no pipes nothing is marked uninitialized, so the map stays empty.
		if (beenInitialized)
		{
			return;
		}


		// Compute the numeric values.

		// A map inited directly (no owning mapper) labels with the plain strings.
		Formatter f = getOwner() == null ? null : getOwner().getFormatter();

		String l;
		double n = start;

		// Clearing and then sizing to valueCount makes every setValueAt below land inside the
		// vectors.
		uniqueValueVector.removeAllValues();
		labelVector.removeAllValues();

		uniqueValueVector.setSize(valueCount);
		labelVector.setSize(valueCount);

		// Label i gets the value start + i * stride. Example: start 0, stride 0.5 gives 0, 0.5,
		// 1.0.
		for (int i = 0; i < valueCount; i++)
		{
			try
			{
				l = rawLabels.getValue(i);
				// Formatting comes before trimming, so blanks added by the formatter are trimmed
				// too.
				l = f == null ? l : f.format(l);
				if (trimTrailing)
				{
					l = trimTrailing(l);
				}
				labelVector.setValueAt(l, i);
			}
			catch (MissingValueException e)
			{
				// A missing raw label is shown as the formatted missing-value label.
				l = f == null ? getMissingValueLabel() : f.format(getMissingValueLabel());
				labelVector.setValueAt(l, i);
			}

			uniqueValueVector.setValueAt(n, i);
			n += stride;
		}
	}

	/**
	 * Merges the unique strings of all pipes. A string keeps the category index of its first
	 * appearance, counting across pipes in order.
	 */
	private boolean multiPipeInit(AInitAction init)
	{
		int count = stringPipes.size();

		// Starts true; a single pipe that does not report this map as initialized forces the whole
		// merged set to be rebuilt.
		boolean beenInitialized = true;

		StringVector[] vectors = new StringVector[count];

		for (int i = 0; i < count; i++)
		{
			StringPipe p = (StringPipe) stringPipes.elementAt(i);
			// The flag is set again for each pipe because StringVariable.init clears it. The push
			// and pop keep the pipe's count from replacing the caller's.
			init.setCategoryRequest(true);
			init.pushValueCount();
			p.init(init);
			vectors[i] = (StringVector) init.getUniqueValueVector();
			init.popValueCount();

			if (!init.beenInitialized(this))
			{
				beenInitialized = false;
			}
		}

		// Now build the combined categories.

		if (!beenInitialized)
		{
			combinedLabels.removeAllValues();
			// Both are cleared so that labels from pipes that were removed do not linger.
			combinedLabelsToCategory.removeAllValues();

			// Only new labels take the next index, so duplicates across pipes share one category:
			// pipes giving a, b and b, c yield a = 0, b = 1, c = 2.
			int nextIndex = 0;

			for (int i = 0; i < count; i++)
			{
				StringVector vec = vectors[i];
				int vcount = vec.size();

				for (int j = 0; j < vcount; j++)
				{
					String label;

					try
					{
						label = vec.getValue(j);
					}
					catch (MissingValueException e)
					{
						// Missing values from every pipe fall into the single category of the
						// missing-value label.
						label = getMissingValueLabel();
					}

					if (!combinedLabelsToCategory.containsKey(label))
					{
						// Unsorted labels follow first-seen order. Sorted labels are rebuilt from
						// the sorted table below.
						if (sortType == 0)
						{
							combinedLabels.addValue(label);
						}

						combinedLabelsToCategory.putIndex(label, nextIndex++);
					}
				}
			}

			if (sortType != 0)
			{
				// The table is sorted by sortType, and combinedLabels is then filled in the
				// table's order.
				Sort.sortCategoryTable(combinedLabelsToCategory.table, sortType);
				Sort.makeOrderedVector(combinedLabels, combinedLabelsToCategory.table);
			}
		}

		// These are assigned even when nothing was rebuilt, so a switch from a single pipe to
		// several pipes takes effect.
		rawLabels = combinedLabels;
		categorySwitcher.connectFrom(combinedLabelsToCategory);
		valueToCategoryTable = combinedLabelsToCategory;

		return beenInitialized;
	}

	/**
	 *
	 * Removes all StringPipes.
	 *
	 **/
	public void removeAllStringPipes()
	{
		stringPipes.removeAllElements();
	}

	/**
	 *
	 * Removes the specified StringPipe.
	 *
	 * @param p The StringPipe to remove.
	 *
	 **/
	public void removeStringPipe(StringPipe p)
	{
		// Vector.removeElement drops only the first equal entry.
		stringPipes.removeElement(p);
	}

	/**
	 *
	 * Sets the sort type used to sort values. The default, 0,
	 * means no sorting.
	 *
	 * @param sortType The sort type to use.
	 *
	 **/
	public void setSortType(int sortType)
	{
		this.sortType = sortType;
		setModified();
	}

	/***
	*
	* Sets the label starting value.
	*
	* @see getStartValue
	*
	* @param start The starting value of the label.
	*
	***/
	public void setStartValue(double start)
	{
		this.start = start;
		setModified();
	}

	/**
	 *
	 * Set the increment from one label to the next.
	 *
	 * @see getStrideValue
	 *
	 * @param stride The stride value.
	 *
	 **/
	public void setStrideValue(double stride)
	{
		this.stride = stride;
		setModified();
	}


	/**
	 * Uses the single pipe's own unique values, category pipe and lookup table instead of merged
	 * ones. Assumes at least one pipe.
	 */
	private boolean singlePipeInit(AInitAction init)
	{
		StringPipe pipe = (StringPipe) stringPipes.elementAt(0);
		init.setCategoryRequest(true);
		init.pushValueCount();
		pipe.init(init);
		// Read before popValueCount, which restores the caller's count, so this is the pipe's own
		// row count.
		int rowCount = init.getValueCount();
		init.popValueCount();

		// The category output is connected straight to the category pipe that the pipe's init
		// supplied.
		categorySwitcher.connectFrom(init.getCategoryPipe());
		PipedVector uniqueValues = init.getUniqueValueVector();
		// The formatted values of a numeric variable come with its numeric unique values: each
		// category is labelled with the formatted value of its rows instead.
		if (uniqueValues != null && !(uniqueValues instanceof StringVector))
		{
			StringVector labels = new StringVector();
			labels.setSize(uniqueValues.getValueCount());
			// Labels are stored at each row's category index, so rows sharing a category overwrite
			// one another and the string of the last such row stays.
			for (int i = 0; i < rowCount; i++)
			{
				try
				{
					labels.setValueAt(pipe.getValue(i), init.getCategoryPipe().getValue(i));
				}
				catch (MissingValueException e)
				{
					// the category of a missing value keeps no label
				}
			}
			uniqueValues = labels;
		}
		rawLabels = (StringVector) uniqueValues;
		valueToCategoryTable = (StringHashtable) init.getValueToCategoryTable();
		// A variable hands out its unique values and category pipe but no value-to-category table:
		// its categories are the positions of its unique values, so the table is built from them.
		if (valueToCategoryTable == null && rawLabels != null)
		{
			StringHashtable table = new StringHashtable();
			for (int i = 0; i < rawLabels.size(); i++)
			{
				try
				{
					table.putIndex(rawLabels.getValue(i), i);
				}
				catch (MissingValueException e)
				{
					table.putIndex(getMissingValueLabel(), i);
				}
			}
			valueToCategoryTable = table;
		}

		// The result is the upstream's initialized flag for this map, which init uses to skip the
		// rebuild.
		return init.beenInitialized(this);
	}

	/**
	 * Whether trailing blanks are dropped from the labels, and from a looked-up string that is not
	 * itself a category. Values that differ only in trailing blanks stay separate categories, so
	 * callers merge them first (as PositionEncoder does).
	 */
	public void setTrimTrailing(boolean trim)
	{
		// Does not call setModified; getValue sees the change at once, while labels already built
		// change only at the next rebuild.
		trimTrailing = trim;
	}

	public boolean isTrimTrailing()
	{
		return trimTrailing;
	}

	/**
	 * The string without its trailing blanks; null stays null.
	 */
	public static String trimTrailing(String s)
	{
		if (s == null)
		{
			return null;
		}
		int end = s.length();
		// Only the space character is removed, not tabs: "ab  " gives "ab", and "   " gives an
		// empty string.
		while (end > 0 && s.charAt(end - 1) == ' ')
		{
			end--;
		}
		return s.substring(0, end);
	}

	/**
	 * Off by default, so labels and lookups use the strings as given.
	 */
	private boolean trimTrailing = false;
}
