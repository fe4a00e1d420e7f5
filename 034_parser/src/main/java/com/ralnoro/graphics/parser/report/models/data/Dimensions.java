/*
 * Holds a query's dimensions as an ordered list whose add(index, element) moves each Dimension out
 * of any other Dimensions and re-parents it here; getChildren appends that list after the
 * inherited children.
 */
package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

/**
 * Holds the list of dimensions in a query.
 *
 */
public class Dimensions extends ReportElement
{
	/**
	 * Inner class to manage dimension definitions.
	 */
	private final class DimensionList extends ReportElementList
	{
		/**
		 * Elements must be Dimension objects; one taken from another Dimensions is unparented and
		 * removed from that list first, so it is not left in both lists.
		 */
		@Override
		public void add(int index, Object element)
		{
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if ((re != null) && (re != Dimensions.this)
					&& (re instanceof Dimensions))
			{
				Dimensions dimensions = (Dimensions) re;
				currentElement.setParent(null);
				List tempList = dimensions.getDimensionList();
				tempList.remove(element);
			}
			((Dimension) element).setParent(Dimensions.this);
			super.add(index, element);
		}
	}

	public List getDimensionList()
	{
		return _dimensionList;
	}

	@Override
	public List getChildren()
	{
		List children = super.getChildren();
		appendToList(children, _dimensionList);
		return children;
	}

	private List _dimensionList = new DimensionList();
}
