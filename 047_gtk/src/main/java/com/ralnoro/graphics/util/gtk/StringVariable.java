package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;
import com.ralnoro.text.SASFormat;

import java.text.Format;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * StringVariable is used to represent an input data column with a Format and
 * Informat.
 */
public class StringVariable extends Variable {

	/**
	 * Shared scratch key reused by every getFirstOccurringValueIndex call, so each call overwrites
	 * the previous sample.
	 */
	private UniqueValue tempUniqueValue = new UniqueValue();

	private Variable connection;

	private StringPipe rawValuePipe;

	private StringPipedFormat valueFormat = new StringPipedFormat();

	private StringVariablePipeSwitcher valueSwitcher = new StringVariablePipeSwitcher(
			this);

	private StringUniqueValueVector uniqueValueVector = new StringUniqueValueVector(
			0, this);

	private StringCategoryHashtable categoryTable = new StringCategoryHashtable(
			this);

	/**
	 * The value output of this variable.
	 */
	public final StringPipe value;

	/**
	 * The unique values output of this variable.
	 */
	public final StringPipe uniqueValue;

	/**
	 * The formatted values output of this variable.
	 */
	public final StringPipe formattedValue;

	private StringPipedFormat uniqueValueFormat = new StringPipedFormat();

	/**
	 * The unique values, formatted with this variable's format.
	 */
	public final StringPipe formattedUniqueValue = uniqueValueFormat;

	/**
	 * The category number output of this variable.
	 */
	public final IntegerPipe category;

	/**
	 * Constructs a StringVariable.
	 */
	public StringVariable() {
		// The public pipes are aliases of the private stages, so callers and the internal wiring
		// see the same objects.
		value = valueSwitcher;
		uniqueValue = uniqueValueVector;
		formattedValue = valueFormat;
		category = categoryTable;

		// Hook up the data paths.
		categoryTable.input.connectFrom(value);
		uniqueValueVector.setOwner(valueSwitcher);
		valueFormat.input.connectFrom(value);
		uniqueValueFormat.input.connectFrom(uniqueValue);
		uniqueValueFormat.setFormat(getFormat());
		// Starts the formatter with whatever format the base class already holds; later changes go
		// through setFormat.
		valueFormat.setFormat(getFormat());
	}

	@Override
	protected IntegerPipe getCategory() {
		return category;
	}

	/**
	 * A processed count of -1 marks that no processed pipe is in use and values come straight from
	 * the raw pipe.
	 */
	protected void setRawValuePipe(StringPipe rawValuePipe, int valueCount) {
		this.rawValuePipe = rawValuePipe;
		valueSwitcher.connectFrom(this.rawValuePipe);
		setRawValueCount(valueCount);
		setProcessedValueCount(-1);
	}

	protected StringPipe getRawValuePipe() {
		return rawValuePipe;
	}

	protected void setProcessedValuePipe(StringPipe pipe, int valueCount) {
		// A null pipe falls back to the raw pipe, if one is set; otherwise the switcher keeps its
		// current source.
		if (pipe == null) {
			if (rawValuePipe != null)
				valueSwitcher.connectFrom(rawValuePipe);
			setProcessedValueCount(-1);
		} else {
			valueSwitcher.connectFrom(pipe);
			setProcessedValueCount(valueCount);
		}
	}

	protected StringPipe getProcessedValuePipe() {
		return valueSwitcher.getConnection();
	}

	protected Hashtable getCategoryHashtable() {
		return categoryTable.getHashtable();
	}

	@Override
	protected CategoryHashtable getCategoryTable() {
		return categoryTable;
	}

	@Override
	protected void addUniqueValue(int valueIndex) {
		// Formatted text is fetched only when unique values are keyed or sorted by it, avoiding
		// format work otherwise.
		boolean byFormattedValues = isCalculateUniqueValuesByFormattedValue()
				|| isSortByFormattedValues();
		String formattedValue = null;
		try {
			if (byFormattedValues)
				formattedValue = this.formattedValue.getValue(valueIndex);
			categoryTable.addUniqueValue(value.getValue(valueIndex),
					formattedValue, isCalculateUniqueValuesByFormattedValue(),
					valueIndex);
		} catch (MissingValueException e) {
			MissingValues mv = e.getMissingValue();
			// A missing value has no formatted text from the pipe, so it is formatted here. A SAS
			// format is used only when it is the first format; otherwise the missing value's own
			// text is used.
			if (byFormattedValues) {
				GTKFormat format = getFormat();
				if (format != null
						&& format.getFormats()[0] instanceof SASFormat)
					formattedValue = format.format(mv);
				else
					formattedValue = mv.toString();
			}

			categoryTable.addUniqueValue(mv, formattedValue,
					isCalculateUniqueValuesByFormattedValue(), valueIndex);
		}
	}

	@Override
	protected int buildUniqueValueVector() {
		// The category table must be filled before the vector is built, because the vector is
		// sized from the table.
		buildCategoryTable();
		return uniqueValueVector.build();
	}

	@Override
	public void disconnect() {
		// Forces the unique value count to be recalculated for whatever data is connected next.
		calNumUniqueValues = true;// capture the new data
		super.disconnect();
	}

	@Override
	protected void init(AInitAction initAction) {
		// When connecting to another variable, always init it first. If
		// it was modified, mark this variable as modified too.

		if (connection != null) {
			// The source's init can change the category-request flag, so it is saved and restored
			// for this variable's own pass.
			boolean isCategoryRequest = initAction.isCategoryRequest();
			connection.init(initAction);
			initAction.setCategoryRequest(isCategoryRequest);
			// A source changed more recently than this variable marks this variable modified, with
			// the same timestamp.
			long t = initAction.getDataChangedTime();
			if (t > getModifiedTime())
				setModified(true, t);
		}

		// Now, init ourself.
		if (initAction.isCategoryRequest()) {
			// The flag is cleared first because building the unique values inits the category
			// table. Its input is this variable's switcher, which calls back into this method. A
			// set flag would repeat this branch.
			initAction.setCategoryRequest(false);
			// Push and pop keep the unique value count from replacing the value count the caller
			// is collecting.
			initAction.pushValueCount();
			uniqueValueVector.init(initAction);
			initAction.popValueCount();
			initAction.setCategoryPipe(categoryTable);
			initAction.setUniqueValueVector(uniqueValueVector);
		}
		super.init(initAction);
	}

	/**
	 * Specify the format. SAS formats that are not character formats are
	 * ignored.
	 * 
	 * @param format
	 *            the output Format.
	 */
	public void setFormat(GTKFormat format) {
		// A SAS format that is not a character format is ignored silently, and the previous format
		// stays in effect. Null is accepted and clears the format.
		if (format != null) {
			Format[] formats = format.getFormats();
			if (formats[0] instanceof SASFormat
					&& !((SASFormat) formats[0]).isCharacterFormat())
				return;
		}

		super.setFormat(format);
		valueFormat.setFormat(format);
		uniqueValueFormat.setFormat(format);
	}

	/**
	 * With exceptions off, missing values come out of the formatted pipes as their labels.
	 */
	public void setFormattedValueMissingValueExceptionsEnabled(boolean enabled) {
		valueFormat.setMissingValueExceptionsEnabled(enabled);
		uniqueValueFormat.setMissingValueExceptionsEnabled(enabled);
	}

	/**
	 * Connect to another string variable.
	 * 
	 * @param stringColumnConnection
	 *            the string column connection.
	 */
	public void connectFrom(StringVariable stringColumnConnection) {
		connection = stringColumnConnection;
		int v = connection.getValueCount();
		setRawValuePipe(stringColumnConnection.value, v);
		// The source's name is adopted only while this variable still has a default-prefixed name,
		// so a name the user set is kept.
		if (getName().startsWith(defaultName))
			setName(connection.getName());
		connectFrom();
		setModified(true);
	}

	/**
	 * Connect to a numeric variable, using its formatted values.
	 * 
	 * @param numericColumnConnection
	 *            the numeric column connection.
	 */
	public void connectFrom(NumericVariable numericColumnConnection) {
		connection = numericColumnConnection;
		int v = connection.getValueCount();
		// Uses the numeric variable's formatted text, so categories are built from formatted
		// numbers.
		setRawValuePipe(numericColumnConnection.formattedValue, v);
		if (getName().startsWith(defaultName))
			setName(connection.getName());
		connectFrom();
		setModified(true);
	}

	@Override
	public String getColumnName() {
		return super.getColumnName(connection);
	}

	public boolean isMissing(int valueIndex) {
		// Only a MissingValueException marks the value missing. The value itself is read and
		// discarded.
		// Without an upstream variable the own raw values tell.
		if (connection == null)
			return isRawValueMissing(valueIndex);
		boolean isMissing = false;
		try {
			if (connection instanceof StringVariable)
				((StringVariable) connection).value.getValue(valueIndex);
			else
				((NumericVariable) connection).value.getValue(valueIndex);
		} catch (MissingValueException e) {
			isMissing = true;
		}
		return isMissing;
	}

	protected StringPipe getFormattedValuePipe() {
		return formattedValue;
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
		} catch (MissingValueException e) {
			return true;
		}
	}

	@Override
	protected int getRawValueCount() {
		// Requires connectFrom to have been called first.
		if (connection == null)
			throw new RuntimeException("No data connection.");
		return connection.getValueCount();
	}

	/**
	 * Gets the number of unique data values that will be sent to a category
	 * axis.
	 * 
	 * @return the number of unique data values.
	 */
	public int getUniqueValueCount() {
		// A fresh init action runs the full init chain on every call, so this is not a cached
		// count.
		AInitAction ia = new AInitAction();
		uniqueValue.init(ia);
		return ia.getValueCount();
	}

	/**
	 * Gets the connection of this variable.
	 * 
	 * @return the connection.
	 */
	public Variable getConnection() {
		return connection;
	}

	/**
	 * Gets the first occurring index of a specific category pipe index.
	 * 
	 * @param categoryPipeIndex
	 *            the category pipe index.
	 * @return the first occurring index.
	 */
	public int getFirstOccurringValueIndex(int categoryPipeIndex) {
		int rc = -1;

		// Valid indexes run from 0 to count - 1. With 3 unique values, only 0, 1 and 2 are
		// accepted.
		int uniqueValueCount = getUniqueValueCount();
		if (categoryPipeIndex < 0 || categoryPipeIndex > uniqueValueCount - 1)
			throw new IllegalArgumentException(
					"uniqueValueIndex out of range.");

		// Set up the temporary unique value that we'll use as a sample.
		UniqueValue uniqueValue = tempUniqueValue;
		try {
			uniqueValue.setValue(this.uniqueValue.getValue(categoryPipeIndex));
		} catch (MissingValueException e) {
			uniqueValue.setValue(e.getMissingValue());
		}

		// Look for that sampled unique value throughout the categories.
		Enumeration keys = categoryTable.getHashtable().keys();
		while (keys.hasMoreElements() && rc < 0) {
			UniqueValue realUniqueValue = (UniqueValue) keys.nextElement();
			if (realUniqueValue.equals(uniqueValue))
				rc = realUniqueValue.getFirstOccuringIndex();
		}
		return rc;
	}

	/**
	 * StringUniqueValueVector implements the basic unique value vector functionality.
	 */
	private static class StringUniqueValueVector extends StringVector {

		private StringVariable container;

		/**
		 * Constructs StringUniqueValueVector.
		 * 
		 * @param initialSize
		 *            the initial size.
		 * @param container
		 *            the string column.
		 */
		public StringUniqueValueVector(int initialSize,
				StringVariable container) {
			super(initialSize);
			this.container = container;
		}

		@Override
		public void init(AInitAction initAction) {
			// The category table is inited first so its hashtable is filled. The value count is
			// then set to the number of unique values.
			initAction.pushValueCount();
			container.category.init(initAction);
			initAction.popValueCount();
			initAction.setValueCount(build());
		}

		/**
		 * Builds the vector.
		 * 
		 * @return the vector size.
		 */
		public int build() {
			Hashtable categoryTable = container.getCategoryHashtable();
			// One slot per distinct category, filled in sorted order. Ten rows with three distinct
			// strings give a size of 3.
			setSize(categoryTable.size());
			Sort.makeOrderedVector(this, categoryTable);
			return size();
		}
	}

	/**
	 * StringVariablePipeSwitcher is a pipe switcher for string variables.
	 */
	private static class StringVariablePipeSwitcher extends StringPipeSwitcher {

		private StringVariable container;

		/**
		 * Constructs StringVariablePipeSwitcher.
		 * 
		 * @param variable
		 *            the string variable.
		 */
		public StringVariablePipeSwitcher(StringVariable variable) {
			container = variable;
		}

		@Override
		public void init(AInitAction initAction) {
			// The variable is inited before the switcher so that the connection and modified state
			// are current when values flow.
			container.init(initAction);
			super.init(initAction);
		}

		@Override
		public void reset(AResetAction resetAction) {
			container.reset(resetAction);
			super.reset(resetAction);
		}

		@Override
		public Formatter getFormatter() {
			return container.getFormatter();
		}
	}

	/**
	 * StringCategoryHashtable hashes the unique values in the data input pipe.
	 */
	static class StringCategoryHashtable extends CategoryHashtable {
		public final StringProperty input = new StringProperty(this, true);
		private StringVariable sv;

		/**
		 * Constructs StringCategoryHashtable.
		 * 
		 * @param variable
		 *            the string variable.
		 */
		public StringCategoryHashtable(StringVariable variable) {
			super(variable);
			this.sv = variable;
		}

		@Override
		public int getValue(int valueIndex) throws MissingValueException {
			// Reuses one scratch key per lookup. The compare mode is reset on every call, so it
			// follows the variable's current setting.
			UniqueValue uv = tempUV;
			uv.setCompareByFormattedValue(sv
					.isCalculateUniqueValuesByFormattedValue());
			try {
				if (sv.isCalculateUniqueValuesByFormattedValue())
					uv.setFormattedValue(sv.formattedValue
							.getValue(valueIndex));
				else
					uv.setValue(sv.value.getValue(valueIndex));

			} catch (MissingValueException e) {
				// When categories are keyed by formatted text, a missing value is also turned into
				// text, so it joins the same key space.
				if (sv.isCalculateUniqueValuesByFormattedValue()) {
					MissingValues mv = e.getMissingValue();
					GTKFormat format = sv.getFormat();
					if (format != null
							&& format.getFormats()[0] instanceof SASFormat)
						uv.setFormattedValue(format.format(mv));
					else
						uv.setFormattedValue(mv.toString());
				} else
					uv.setValue(e.getMissingValue());
			}
			return valueToCategory(uv);
		}

	}

}
