/*
 * Keeps an ordered list of ValueStyles children under a ReportElement, with each child's parent
 * link matching the list it sits in. Inserting through add(index, element) first detaches the
 * child from any other ValueStylesList that held it, then makes this object its parent, and
 * getChildren appends these entries after the base class children.
 */
package com.ralnoro.graphics.parser.report.models.valuestyles;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class ValueStylesList extends ReportElement {
	
	public List getValueStylesList( ) {
		return _valueStylesList;
	}
	
	private final class InnerValueStylesList extends ReportElementList {	
		public void add(int index, Object element) {
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			//If the object already has a parent remove it
			//from that list first.
			if (re != null && re != ValueStylesList.this && re instanceof ValueStylesList) {
				ValueStylesList valueStylesList = (ValueStylesList)re;
				currentElement.setParent(null);
				List tempList = valueStylesList.getValueStylesList();
				tempList.remove(element);
			}
			((ValueStyles)element).setParent(ValueStylesList.this);
			super.add(index, element);
		}
	}
	
	public List getChildren() {
		List children = super.getChildren();
		appendToList(children, _valueStylesList);
		return children;
	}
	
	private List _valueStylesList = new InnerValueStylesList();

}
