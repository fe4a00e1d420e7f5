package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * This class represents an InvisibleValues XML element.
 */
public class InvisibleValues extends ViewElement {

	/**
	 * Returns the list of Value contained in this element.
	 *
	 * @return List
	 */
	public List getInvisibleValues() 
	{
		// Returns the list itself, not a copy, so callers add to it directly.
		return _InvisibleValues;
	}
	
	/**
	 * Returns the children of this element.
	 * 
	 * @return List
	 */
	public List getChildren() 
	{
		List c_list = super.getChildren();
		appendToList(c_list, _InvisibleValues);
		return c_list;
	}
	
	
	// Use an inner list class to ensure that the parent is set.
	private final class ValueList extends ReportElementList {
		/**
		 * Each element must be a Value, or ClassCastException is thrown before insertion. Its
		 * parent becomes this InvisibleValues element.
		 */
		public void add(int index, Object c_ReportElement) 
		{
			((Value)c_ReportElement).setParent(InvisibleValues.this);
			super.add(index, c_ReportElement);
		}
	}
	
	private List _InvisibleValues = new ValueList();
}
