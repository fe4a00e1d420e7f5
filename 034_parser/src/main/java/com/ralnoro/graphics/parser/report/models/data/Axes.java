package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

/**
 * This Axes object is used to hold information about the axes in an iQuery.
 * 
 */
public class Axes extends ReportElement
{
	/**
	 * Adding an Axis takes it out of another Axes list first and reparents it here, so an Axis
	 * belongs to one Axes. Elements must be Axis; anything else fails the cast.
	 */
	private final class AxisList extends ReportElementList
	{
		@Override
		public void add(int index, Object element)
		{
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if ((re != null) && (re != Axes.this) && (re instanceof Axes))
			{
				Axes axes = (Axes) re;
				currentElement.setParent(null);

				List tempList = axes.getAxisList();
				tempList.remove(element);
			}
			((Axis) element).setParent(Axes.this);
			super.add(index, element);
		}
	}

	/**
	 * Returns the list of axis definitions.
	 * 
	 * @return The list of Axis definitions.
	 */
	public List getAxisList()
	{
		return _axisList;
	}

	/**
	 * Returns the list of elements contained by this object. These children can
	 * be either visual elements or non-visual elements.
	 * 
	 * @return The list of elements contained by this object. These children can
	 *         be either visual elements or non-visual elements.
	 */
	public List getChildren()
	{
		List children = super.getChildren();
		appendToList(children, _axisList);
		return (children);
	}

	private List _axisList = new AxisList();

}
