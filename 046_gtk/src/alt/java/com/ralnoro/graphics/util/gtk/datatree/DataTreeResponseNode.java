/*
 * Holds one value per response variable for a leaf of the data tree. It converts those slots on
 * demand to double or String, and reports unusable slots through MissingValueException.
 * DataTreeInfo supplies the variable list that isNumeric consults.
 */
package com.ralnoro.graphics.util.gtk.datatree;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Variable;

import javax.swing.tree.DefaultMutableTreeNode;

public class DataTreeResponseNode extends DefaultMutableTreeNode
{
	/**
	 * The length is fixed at construction, and slots stay null until setValue fills them.
	 */
	private Object[]	m_values;
	
	
	public DataTreeResponseNode(int responseCount)
	{
		m_values = new Object[responseCount];
	}
	
	
	/**
	 * Copies the slot references, so the value objects are shared with the source node.
	 */
	public DataTreeResponseNode(DataTreeResponseNode responseNode)
	{
		m_values = new Object[responseNode.m_values.length];
		
		for (int cntr = 0; cntr < responseNode.m_values.length; ++cntr)
		{
			m_values[cntr] = responseNode.m_values[cntr];
		}
	}
	
	
	public int getResponseCount()
	{
		return m_values.length;
	}


	/**
	 * The range check uses the tree info's response count, not this node's slot count, and no slot
	 * is read.
	 */
	public boolean isNumeric(DataTreeInfo treeInfo, int responseIndex)
	{
		if (treeInfo == null)
		{
			throw new IllegalArgumentException("info cannot be null.");
		}
		if (responseIndex < 0 || responseIndex > (treeInfo.getResponseVariableCount() - 1))
		{
			throw new IllegalArgumentException("responseIndex out of range.");
		}
		
		Variable variable  = treeInfo.getResponseVariableAt(responseIndex);
		
		return (variable instanceof NumericVariable);
	}

	
	public void setValue(Object value, int index)
	{
		m_values[index] = value;
	}

	/**
	 * Accepts Numbers, MissingValues and numeric strings. NaN, infinity, unparsable text, null and
	 * other types all become MissingValues.Dot. For example, " 3.5 " trims to 3.5, while "abc"
	 * throws with Dot.
	 */
	public double getDoubleValue(int index) throws MissingValueException {
		double ret=0.0;
		Object value=m_values[index];
		MissingValues mv=null;

		if (value instanceof Number) {
			ret=((Number) value).doubleValue();
			if (Double.isNaN (ret) || Double.isInfinite (ret)) {
				mv=MissingValues.Dot;						
			}
		} else if (value instanceof MissingValues) {
			mv=(MissingValues) value;
		} else if (value instanceof String) {
			try {
				ret=Double.parseDouble (((String)value).trim());
			} catch (NumberFormatException nfe) {
				mv=MissingValues.Dot;
			}
		} else {
			mv=MissingValues.Dot;
		}

		if (mv!=null) {
			MissingValueException mve=MissingValueException.getDefaultMissingValueExeption();
			mve.setMissingValue(mv);
			throw mve;
		}

		return ret;
	}

	/**
	 * A null or MissingValues slot throws with MissingValues._BLANK_. Any other non-string value
	 * uses toString, so an Integer 7 yields "7".
	 */
	public String getStringValue(int index) throws MissingValueException {
		String ret=null;
		Object value=m_values[index];
		MissingValues mv=null;

		if (value instanceof String) {
			ret = (String) value;
		} else if (value instanceof MissingValues || value==null) {
			mv=MissingValues._BLANK_;
		} else {
			ret = value.toString();
		}

		if (mv!=null) {
			MissingValueException mve=MissingValueException.getDefaultMissingValueExeption();
			mve.setMissingValue(mv);
			throw mve;
		}

		return ret;
	}

}
