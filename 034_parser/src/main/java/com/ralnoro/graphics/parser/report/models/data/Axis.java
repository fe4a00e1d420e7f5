package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.util.List;

/**
 * This Axis object is used to hold information about the axes in the IQ.
 * 
 */
public class Axis extends ReportElement
{

	public static final String COLUMN_AXIS = "ColumnAxis";
	public static final String ROW_AXIS = "RowAxis";
	public static final String SLICE_AXIS = "SliceAxis";

	/**
	 * Returns the Tuples object of this axis.
	 * 
	 * @return The Tuples object of this axis.
	 */
	public Tuples getTuples()
	{
		return _tuples;
	}

	/**
	 * Sets a reference to a Tuples object
	 * 
	 * @param tuples
	 *            The Tuples object to add
	 */
	public void setTuples(Tuples tuples)
	{
		// Releases the current Tuples. If another Axis now holds it, it stays with that axis.
		// Null removes the tuples.
		if (_tuples != null)
		{
			if (_tuples.getParent() == this)
				_tuples.setParent(null);
		}
		_tuples = tuples;
		if (_tuples != null)
			_tuples.setParent(this);
	}

	/**
	 * Sets the axis type to ColumnAxis, RowAxis or SliceAxis
	 */
	public void setAxisType(String axisType)
	{
		// Null falls back to COLUMN_AXIS, so the type is never null. Other strings are stored
		// unchecked.
		if (axisType != null)
			_axisType = axisType;
		else
			_axisType = COLUMN_AXIS;
	}

	/**
	 * Returns the axis type which can be ColumnAxis, RowAxis or SliceAxis
	 */
	public String getAxisType()
	{
		return _axisType;
	}

	/**
	 * Returns the list of elements contained by this object. These children can
	 * be either visual elements or non-visual elements.
	 * 
	 * @return The list of elements contained by this object. These children can
	 *         be either visual elements or non-visual elements.
	 */
	public List getChildren()
	{
		List children = super.getChildren();
		appendToList(children, _tuples);
		return (children);
	}

	private Tuples _tuples;
	private String _axisType = COLUMN_AXIS;

}
