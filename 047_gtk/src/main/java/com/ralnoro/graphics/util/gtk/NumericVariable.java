/*
 * Holds one numeric column and exposes it through pipes for a visualization element: a switcher
 * carries either the raw values or a processed replacement, and the formatted, unique-value and
 * category pipes are all fed from it. Unique values come from a category hashtable keyed by value,
 * or by formatted value when that mode is on, and the unique-value vector is rebuilt in sorted
 * order from that table. Sum, min, max and mean are computed lazily on first request and cached
 * until a connect, disconnect or modification clears them. Pulling init through the value pipe
 * first brings the upstream variable and, on a category request, the category table up to date.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;
import com.ralnoro.text.SASFormat;

import java.text.Format;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Implements the input ports for and stores the data for a numeric
 * property of a visualization element.
 */
public class NumericVariable extends Variable implements
		SimpleStatisticInterface {

	private boolean freqVariable = false;

	/**
	 * Scratch key reused on every getFirstOccurringValueIndex call instead of allocating a new one
	 * each time.
	 */
	private UniqueValue tempUniqueValue = new UniqueValue();

	/**
	 * Upstream variable set by connectFrom(NumericVariable); stays null when values arrive only
	 * through setRawValuePipe.
	 */
	private NumericVariable connection;

	/**
	 * Kept so setProcessedValuePipe(null, ...) can reconnect the switcher to the raw values.
	 */
	private NumericPipe rawValuePipe;
	private NumericPipedFormat valueFormat = new NumericPipedFormat();
	/**
	 * The switcher is what the public value pipe exposes, so downstream pipes keep one connection
	 * while its source changes.
	 */
	private NumericVariablePipeSwitcher valueSwitcher = new NumericVariablePipeSwitcher(
			this);
	private NumericUniqueValueVector uniqueValueVector = new NumericUniqueValueVector(
			0, this);
	private NumericCategoryHashtable categoryTable = new NumericCategoryHashtable(this);

	// These ports are not read write properties.
	/**
	 * The values of the data column linked to this numeric variable.
	 */
	public final NumericPipe value = valueSwitcher;

	/**
	 * The unique, sorted values of the data column linked to this numeric
	 * variable.
	 */

	public final NumericPipe uniqueValue = uniqueValueVector;

	/**
	 * This formatted values of the data column linked to this numeric variable.
	 */

	public final StringPipe formattedValue = valueFormat;

	private NumericPipedFormat uniqueValueFormat = new NumericPipedFormat();

	/**
	 * The unique values, formatted with this variable's format.
	 */
	public final StringPipe formattedUniqueValue = uniqueValueFormat;

	/**
	 * Gives each row the number of its category in the category table, whose input is wired to
	 * value in the constructor.
	 */
	public final IntegerPipe category = categoryTable;

	private double mean;
	private double max;
	private double min;
	private double sum;
	/**
	 * Counts only the values that were neither reported missing nor NaN, and is the divisor of the
	 * mean.
	 */
	private int nonMissingValueCount;



	/**
	 * False until calculateValuesEnd runs; initialize() clears it, so the next getter call
	 * recomputes the statistics.
	 */
	private boolean isCalculated;

	public NumericVariable() {

		// The category table reads its values from the switcher, so it follows whichever raw or
		// processed pipe is active.
		categoryTable.input.connectFrom(value);
		uniqueValueVector.setOwner(valueSwitcher);
		// setFormat also pushes the format to both formatting pipes, before their inputs are wired
		// below.
		this.setFormat(new GTKFormat(NumberFormat.getInstance(Locale.getDefault())));
		
		valueFormat.input.connectFrom(value);
		uniqueValueFormat.input.connectFrom(uniqueValue);
		uniqueValueFormat.setFormat(getFormat());
		valueFormat.setFormat(getFormat()); // Initially just
		// connected to value so
		// these would be the same
		// anyway.

		isCalculated = false;
	}

	protected IntegerPipe getCategory() {
		return category;
	}

	/**
	 * Statistics are reset before the base class reconnects, so no cached result from the old data
	 * survives.
	 */
	protected void connectFrom() {
		// Invalidate previous results;
		this.initialize();
		super.connectFrom();

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.util.gtk.Variable#newDataDependentFormat()
	 */
	public GTKFormat newDataDependentFormat() {
		
		// The format is chosen from the first non-missing value, or from 100 when every value is
		// missing or there are none. For example a first value of 5.3 fails the first two tests,
		// passes the third and gets "32.2". A first value of 0.005 or any negative value falls
		// through to "BEST".
		double max = 100;
		boolean outsideTry = true;
		for (int i = 0; outsideTry && i < getValueCount(); i++) {
			try {
				max = value.getValue(i);
				outsideTry = false;
			} catch (MissingValueException mve) {
				// Do nothing, ignore the value.
			}
		}
		String format;

		if (max >= 99.99) {
			format = "32.0";
		} else if (max > 9.9){
			format = "32.1";
		} else if (max > 0.99 ) {
			format = "32.2";
		} else if (max > 0.099) {
			format = "32.3";
		} else if (max > 0.0099) {
			format = "32.4";
		} else {
			format = "BEST";
		}
		
		return new GTKFormat(SASFormat.getInstance(format));

	}

	/**
	 * Disconnect from the data connection or container that owns this variable.
	 * 
	 * @see com.ralnoro.graphics.util.gtk.Pipe
	 * @see com.ralnoro.graphics.util.gtk.Property
	 */
	public void disconnect() {
		this.initialize();
		super.disconnect();
	}

	public void setModified(boolean modified) {
		if (modified) {
			this.initialize();
		}
		super.setModified(modified);
	}

	protected Hashtable getCategoryHashtable() {
		return categoryTable.getHashtable();
	}

	protected CategoryHashtable getCategoryTable() {
		return categoryTable;
	}

	/**
	 * Adds the row at index to the category table. The formatted string is only looked up when
	 * unique values are compared or sorted by formatted value; otherwise null is passed.
	 */
	protected void addUniqueValue(int index) {

		boolean formattedValueFound = false;
		String formattedValue = null;
		MissingValues missingValue;

		if (this.isCalculateUniqueValuesByFormattedValue()
				|| this.isSortByFormattedValues()) {
			formattedValueFound = true;
		}

		try {

			if (formattedValueFound) {
				formattedValue = this.formattedValue.getValue(index);
			}
			categoryTable.addUniqueValue(value.getValue(index), formattedValue,
					this.isCalculateUniqueValuesByFormattedValue(), index);
		} catch (MissingValueException mve) {

			// A missing row still becomes a category, keyed by its missing value.
			missingValue = mve.getMissingValue();

			if (formattedValueFound) {
				GTKFormat format = this.getFormat();
				Format[] formats;
				// A missing value goes through the format only when the first wrapped format is a
				// SASFormat; any other format gets the missing value's toString().
				if (format != null
						&& (formats = format.getFormats())[0] instanceof SASFormat) {
					formattedValue = format.format(missingValue);
				} else {
					formattedValue = missingValue.toString();
				}
			}
			categoryTable.addUniqueValue(missingValue, formattedValue, this
					.isCalculateUniqueValuesByFormattedValue(), index);
		}
	}

	/**
	 * The category table has to be filled first, because the vector is sized and ordered from its
	 * hashtable.
	 */
	protected int buildUniqueValueVector() {
		this.buildCategoryTable();
		return uniqueValueVector.build();
	}

	protected void setRawValuePipe(NumericPipe value, int valueCount) {
		this.rawValuePipe = value;
		valueSwitcher.connectFrom(value);
		setRawValueCount(valueCount);
		// A processed count of -1 marks that no processed pipe is active.
		setProcessedValueCount(-1);
	}

	protected NumericPipe getRawValuePipe() {
		return this.rawValuePipe;
	}

	/**
	 * Passing null drops the processed pipe: the switcher goes back to the raw pipe if there is
	 * one, and the processed count returns to -1.
	 */
	protected void setProcessedValuePipe(NumericPipe value, int valueCount) {
		if (value == null) {
			if (rawValuePipe != null)
				valueSwitcher.connectFrom(this.rawValuePipe);
			setProcessedValueCount(-1);
		} else {
			valueSwitcher.connectFrom(value);
			setProcessedValueCount(valueCount);
		}
	}

	protected NumericPipe getProcessedValuePipe() {
		return valueSwitcher.getConnection();
	}
	
	public void setFormat(GTKFormat format) {
		if (format != null) {
			Format[] formats = format.getFormats();
			// A character SASFormat is ignored entirely, so the base class and both formatting
			// pipes keep their previous format. A null format is passed on to all three.
			if (formats[0] instanceof SASFormat && ((SASFormat)formats[0]).isCharacterFormat()) {
				return;  // A character SASFormat is not applied to a numeric variable
			}
		}
		super.setFormat(format);
		this.valueFormat.setFormat(format);
		this.uniqueValueFormat.setFormat(format);
	}

	/**
	 * Rows whose value throws MissingValueException are skipped here, and NaN values are skipped
	 * in calculateValues(double). For values 2, missing, NaN and 4 this gives min 2, max 4, sum 6,
	 * a count of 2 and a mean of 3.
	 */
	private void calculateValues() {
		int valueCount = getValueCount();
		calculateValuesBegin();
		for (int i = 0; i < valueCount; i++) {
			try {
				calculateValues(value.getValue(i));
			} catch (MissingValueException mve) {
				// Do nothing, ignore the value.
			}
		}
		calculateValuesEnd();
	}

	protected void calculateValuesBegin() {
		this.initialize();
		nonMissingValueCount = 0;
		// Starting at the opposite extremes lets the first non-NaN value replace both min and max.
		min = Double.MAX_VALUE;
		max = -1 * Double.MAX_VALUE;
	}

	protected void calculateValues(double rawValue) {
		if (!Double.isNaN(rawValue)) {
			min = Math.min(min, rawValue);
			max = Math.max(max, rawValue);
			sum += rawValue;
			nonMissingValueCount++;
		}
	}

	protected void calculateValuesEnd() {
		if (nonMissingValueCount > 0) {
			mean = sum / nonMissingValueCount;
		} else {
			// With no usable values min and max go back to these sentinels and the mean stays 0
			// from initialize().
			min = Double.MAX_VALUE;
			max = -1 * Double.MAX_VALUE;
		}

		isCalculated = true;
	}

	private void initialize() {

		// Results will no longer be valid
		isCalculated = false;

		// Zero out previous results.
		max = 0;
		min = 0;
		mean = 0;
		sum = 0;
	}

	// From Interface SimpleStatisticInterface
	public double getSum() {
		// Each getter computes all four statistics at once on first use; later calls reuse them
		// until initialize() clears the flag.
		if (!isCalculated) {
			calculateValues();
		}
		return sum;
	}

	// From Interface SimpleStatisticInterface
	public double getMin() {
		if (!isCalculated) {
			calculateValues();
		}
		return min;
	}

	// From Interface SimpleStatisticInterface
	public double getMean() {
		if (!isCalculated) {

			calculateValues();
		}
		return mean;
	}

	// From Interface SimpleStatisticInterface
	public double getMax() {
		if (!isCalculated) {

			calculateValues();
		}
		return max;
	}

	protected void init(AInitAction context) {

		if (connection != null) {
			// The upstream init may change the category request flag, so it is saved and restored
			// to keep this variable's own request.
			boolean cr = context.isCategoryRequest();
			connection.init(context);
			context.setCategoryRequest(cr);
			long connectedModifiedTime = context.getDataChangedTime();
			if (connectedModifiedTime > this.getModifiedTime()) {
				// A newer data-changed time upstream marks this variable modified, which also
				// clears the cached statistics.
				setModified(true, connectedModifiedTime);
			}
		}
		
		if (context.isCategoryRequest()) {

			// The flag is cleared before building so the nested init calls do not handle the
			// category request a second time.
			context.setCategoryRequest(false);
			
			// Push and pop keep the unique-value count that the build sets from replacing the
			// caller's row count.
			context.pushValueCount();
			uniqueValueVector.init(context);
			context.popValueCount();
			
			context.setCategoryPipe(categoryTable);
			context.setUniqueValueVector(uniqueValueVector);
			
			
		}
		
		super.init(context);

	}

	/**
	 * The upstream's value pipe becomes the raw pipe. The upstream name is taken over only while
	 * this variable still has a default name.
	 */
	public void connectFrom(NumericVariable dataConnection) {
		this.connection = dataConnection;
		int valueCount = this.connection.getValueCount();
		this.setRawValuePipe(this.connection.value, valueCount);
		if (getName().startsWith(Variable.defaultName)) {
			this.setName(connection.getName());
		}
		connectFrom();
	}

	public String getColumnName() {
		return super.getColumnName(connection);
	}

	/**
	 * With an upstream variable, a row is missing when the upstream value pipe throws for it.
	 */
	public boolean isMissing(int index) {
		// Without an upstream variable the own raw values tell.
		if (connection == null)
			return isRawValueMissing(index);
		boolean returnValue = false;
		try {
			connection.value.getValue(index);
		} catch (MissingValueException mve) {
			returnValue = true;
		}
		return returnValue;
	}

	protected StringPipe getFormattedValuePipe() {
		return formattedValue;
	}

	/**
	 * With exceptions off, missing values come out of the formatted pipes as their labels.
	 */
	public void setFormattedValueMissingValueExceptionsEnabled(boolean enabled) {
		valueFormat.setMissingValueExceptionsEnabled(enabled);
		uniqueValueFormat.setMissingValueExceptionsEnabled(enabled);
	}

	protected StringPipe getFormattedUniqueValuePipe() {
		return formattedUniqueValue;
	}

	/**
	 * Whether the raw value at index is missing (also when there are no raw values).
	 */
	public boolean isRawValueMissing(int index) {
		if (rawValuePipe == null)
			return true;
		try {
			rawValuePipe.getValue(index);
			return false;
		} catch (MissingValueException mve) {
			return true;
		}
	}

	/**
	 * Throws when there is no upstream variable, since the count is read from it.
	 */
	protected int getRawValueCount() {
		 if (connection == null) {
		 	throw new RuntimeException("No data connection.");
		 }
		 	return connection.getValueCount();
	}
	
	
	
	/**
	 * Runs init on a fresh context, which builds the category table and the unique-value vector,
	 * then reads back the unique count.
	 */
	public int getUniqueValueCount() {
		AInitAction dummyContext = new AInitAction();
		this.uniqueValue.init(dummyContext);
		return dummyContext.getValueCount();
	}

	public int getFirstOccurringValueIndex(int uniqueValueIndex) {

		int returnValue = -1;

		// Valid indexes are 0 to getUniqueValueCount() - 1, and the check itself rebuilds the
		// unique values.
		if (uniqueValueIndex < 0
				|| uniqueValueIndex > this.getUniqueValueCount() - 1) {
			throw new IllegalArgumentException("uniqueValueIndex out of range.");
		}

		UniqueValue tempUV = tempUniqueValue;

		try {
			tempUV.setValue(uniqueValue.getValue(uniqueValueIndex));
		} catch (MissingValueException mve) {
			tempUV.setValue(mve.getMissingValue());
		}

		Hashtable categoryTable = getCategoryHashtable();

		UniqueValue key;
		Enumeration e = categoryTable.keys();

		// Searches the keys one by one with equals and stops at the first match; returns -1 when
		// no key matches.
		while (e.hasMoreElements() && returnValue < 0) {
			key = (UniqueValue) e.nextElement();
			if (key.equals(tempUV)) {
				returnValue = key.getFirstOccuringIndex();
			}
		}

		return returnValue;
	}

	/**
	 * @return the freqVariable
	 */
	public boolean isFreqVariable() {
		return freqVariable;
	}

	/**
	 * @param freqVariable
	 *            the freqVariable to set
	 */
	public void setFreqVariable(boolean freqVariable) {
		this.freqVariable = freqVariable;
	}
	
	/**
	 * Sorted vector of the distinct values, taken from the owning variable's category table.
	 */
	private static class NumericUniqueValueVector extends NumericVector {
		private NumericVariable container;

		public NumericUniqueValueVector(int defaultValueCount,
				NumericVariable container) {
			super(defaultValueCount);
			this.container = container;
		}

		/**
		 * The category pipe is initialized first so the table is filled before build() reads it.
		 */
		public void init(AInitAction context) {
			context.pushValueCount();
			container.category.init(context);
			context.popValueCount();

			context.setValueCount(build());
		}

		public int build() {
			Hashtable categoryTable = container.getCategoryHashtable();
			this.setSize(categoryTable.size());
			Sort.makeOrderedVector(this, categoryTable);
			return this.size();
		}

	}

	/**
	 * Maps each row to a category number by building a UniqueValue key and passing it to
	 * valueToCategory.
	 */
	static class NumericCategoryHashtable extends CategoryHashtable {
		NumericVariable container;

		public final NumericProperty input = new NumericProperty(this, true);

		public NumericCategoryHashtable(NumericVariable container) {
			super(container);
			this.container = container;
		}

		public int getValue(int index) throws MissingValueException {

			NumericVariable container = this.container;

			UniqueValue tempUV = this.tempUV;

			// The comparison mode is set again on every call, so a change of the formatted-value
			// setting applies at once.
			tempUV.setCompareByFormattedValue(container
					.isCalculateUniqueValuesByFormattedValue());

			try {
				if (container.isCalculateUniqueValuesByFormattedValue()) {
					tempUV.setFormattedValue(container.formattedValue
							.getValue(index));
				} else {
					tempUV.setValue(container.value.getValue(index));
				}
			} catch (MissingValueException mve) {
				
				// In formatted mode a missing value gets a formatted string, through the SASFormat
				// when one is set, so it still gets a category.
				if (container.isCalculateUniqueValuesByFormattedValue()) {
					MissingValues missingValue = mve.getMissingValue();
					GTKFormat format = container.getFormat();
					Format[] formats;
					if (format != null
							&& (formats = format.getFormats())[0] instanceof SASFormat) {

						tempUV.setFormattedValue(format.format(missingValue));
					} else {
						tempUV.setFormattedValue(missingValue.toString());
					}
				} else {

					tempUV.setValue(mve.getMissingValue());
				}

			}

			return valueToCategory(tempUV);
		}

	}

	/**
	 * Lets any init or reset through the public value pipe first update the variable that owns it,
	 * and uses that variable's formatter.
	 */
	private static class NumericVariablePipeSwitcher extends
			NumericPipeSwitcher {
		private NumericVariable container;

		public NumericVariablePipeSwitcher(NumericVariable container) {
			this.container = container;
		}

		public void init(AInitAction context) {
			container.init(context);
			super.init(context);
		}

		public void reset(AResetAction context) {
			container.reset(context);
			super.reset(context);
		}

		public Formatter getFormatter() {
			return container.getFormatter();
		}

	}
}
