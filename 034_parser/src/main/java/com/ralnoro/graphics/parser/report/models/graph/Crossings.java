/*
 * A ViewElement that owns a list of Crossing children and passes them to appendToList in
 * getChildren after the inherited children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class Crossings extends ViewElement {
	private List _crossings = new CrossingsList();

	public Crossings() {

	}

	public List getCrossingsList() {
		return _crossings;
	}

	private final class CrossingsList extends ReportElementList {
		/**
		 * Sets this Crossings as the new element's parent before storing it; a non-Crossing
		 * element fails the cast and is never added.
		 */
		public void add(int index, Object element) {
		    ((Crossing)element).setParent(Crossings.this);

		    super.add(index, element);
		}
	}

	@Override
	public List getChildren() {
		List children = super.getChildren();

		appendToList(children, _crossings);

		return children;
	}
}
