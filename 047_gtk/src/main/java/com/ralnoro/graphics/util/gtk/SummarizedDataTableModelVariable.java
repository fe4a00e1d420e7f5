package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;

import javax.swing.table.TableModel;

/**
 * SummarizedDataTableModelVariable is a data connection that summarizes the
 * variable.
 */
public class SummarizedDataTableModelVariable extends NumericVariable {

	/**
	 * Field initializers run after the superclass constructor, so this is null during that
	 * constructor.
	 */
	private SummarizedDataConnection connection = new SummarizedDataConnection();

	@Override
	protected int getRawValueCount() {
		return connection.getValueCount();
	}

	/**
	 * Connect using column indexes.
	 * 
	 * @param model
	 *            the TableModel.
	 * @param sumColumnIndex
	 *            the sums column index.
	 * @param freqColumnIndex
	 *            the frequency column index.
	 */
	public void connectFrom(TableModel model, int sumColumnIndex,
			int freqColumnIndex) {
		connection.connectFrom(model, sumColumnIndex, freqColumnIndex);
		connectFrom();
	}

	/**
	 * Connect using column names.
	 * 
	 * @param model
	 *            the TableModel.
	 * @param sumColumnName
	 *            the sums column name.
	 * @param freqColumnName
	 *            the frequency column name.
	 */
	public void connectFrom(TableModel model, String sumColumnName,
			String freqColumnName) {
		connection.connectFrom(model, sumColumnName, freqColumnName);
		connectFrom();
	}

	@Override
	protected void connectFrom() {
		// The raw pipe must be set before the superclass connect runs. A format is applied only if
		// the sum column has one.
		setRawValuePipe(connection, connection.getValueCount());
		if (getName().startsWith(defaultName))
			setName(connection.getVariableName());
		super.connectFrom();
		if (connection.getFormat() != null)
			setFormat(connection.getFormat());
	}

	@Override
	public void disconnect() {
		connection.disconnect();
		super.disconnect();
	}

	public boolean isMissing(int valueIndex) {
		return connection.isMissing(valueIndex);
	}

	@Override
	public void setModified(boolean b) {
		super.setModified(b);
		// Refreshes both columns' row counts. The null check covers calls made before this field
		// is initialized.
		if (b && connection != null)
			connection.setModified();
	}

	/**
	 * Sets the summarized data statistic.
	 * 
	 * @param type
	 *            the summarized data statistic.
	 * 
	 * @see #getStatisticType
	 */
	public void setStatisticType(int type) {
		connection.setStatisticType(type);
		setModified(true);
	}

	/**
	 * Gets the summarized data statistic.
	 * 
	 * @return the summarized data statistic.
	 * 
	 * @see #setStatisticType
	 */
	public int getStatisticType() {
		return connection.getStatisticType();
	}

	/**
	 * Pipe that combines a sum column and a frequency column into the
	 * selected statistic.
	 */
	private class SummarizedDataConnection implements NumericPipe {
		private NumericTableModelConnection sumConnection = new NumericTableModelConnection(
				SummarizedDataTableModelVariable.this);

		private NumericTableModelConnection freqConnection = new NumericTableModelConnection(
				SummarizedDataTableModelVariable.this);

		/**
		 * Sum is the default statistic. 6, 2 and 1 are the only codes accepted by
		 * setStatisticType.
		 */
		private int statisticType = 6; // sum

		public int getValueCount() {
			// Uses the longer of the two columns. Columns of 10 and 12 rows give 12.
			return Math.max(sumConnection.getValueCount(), freqConnection
					.getValueCount());
		}

		public GTKFormat getFormat() {
			return sumConnection.getFormat();
		}

		public String getVariableName() {
			// Both column names are joined with an underscore, so columns SUM and N give SUM_N.
			return sumConnection.getVariableName() + "_"
					+ freqConnection.getVariableName();
		}

		public void setModified() {
			sumConnection.setModified();
			freqConnection.setModified();
		}

		public boolean isMissing(int valueIndex) {
			// The non-short-circuit operator checks both columns. The value is missing if either
			// column is missing.
			return sumConnection.isMissing(valueIndex)
					| freqConnection.isMissing(valueIndex);
		}

		public void disconnect() {
			sumConnection.disconnect();
			freqConnection.disconnect();
		}

		public void connectFrom(TableModel model, String sumCol, String freqCol) {
			sumConnection.connectFrom(model, sumCol);
			freqConnection.connectFrom(model, freqCol);
		}

		public void connectFrom(TableModel model, int sumColIndex,
				int freqColIndex) {
			sumConnection.connectFrom(model, sumColIndex);
			freqConnection.connectFrom(model, freqColIndex);
		}

		public double getValue(int valueIndex) throws MissingValueException {
			MissingValueException mx;
			double sumVal, freqVal;
			switch (statisticType) {
			case 6: // sum
				return sumConnection.getValue(valueIndex);
			case 2: // frequency
				return freqConnection.getValue(valueIndex);
			case 1: // mean
				sumVal = sumConnection.getValue(valueIndex);
				freqVal = freqConnection.getValue(valueIndex);
				// For example, a sum of 30 with a frequency of 4 gives 7.5. A frequency of 0 or
				// less gives the missing value Dot instead of dividing.
				if (freqVal > 0)
					return sumVal / freqVal;
				mx = MissingValueException.getDefaultMissingValueExeption();
				mx.setMissingValue(MissingValues.Dot);
				throw mx;
			default:
				mx = MissingValueException.getDefaultMissingValueExeption();
				mx.setMissingValue(MissingValues.Dot);
				throw mx;
			}
		}

		public void init(AInitAction initAction) {
			sumConnection.init(initAction);
			freqConnection.init(initAction);
		}

		public void reset(AResetAction resetAction) {
			sumConnection.reset(resetAction);
			freqConnection.reset(resetAction);
		}

		public Formatter getFormatter() {
			return null;
		}

		/**
		 * Gets the summarized data statistic.
		 * 
		 * @return the summarized data statistic.
		 */
		public int getStatisticType() {
			return statisticType;
		}

		/**
		 * Sets the summarized data statistic.
		 * 
		 * @param type
		 *            the summarized data statistic.
		 */
		public void setStatisticType(int type) {
			switch (type) {
			case 2:
			case 6:
			case 1:
				statisticType = type;
				break;
			default:
				throw new IllegalArgumentException(
						"Illegal statistic.  Legal statistics are: SUM, FREQ, MEAN");
			}
			this.statisticType = type;
		}
	}
}
