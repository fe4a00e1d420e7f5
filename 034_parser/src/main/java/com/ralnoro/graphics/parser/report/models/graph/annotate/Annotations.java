/*
 * Keeps an ordered list of AnnotationData entries. The getter hands out the field itself, so
 * callers change the same list that getChildren adds to the children.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class Annotations extends ViewElement
{
	public List getAnnotationDataList()
	{
		return _annotationDataList;
	}
	public List getChildren()
	{
		List children = super.getChildren();
		appendToList(children, _annotationDataList);
		return children;
	}

	/**
	 * Each insert by index casts the element to AnnotationData and sets this Annotations as its
	 * parent before storing it. Any other type throws ClassCastException and is not added.
	 */
	private final class AnnotationDataList extends ReportElementList
	{
	    public void add(int index, Object element)
	    {
	        ((AnnotationData)element).setParent(Annotations.this);
			super.add(index, element);
	    }	
	}
	private List _annotationDataList = new AnnotationDataList();
}
