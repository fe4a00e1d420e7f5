/*
 * Divides one numeric variable's values by another's, row by row. connectFrom remembers both
 * variables and links an inner pipe to their value pipes. The row count, name, label and format
 * all come from the response variable. A row is missing when either variable reports it missing or
 * when the frequency is not positive.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;

public class GTKMeanCalculatorVariable extends NumericVariable {
	
	NumericVariable response;
	NumericVariable frequency;

	GTKMeanCalculatorConnection connection = new GTKMeanCalculatorConnection();

	public GTKMeanCalculatorVariable() {
	}

	/**
	 * The inner pipe reads through resp.value and freq.value on every request, while the name,
	 * count and format are read from resp.
	 */
	public void connectFrom(NumericVariable resp, NumericVariable freq) {
		response = resp;
		frequency = freq;
		connection.connectFrom(resp.value, freq.value);
		connectFrom();
	}

	protected void connectFrom() {
		setRawValuePipe(connection, (response.getValueCount()));
		if (getName().startsWith(defaultName)) {
			setName(response.getName());
			setLabel(response.getLabel());
		}
		super.connectFrom();
		super.connectFrom();
		if (response.getFormat() != null) {
			setFormat(response.getFormat());
		}
	}

	protected int getRawValueCount() {
		return response.getValueCount();
	}

	public void disconnect() {
		connection.disconnect();
		super.disconnect();
	}

	public boolean isRawValueMissing(int index) {
		return response.isRawValueMissing(index) || frequency.isRawValueMissing(index);
	}

	private class GTKMeanCalculatorConnection implements NumericPipe {
		private NumericPipe responseConnection;
		private NumericPipe freqConnection;

		public GTKMeanCalculatorConnection() {
		}

		public void disconnect() {
			responseConnection = null;
			freqConnection = null;
		}

		public void connectFrom(NumericPipe resp, NumericPipe freq) {
			responseConnection = resp;
			freqConnection = freq;
		}

		/**
		 * Worked case: 12 over 4 gives 3. A frequency of 0 or below yields a Dot missing value,
		 * which also keeps the division from running with a zero divisor.
		 */
		public double getValue(int index) throws MissingValueException {
			double r = responseConnection.getValue(index);
			double f = freqConnection.getValue(index);
			if (f > 0) {
				return r / f;
			} else {
				MissingValueException mv = MissingValueException
						.getDefaultMissingValueExeption();
				mv.setMissingValue(MissingValues.Dot);
				throw mv;
			}
		}

		public void init(AInitAction initAction) {
			responseConnection.init(initAction);
			freqConnection.init(initAction);
		}

		public void reset(AResetAction resetAction) {
			responseConnection.reset(resetAction);
			freqConnection.reset(resetAction);
		}

		public Formatter getFormatter() {
			return null;
		}
	}
}
