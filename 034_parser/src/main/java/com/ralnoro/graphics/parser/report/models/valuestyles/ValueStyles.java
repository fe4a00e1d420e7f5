package com.ralnoro.graphics.parser.report.models.valuestyles;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class ValueStyles extends ReportElement {


	
	public List getValueStyleList() {
		return _valueStylesList;
	}
	
	/**
	 * Keeps each ValueStyle in at most one ValueStyles. Adding one already held by another
	 * ValueStyles first detaches it and removes it there. A parent of any other type is just
	 * replaced.
	 */
	private final class ValueStyleList extends ReportElementList {
		/**
		 *  Sets the Parent of the ReportElement
		 *  to this while it is being added to the list
		 */
		public void add(int index, Object element) {
			ReportElement currentElement = (ReportElement)element;
			ReportElement re = currentElement.getParent();
			//If the object already has a parent remove it
			//from that list first.
			if (re != null && re != ValueStyles.this && re instanceof ValueStyles) {
				ValueStyles valueStyles = (ValueStyles)re;
				currentElement.setParent(null);
				List tempList = valueStyles.getValueStyleList();
				tempList.remove(element);

			}
			((ValueStyle)element).setParent(ValueStyles.this);
			super.add(index, element);
		}

	}
	
	/**
	 * Inherited children come first, then value styles in list order.
	 */
	public List getChildren() {
		List children = super.getChildren();
		appendToList(children, _valueStylesList);
		return children;
	}

	private List _valueStylesList = new ValueStyleList();
}
