/*
 * Models a choose node in the report tree: an ordered list of When branches and an optional
 * Otherwise, each re-parented to this Choose when inserted or set, and returned by getChildren for
 * tree walks.
 */
package com.ralnoro.graphics.parser.report.models.conditions;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

/**
 * Choose is the object used to represent the choose element in the iQ.
 * Its main purpose is for transformations only and decisions made here
 * are executable only in the iQ itself.
 * 
 */
public class Choose extends ReportElement
{

	private final class WhenList extends ReportElementList
	{
		/**
		 * Takes the When away from any other Choose first, clearing its parent and removing it
		 * from that Choose's list, so it is not left listed under two Choose nodes; elements must
		 * be When objects.
		 */
		public void add(int index, Object element)
		{
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if ((re != null) && (re != Choose.this)
					&& (re instanceof Choose))
			{
				Choose choose = (Choose) re;
				currentElement.setParent(null);
				List tempList = choose.getWhenList();
				tempList.remove(element);
			}
			((When) element).setParent(Choose.this);
			super.add(index, element);
		}
	}

	public void setOtherwise(Otherwise otherwise)
	{
		if (_otherwise != null)
		{
			// If the old Otherwise now belongs to another Choose, that Choose's Otherwise is
			// cleared as well.
			if (_otherwise.getParent() != this && _otherwise.getParent() != null)
			{
				Choose choose = (Choose) _otherwise.getParent();
				_otherwise.setParent(null);
				choose.setOtherwise(null);
			}

			_otherwise.setParent(null);
		}

		_otherwise = otherwise;

		if (_otherwise != null)
		{
			_otherwise.setParent(this);
		}
	}

	public Otherwise getOtherwise()
	{
		return _otherwise;
	}

	public List getWhenList()
	{
		return _whenList;
	}

	public List getChildren()
	{
		List children = super.getChildren();
		appendToList(children, _whenList);
		appendToList(children, _otherwise);
		return (children);
	}

	private List _whenList = new WhenList();
	private Otherwise _otherwise;

}
