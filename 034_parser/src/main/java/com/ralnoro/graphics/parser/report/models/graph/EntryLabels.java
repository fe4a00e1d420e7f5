/*
 * A ViewElement that keeps an ordered list of TextIndex entries and adds them to what getChildren
 * returns.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

//Entry Labels container element
public class EntryLabels extends ViewElement {
	private List _tickValues = new EntryLabelsList();

	public EntryLabels() {
	}

	public List getEntryLabels() {
		return _tickValues;
	}

	private final class EntryLabelsList extends ReportElementList {
		/**
		 * Sets this container as each inserted entry's parent; anything other than a TextIndex
		 * fails the cast before it is stored.
		 */
		public void add(int index, Object element) {
		    ((TextIndex)element).setParent(EntryLabels.this);

		    super.add(index, element);
		}
	}

	@Override
	public List getChildren() {
		List children = super.getChildren();

		appendToList(children, _tickValues);

		return children;
	}
}
