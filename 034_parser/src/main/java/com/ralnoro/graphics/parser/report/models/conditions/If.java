/*
 * Models an if node that carries a test string, nested Choose and If lists, an optional visual
 * element and two layout settings for that element. Nested chooses and ifs are moved here from any
 * other If when inserted through add(index, element), while the visual element is only
 * re-parented. The alignment and position settings default to ELEMENT_ALIGN_NO and
 * ELEMENT_POS_RIGHT, and their setters store whatever string they are given.
 */
package com.ralnoro.graphics.parser.report.models.conditions;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.VisualElement;

import java.util.List;

/**
 * If is the object used to represent the if element in the iQ.
 * Its main purpose is for transformations only and decisions made here
 * are executable only in the iQ itself.
 * 
 */
public class If extends ViewElement
{

	private final class ChooseList extends ReportElementList
	{
		/**
		 * A Choose owned by another If is removed from that If's choose list and has its parent
		 * cleared before being re-parented here; elements must be Choose objects.
		 */
		public void add(int index, Object element)
		{
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if ((re != null) && (re != If.this) && (re instanceof If))
			{
				If ifElement = (If) re;
				currentElement.setParent(null);
				List tempList = ifElement.getChooseList();
				tempList.remove(element);
			}
			((Choose) element).setParent(If.this);
			super.add(index, element);
		}
	}

	private final class IfList extends ReportElementList
	{
		/**
		 * Elements must be If objects; one held by another If leaves that If's if list first.
		 */
		public void add(int index, Object element)
		{
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if ((re != null) && (re != If.this) && (re instanceof If))
			{
				If ifElement = (If) re;
				currentElement.setParent(null);
				List tempList = ifElement.getIfList();
				tempList.remove(element);
			}
			((If) element).setParent(If.this);
			super.add(index, element);
		}
	}

	public void setTest(String test)
	{
		_test = test;
	}

	public String getTest()
	{
		return _test;
	}

	public List getChooseList()
	{
		return _chooseList;
	}

	public List getIfList()
	{
		return _ifList;
	}

	/**
	 * Only sets the new element's parent; the replaced element and any earlier holder are left as
	 * they are, and null simply empties the field.
	 */
	public void setVisualElement(VisualElement visualElement)
	{
		_visualElement = visualElement;

		if (_visualElement != null)
		{
			_visualElement.setParent(this);
		}
	}

	public VisualElement getVisualElement()
	{
		return _visualElement;
	}
	
	public String getnestedElementAlign()
	{
		return _nestedElementAlign;
	}
	
	public String getnestedElementPosition()
	{
		return _nestedElementPosition;
	}
	
	public void setnestedElementAlign(String nestedElementAlign)
	{
		_nestedElementAlign = nestedElementAlign;
	}
	
	public void setnestedElementPosition(String nestedElementPosition)
	{
		_nestedElementPosition = nestedElementPosition;
	}

	public List getChildren()
	{
		// Children are ordered as inherited children, then chooses, then ifs, then the visual
		// element.
		List children = super.getChildren();
		appendToList(children, _chooseList);
		appendToList(children, _ifList);
		appendToList(children, _visualElement);
		return (children);
	}

	public static final String ELEMENT_POS_LEFT = "left";
	public static final String ELEMENT_POS_RIGHT = "right";
	public static final String ELEMENT_POS_REPLACE = "replace";
	
	public static final String ELEMENT_ALIGN_YES = "yes";
	public static final String ELEMENT_ALIGN_NO = "no";

	private List _chooseList = new ChooseList();
	private List _ifList = new IfList();
	private VisualElement _visualElement;
	private String _test;
	/**
	 * Defaults mean not aligned and placed to the right.
	 */
	private String _nestedElementAlign = ELEMENT_ALIGN_NO;
	private String _nestedElementPosition = ELEMENT_POS_RIGHT;

}
