package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * This class represents a GroupTickValues XML element.
 */
public class GroupTickValues extends ViewElement {

	/**
	 * Returns the list of groupValues contained in the GroupTickValues.
	 *
	 * @return List
	 */
	public List getGroupValues() {
		return _groupValues;
	}
	
	/**
	 * This method is used  to override the "getChildren" method
	 *
	 * @return List
	 */
	public List getChildren() {
		// Children are the superclass children followed by the group values, in list order.
		List c_list = super.getChildren();
		appendToList(c_list, _groupValues);
		return c_list;
	}

	// Use an inner list class to ensure that the parent is set.
	private final class GroupValueList extends ReportElementList {
		/**
		 * Each element must be a TextIndex, or ClassCastException is thrown before insertion. Its
		 * parent becomes this GroupTickValues, not the list.
		 */
		public void add(int index, Object c_ReportElement) {
			((TextIndex)c_ReportElement).setParent(GroupTickValues.this);
			super.add(index, c_ReportElement);
		}
	}
	
	private List _groupValues = new GroupValueList();
	

}
