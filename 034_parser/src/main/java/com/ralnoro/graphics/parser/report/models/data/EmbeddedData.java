package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.iquery.execution2.ResultSetInterface;

import java.util.List;

/**
 * This element contains embedded data in a data set.
 * 
 */
public class EmbeddedData extends ReportElement
{

	/**
	 * Constructor
	 */
	public EmbeddedData()
	{
		// No result set and data index 0 until set.
		_rsi = null;
		_dataIndex = 0;
	}
	
	public EmbeddedData(ResultSetInterface rsi)
	{
		// The data index stays at its default of 0 here.
		_rsi = rsi;
	}
	
	/**
	 * Sets a reference to the variables for this embedded data element
	 * 
	 * @param variables
	 *            The variables object
	 */
	public void setVariables(Variables variables)
	{
		// Releases the current Variables. When another EmbeddedData now holds them, that one's
		// field is cleared too. Null clears.
		if (_variables != null)
		{
			if (_variables.getParent() != this)
			{
				EmbeddedData embeddedData = (EmbeddedData) _variables
						.getParent();
				_variables.setParent(null);
				embeddedData.setVariables(null);
			}
			_variables.setParent(null);
		}
		// Variables taken from another EmbeddedData are removed from that one's field.
		if (variables != null && variables.getParent() != this
				&& variables.getParent() instanceof EmbeddedData)
		{
			EmbeddedData owner = (EmbeddedData) variables.getParent();
			if (owner._variables == variables)
				owner._variables = null;
		}
		_variables = variables;
		if (_variables != null)
			_variables.setParent(this);
	}

	/**
	 * Returns the variables element
	 * 
	 * @return The variables element
	 */
	public Variables getVariables()
	{
		return _variables;
	}

	/**
	 * Returns the List of value lists for this embedded data.
	 * 
	 * @return The List of Value lists for this embedded data.
	 */
	public List getValuesList()
	{
		return _valuesListList;
	}

	/**
	 * Sets dimensions for this embedded data element
	 * 
	 * @param dimensions
	 *            The dimensions to add.
	 */
	public void setDimensions(Dimensions dimensions)
	{
		// Same ownership rule as setVariables, applied to the dimensions.
		if (_dimensions != null)
		{
			if (_dimensions.getParent() != this)
			{
				EmbeddedData embeddedData = (EmbeddedData) _dimensions
						.getParent();
				_dimensions.setParent(null);
				embeddedData.setDimensions(null);
			}
			_dimensions.setParent(null);
		}
		// Dimensions taken from another EmbeddedData are removed from that one's field.
		if (dimensions != null && dimensions.getParent() != this
				&& dimensions.getParent() instanceof EmbeddedData)
		{
			EmbeddedData owner = (EmbeddedData) dimensions.getParent();
			if (owner._dimensions == dimensions)
				owner._dimensions = null;
		}
		_dimensions = dimensions;
		if (_dimensions != null)
			_dimensions.setParent(this);
	}

	/**
	 * Returns the dimensions
	 * 
	 * @return The dimensions 
	 */
	public Dimensions getDimensions()
	{
		return _dimensions;
	}
	
	/**
	 * Sets a reference to the axes, overwriting any previous reference.
	 * 
	 * @param axes
	 *            The new axes to add.
	 */
	public void setAxes(Axes axes)
	{
		// Same ownership rule as setVariables, applied to the axes.
		if (_axes != null)
		{
			if (_axes.getParent() != this)
			{
				EmbeddedData embeddedData = (EmbeddedData) _axes.getParent();
				_axes.setParent(null);
				embeddedData.setAxes(null);
			}
			_axes.setParent(null);
		}
		// Axes taken from another EmbeddedData are removed from that one's field.
		if (axes != null && axes.getParent() != this
				&& axes.getParent() instanceof EmbeddedData)
		{
			EmbeddedData owner = (EmbeddedData) axes.getParent();
			if (owner._axes == axes)
				owner._axes = null;
		}
		_axes = axes;
		if (_axes != null)
			_axes.setParent(this);
	}

	/**
	 * Returns the axes.
	 * 
	 * @return The axes.
	 */
	public Axes getAxes()
	{
		return _axes;
	}

	/**
	 * Resultset information for backwards reference
	 */
	public ResultSetInterface getResultSet()
	{
		return _rsi;
	}

	/**
	 * Sets the resultset pointer for this embedded data.
	 */
	public void setResultSet(ResultSetInterface rsi)
	{
		// The result set is a plain back-reference. It gets no parent link and is not listed as a
		// child.
		_rsi = rsi;
	}

	/**
	 * Returns index of data in this ResultSet object.
	 */
	public int getDataIndex()
	{
		return _dataIndex;
	}

	/**
	 * Sets the index of data in this ResultSet object.
	 */
	public void setDataIndex(int dataIndex)
	{
		_dataIndex = dataIndex;
	}

	/**
	 * Adding a ValuesList takes it out of another EmbeddedData's list first, so each belongs to
	 * one parent. Elements must be ValuesList.
	 */
	private final class ValuesListList extends ReportElementList
	{
		@Override
		public void add(int index, Object element)
		{
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if ((re != null) && (re != EmbeddedData.this)
					&& (re instanceof EmbeddedData))
			{
				EmbeddedData embeddedData = (EmbeddedData) re;
				currentElement.setParent(null);
				List tempList = embeddedData.getValuesList();
				tempList.remove(element);
			}
			((ValuesList) element).setParent(EmbeddedData.this);
			super.add(index, element);
		}
	}

	@Override
	public List getChildren()
	{
		// Children are listed in this order: value lists, axes, dimensions, variables.
		List children = super.getChildren();
		appendToList(children, _valuesListList);
		appendToList(children, _axes);
		appendToList(children, _dimensions);
		appendToList(children, _variables);
		return (children);
	}

	private List _valuesListList = new ValuesListList();
	private Variables _variables;
	private Dimensions _dimensions;
	private Axes _axes;
	
	private int _dataIndex;
	private ResultSetInterface _rsi;

}
