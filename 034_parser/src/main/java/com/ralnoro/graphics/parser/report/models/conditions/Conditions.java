package com.ralnoro.graphics.parser.report.models.conditions;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

/**
 * Conditions is the object used to represent the conditions element in the iQ.
 * Its main purpose is for transformations only and decisions made here
 * are executable only in the iQ itself.
 * 
 */
public class Conditions extends ReportElement
{

	/**
	 * Adding a Condition removes it from any other Conditions list and reparents it here, so each
	 * Condition sits in one list. Non-Condition elements fail the cast.
	 */
	private final class ConditionList extends ReportElementList
	{
		public void add(int index, Object element)
		{
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if ((re != null) && (re != Conditions.this)
					&& (re instanceof Conditions))
			{
				Conditions conditions = (Conditions) re;
				currentElement.setParent(null);
				List tempList = conditions.getConditionList();
				tempList.remove(element);
			}
			((Condition) element).setParent(Conditions.this);
			super.add(index, element);
		}
	}

	public List getConditionList()
	{
		return _conditionList;
	}

	public List getChildren()
	{
		List children = super.getChildren();
		appendToList(children, _conditionList);
		return (children);
	}

	private List _conditionList = new ConditionList();
}
