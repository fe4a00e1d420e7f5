/*
 * Feeds a numeric table column into a NumericVariable. It reads straight from the connection at
 * first, and during caching it copies each cell into a NumericVector while the statistics are
 * computed.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.table.StaticRowTemplateTableInterface;

public class NumericStaticTableVariable extends NumericVariable {

	private NumericStaticTableConnection connection = new NumericStaticTableConnection();
	private NumericVector cache;

	protected int getRawValueCount() {
		return connection.getValueCount();
	}

	public void connectFrom(StaticRowTemplateTableInterface data,
			int variableIndex) {
		connection.connectFrom(data, variableIndex);
		connectFrom();
	}

	public void connectFrom(StaticRowTemplateTableInterface data,
			String variableLabel) {
		connection.connectFrom(data, variableLabel);
		connectFrom();
	}

	/**
	 * The raw pipe is set before super.connectFrom, the name is replaced by the column label only
	 * while it still starts with defaultName, and the column format is applied last.
	 */
	protected void connectFrom() {
		setRawValuePipe(connection, connection.getValueCount());
		if (getName().startsWith(defaultName))
			setName(connection.getVariableLabel());
		super.connectFrom();
		if (connection.getFormat() != null)
			setFormat(connection.getFormat());
	}

	public void disconnect() {
		connection.disconnect();
		super.disconnect();
	}

	/**
	 * Answers from the cache once it holds data, otherwise from the table itself.
	 */
	public boolean isRawValueMissing(int i) {
		if (isDataCached(cache)) {
			return cache.isMissing(i);
		} else {
			return connection.isMissing(i);
		}
	}

	/**
	 * Reuses the cache across calls and resizes it to the current row count. It then points the
	 * raw pipe at the cache before the statistics start, after which cacheDataAt fills each index
	 * and endDataCache closes the calculation.
	 */
	protected void beginDataCache() {
		if (cache == null)
			cache = new NumericVector(connection.getValueCount());
		cache.setSize(connection.getValueCount());
		setRawValuePipe(cache, connection.getValueCount());
		calculateValuesBegin();
	}

	protected void endDataCache() {
		calculateValuesEnd();
	}

	/**
	 * A MissingValues entry or null is stored as Dot and fed to the statistics as NaN. Any other
	 * table value must be a Number, or the cast throws.
	 */
	protected void cacheDataAt(int i) {
		Object o = connection.getTableValue(i);
		if (o == null || o instanceof MissingValues) {
			cache.setValueAt(MissingValues.Dot, i);
			calculateValues(Double.NaN);
		} else {
			cache.setValueAt(Double.valueOf(((Number) o).doubleValue()), i);
			calculateValues(((Number) o).doubleValue());
		}
	}

	/**
	 * Only a true value is forwarded to the connection; clearing the flag leaves the connection
	 * untouched.
	 */
	public void setModified(boolean modified) {
		super.setModified(modified);
		if (modified && connection != null)
			connection.setModified();
	}
}
