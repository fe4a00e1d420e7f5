/*
 * Immutable record of one range change, carrying its source, type, dimension and the affected
 * range, plus the new range for replacements. The four-argument constructor passes a null newRange
 * for the other types.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.EventObject;

/********************************************************************
 * A change of the data range of one dimension of its source. Types:
 * {@link #CHANGED} (0, the range should be read again), {@link #ADDED} (1, range is new),
 * {@link #REMOVED} (2, range is gone) and {@link #REPLACED} (3, range was replaced by
 * newRange).
 ********************************************************************/
public class RangeChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Type codes read by getType; RangeMerger.rangeChanged treats any code other than ADDED,
	 * REMOVED and REPLACED as CHANGED.
	 */
	public static final byte CHANGED = 0;
	public static final byte ADDED = 1;
	public static final byte REMOVED = 2;
	public static final byte REPLACED = 3;

	private final byte type;
	private final DataRange range;
	private final byte dimension;
	private final DataRange newRange;

	public RangeChangedEvent(Object source, byte type, DataRange range, byte dimension) {
		this(source, type, range, dimension, null);
	}

	public RangeChangedEvent(Object source, byte type, DataRange range, byte dimension, DataRange newRange) {
		super(source);
		this.type = type;
		this.range = range;
		this.dimension = dimension;
		this.newRange = newRange;
	}

	public byte getType() { return type; }

	/** The range added or removed, or the old range of a replacement. */
	public DataRange getRange() { return range; }

	public byte getDimension() { return dimension; }

	/** The range that replaced getRange(); null for other types. */
	public DataRange getNewRange() { return newRange; }
}
