/*
 * Describes which part of an axis a selection hit: one of the int codes below, plus the index of
 * the label or tick concerned.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Tells which part of an axis was selected, and for labels and ticks which one.
 */
public class AxisDetail extends SelectDetail
{
	/** A tick label. */
	public static final int LABEL = 0;
	/** A tick mark. */
	public static final int TICK = 1;
	/** The title. */
	public static final int TITLE = 2;
	/** The axis line. */
	public static final int LINE = 3;
	/** The marker beside the title. */
	public static final int TITLE_MARKER = 4;
	/** A secondary tick label. */
	public static final int SECONDARY_LABEL = 5;

	/**
	 * A detail that is never set reads as type LABEL with label index -1.
	 */
	private int type = LABEL;
	private int labelIndex = -1;

	public AxisDetail()
	{
	}

	/**
	 * Nothing to compute: the axis sets the type and label index when it makes the detail.
	 */
	public void computeDetails()
	{
	}

	public int getType()
	{
		return type;
	}

	/**
	 * Any int is accepted; only the constants above have a meaning.
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * The index of the selected label or tick; -1 for the other parts.
	 */
	public int getLabelIndex()
	{
		return labelIndex;
	}

	public void setLabelIndex(int labelIndex)
	{
		this.labelIndex = labelIndex;
	}
}
