/*
 * Models a condition node holding two child lists, chooses and ifs. Each list's add(index,
 * element) pulls the element out of the matching list of any other Condition, re-parents it here
 * and inserts it; getChildren returns the inherited children, then the chooses, then the ifs.
 */
package com.ralnoro.graphics.parser.report.models.conditions;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

/**
 * Condition is the object used to represent the condition element in the iQ.
 * Its main purpose is for transformations only and decisions made here
 * are executable only in the iQ itself.
 * 
 */
public class Condition extends ReportElement
{
	private final class ChooseList extends ReportElementList
	{
		/**
		 * Accepts any ReportElement; an element owned by another Condition is removed from that
		 * one's choose list, not from its if list.
		 */
		public void add(int index, Object element)
		{
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if ((re != null) && (re != Condition.this)
					&& (re instanceof Condition))
			{
				Condition condition = (Condition) re;
				currentElement.setParent(null);
				List tempList = condition.getChooseList();
				tempList.remove(element);
			}
			((ReportElement) element).setParent(Condition.this);
			super.add(index, element);
		}
	}

	private final class IfList extends ReportElementList
	{
		/**
		 * Same move-then-insert as the choose list, but the element must be an If.
		 */
		public void add(int index, Object element)
		{
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if ((re != null) && (re != Condition.this)
					&& (re instanceof Condition))
			{
				Condition condition = (Condition) re;
				currentElement.setParent(null);
				List tempList = condition.getIfList();
				tempList.remove(element);
			}
			((If) element).setParent(Condition.this);
			super.add(index, element);
		}
	}

	public List getChooseList()
	{
		return _chooseList;
	}

	public List getIfList()
	{
		return _ifList;
	}

	public List getChildren()
	{
		// Callers walking the children see chooses appended before ifs.
		List children = super.getChildren();
		appendToList(children, _chooseList);
		appendToList(children, _ifList);
		return (children);
	}

	private List _chooseList = new ChooseList();
	private List _ifList = new IfList();
}
