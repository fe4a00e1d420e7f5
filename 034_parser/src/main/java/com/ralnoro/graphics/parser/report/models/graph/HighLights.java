package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * This class represents a HighLights XML element.
 */
public class HighLights extends ViewElement {

	/**
	 * Returns the list of highlights contained in this element.
	 *
	 * @return List
	 */
	public List getHighLightList() 
	{
		return _highLightList;
	}
	
	/**
	 * Returns the children of this element.
	 * 
	 * @return List
	 */
	public List getChildren() 
	{
		List c_list = super.getChildren();
		appendToList(c_list, _highLightList);
		return c_list;
	}

	// Use an inner list class to ensure that the parent is set.
	private final class HightLightList extends ReportElementList {
		/**
		 * Each added element must be a HighLight, or ClassCastException is thrown. Its parent
		 * becomes this HighLights element and is set before insertion.
		 */
		public void add(int index, Object c_ReportElement) 
		{
			((HighLight)c_ReportElement).setParent(HighLights.this);
			super.add(index, c_ReportElement);
		}
	}
	
	/**
	 * The getter hands out this list itself, so callers add to it directly.
	 */
	private List _highLightList = new HightLightList();
}
