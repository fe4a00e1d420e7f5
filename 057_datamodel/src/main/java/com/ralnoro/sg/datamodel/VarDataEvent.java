/*
 * Reports changes to DataModel variables. Insert, delete and move carry a range, while each
 * UPDATE_ code names which attribute of a variable changed.
 */
package com.ralnoro.sg.datamodel;

public class VarDataEvent extends DataModelEvent {
	public static final int INSERT = 1;

	public static final int DELETE = 2;

	public static final int MOVE = 3;

	public static final int UPDATE_NAME = 4;

	public static final int UPDATE_LABEL = 5;

	public static final int UPDATE_TYPE = 6;

	public static final int UPDATE_FORMAT = 7;

	public static final int UPDATE_INFORMAT = 8;

	public static final int UPDATE_MEASURE = 9;

	public static final int UPDATE_MISSING_VALUE = 10;

	/**
	 * Stored as the to-index when an event concerns a single variable.
	 */
	public static final int INVALID_INDEX = -1;

	protected int m_fromIndex;

	protected int m_toIndex;

	protected int m_count;

	public VarDataEvent(DataModel model, int eventType, int fromIndex,
			int toIndex, int count) {
		super(model, eventType);
		this.m_fromIndex = fromIndex;
		this.m_toIndex = toIndex;
		this.m_count = count;
	}

	public VarDataEvent(DataModel model, int eventType, int index) {
		// In the single-variable form the index goes in fromIndex, toIndex becomes INVALID_INDEX
		// (-1) and count is 1.
		this(model, eventType, index, INVALID_INDEX, 1);
	}

	public int getFromIndex() {
		return m_fromIndex;
	}

	public int getToIndex() {
		return m_toIndex;
	}

	public int getCount() {
		return m_count;
	}

}
