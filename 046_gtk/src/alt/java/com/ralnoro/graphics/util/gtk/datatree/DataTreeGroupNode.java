/*
 * Represents one grouping value at one level of a Swing tree. It keeps the raw value, its display
 * text and the set of observation indices that fall into the group. Children are other group nodes
 * or a response node. findGroupNodeChild returns an existing child that matches a candidate node,
 * and sortChildren reorders the children with the nested Comparator. Values that are neither
 * strings nor numbers are compared by a factory method found by reflection in the static
 * initializer; when that lookup fails, such values are treated as matching.
 */
package com.ralnoro.graphics.util.gtk.datatree;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.Sort;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class DataTreeGroupNode extends DefaultMutableTreeNode
{
	/**
	 * Orders group nodes by raw value or, when compareByFormattedValue is set, by display text. In
	 * the display-text case the numeric flag is ignored and the comparison is always non-numeric.
	 * Both arguments must be DataTreeGroupNode instances, or the casts throw ClassCastException.
	 */
	public static class Comparator implements java.util.Comparator
	{
		private boolean m_isNumeric;
		private boolean m_compareByFormattedValue;
		private int m_sortOrder;

		
		public Comparator(boolean isNumeric, boolean compareByFormattedValue, int sortOrder)
		{
			this.m_isNumeric = isNumeric;
			m_compareByFormattedValue = compareByFormattedValue;
			m_sortOrder = sortOrder;
		}
		

		public int compare(Object o1, Object o2)
		{
			DataTreeGroupNode node1 = (DataTreeGroupNode)o1;
			DataTreeGroupNode node2 = (DataTreeGroupNode)o2;
			Object value1;
			Object value2;
			boolean isNumeric;
			
			if (m_compareByFormattedValue)
			{
				value1 = node1.getFormattedValue();
				value2 = node2.getFormattedValue();
				isNumeric = false;
			}
			else
			{
				value1 = node1.getValue();
				value2 = node2.getValue();
				isNumeric = m_isNumeric;
			}
			
			return Sort.compare(value1, value2, isNumeric, m_sortOrder);
		}
	}


	/**
	 * m_valueIndexSet holds each distinct observation index in the group, and m_firstValueIndex
	 * holds the first one added since the last clear. m_levelIndex stays -1 unless a constructor
	 * or setLevelIndex sets it.
	 */
	private Object		m_value = null;
	private String		m_formattedValue = null;
	private HashSet		m_valueIndexSet = null;
	private Integer		m_firstValueIndex = null;
	private int			m_levelIndex = -1;
	
	/**
	 * Creates a group with no value, no level and no indices; getFirstValueIndex throws until an
	 * index is added.
	 */
	public DataTreeGroupNode()
	{
		m_valueIndexSet = new HashSet();
	}
	

	public DataTreeGroupNode(int levelIndex, Object value, int valueIndex, String formattedValue)
	{
		m_levelIndex = levelIndex;
		m_value = value;
		m_formattedValue = formattedValue;
		m_firstValueIndex = new Integer(valueIndex);

		m_valueIndexSet = new HashSet();
		m_valueIndexSet.add(m_firstValueIndex);
	}


	/**
	 * Copies only the grouping fields. The index set is cloned so later additions don't affect the
	 * source, while the value object is shared and no parent, children or user object are copied.
	 */
	public DataTreeGroupNode(DataTreeGroupNode node)
	{
		m_levelIndex = node.m_levelIndex;
		m_value = node.m_value;
		m_formattedValue = node.m_formattedValue;
		m_firstValueIndex = node.m_firstValueIndex;
		m_valueIndexSet = (HashSet)node.m_valueIndexSet.clone();
	}
	

	/**
	 * sortVector is an optional scratch list that is cleared and left holding the children in
	 * sorted order. Every child must be a DataTreeGroupNode, because both the comparator and the
	 * re-add cast to it.
	 */
	public void sortChildren(int sortOrder, boolean compareByFormattedValue, boolean isNumeric, List sortVector)
	{
		int numChildren = getChildCount();
		
		// Zero or one child is already in order, and the scratch list is left untouched.
		if (numChildren <= 1)
		{
			return;
		}
		
		if (sortVector == null)
		{
			sortVector = new ArrayList();
		}
		
		sortVector.clear();
		
		for (int cntr = 0; cntr < numChildren; ++cntr)
		{
			sortVector.add(getChildAt(cntr));
		}
		
		Collections.sort(sortVector, new DataTreeGroupNode.Comparator(isNumeric, compareByFormattedValue, sortOrder));
		
		// Children are detached first and then re-appended, so afterwards child i is sortVector
		// element i.
		removeAllChildren();
		
		for (int cntr = 0; cntr < numChildren; ++cntr)
		{
			add((DataTreeGroupNode)sortVector.get(cntr));
		}
	}

	
	public String getFormattedValue()
	{
		return (m_formattedValue);
	}


	public Object getValue()
	{
		return m_value;
	}


	/**
	 * Only a Number yields a result; any other value is reported as missing. A non-null value of
	 * another type throws ClassCastException at the MissingValues cast.
	 */
	public double getNumericValue() throws MissingValueException {
		if (m_value instanceof Number) {
			return ((Number) m_value).doubleValue();
		}
		MissingValueException mve=MissingValueException.getDefaultMissingValueExeption();
		mve.setMissingValue((MissingValues)m_value);
		throw mve;
	}
	
	/**
	 * Follows the same rule as getNumericValue, but accepts String values.
	 */
	public String getStringValue() throws MissingValueException {
		if (m_value instanceof String) {
			return (String) m_value;
		}
		MissingValueException mve=MissingValueException.getDefaultMissingValueExeption();
		mve.setMissingValue((MissingValues)m_value);
		throw mve;
	}
	
	public void addValueIndex(int valueIndex)
	{
		addValueIndex(new Integer(valueIndex));
	}
	
	/**
	 * The first index is fixed once and kept until clearValueIndices. A duplicate index leaves
	 * both the set and the count unchanged; for example, adding 4, 2, 4 gives first index 4 and
	 * count 2.
	 */
	public void addValueIndex(Integer valueIndex)
	{
		if (m_firstValueIndex == null)
		{
			m_firstValueIndex = valueIndex;
		}

		m_valueIndexSet.add(valueIndex);
	}


	public void clearValueIndices()
	{
		m_valueIndexSet.clear();
		m_firstValueIndex = null;
	}


	public Iterator getValueIndexIterator()
	{
		return m_valueIndexSet.iterator();
	}


	public int getValueIndexCount()
	{
		return m_valueIndexSet.size();
	}

	
	/**
	 * Returns the live set rather than a copy, so package code that changes it changes this node's
	 * indices.
	 */
	HashSet getValueIndexSet()
	{
		return m_valueIndexSet;
	}

	
	/**
	 * Throws instead of returning a sentinel when the group has no indices, as after
	 * clearValueIndices or the no-argument constructor.
	 */
	public int getFirstValueIndex()
	{
		if (m_firstValueIndex == null)
		{
			throw new IllegalStateException("No value index set.");
		}

		return m_firstValueIndex.intValue();
	}

	
	public int getLevelIndex()
	{
		return m_levelIndex;
	}

	
	/**
	 * Returns the first group-node child that matches on tuple, level and formatted value, or
	 * null. A null formatted value matches only a null one.
	 */
	public DataTreeGroupNode findGroupNodeChild(DataTreeGroupNode groupNode)
	{
		int numChildren = getChildCount();
		DataTreeGroupNode foundNode = null;
		DataTreeGroupNode childGroupNode = null;
		
		for (int cntr = 0; cntr < numChildren; ++cntr)
		{
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)getChildAt(cntr);
	
			// Children that are not group nodes, such as a response node, are skipped.
			if (childNode instanceof DataTreeGroupNode)
			{
				childGroupNode = (DataTreeGroupNode)childNode;
				
				// The child is passed first, so its value type decides whether the reflective
				// check runs.
				if (tupleElementsMatch(childGroupNode, groupNode) &&
					(groupNode.getLevelIndex() == childGroupNode.getLevelIndex()) && 
					(groupNode.m_formattedValue == null ? childGroupNode.getFormattedValue() == null
						: groupNode.m_formattedValue.equals(childGroupNode.getFormattedValue())))
				{
					foundNode = childGroupNode;
					break;
				}
			}
		}
		
		return foundNode;
	}

	private static final String nodeTupleElementsMatchMethodName = "nodeTupleElementsMatch";
	private static Method nodeTupleElementsMatchMethod;
	private static Class[] nodeTupleElementsMatchParms;
	private static Class olapFactoryClass;
	static Class dataTreeGroupNodeClass;
	/**
	 * Resolves nodeTupleElementsMatch(DataTreeGroupNode, DataTreeGroupNode) on the factory class
	 * once, when the class loads. The ternaries fill dataTreeGroupNodeClass on first use and reuse
	 * it for the second parameter. On any failure the exception is printed and
	 * nodeTupleElementsMatchMethod stays null.
	 */
	static
	{
		try
		{
			olapFactoryClass = Class.forName("com.ralnoro.graphics.util.gtk.OLAPVariableFactory");
			nodeTupleElementsMatchParms = new Class[] {dataTreeGroupNodeClass

					== null ? dataTreeGroupNodeClass = loadClass("com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode")

					: dataTreeGroupNodeClass,

			dataTreeGroupNodeClass

					== null ? dataTreeGroupNodeClass = loadClass("com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode")

					: dataTreeGroupNodeClass};
			nodeTupleElementsMatchMethod = olapFactoryClass.getMethod(nodeTupleElementsMatchMethodName, nodeTupleElementsMatchParms);	
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			olapFactoryClass = null;
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to true, so a null method, a thrown reflection exception or a non-Boolean return
	 * all count as a match. Only groupNode1's value type is examined, and a null value goes to the
	 * reflective check.
	 */
	private boolean tupleElementsMatch(DataTreeGroupNode groupNode1, DataTreeGroupNode groupNode2)
	{
		boolean result = true;
		Object value = groupNode1.getValue();
		
		// Plain string and numeric values always match; other values are checked by the OLAP factory.
		if (!(value instanceof String || value instanceof Number) && nodeTupleElementsMatchMethod != null)
		{
			try
			{
				Object oResult = nodeTupleElementsMatchMethod.invoke(olapFactoryClass, groupNode1, groupNode2);
				
				if (oResult instanceof Boolean)
				{
					result = ((Boolean)oResult).booleanValue();
				}
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}
		
		return result;
	}
	

	/**
	 * Returns the first DataTreeResponseNode child in child order, or null when there is none.
	 */
	public DataTreeResponseNode findResponseNodeChild()
	{
		int numChildren = getChildCount();
		DataTreeResponseNode foundNode = null;
		
		for (int cntr = 0; cntr < numChildren; ++cntr)
		{
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)getChildAt(cntr);
	
			if (childNode instanceof DataTreeResponseNode)
			{
				foundNode = (DataTreeResponseNode)childNode;
				break;
			}
		}
		
		return foundNode;
	}

	
	public void setFormattedValue(String formattedValue)
	{
		m_formattedValue = formattedValue;
	}


	public void setLevelIndex(int levelIndex)
	{
		m_levelIndex = levelIndex;
	}


	public void setValue(Object value)
	{
		m_value = value;
	}
	
	
	/**
	 * Rethrows ClassNotFoundException as NoClassDefFoundError with the same message, so callers
	 * need not handle a checked exception.
	 */
	static Class loadClass(String className) {
		try {
		return Class.forName(className);
		}catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
