package com.ralnoro.graphics.parser.report.models.text;

import com.ralnoro.graphics.parser.report.models.DataViewElement;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public abstract class RichText extends DataViewElement implements
		RichTextInterface {

	public List getRichTextElements() {
		return _subElementList;
	}

	/**
	 * To ensure a BiDirectional containment relationship between instances of
	 * {@link ReportElement}, this subclass of {@link ReportElementList} ensures
	 * maintenance with the containing parents. Any objects added to this list
	 * will automatically set their parent to the containing object.
	 */
	protected final class SubElementList extends ReportElementList {
		/**
		 * Only a previous RichText owner loses the element from its list; an owner of another type
		 * keeps its entry. The element must be a ReportElement.
		 */
		public void add(int index, Object element) {
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if (re != null && re != RichText.this && re instanceof RichText) {
				RichText richText = (RichText) re;
				currentElement.setParent(null);
				List tempList = richText.getRichTextElements();
				tempList.remove(element);
			}
			((ReportElement) element).setParent(RichText.this);
			super.add(index, element);
		}
	}

	public List getChildren() {
		// Sub elements follow the inherited children.
		List children = super.getChildren();
		appendToList(children, _subElementList);
		return children;
	}

	private List _subElementList = new SubElementList();
}
