/*
 * Feeds a string variable from one measure of an OLAP variable factory through an inner pipe.
 * connectFrom(factory, name) loads that pipe with the measure's label, index, format and row
 * count. connectFrom() then sets the pipe as the raw values, uses the measure name as column name
 * and, while the name is still a default, as the variable's name and label, runs the base connect,
 * and applies the measure format last if there is one.
 */
package com.ralnoro.graphics.util.gtk;

import java.text.Format;

public class OLAPStringMeasureVariable extends StringVariable {

	
	private MeasureConnection connection;

	public OLAPStringMeasureVariable() {
		connection = new MeasureConnection();
	}

	/**
	 * The row count comes from the inner pipe, which holds 0 until connected and after disconnect.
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
		super.setColumnName(connection.getVariableName());

		if (getName().startsWith(Variable.defaultName)) {
			setName(connection.getVariableName());
			setLabel(connection.getVariableLabel());
		}

		super.connectFrom();
		
		GTKFormat format = connection.getFormat();
		if (format != null) {
			this.setFormat(format);
		}
		
		
	}

	/**
	 * The pipe is cleared first: count 0, factory and format dropped.
	 */
	public void disconnect() {
		connection.disconnect();
		super.disconnect();
	}
	
	public boolean isMissing(int index) {
		return connection.isMissing(index);
	}
	
	  
	/**
	 * setModified on the inner pipe has no effect; the base class does the work.
	 */
	public void setModified(boolean modified) {
		super.setModified(modified);
		if (modified && connection != null) {
			connection.setModified();
		}
	}

	/**
	 * Each value is read from the factory by measure index and row; no formatter is reported.
	 */
	private static class MeasureConnection implements StringPipe {
		
		private int valueCount = 0;
		private String label = null;
		private String name;
		private int measureIndex;
		private String formatName = null;
		private GTKFormat format = null;
		private OLAPVariableFactory factory;
		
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
			this.measureIndex = factory.getMeasureIndex(name);
			this.name = name;
			Format fmt = factory.getFormatInstance(name);
			if (fmt != null) {
				this.format = new GTKFormat(fmt);
			}
			
			valueCount = factory.getValueCount();

		}
	
		public void disconnect() {
			valueCount = 0;
			factory = null;
			format = null;

		}

		public String getVariableLabel() {
			return label;
		}

		public String getVariableName() {
			return name;
		}

		public GTKFormat getFormat() {
			return format;
		}

		public void setModified() {
		}

		/**
		 * Missing means only that the factory threw MissingValueException for the row.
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

		// From Interface StringPipe
		public String getValue(int index) throws MissingValueException {			
			return factory.getStringValue(measureIndex, index);
		}

		public int getValueCount() {
			return valueCount;
		}
	}
}
