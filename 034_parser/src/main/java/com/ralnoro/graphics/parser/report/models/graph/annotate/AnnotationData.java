/*
 * Keeps an ordered list of annotation elements and reports them as its children. Each insert by
 * index into the list sets this object as the element's parent.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class AnnotationData extends ViewElement
{
	/**
	 * Before storing, an insert by index casts the element to ViewElement and sets its parent. An
	 * element of any other type throws ClassCastException before it reaches the list.
	 */
	private final class AnnotationList extends ReportElementList
	{
		    public void add(int index, Object element)
		    {
		        ((ViewElement)element).setParent(AnnotationData.this);
				super.add(index, element);
		    }
		
	}

		public List getAnnotationList()
		{
			return _annotationList;
		}
		public List getChildren()
		{
			List children = super.getChildren();
			appendToList(children, _annotationList);
			return children;
		}
	
		private List _annotationList = new AnnotationList();

}
