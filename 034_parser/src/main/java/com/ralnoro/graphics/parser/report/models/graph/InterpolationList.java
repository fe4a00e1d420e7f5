package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * This class represents a interpolation list XML element.
 */
public class InterpolationList extends ViewElement {

	/**
	 * Returns the list of interpolations contained in the InterpolationList.
	 *
	 * @return List
	 */
	public List getInterpolations() {
		// Returns the list itself, not a copy; GraphAppearanceUtility adds interpolations straight
		// into it.
		return _interpolations;
	}
		
	/**
	 * Returns the children of this element.
	 * 
	 * @return List
	 */
	public List getChildren() {
		List c_list = super.getChildren();
		appendToList(c_list, _interpolations);
		return c_list;
	}

	// Use an inner list class to ensure that the parent is set.
	private final class InterpolationsList extends ReportElementList 
	{
		/**
		 * Each element must be an Interpolation, or ClassCastException is thrown. Its parent
		 * becomes this InterpolationList, not the owning chart.
		 */
		public void add(int index, Object c_ReportElement) {
			((Interpolation)c_ReportElement).setParent(InterpolationList.this);
			super.add(index, c_ReportElement);
		}
	}
	
	// Predefine fields
	private List _interpolations = new InterpolationsList();
}
