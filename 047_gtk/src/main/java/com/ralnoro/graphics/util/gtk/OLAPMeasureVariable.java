/*
 * Feeds a numeric variable from one measure of an OLAP variable factory. connectFrom(factory,
 * name) first gives the inner pipe the measure's label, index, format and the factory's row count.
 * connectFrom() then sets that pipe as the raw values, names the column, takes the measure's name
 * and label while the variable still has a default name, and clears cached results. The measure's
 * format is applied last, and only when the factory supplies one.
 */
package com.ralnoro.graphics.util.gtk;

import java.text.Format;

public class OLAPMeasureVariable extends NumericVariable {

	private MeasureConnection connection = new MeasureConnection();

	public OLAPMeasureVariable() {
	}

	public OLAPVariableFactory getFactory() {
		return connection.getFactory();
	}
	
	/**
	 * The count comes from the measure pipe, not from an upstream variable.
	 */
	protected int getRawValueCount() {
		return connection.getValueCount();
	}

	public void connectFrom(OLAPVariableFactory factory, String name) {
		connection.connectFrom(factory, name);
		connectFrom();
	}

	protected void connectFrom() {
		super.setRawValuePipe(connection, connection.getValueCount());
		setColumnName(connection.getName());

		if (getName().startsWith(Variable.defaultName)) {
			setName(connection.getName());
			setLabel(connection.getLabel());
		}

		super.connectFrom();
				
		GTKFormat format = connection.getFormat();
		// Without a format from the factory the variable keeps its current format.
		if (format != null) {
			setFormat(format);
		}
	}

	/**
	 * The pipe is cleared before the base class disconnects; its count then reads 0 and its format
	 * null.
	 */
	public void disconnect() {
		connection.disconnect();
		super.disconnect();
	}

	public boolean isMissing(int index) {
		return connection.isMissing(index);
	}

	public String getResultSetId() {
		return connection.getFactory().getResultSetId(connection.getName());
	}

	public int getCellIndex(int index) {
		return connection.getCellIndex(index);
	}
	  
	/**
	 * The base class is updated first; the pipe's setModified has no effect.
	 */
	public void setModified(boolean modified) {
		super.setModified(modified);
		if (modified && connection != null) {
			connection.setModified();
		}
	}

	/**
	 * Pipe that reads each row straight from the factory by measure index, and reports no
	 * formatter.
	 */
	private static class MeasureConnection implements NumericPipe {

		private int valueCount = 0;
		private int measureIndex;
		private String label = null;
		private String name;
		private OLAPVariableFactory factory;
		private GTKFormat format = null;

		public MeasureConnection() {
			
		}

		public void init(AInitAction context) {
			context.setValueCount(valueCount);
		}

		public void reset(AResetAction context) {

		}

		public Formatter getFormatter() {
			return null;
		}

		public void connectFrom(OLAPVariableFactory factory, String name) {

			this.factory = factory;
			this.label = factory.getLabel(name);
			// The measure index is looked up once here and used by every later getValue and
			// getCellIndex call.
			this.measureIndex = factory.getMeasureIndex(name);
			this.name = name;
			Format fmt = factory.getFormatInstance(name);
			if (fmt != null) {
				this.format = new GTKFormat(fmt);
			}

			valueCount = factory.getValueCount();

		}

		public void disconnect() {
			factory = null;
			valueCount = 0;
			format = null;
		}

		public String getLabel() {
			return label;
		}

		public String getName() {
			return name;
		}

		public GTKFormat getFormat() {
			return format;
		}

		/**
		 * A row counts as missing only when the factory throws MissingValueException for it.
		 */
		public boolean isMissing(int index) {
			boolean returnValue = false;
			try {
				this.getValue(index);
			} catch (MissingValueException mve) {
				returnValue = true;
			}
			return returnValue;
		}

		public double getValue(int index) throws MissingValueException {
			return factory.getNumericValue(measureIndex, index);
		}

		public void setModified() {
		}

		public int getValueCount() {
			return valueCount;
		}

		public int getCellIndex(int index) {

			return factory.getCellIndex(measureIndex, index);
		}

		public OLAPVariableFactory getFactory() {
			return factory;
		}	
	}
}
