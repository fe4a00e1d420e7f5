/*
 * Models a table of contents whose title span and items are made its children. Setting the span,
 * or inserting an item by index, sets the TOC as their parent. getChildren lists both after the
 * base children, so walks over the tree reach them.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.graphics.parser.report.models.text.Span;

import java.util.List;

/**
 * A table of contents: how deep it lists sections, an optional title span and its items.
 */
public class TOC extends ViewElement
{
	public TOC()
	{
	}

	public int getDepth()
	{
		return _depth;
	}

	public void setDepth(int depth)
	{
		_depth = depth;
	}

	public boolean isIgnoreHierarchy()
	{
		return _ignoreHierarchy;
	}

	public void setIgnoreHierarchy(boolean ignoreHierarchy)
	{
		_ignoreHierarchy = ignoreHierarchy;
	}

	public Span getSpan()
	{
		return _span;
	}

	public void setSpan(Span span)
	{
		_span = span;
		if (_span != null)
		{
			_span.setParent(this);
		}
	}

	public List getTOCItemlist()
	{
		return _items;
	}

	public List getChildren()
	{
		List children = super.getChildren();
		appendToList(children, _span);
		appendToList(children, _items);
		return children;
	}

	/**
	 * Inserting by index makes the TOC the item's parent; the element must be a ReportElement or
	 * the cast throws ClassCastException.
	 */
	private final class TOCItemList extends ReportElementList
	{
		public void add(int index, Object element)
		{
			((ReportElement) element).setParent(TOC.this);
			super.add(index, element);
		}
	}

	/**
	 * Defaults: depth 1, and the hierarchy is not ignored until setIgnoreHierarchy says otherwise.
	 */
	private int _depth = 1;
	private boolean _ignoreHierarchy = false;
	private Span _span;
	private List _items = new TOCItemList();
}
