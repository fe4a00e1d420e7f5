/*
 * Presents a numeric data column as connected pipes: value passes through a switcher bound to
 * either the raw pipe or a processed pipe, and the formatted, category and unique-value pipes all
 * read from it. Min, max, sum and mean are computed in one pass on first request and cached until
 * initialize clears isCalculated, which happens on connect, disconnect and setModified(true).
 * Category indexes come from a hashtable that numbers each distinct value, with one shared
 * missing-value key, in first-seen order, and the unique-value vector is built from that table.
 */
package com.ralnoro.graphics.util.vtk;

import com.ralnoro.graphics.util.ReusableDouble;

import java.text.NumberFormat;
import java.util.Hashtable;

public abstract class NumericVariable extends Variable implements
		SimpleStatisticInterface {
	private NumericPipe rawValuePipe;

	private NumericPipedFormat valueFormat = new NumericPipedFormat();

	/**
	 * All public reads go through this switcher, so changing its connection changes what every
	 * dependent pipe sees without rewiring them.
	 */
	private NumericVariablePipeSwitcher valueSwitcher =
		new NumericVariablePipeSwitcher(this);

	private NumericUniqueValueVector uniqueValueVector =
		new NumericUniqueValueVector(0, this);

	private NumericCategoryHashtable categoryTable =
		new NumericCategoryHashtable(this);

	public final NumericPipe value = valueSwitcher;
	public final NumericPipe uniqueValue = uniqueValueVector;
	public final StringPipe formattedValue = valueFormat;
	public final IntegerPipe category = categoryTable;

	private double mean;
	private double max;
	private double min;
	private double sum;
	private int nonMissingValueCount;
	private boolean isCalculated;

	private static final VTKFormat vtkFormat =
		new VTKFormat(NumberFormat.getInstance());

	/**
	 * Downstream pipes are wired to value here; the switcher gets its source later from
	 * setRawValuePipe or setProcessedValuePipe.
	 */
	public NumericVariable() {
		categoryTable.input.connectFrom(value);
		uniqueValueVector.setOwner(valueSwitcher);
		valueFormat.input.connectFrom(value);
		setFormat(vtkFormat);
		isCalculated = false;
	}

	/**
	 * Missing observations are recorded under the single MissingValue.value key, so all of them
	 * share one category index.
	 */
	protected void addUniqueValue(int obsN) {
		try {
			double v = value.getValue(obsN);
			categoryTable.addUniqueValue(v);
		} catch (MissingValueException ex) {
			categoryTable.addUniqueValue(MissingValue.value);
		}
	}

	protected int buildUniqueValueVector() {
		buildCategoryTable();
		return uniqueValueVector.build();
	}

	/**
	 * Observations that throw MissingValueException are skipped here; NaN values that arrive
	 * without the exception are filtered in calculateValues(double).
	 */
	private void calculateValues() {
		int obsCnt = getValueCount();
		calculateValuesBegin();
		for (int i = 0; i < obsCnt; i++) {
			try {
				double v = value.getValue(i);
				calculateValues(v);
			} catch (MissingValueException ex) {
			}
		}
		calculateValuesEnd();
	}

	protected void calculateValues(double value) {
		if (!Double.isNaN(value)) {
			min = Math.min(min, value);
			max = Math.max(max, value);
			sum += value;
			nonMissingValueCount++;
		}
	}

	protected void calculateValuesBegin() {
		initialize();
		nonMissingValueCount = 0;
		// The sentinels let the first real value replace both bounds; for example, values 3 and 7
		// end with min 3 and max 7.
		min = Double.MAX_VALUE;
		max = -Double.MAX_VALUE;
	}

	protected void calculateValuesEnd() {
		// With no usable values, mean and sum stay 0.0 from initialize and the sentinel min and
		// max are reset to 0.0, so an all-missing column reports 0 for every statistic.
		if (nonMissingValueCount > 0) {
			mean = sum / (double) nonMissingValueCount;
		} else {
			max = min = 0.0;
		}
		isCalculated = true;
	}

	protected void connectFrom() {
		initialize();
		super.connectFrom();
	}

	public void disconnect() {
		initialize();
		super.disconnect();
	}

	protected IntegerPipe getCategory() {
		return category;
	}

	protected Hashtable getCategoryHashtable() {
		return categoryTable.table;
	}

	/**
	 * Each statistic getter runs the single pass only when the cache is stale; later calls return
	 * the stored value.
	 */
	public double getMax() {
		if (!isCalculated) {
			calculateValues();
		}
		return max;
	}

	public double getMean() {
		if (!isCalculated) {
			calculateValues();
		}
		return mean;
	}

	public double getMin() {
		if (!isCalculated) {
			calculateValues();
		}
		return min;
	}

	protected NumericPipe getProcessedValuePipe() {
		return valueSwitcher.getConnection();
	}

	protected NumericPipe getRawValuePipe() {
		return rawValuePipe;
	}

	public double getSum() {
		if (!isCalculated) {
			calculateValues();
		}
		return sum;
	}

	protected void init(AInitAction action) {
		// Clearing the flag first stops recursion: uniqueValueVector.init reaches
		// categoryTable.init, then value.init, then the switcher, which calls this method again.
		// The saved value count keeps the nested pass from changing the caller's count.
		if (action.isCategoryRequest()) {
			action.setCategoryRequest(false);
			action.pushValueCount();
			uniqueValueVector.init(action);
			action.popValueCount();
			action.setCategoryPipe(categoryTable);
			action.setUniqueValueVector(uniqueValueVector);
			action.setValueToCategoryTable(categoryTable);
		}
		super.init(action);
	}

	private void initialize() {
		isCalculated = false;
		max = 0.0;
		min = 0.0;
		mean = 0.0;
		sum = 0.0;
	}

	public abstract boolean isMissing(int obsN);

	public void setFormat(VTKFormat f) {
		super.setFormat(f);
		valueFormat.setFormat(f);
	}

	/**
	 * Only a true flag discards cached statistics.
	 */
	public void setModified(boolean modified) {
		if (modified) {
			initialize();
		}
		super.setModified(modified);
	}

	/**
	 * A null pipe reverts the switcher to the raw pipe, if one exists, and marks the processed
	 * count -1; otherwise the given pipe and its count take over.
	 */
	protected void setProcessedValuePipe(NumericPipe np, int valueCount) {
		if (np == null) {
			if (rawValuePipe != null) {
				valueSwitcher.connectFrom(rawValuePipe);
			}
			setProcessedValueCount(-1);
		} else {
			valueSwitcher.connectFrom(np);
			setProcessedValueCount(valueCount);
		}
	}

	/**
	 * A new raw pipe also drops any processed pipe, so the processed count returns to -1.
	 */
	protected void setRawValuePipe(NumericPipe pipe, int valueCount) {
		rawValuePipe = pipe;
		valueSwitcher.connectFrom(pipe);
		setRawValueCount(valueCount);
		setProcessedValueCount(-1);
	}

	/**
	 * Runs the variable's init and reset before its own, so the category setup in
	 * NumericVariable.init happens before the connected source is initialized.
	 */
	private static class NumericVariablePipeSwitcher
		extends NumericPipeSwitcher {
		private NumericVariable container;

		public NumericVariablePipeSwitcher(NumericVariable container) {
			this.container = container;
		}

		public Formatter getFormatter() {
			return container.getFormatter();
		}

		public void init(AInitAction action) {
			container.init(action);
			super.init(action);
		}

		public void reset(AResetAction action) {
			container.reset(action);
			super.reset(action);
		}
	}

	private static class NumericCategoryHashtable extends NumericHashtable {
		/**
		 * Reused as a probe key to avoid allocating on each lookup; a fresh ReusableDouble is
		 * stored for new values because tempRD is mutated afterwards.
		 */
		private ReusableDouble tempRD = new ReusableDouble();

		private NumericVariable container;

		public NumericCategoryHashtable(NumericVariable container) {
			this.container = container;
		}

		public void addUniqueValue(double value) {
			tempRD.value = value;
			if (!table.containsKey(tempRD)) {
				// The new index equals the table size before insertion, so values 5, 2, 5 map to 5
				// -> 0 and 2 -> 1.
				table.put(new ReusableDouble(value), new Integer(table.size()));
			}
		}

		public void addUniqueValue(MissingValue missingValue) {
			if (!table.containsKey(missingValue)) {
				table.put(missingValue, new Integer(table.size()));
			}
		}

		public int getValue(int obsN) throws MissingValueException {
			Object nr;
			try {
				double v = input.getValue(obsN);
				tempRD.value = v;
				nr = tempRD;
			} catch (MissingValueException ex) {
				nr = MissingValue.value;
			}
			// Throws MissingValueException if the value was never added to the table.
			return getIndex(nr);
		}

		public void init(AInitAction action) {
			container.value.init(action);
			container.buildCategoryTable();
		}
	}

	private static class NumericUniqueValueVector extends NumericVector {
		private NumericVariable container;

		public NumericUniqueValueVector(int initSize, NumericVariable container) {
			super(initSize);
			this.container = container;
		}

		/**
		 * Sizes the vector to the category count and lets Sort.makeOrderedVector fill it from the
		 * table.
		 */
		public int build() {
			Hashtable table = container.getCategoryHashtable();
			setSize(table.size());
			Sort.makeOrderedVector(this, table);
			return size();
		}

		public void init(AInitAction action) {
			action.pushValueCount();
			container.category.init(action);
			action.popValueCount();
			// After the category init under a saved count, the value count becomes the number of
			// unique values.
			action.setValueCount(build());
		}
	}
}
