/*
 * Holds one table-of-contents entry: the target's name and type, an icon, three display flags and
 * an optional span that becomes its child.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.graphics.parser.report.models.text.Span;

/**
 * One entry of a table of contents, pointing at a named target of a given type.
 */
public class TOCItem extends ViewElement
{
	public TOCItem()
	{
	}

	public String getTargetName()
	{
		return _targetName;
	}

	public void setTargetName(String targetName)
	{
		_targetName = targetName;
	}

	public String getTargetType()
	{
		return _targetType;
	}

	public void setTargetType(String targetType)
	{
		_targetType = targetType;
	}

	public String getIcon()
	{
		return _icon;
	}

	public void setIcon(String icon)
	{
		_icon = icon;
	}

	public boolean isNavigable()
	{
		return _navigable;
	}

	public void setNavigable(boolean navigable)
	{
		_navigable = navigable;
	}

	public boolean isExpandable()
	{
		return _expandable;
	}

	public void setExpandable(boolean expandable)
	{
		_expandable = expandable;
	}

	public boolean isVisible()
	{
		return _visible;
	}

	public void setVisible(boolean visible)
	{
		_visible = visible;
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

	/**
	 * Adds the span, when set, after the base children so walks over the tree reach it.
	 */
	public java.util.List getChildren()
	{
		java.util.List children = super.getChildren();
		appendToList(children, _span);
		return children;
	}

	/**
	 * Strings start empty rather than null, so readers need no null check unless a setter is
	 * passed null. Entries start navigable, visible and not expandable.
	 */
	private String _targetName = "";
	private String _targetType = "";
	private String _icon = "";
	private boolean _navigable = true;
	private boolean _expandable = false;
	private boolean _visible = true;
	private Span _span;
}
