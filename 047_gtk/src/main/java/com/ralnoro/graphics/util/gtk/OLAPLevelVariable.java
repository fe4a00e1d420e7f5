package com.ralnoro.graphics.util.gtk;

import com.ralnoro.storage.olap.TupleElementInterface;

import java.util.List;
import java.util.Map;

/**
 * String variable whose values are the labels of one OLAP level, read from the factory.
 */
public class OLAPLevelVariable extends StringVariable {

	private LevelConnection connection = new LevelConnection();

	public OLAPLevelVariable() {
	}

	public OLAPVariableFactory getFactory() {
		return connection.getFactory();
	}

	protected int getRawValueCount() {
		return connection.getValueCount();
	}

	public void connectFrom(OLAPVariableFactory factory, String uniqueLevelName) {
		connection.connectFrom(factory, uniqueLevelName);
		levelNames = null;
		connectFrom();

	}
	
	protected void connectFrom() {
		// The raw pipe and names are set before super.connectFrom, and any connection format is
		// applied afterwards.
		this.setRawValuePipe(connection, connection.getValueCount());
		this.setColumnName(connection.getName());

		if (getName().startsWith(Variable.defaultName)) {
			this.setName(connection.getName());
			this.setLabel(connection.getLabel());
		}

		super.connectFrom();
		
		// LevelConnection.getFormat always returns null, so the current format is kept.
		GTKFormat format = connection.getFormat();
		if (format != null) {
			setFormat(format);
		}
	}

	public void disconnect() {
		connection.disconnect();
		super.disconnect();
		
	}

	public boolean isMissing(int index) {
		return connection.isMissing(index);
	}

	public void setModified(boolean modified) {
		super.setModified(modified);
		if (modified && connection != null) {
			connection.setModified();
		}
	}

	public String getHierachyName() {
		return connection.getFactory().getHierachyName(connection.getName());
	}

	public int getDimensionType() {
		return connection.getFactory().getDimensionType(connection.getName());
	}

	public String getHierachyLabel() {
		return connection.getFactory().getHierachyLabel(connection.getName());
	}
	
	public TupleElementInterface getTupleElement(String stringValue) {
		// Returns null for an unknown label. The map is fetched on first use and kept until the next
		// connect, even across disconnect.
		return (TupleElementInterface) connection.getLabelToTupleElementMap().get(stringValue);
	}

	private List levelNames;

	/**
	 * The levels the variable spans: all levels of the hierarchy when it was connected to a
	 * hierarchy, else its one level. The same list (and names) is returned each time.
	 */
	public List getLevelNames() {
		if (levelNames == null) {
			OLAPVariableFactory factory = getFactory();
			List names = (factory == null) ? null : factory.getLevelNamesForHeirarchy(connection.getName());
			if (names == null || names.isEmpty()) {
				names = new java.util.ArrayList();
				names.add(connection.getName());
			}
			levelNames = names;
		}
		return levelNames;
	}

	/**
	 * The deepest level (one of getLevelNames) that has a member at the row: for a ragged
	 * hierarchy rows end at different levels. Null when no level has one.
	 */
	public String getLevelName(int index) {
		List names = getLevelNames();
		OLAPVariableFactory factory = getFactory();
		for (int i = names.size() - 1; i >= 0; i--) {
			String name = (String) names.get(i);
			String label = (factory == null) ? null : factory.getLevelLabel(name, index);
			if (label != null && label.length() > 0) {
				return name;
			}
		}
		return null;
	}

	/** The label of the row's member at its deepest level (see getLevelName). */
	public String getLowestLevelLabel(int index) {
		String level = getLevelName(index);
		return (level == null) ? null : getFactory().getLevelLabel(level, index);
	}

	private static class LevelConnection implements StringPipe {

		private String uniqueLevelName;
		private int valueCount = 0;
		private String label;
		private OLAPVariableFactory factory;
		private Map uniqueValueToTupleElement;

		public LevelConnection() {

		}

		
		public void init(AInitAction context) {
			
			context.setValueCount(valueCount);
		}
		
		public void reset(AResetAction context) {
			
		}
		
		public Formatter getFormatter() {
			return null;
		}

		public void connectFrom(OLAPVariableFactory factory,
				String uniqueLevelName) {

			this.factory = factory;
			this.uniqueLevelName = uniqueLevelName;
			this.uniqueValueToTupleElement = null;
			this.label = factory.getLabel(uniqueLevelName);
			// The count comes from the factory as a whole, not from the level.
			valueCount = factory.getValueCount();
		}

		public void disconnect() {
			factory = null;
			valueCount = 0;
		}

		public String getName() {
			return uniqueLevelName;
		}

		public String getLabel() {
			return label;
		}

		public GTKFormat getFormat() {
			return null;
		}

		public boolean isMissing(int index) {
			// Level values are never reported as missing.
			return false;
		}

		public void setModified() {
			// Nothing to do.
		}

		// From Interface StringPipe
		public String getValue(int index) throws MissingValueException {
			// After disconnect the factory is null, so this call throws a NullPointerException.
			return factory.getLevelLabel(uniqueLevelName, index);
		}

		public int getValueCount() {
			return valueCount;
		}

		public OLAPVariableFactory getFactory() {
			return factory;
		}
		
		private Map getLabelToTupleElementMap() {
			if (uniqueValueToTupleElement == null) {
				uniqueValueToTupleElement = factory.getLabelToTupleElementMap(this.uniqueLevelName);
			}
			return uniqueValueToTupleElement;
		}

	}
}
