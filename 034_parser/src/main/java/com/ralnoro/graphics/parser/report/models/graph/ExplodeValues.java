/*
 * A ViewElement holding a list of Value children, each parented to it on insert and passed to
 * appendToList in getChildren.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class ExplodeValues extends ViewElement {
	private List _ExplodeValues = new ValueList();

	public ExplodeValues() {
	}

	public List getExplodeValues() {
		return _ExplodeValues;
	}

	private final class ValueList extends ReportElementList {
		/**
		 * Because of the cast, only Value objects can be inserted; any other type throws before
		 * the list changes.
		 */
		public void add(int index, Object element) {
		    ((Value)element).setParent(ExplodeValues.this);

		    super.add(index, element);
		}
	}

	@Override
	public List getChildren() {
		List children = super.getChildren();

		appendToList(children, _ExplodeValues);

		return children;
	}
}
