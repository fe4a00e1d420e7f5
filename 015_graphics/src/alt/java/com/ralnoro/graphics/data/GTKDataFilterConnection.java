/*
 * Links a variable to one column of a data source. A connectFrom call finds the column by index or
 * by name, records its name, wraps the source's format for that column in a GTKFormat and caches
 * the row count. setModified recounts and disconnect drops the source. Subclasses read values
 * through the protected data and variableIndex fields, so a connectFrom must come before any read.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.Pipe;
import com.ralnoro.graphics.util.gtk.Variable;

import java.text.Format;

abstract class GTKDataFilterConnection implements Pipe {
	protected DataFilterReadInterface	data;

	protected int						variableIndex;
	protected int valueCount = 0;

	private String variableName = "";

	private GTKFormat format;
	private Variable variable;

	/**
	 * Passes on the count cached at the last connect or recount; the count is 0 before any
	 * connect.
	 */
	public void init(AInitAction initAction) {
		initAction.setValueCount(valueCount);
	}

	public void reset(AResetAction resetAction) {
	}

	public Formatter getFormatter() {
		return null;
	}

	public int getValueCount() {
		return valueCount;
	}

	public String getVariableName() {
		return variableName;
	}

	public Variable getVariable() {
		return variable;
	}

	public GTKFormat getFormat() {
		return format;
	}

	public GTKDataFilterConnection(Variable variable) {
		this.variable = variable;
	}

	/**
	 * A null source throws before any field changes, so the previous connection stays intact.
	 */
	public void connectFrom(DataFilterReadInterface data, int variableIndex) {
		if (data == null)
			throw new RuntimeException(
					"Attempt to connect a null data source.");

		this.data = data;
		this.variableIndex = variableIndex;

		variableName = data.getVariableId(variableIndex).toString();

		// The format class is looked up by name only once and then kept in the static field for
		// later connects.
		Format f = (Format) data.getFormat(variableName, (sasFormatClass == null) ? (sasFormatClass = lookupClass("com.ralnoro.text.SASFormat")) : sasFormatClass);
		format =  new GTKFormat(f);

		saveValueCount();
	}

	public void connectFrom(DataFilterReadInterface data, String columnName) {
		connectFrom(data, data.getVariableIndex(columnName));
	}

	/**
	 * The column name and format from the last connection stay as they were.
	 */
	public void disconnect() {
		data = null;
		variableIndex = -1;
		valueCount = 0;
	}

	private void saveValueCount() {
		if (data != null) {
			valueCount = data.getNumberObservations(-1);
		} else {
			valueCount = 0;
		}
	}

	public void setModified() {
		saveValueCount();
	}

	public boolean isMissing(Object value) {
		return data.isMissing(variableIndex, value);
	}
	static Class sasFormatClass;
	/**
	 * Obtain the class object for the specified class name
	 * and throw an initialization error if the class wasn't found
	 * or couldn't be loaded.
	 */
	static Class lookupClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
