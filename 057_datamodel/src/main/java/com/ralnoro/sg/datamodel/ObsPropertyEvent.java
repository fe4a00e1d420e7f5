/*
 * Reports a change to an ObsPropertyModel that affects a set of observations. The observations are
 * given by an index array and a count, under a caller-supplied integer type.
 */
package com.ralnoro.sg.datamodel;

import java.util.EventObject;

public class ObsPropertyEvent extends EventObject {

	public static final int DEFAULT_TYPE = -1;

	protected int m_eventType;

	protected int[] m_obsIndices;

	protected int m_numObs;

	public ObsPropertyEvent(ObsPropertyModel source, int eventType,
			int[] indices) {
		// Count defaults to the array length, so a null array throws NullPointerException here.
		this(source, eventType, indices, indices.length);
	}

	public ObsPropertyEvent(ObsPropertyModel source, int eventType,
			int[] indices, int numobs) {
		super(source);
		this.m_eventType = eventType;
		this.m_obsIndices = indices;
		this.m_numObs = numobs;
	}

	public int getType() {
		return m_eventType;
	}

	public int getNumObs() {
		return m_numObs;
	}

	public int[] getObsIndices() {
		return m_obsIndices;
	}

}
