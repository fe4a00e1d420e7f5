/*
 * Holds one polygon element: fill and line styling, html, a when value and an ordered list of
 * Vertex objects. The constructor builds the vertex list and nothing reassigns it, so getVertices
 * does not return null. The vertices are reachable both directly and through getChildren.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class Polygons extends ViewElement {
	private String _fillColor;
	private String _pattern;
	private String _lineColor;
	private int _lineSize;
	private int _lineStyle;
	private String _html;
	private String _when = "B";
	private List _vertices;

	/**
	 * Leaves a new polygon with an empty vertex list, line style 1, line size 1 and when "B".
	 */
	public Polygons() {
		_vertices = new VertexList();
		_lineStyle = 1;
		_lineSize = 1;
		_when = "B";
	}

	public String getFillColor() {
		return _fillColor;
	}

	public String getHtml() {
		return _html;
	}

	public String getLineColor() {
		return _lineColor;
	}

	public int getLineSize() {
		return _lineSize;
	}

	public int getLineStyle() {
		return _lineStyle;
	}

	public String getPattern() {
		return _pattern;
	}

	public String getWhen() {
		return _when;
	}

	public void setFillColor(String fillColor) {
		_fillColor = fillColor;
	}

	public void setHtml(String html) {
		_html = html;
	}

	public void setLineColor(String lineColor) {
		_lineColor = lineColor;
	}

	public void setLineSize(int lineSize) {
		_lineSize = lineSize;
	}

	public void setLineStyle(int lineStyle) {
		_lineStyle = lineStyle;
	}

	public void setPattern(String pattern) {
		_pattern = pattern;
	}

	public void setWhen(String when) {
		_when = when;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it change this polygon.
	 */
	public List getVertices() {
		return _vertices;
	}

	/**
	 * Takes the base element's children, hands that list and the vertices to appendToList, and
	 * returns that same list object.
	 */
	@Override public List getChildren() {
		List children = super.getChildren();
		appendToList(children, _vertices);
		return children;
	}

	// Makes this polygon the parent of every vertex added to it.
	private final class VertexList extends ReportElementList {
		/**
		 * The cast runs before insertion, so an element that is not a Vertex throws
		 * ClassCastException and is not added.
		 */
		@Override public void add(int index, Object element) {
			((Vertex) element).setParent(Polygons.this);
			super.add(index, element);
		}
	}
}
