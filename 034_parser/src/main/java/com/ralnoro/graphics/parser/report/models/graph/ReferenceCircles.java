/*
 * Container for ReferenceCircle elements. Its list sets this container as each circle's parent on
 * index-based add, and getChildren appends the list after the base children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class ReferenceCircles extends ViewElement {
	
	public List getReferenceCircles(){
		return _referenceCircles;
	}
	
	private final class ReferenceCircleList extends ReportElementList {

		/**
		 * A null element throws NullPointerException and a non-ReferenceCircle element throws
		 * ClassCastException before super.add runs, so nothing is stored in either case.
		 */
		@Override
		public void add(int index, Object element) {
			((ReferenceCircle) element).setParent(ReferenceCircles.this);
			super.add(index, element);
		}
		
	}
	
    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList( children, _referenceCircles );
        return children;
    }

	private List _referenceCircles = new ReferenceCircleList();
}
