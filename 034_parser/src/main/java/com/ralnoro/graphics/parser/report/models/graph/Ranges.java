/*
 * Keeps an ordered list of Range elements. The list's index-based add makes this container the
 * parent of each range before storing it, and getChildren reports the list after the base
 * children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class Ranges extends ViewElement {
	
	public List getRanges(){
		return _ranges;
	}
	
	private final class RangeList extends ReportElementList {

		/**
		 * The cast throws ClassCastException for a non-Range element, and a null element throws
		 * NullPointerException. Both happen before super.add, so the element is not stored.
		 */
		@Override
		public void add(int index, Object element) {
			((Range) element).setParent(Ranges.this);
			super.add(index, element);
		}
		
	}
	
    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList( children, _ranges );
        return children;
    }

	private List _ranges = new RangeList();
}
