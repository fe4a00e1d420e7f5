/*
 * Reports changed cell values in a DataModel at one variable index and one observation index. The
 * values travel as an untyped Object, and count says how many observations they cover.
 */
package com.ralnoro.sg.datamodel;

public class ValueDataEvent extends DataModelEvent {
	public static final int UPDATE = 1;

	protected int m_varIndex;

	protected int m_obsIndex;

	protected Object m_values;

	protected int m_count;

	public ValueDataEvent(DataModel model, int eventType, int varIndex,
			int obsIndex, Object values) {
		super(model, eventType);
		this.m_varIndex = varIndex;
		this.m_obsIndex = obsIndex;
		this.m_values = values;
		// The form without a count always reports a count of one.
		this.m_count = 1;
	}

	public ValueDataEvent(DataModel model, int eventType, int varIndex,
			int obsIndex, Object values, int count) {
		super(model, eventType);
		this.m_varIndex = varIndex;
		this.m_obsIndex = obsIndex;
		this.m_values = values;
		this.m_count = count;
	}

	public int getVarIndex() {
		return m_varIndex;
	}

	public int getObsIndex() {
		return m_obsIndex;
	}

	public Object getValues() {
		return m_values;
	}

	public int getCount() {
		return m_count;
	}
}
