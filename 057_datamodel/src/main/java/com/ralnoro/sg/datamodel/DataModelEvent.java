/*
 * Event carrying a DataModel source and an integer type code that subclasses define.
 */
package com.ralnoro.sg.datamodel;

import java.util.EventObject;

public class DataModelEvent extends EventObject {
	protected int m_eventType;

	public DataModelEvent(DataModel source, int eventType) {
		super(source);
		this.m_eventType = eventType;
	}

	public int getType() {
		return m_eventType;
	}
}
