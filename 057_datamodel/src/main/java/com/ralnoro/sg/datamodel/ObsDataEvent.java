/*
 * Describes a change to a DataModel's observations. The type code selects insert, delete, move,
 * permute or a batch form. The other fields hold either a contiguous range (from, to, count) or an
 * explicit index array.
 */
package com.ralnoro.sg.datamodel;

public class ObsDataEvent extends DataModelEvent {
	public static final int INSERT = 1;
	public static final int DELETE = 2;
	public static final int MOVE = 3;
	public static final int PERMUTE = 4;
	public static final int BATCH_DELETE = 5;
	public static final int BATCH_MOVE = 6;

	public static final int INVALID_INDEX = -1;

	protected int[] m_indices;
	protected int m_fromIndex;
	protected int m_toIndex;
	protected int m_count;

	public ObsDataEvent(DataModel model, int eventType, int fromIndex,
			int toIndex, int count) {
		// In the range form the index array is null, so getIndices returns null.
		this(model, eventType, null, fromIndex, toIndex, count);
	}

	public ObsDataEvent(DataModel model, int eventType, int[] indices,
			int fromIndex, int toIndex, int count) {
		super(model, eventType);
		this.m_eventType = eventType;
		this.m_fromIndex = fromIndex;
		this.m_toIndex = toIndex;
		this.m_count = count;
		this.m_indices = indices;
	}

	public ObsDataEvent(DataModel model, int eventType, int[] indices,
			int count) {
		// In the index-array form both range indices are set to INVALID_INDEX (-1), leaving the
		// array and count as the payload.
		this(model, eventType, indices, INVALID_INDEX, INVALID_INDEX, count);
	}

	public int[] getIndices() {
		return m_indices;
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
